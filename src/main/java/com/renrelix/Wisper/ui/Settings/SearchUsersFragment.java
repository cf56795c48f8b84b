/*
 * Looks up another user by name or unique code and lets the current user send them a contact
 * request. SearchUser is the entry point: a query of four or more characters goes to the server
 * once through AsynchObjectRequestWSHandler, and the reply arrives in onDelieverResponse. Later
 * keystrokes are matched against the stored users list by Searchuser_from_list. A match fills in
 * the name, stores the list index in the button tag and shows the result panel, and onClick reads
 * that tag back to build the request sent over the socket. While nothing is found, three views
 * pulse in a looping zoom chain built in initAnimation.
 */
package com.renrelix.Wisper.ui.Settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.SearchedUsers;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchUsersFragment extends Fragment implements View.OnClickListener, WsResponseListener {

    private View rootView;
    LinearLayout layout_message, layout_userlist, layout_animation;
    ListView list_users;
    View image1, image2, image3, view;
    TextView tv_username, tv_message;
    Button btn_action;
    private Animation btn_zoom_in1, btn_zoom_in2, btn_zoom_in3, btn_zoom_out1, btn_zoom_out2, btn_zoom_out3;
    private String str_search;
    /**
     * Results of the last server search; Searchuser_from_list and onClick index into it, and
     * ClearData empties it.
     */
    ArrayList<SearchedUsers> users = new ArrayList<>();
    /**
     * True once a server result is stored, so SearchUser matches locally instead of calling the
     * server again.
     */
    Boolean isDataLoaded = false;

    /**
     * Runs on the local "request_user_search" broadcast and marks the button as requested; it is
     * registered only between onResume and onPause, so it acts only while the fragment is resumed.
     */
    private BroadcastReceiver onRequestResponse_search_recevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            btn_action.setText("requested");
            btn_action.setBackgroundColor(getResources().getColor(R.color.col_requested_bg));


        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.rootView = inflater.inflate(R.layout.fragment_searchusers, container, false);
        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: setViews must bind the views before setAction and the listeners in
        // initAnimation use them, and startAnimation needs the animations that initAnimation
        // loads.
        setViews(rootView);
        setAction();
        initAnimation();
        startAnimation();
    }

    /**
     * Casts the host; callers rely on it being a HomeActivity for the fonts, the current user and
     * the network error display.
     */
    HomeActivity getActiviti() {
        return (HomeActivity) getActivity();
    }

    private void setViews(View v) {
        image1 = v.findViewById(R.id.view1);
        image2 = v.findViewById(R.id.view2);
        image3 = v.findViewById(R.id.view3);

        list_users = v.findViewById(R.id.list_users);
        layout_message = v.findViewById(R.id.layout_message);
        layout_userlist = v.findViewById(R.id.layout_userlist);
        layout_animation = v.findViewById(R.id.layout_animation);
        view = v.findViewById(R.id.view);
        tv_username = v.findViewById(R.id.tv_username);
        tv_message = v.findViewById(R.id.tv_message);
        btn_action = v.findViewById(R.id.btn_action);


        tv_username.setTypeface(getActiviti().font_helvatica_light);
        tv_message.setTypeface(getActiviti().font_helvatica_light);
        btn_action.setTypeface(getActiviti().font_helvatica_light);
    }

    /**
     * Starts only the first link of the chain; the listeners set in initAnimation start every
     * later one.
     */
    private void startAnimation() {
        try {
            image1.startAnimation(btn_zoom_in1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAction() {
        btn_action.setOnClickListener(this);

    }

    /**
     * Maps the searched user's status to the button: 3 and 0 give an enabled "add", 2 gives a
     * disabled "added", and any other value, such as 1, gives a disabled "requested".
     */
    private void animateButton(Integer status) {
        if (status == 3) {
            btn_action.setText("add");
            btn_action.setBackgroundColor(getResources().getColor(R.color.col_left_header));
            btn_action.setEnabled(true);

        } else if (status == 2) {
            btn_action.setText("added");
            btn_action.setBackgroundColor(getResources().getColor(R.color.col_requested_bg));
            btn_action.setEnabled(false);

        } else if (status == 0) {
            btn_action.setText("add");
            btn_action.setBackgroundColor(getResources().getColor(R.color.col_left_header));
            btn_action.setEnabled(true);

        } else {
            btn_action.setText("requested");
            btn_action.setBackgroundColor(getResources().getColor(R.color.col_requested_bg));
            btn_action.setEnabled(false);

        }

        // The bounce replays on every match, including repeated local matches while the user
        // types.
        YoYo.with(Techniques.BounceInRight)
                .duration(1200)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(btn_action);
    }

    /**
     * True shows the result list and divider and hides the animation and message; false does the
     * reverse.
     */
    public void isUser_Found(boolean check) {
        if (check) { //User found
            layout_animation.setVisibility(View.INVISIBLE);
            layout_message.setVisibility(View.INVISIBLE);
            layout_userlist.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        } else {
            layout_animation.setVisibility(View.VISIBLE);
            layout_message.setVisibility(View.VISIBLE);
            layout_userlist.setVisibility(View.INVISIBLE);
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each view gets its own zoom-in and zoom-out instance so that each one can carry a distinct
     * listener.
     */
    private void initAnimation() {

        btn_zoom_in1 = AnimationUtils.loadAnimation(getActiviti(), R.anim.zoom_in);
        btn_zoom_in2 = AnimationUtils.loadAnimation(getActiviti(), R.anim.zoom_in);
        btn_zoom_in3 = AnimationUtils.loadAnimation(getActiviti(), R.anim.zoom_in);

        btn_zoom_out1 = AnimationUtils.loadAnimation(getActiviti(), R.anim.zoom_out);
        btn_zoom_out2 = AnimationUtils.loadAnimation(getActiviti(), R.anim.zoom_out);
        btn_zoom_out3 = AnimationUtils.loadAnimation(getActiviti(), R.anim.zoom_out);

        btn_zoom_in1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // When image1 finishes zooming in, it zooms out while image2 zooms in; the next two
            // listeners pass the turn to image3 and back to image1, so the chain repeats without
            // end.
            @Override
            public void onAnimationEnd(Animation animation) {
                image1.startAnimation(btn_zoom_out1);
                image2.startAnimation(btn_zoom_in2);
            }
        });

        btn_zoom_in2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image2.startAnimation(btn_zoom_out2);
                image3.startAnimation(btn_zoom_in3);
            }
        });

        btn_zoom_in3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image3.startAnimation(btn_zoom_out3);
                image1.startAnimation(btn_zoom_in1);
            }
        });


        btn_zoom_out1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Each zoom-out leaves its view hidden when it ends.
            @Override
            public void onAnimationEnd(Animation animation) {
                image1.setVisibility(View.INVISIBLE);
            }
        });

        btn_zoom_out2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image2.setVisibility(View.INVISIBLE);

            }
        });

        btn_zoom_out3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image3.setVisibility(View.INVISIBLE);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action:
                try {
                // The tag holds, as a string, the index set by Searchuser_from_list; before any
                // match it is unset, and the resulting exception is caught below.
                SearchedUsers user = users.get(Integer.valueOf(btn_action.getTag().toString()));
                if (user != null) {
                    if (user.getId() != null || user.getUser_name() != null) {
                        WsRequestData wd = new WsRequestData();
                        wd.setRequestedUserId("" + user.getId());
                        wd.setSenderId(getActiviti().user.getId());
                        // The source and status codes are sent as literals together with both
                        // users' ids and names.
                        wd.setRelation_source("3");
                        wd.setSenderUsername(getActiviti().user.getUser_name());
                        wd.setRequestedUserName(user.getUser_name());
                        wd.setRelation_status("1");


                        try {
                            JSONArray args = new JSONArray();
                            args.put(0, new JSONObject(new Gson().toJson(wd)));
                            // Set before the emit so that code elsewhere can tell this request
                            // came from search.
                            AppConstants.isRequestfromSearch = true;
                            // Emits only over a connected socket; otherwise nothing is sent, but
                            // the data is still cleared below.
                            if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected())
                                AppConstants.socketIOClient.emit("request_user", args);

                            // Dropping the stored list sends the next query of four or more
                            // characters back to the server.
                            ClearData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDelieverResponse(String request, Exception exception, Object response) {
        if (exception == null) {
            ResponseObject obj = new ResponseObject();
            if (response instanceof ResponseObject) {
                obj = (ResponseObject) response;
                if (request.equals("FindwithUserName")) {
                    if (obj.getStatus().equalsIgnoreCase("1")) {
                        // A non-empty list replaces the stored one and is matched at once; an
                        // empty list shows the not-found state.
                        if (obj.getUsers().size() > 0) {
                            users = obj.getUsers();
                            isDataLoaded = true;
                            Searchuser_from_list();
                        } else
                            isUser_Found(false);
                    }
                }
            }
        }
    }

    /**
     * Scans in order for an exact, case-sensitive match of user name or unique code against
     * str_search and stops at the first hit. Each miss before the hit shows the not-found state,
     * so a hit at index 2 first shows not-found twice and then the result. An empty list changes
     * nothing on screen.
     */
    private void Searchuser_from_list() {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUser_name().equals(str_search) || users.get(i).getUnique_code().equals(str_search)) {
                tv_username.setText(users.get(i).getUser_name());
                btn_action.setTag("" + i);
                isUser_Found(true);
                animateButton(users.get(i).getStatus());
                break;
            } else
                isUser_Found(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(onRequestResponse_search_recevier, new IntentFilter("request_user_search"));

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(onRequestResponse_search_recevier);
    }


    public void ClearData() {
        this.users.clear();
        this.isDataLoaded = false;

    }

    /**
     * An empty query shows the not-found state and then hides the animation layout as well.
     */
    public void SearchUser(String user) {
        if (user.length()> 0) {
            str_search = user;
            // Example: typing "abcd" calls the server, and "abcde" then matches locally against
            // the stored result. Deleting back to "abc" clears the flag and matches locally once
            // more, and retyping "abcd" calls the server again. Without a connection the host's
            // network error is shown instead.
            if (str_search.length() >= 4) {
                if (isDataLoaded) { //Peform LocalSearch
                    this.Searchuser_from_list();
                } else { // Peform Wssearch
                    if (Utils.checkInternet(getActiviti())) {
                        WsRequestData wd = new WsRequestData();
                        wd.setUid(getActiviti().user.getId());
                        wd.setSearchQuery(str_search);

                        AsynchObjectRequestWSHandler u = new AsynchObjectRequestWSHandler(this, getActiviti());
                        u.userRequestWithObject(wd, "FindwithUserName");
                    } else {
                        getActiviti().showNetworkError();
                    }

                }


            } else {
                // Under four characters a loaded list is matched one last time and then counts as
                // stale; the list itself is kept until it is replaced or cleared.
                if (isDataLoaded) {
                    isDataLoaded = false;
                    this.Searchuser_from_list();
                } else {
                    isDataLoaded = false;
                    this.isUser_Found(false);
                }

            }
        } else {
            this.isUser_Found(false);
            layout_animation.setVisibility(View.INVISIBLE);
        }
    }
}
