/*
 * Shows people the user can send friend requests to and sends those requests over the socket
 * connection. Where the people come from depends on the "action" extra. With "FbContact", the
 * screen gets the Facebook friend list, logging in first if there is no token, and sends the
 * comma-joined ids to the "FindFBUser_V3" web service. Its reply fills the list with users whose
 * status is 3 or 0. With any other action, the list comes from contacts stored in Realm. The
 * shared field list backs the adapter, the select-all toggle and both send methods, and a local
 * "request_user" broadcast received while resumed reloads it.
 */
package com.renrelix.Wisper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.db.model.SearchedFriendsObj;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.ui.adapter.SelectedFriendsListAdapter;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.SearchedUsers;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for clicks on the header, back and select views, and receives the web-service reply for
 * "FindFBUser_V3" through WsResponseListener.
 */
public class SelectContactForAddFriendsActivity extends SocketBaseActivity implements View.OnClickListener, WsResponseListener {

    private LinearLayout layout_headertop;
    CallbackManager callbackManager;
    ImageButton btn_back, btn_select;
    private TextView tv_no_friends, tv_header;
    private Bundle bundle;
    private ListView list_users;
    private SelectedFriendsListAdapter adapter;
    private ImageView image_select_deselect;
    /**
     * Read permissions passed to the Facebook login, which runs only when there is no current
     * access token.
     */
    public ArrayList<String> arr_permisions = new ArrayList<String>() {
        {
            add("user_friends");
            add("email");
            add("public_profile");
        }
    };
    /**
     * Comma-separated Facebook friend ids. It is rebuilt from the first id on each friends
     * response, so ids "11" and "22" give "11,22".
     */
    String facebook_friends_ids = "";
    /**
     * Rows shown by the adapter. Contact mode replaces the list with the Realm result, and
     * Facebook mode clears and refills it from the server reply. The send methods read each row's
     * isselected flag.
     */
    ArrayList<SearchedFriendsObj> list = new ArrayList<>();
    /**
     * Maps each Facebook friend id to its Graph name, so matched server users can be given their
     * Facebook name later.
     */
    HashMap<String, String> arr_fb_friends = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry extras with an "action" string. The same value is read
        // again in onClick and in the broadcast receiver to pick the mode.
        bundle = getIntent().getExtras();
        // The theme is applied before setContentView so that the inflated layout uses it.
        if (bundle.getString("action").equalsIgnoreCase("FbContact")) {
            setTheme(R.style.Theme_facebook);
        } else {
            setTheme(R.style.Wisper_red);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The SDK and the callback manager must exist before the login callback is registered.
        // onActivityResult forwards results to this manager, which is how a login reaches
        // onSuccess.
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        setContentView(R.layout.activity_select_contact_add_friends);
        setViews();
        setAction();
        // After a successful login a "me" request is made. Its completion only starts the friends
        // fetch; the requested profile fields and the returned object are not used.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {
                                        try {

                                            GetFacebookFriendsList();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields",
                                "id,name,link,birthday,picture,email,gender");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
        // The mode is checked again to start the right data load and to tint the header bar to
        // match the theme.
        if (bundle.getString("action").equalsIgnoreCase("FbContact")) {
            GetFacebookFriends();
            findViewById(R.id.linearLayout1).setBackgroundColor(
                    ContextCompat.getColor(this, R.color.action_facebook));

        } else {

            GetSelectedFriends();
            findViewById(R.id.linearLayout1).setBackgroundColor(
                    ContextCompat.getColor(this, R.color.wisper_red));

        }
    }

    /**
     * With a current token, the friends are fetched at once. Otherwise the login result comes back
     * through onActivityResult, then the callback manager, then onSuccess, which leads back to
     * GetFacebookFriendsList.
     */
    private void GetFacebookFriends() {
        if (AccessToken.getCurrentAccessToken() != null) {
            //already logged in
            GetFacebookFriendsList();
        } else {
            LoginManager.getInstance().logInWithReadPermissions(this, arr_permisions);
        }

    }

