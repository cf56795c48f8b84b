/*
 * Lets the user choose which friends are pinned to the inbox, and sends only the changed ones to
 * the server. onStart loads the friends from ContactDBM and copies each stored isPinned value into
 * pinStates. pinStates is an array that matches the list by index; the adapter receives it, and
 * the header bar can rewrite it to all 1 or all 0. The select button compares pinStates with the
 * stored values and emits a "PinUnpinUser" socket event listing the differences. On
 * acknowledgement it writes the returned pin flags into Realm and closes with RESULT_OK, while the
 * back button closes with RESULT_CANCELED.
 */
package com.renrelix.Wisper.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.ui.adapter.PinUnpinInboxListAdapter;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PinUnpinToInboxActivity extends SocketBaseActivity implements View.OnClickListener {
    Realm realm;
    private ImageButton btn_back;
    private ImageButton btn_select;

    private ListView list_users;
    private TextView tv_no_friends;
    private TextView tv_header;
    private PinUnpinInboxListAdapter adapter;
    /**
     * Wanted pin state per row at the same index as list: 1 for pinned, 0 for not pinned.
     */
    private Integer[] pinStates;
    RealmResults<Contact> list;
    private ImageView image_select_deselect;
    private RelativeLayout layout_headertop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pinunpin_to_inbox);
        // This Realm belongs to the UI thread; the acknowledgement callback opens its own.
        realm = AppGlobal.getWisperDB(this);
        setViews();
        setAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    protected void onStart() {
        super.onStart();
        boolean isAllPin = true;
        Contact contact;
        // Runs on every start, so returning to the screen reloads the list and rebuilds pinStates
        // from stored values, dropping any unsent changes.
        list = new ContactDBM(realm).getFriendsForPinUnpin();
        // With no friends, pinStates is not assigned here. The click handlers check it for null
        // before using it.
        if (list.size() > 0) {
            pinStates = new Integer[list.size()];
            for (int i = 0; i < list.size(); i++) {
                contact = list.get(i);
                pinStates[i] = contact.getIsPinned();
                if (pinStates[i] == 0) {
                    isAllPin = false;
                }
            }
            adapter = new PinUnpinInboxListAdapter(this, R.layout.listitem_selectedusers_friends, list, pinStates);
            list_users.setAdapter(adapter);
            // The header offers the opposite of the current state. If every friend is pinned it
            // shows "unpin all" with tag "deselected"; otherwise it shows "pin all" with tag
            // "selected". For stored flags 1, 0, 1, the 0 clears isAllPin, so "pin all" is shown.
            if (isAllPin) {
                layout_headertop.setTag("deselected");
                tv_header.setText("unpin all");
                layout_headertop.setBackgroundColor(getResources().getColor(R.color.app_red));
                image_select_deselect.setImageResource(R.drawable.ic_unpin_all);
            } else {
                layout_headertop.setTag("selected");
                tv_header.setText("pin all");
                layout_headertop.setBackgroundColor(getResources().getColor(R.color.col_green_select));
                image_select_deselect.setImageResource(R.drawable.ic_pin_all);
            }
        } else {
            tv_no_friends.setText(getResources().getString(R.string.no_friends_found));
            tv_no_friends.setVisibility(View.VISIBLE);
        }
    }

    private void setAction() {
        btn_back.setOnClickListener(this);
        btn_select.setOnClickListener(this);
    }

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
        layout_headertop = (RelativeLayout) findViewById(R.id.layout_headertop);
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
        switch (v.getId()) {
            case R.id.btn_back:
                // RESULT_CANCELED tells the caller nothing changed, while RESULT_OK is set only
                // after an acknowledged update.
                setResult(RESULT_CANCELED);
                onBackPressed();
                break;
            case R.id.btn_select:
                // Nothing is sent until onStart has built pinStates for at least one friend.
                if (pinStates != null) {
                    sendRequesttouser();
                }
                break;
            case R.id.layout_headertop:
                if (pinStates != null && list.size() > 0) {
                    // Tag "selected" sets every entry to 1 and flips the header to "unpin all".
                    // Tag "deselected" sets every entry to 0 and flips it back. Only pinStates
                    // changes; nothing is stored until the select button is pressed.
                    if (layout_headertop.getTag().toString().equalsIgnoreCase("selected")) {
                        for (int i = 0; i < pinStates.length; i++) {
                            pinStates[i] = 1;
                        }
                        adapter.notifyDataSetChanged();
                        list_users.setAdapter(adapter);
                        layout_headertop.setTag("deselected");
                        tv_header.setText("unpin all");
                        layout_headertop.setBackgroundColor(getResources().getColor(R.color.app_red));
                        image_select_deselect.setImageResource(R.drawable.ic_unpin_all);

                    } else {
                        for (int i = 0; i < pinStates.length; i++) {
                            pinStates[i] = 0;
                        }
                        adapter.notifyDataSetChanged();
                        list_users.setAdapter(adapter);
                        layout_headertop.setTag("selected");
                        tv_header.setText("pin all");
                        layout_headertop.setBackgroundColor(getResources().getColor(R.color.col_green_select));
                        image_select_deselect.setImageResource(R.drawable.ic_pin_all);
                    }
                }
                break;
        }
    }

    /**
     * Collects the rows whose pinStates entry differs from the stored isPinned value. Take Wisper
     * ids 10, 11, 12 with stored 0, 1, 0 and pinStates 1, 1, 1: selectedIDs becomes "10,12" and
     * two entries carry isPinned "1". With no differences nothing is emitted and the screen stays
     * open.
     */
    private void sendRequesttouser() {
        String selectedIDs = "";
        int pos = 0;
        WsRequestData data = new WsRequestData();
        ArrayList<WsRequestData.RequestedUsersData> datas = new ArrayList<>();
        for (int i = 0; i < pinStates.length; i++) {
            if (list.get(i).getIsPinned() != pinStates[i]) {
                // pos only records whether an id has been written yet, so a comma precedes every
                // id except the first.
                if (pos == 0) {
                    selectedIDs = list.get(i).getWisper_id() + "";
                    pos++;
                } else {
                    selectedIDs += "," + list.get(i).getWisper_id();
                }
                WsRequestData.RequestedUsersData requestedUsersData = data.new RequestedUsersData();
                requestedUsersData.setRequestedUserId(list.get(i).getWisper_id() + "");
                requestedUsersData.setIsPinned(pinStates[i] + "");
                datas.add(requestedUsersData);
            }
        }
        if (datas.size() > 0) {
            data.setSelectedIDs(selectedIDs);
            data.setRequestDic(datas);
            data.setSenderId(user.getId());
            try {
                JSONArray args = new JSONArray();
                // The request is serialized with Gson and sent as the single argument of the
                // event.
                args.put(0, new JSONObject(new Gson().toJson(data)));
                AppConstants.isRequestfromSearch = false;
                getSocketIoClient().emit("PinUnpinUser", args, new Acknowledge() {
                    @Override
                    public void acknowledge(final JSONArray arguments) {
                        // A null acknowledgement changes nothing and leaves the screen open.
                        if (arguments != null) {
                            // Opens its own Realm instead of the activity's, since a Realm
                            // instance is usable only on the thread that opened it. This instance
                            // is closed in finally.
                            Realm realm = AppGlobal.getWisperDB(PinUnpinToInboxActivity.this);
                            try {
                                realm.beginTransaction();
                                // The first argument is read as an array of objects holding
                                // requestto_id and isPinned. Contacts not found locally are
                                // skipped.
                                JSONArray array = arguments.getJSONArray(0);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    Contact contact = new ContactDBM(realm).SelectContactByWisperid(jsonObject.getString("requestto_id"));
                                    if (contact != null) {
                                        contact.setIsPinned(jsonObject.getInt("isPinned"));
                                    }
                                }
                                realm.commitTransaction();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // finally runs whether or not parsing succeeded, so in both cases
                                // the activity closes with RESULT_OK, on the UI thread.
                                realm.close();
                                PinUnpinToInboxActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setResult(RESULT_OK);
                                        onBackPressed();
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