    /**
     * The Graph friends request runs asynchronously. Its callback fills arr_fb_friends and
     * facebook_friends_ids, then calls the web service whose reply is handled in
     * onDelieverResponse.
     */
    private void GetFacebookFriendsList() {
        GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray objects, GraphResponse response) {

                // The socket is reconnected when a client exists but is disconnected, so that
                // later request emits have a connection.
                if (AppConstants.socketIOClient != null && !AppConstants.socketIOClient.isConnected()) {
                    isAppWentToBg = false;
                    connectSocket();
                }

                try {
                    // With no friends returned, only the "no Facebook friends" text is shown and
                    // no web-service call is made.
                    if (objects.length() > 0) {
                        for (int i = 0; i < objects.length(); i++) {
                            arr_fb_friends.put(objects.getJSONObject(i).getString("id"),
                                    objects.getJSONObject(i).getString("name"));
                            // The first id starts the string and each later id is appended after a
                            // comma, so friends "a", "b", "c" give "a,b,c".
                            if (i == 0) {
                                facebook_friends_ids = objects.getJSONObject(i).getString("id");
                            } else {
                                facebook_friends_ids = facebook_friends_ids + "," + objects.getJSONObject(i).getString("id");
                            }
                        }
                        WsRequestData data = new WsRequestData();
                        data.setFbid(facebook_friends_ids);
                        data.setUid(user.getId());
                        // The reply arrives in onDelieverResponse with serviceType
                        // "FindFBUser_V3". That method dismisses the progress dialog shown just
                        // below.
                        new AsynchObjectRequestWSHandler(SelectContactForAddFriendsActivity.this).userRequestWithObject(data, "FindFBUser_V3");

                        ShowProgressDialog("Please Wait..");
                    } else {
                        tv_no_friends.setText(getResources().getString(R.string.no_fb_friends_found));
                        tv_no_friends.setVisibility(View.VISIBLE);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        request.executeAsync();

    }

    /**
     * Any exception in the query or in FillData still closes the Realm instance, because the close
     * is in finally.
     */
    private void GetSelectedFriends() {
        list.clear();
        Realm realm = getRealmInstance();
        try {
            ContactDBM Contact = new ContactDBM(realm);
            list = Contact.SelectedFriendsFromLocal();
            FillData();
        } finally {
            realm.close();
        }
    }

    /**
     * A new adapter is built on each call. An empty list shows the no-contact-friends text in
     * either mode, including when the Facebook reply filtered out every user.
     */
    private void FillData() {
        if (list.size() > 0) {
            adapter = new SelectedFriendsListAdapter(this, R.layout.listitem_selectedusers_friends, list);
            list_users.setAdapter(adapter);
        } else {
            tv_no_friends.setText(getResources().getString(R.string.no_contact_friends_found));
            tv_no_friends.setVisibility(View.VISIBLE);

        }
    }

    private void setAction() {
        btn_back.setOnClickListener(this);
        btn_select.setOnClickListener(this);
    }


    /**
     * Forwarding to callbackManager is required, or the Facebook login result never reaches the
     * registered FacebookCallback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Closes the screen with a right-slide transition. The back button and sendRequesttouser both
     * leave through this method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void setViews() {
        tv_no_friends = (TextView) findViewById(R.id.tv_no_friends);
        tv_header = (TextView) findViewById(R.id.tv_header);
        image_select_deselect = (ImageView) findViewById(R.id.image_select_deselect);
        layout_headertop = (LinearLayout) findViewById(R.id.layout_headertop);
        layout_headertop.setOnClickListener(this);

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_select = (ImageButton) findViewById(R.id.btn_select);

        list_users = (ListView) findViewById(R.id.list_users);

        tv_no_friends.setTypeface(font_helvatica_light);
        tv_header.setTypeface(font_helvatica_light);

        TextView tv_add_cont_header = (TextView) findViewById(R.id.tv_add_cont_header);
        tv_add_cont_header.setTypeface(font_helvatica);
    }

    @Override
    public void onClick(View v) {
        // Each case keys on a view id. The header case needs the adapter, which exists only once
        // FillData has run with a non-empty list.
        switch (v.getId()) {
            case R.id.btn_back:
                // RESULT_CANCELED tells the caller that no requests were sent.
                setResult(RESULT_CANCELED);
                onBackPressed();
                break;

            case R.id.btn_select:
                // The mode decides which socket event and relation source are used for the
                // selected rows.
                if (bundle.getString("action").equalsIgnoreCase("FbContact")) {
                    sendRequesttoFbuser();
                } else {
                    sendRequesttouser();
                }
                break;

            case R.id.layout_headertop:
                // The header tag holds the toggle state. While it reads "selected", a tap marks
                // every row selected and switches the tag, text, colour and icon to the "deselect
                // all" state; otherwise the reverse happens. An empty list makes the tap do
                // nothing.
                if (list.size() > 0) {
                    if (layout_headertop.getTag().toString().equalsIgnoreCase("selected")) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).isselected = true;
                        }
                        adapter.notifyDataSetChanged();

                        layout_headertop.setTag("deselected");
                        tv_header.setText("deselect all");
                        layout_headertop.setBackgroundColor(getResources().getColor(R.color.app_red));
                        image_select_deselect.setImageResource(R.drawable.img_cancel_round_dark);
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).isselected = false;
                        }
                        adapter.notifyDataSetChanged();

                        layout_headertop.setTag("selected");
                        tv_header.setText("select all");
                        layout_headertop.setBackgroundColor(getResources().getColor(R.color.col_green_select));
                        image_select_deselect.setImageResource(R.drawable.img_check_round_dark);
                    }
                }
                break;
        }
    }

    /**
     * Collects the selected rows into a comma-joined id string and a per-user entry list. pos only
     * records whether the first id has been written, so selected ids 5 and 9 give "5,9". The event
     * is emitted only when at least one row is selected, but RESULT_OK is set and the screen
     * closes either way.
     */
    private void sendRequesttouser() {
        String selectedIDs = "";
        int pos = 0;
        WsRequestData data = new WsRequestData();
        ArrayList<WsRequestData.RequestedUsersData> datas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isselected) {
                if (pos == 0) {
                    selectedIDs = "" + list.get(i).wisper_id;
                    pos++;
                } else {
                    selectedIDs = selectedIDs + "," + list.get(i).wisper_id;
                }
                WsRequestData.RequestedUsersData requestedUsersData = data.new RequestedUsersData();
                requestedUsersData.setRequestedUserId("" + list.get(i).wisper_id);
                requestedUsersData.setRequestedUserName(list.get(i).wisper_user_name);
                datas.add(requestedUsersData);
            }
        }

        if (datas.size() > 0) {
            data.setSelectedIDs(selectedIDs);
            data.setRequestDic(datas);
            data.setSenderId(user.getId());
            data.setRelation_source("1");
            data.setRelation_status("1");
            data.setSenderUsername(user.getUser_name());
            try {
                // Gson turns the request into JSON, which is sent as the single element of the
                // socket argument array.
                JSONArray args = new JSONArray();
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(gson.toJson(data));
                args.put(0, jsonObject);
                // isRequestfromSearch is cleared before each emit.
                AppConstants.isRequestfromSearch = false;
                getSocketIoClient().emit("request_user_batch", args);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        setResult(RESULT_OK);
        onBackPressed();
    }


    /**
     * Like sendRequesttouser, but it sends no selectedIDs string, uses relation source "4" and the
     * "request_fb_user" event. It sets no result and leaves the activity open.
     */
    private void sendRequesttoFbuser() {
        WsRequestData data = new WsRequestData();
        ArrayList<WsRequestData.RequestedUsersData> datas = new ArrayList<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isselected) {
                    WsRequestData.RequestedUsersData requestedUsersData = data.new RequestedUsersData();
                    requestedUsersData.setRequestedUserId("" + list.get(i).wisper_id);
                    requestedUsersData.setRequestedUserName(list.get(i).wisper_user_name);
                    datas.add(requestedUsersData);
                }
            }
        }

        if (datas.size() > 0) {

            data.setRequestDic(datas);
            data.setSenderId(user.getId());
            data.setRelation_source("4");
            data.setRelation_status("1");
            data.setSenderUsername(user.getUser_name());

            try {
                JSONArray args = new JSONArray();
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(gson.toJson(data));
                args.put(0, jsonObject);
                AppConstants.isRequestfromSearch = false;
                getSocketIoClient().emit("request_fb_user", args);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    public void onDelieverResponse(String serviceType, Exception err, Object data) {
        // The dialog is dismissed before any checks, so it also closes on errors and on replies
        // that are not handled.
        DissmissProgressDialog(null);
        if (err == null) {
            ResponseObject obj = new ResponseObject();
            // Data that is not a ResponseObject, or any other service type, is ignored without any
            // visible change.
            if (data instanceof ResponseObject) {
                obj = (ResponseObject) data;
                if (serviceType.equals("FindFBUser_V3")) {
                    // Only status "1" with a non-empty user list rebuilds the rows. The other
                    // cases show tv_no_friends with whatever text it already holds.
                    if (obj.getStatus().equalsIgnoreCase("1")) {
                        if (obj.getUsers().size() > 0) {
                            list.clear();
                            for (SearchedUsers searchedUser : obj.getUsers()) {
                                // Users whose status is neither 3 nor 0 are dropped, so they never
                                // appear or get selected. Each kept row starts unselected.
                                if (searchedUser.getStatus().equals(3) || searchedUser.getStatus().equals(0)) {
                                    SearchedFriendsObj friendsObj = new SearchedFriendsObj();
                                    // Users with no entry in arr_fb_friends keep the default
                                    // facebookName.
                                    if (arr_fb_friends.containsKey(searchedUser.getFbid())) {
                                        friendsObj.facebookName = arr_fb_friends.get("" + searchedUser.getFbid());
                                    }
                                    friendsObj.relationSource = searchedUser.getRelation_source();
                                    friendsObj.status = searchedUser.getStatus();
                                    friendsObj.uniqueCode = searchedUser.getUnique_code();
                                    friendsObj.wisper_id = searchedUser.getId();
                                    friendsObj.wisper_user_name = searchedUser.getUser_name();
                                    friendsObj.isselected = false;
                                    list.add(friendsObj);
                                }
                            }
                            FillData();
                        } else {
                            tv_no_friends.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_no_friends.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else {
            showToast("Please Try Again !");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so a "request_user"
        // broadcast sent while paused is not delivered here.
        LocalBroadcastManager.getInstance(SelectContactForAddFriendsActivity.this).registerReceiver(onRequestResponserecevier, new IntentFilter("request_user"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(SelectContactForAddFriendsActivity.this).unregisterReceiver(onRequestResponserecevier);
    }

    /**
     * On each "request_user" broadcast, updateUserDetails is called and the list is reloaded for
     * the current mode. In Facebook mode this may start a login, or a new Graph request followed
     * by a web-service call.
     */
    private BroadcastReceiver onRequestResponserecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUserDetails();
            if (bundle.getString("action").equalsIgnoreCase("FbContact")) {
                GetFacebookFriends();
            } else {
                GetSelectedFriends();
            }
        }
    };
}
