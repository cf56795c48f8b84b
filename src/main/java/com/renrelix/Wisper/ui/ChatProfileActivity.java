/*
 * Shows a settings screen for one chat contact, loaded from the local Realm database by the id
 * held in AppConstants.SenderId. initData builds a fixed list of ten rows, and an inner
 * RecyclerView adapter renders them using each row's position as its view type. Toggle rows call
 * back into onCheckedChanged, which writes the Realm contact and, when the socket is connected,
 * emits a matching socket event. Buttons in a popup pick a chat delete time; onShowDialogueClick
 * shows and hides the popup with two animations, whose start and end callbacks switch the popup
 * and its dim background. A local broadcast receiver, registered between onResume and onPause,
 * applies an accepted slot time; the hide, block and delete actions set result code 2068 naming
 * the action and then leave the screen.
 */
package com.renrelix.Wisper.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.helper.RequestHelper;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.ui.holder.ChatProfile_Holder;
import com.renrelix.Wisper.views.RoundedImageView;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the animation, click and checked-change listener interfaces itself, so all four time
 * buttons share one onClick and every row toggle shares one onCheckedChanged.
 */
public class ChatProfileActivity extends SocketBaseActivity implements Animation.AnimationListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Realm-managed record of the contact being viewed; any change to it must happen inside a
     * realm transaction, and the adapter reads it again on every bind.
     */
    Contact contact;
    /**
     * Opened in onCreate and closed in onDestroy; contact belongs to this instance and can only be
     * used while it is open.
     */
    Realm realm;
    /**
     * Rows in display order; because getItemViewType returns the position, each index here is also
     * the view type passed to onCreateViewHolder.
     */
    ArrayList<FriendsSetting_Data> friendsSetting_datas = new ArrayList<>();
    private RecyclerView list_friends_settings;
    private Animation popupShow;
    private Animation popupHide;
    private LinearLayout linearLayoutPopup;
    private RelativeLayout relativeLayout_bg;
    /**
     * Shared by the dim background and the cancel button; it closes the popup only while the
     * background is visible, so a click at any other time does nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ChatProfileActivity.this.relativeLayout_bg.getVisibility() == View.VISIBLE)
                onShowDialogueClick();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, otherwise Android rejects
        // it once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat_profiile);
        realm = AppGlobal.getWisperDB(ChatProfileActivity.this);
        // The query has to find a contact, because initData and every bind read fields from it
        // straight away.
        contact = realm.where(Contact.class)
                .equalTo("Wisper_id", AppConstants.SenderId).findFirst();
        // Runs after the contact query because row 0 takes its text from contact's user id.
        initData();
        list_friends_settings = (RecyclerView) findViewById(R.id.list_friends_settings);
        FriendsRecyclerAdapter adapter = new FriendsRecyclerAdapter();
        list_friends_settings.setAdapter(adapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        list_friends_settings.setLayoutManager(mLayoutManager);
        popupShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
        // The activity listens to both animations, and the callbacks tell them apart by comparing
        // with these stored instances.
        popupShow.setAnimationListener(this);
        popupHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
        popupHide.setAnimationListener(this);
        linearLayoutPopup = (LinearLayout) findViewById(R.id.linearLayoutPopUp);
        // Both views start hidden; onShowDialogueClick treats a GONE popup as the cue to show it.
        linearLayoutPopup.setVisibility(View.GONE);
        relativeLayout_bg = (RelativeLayout) findViewById(R.id.black_bg);
        relativeLayout_bg.setVisibility(View.GONE);
        relativeLayout_bg.setOnClickListener(onClickListener);
        TextView tv_message = (TextView) linearLayoutPopup.findViewById(R.id.tv_message);
        Button btn_off = (Button) linearLayoutPopup.findViewById(R.id.btn_off);
        Button btn_two_min = (Button) linearLayoutPopup.findViewById(R.id.btn_two_min);
        Button btn_five_min = (Button) linearLayoutPopup.findViewById(R.id.btn_five_min);
        Button btn_ten_min = (Button) linearLayoutPopup.findViewById(R.id.btn_ten_min);
        Button btn_cancel = (Button) linearLayoutPopup.findViewById(R.id.btn_cancel);
        tv_message.setTypeface(font_calibri);
        btn_off.setTypeface(font_calibri);
        btn_two_min.setTypeface(font_calibri);
        btn_five_min.setTypeface(font_calibri);
        btn_ten_min.setTypeface(font_calibri);
        btn_cancel.setTypeface(font_calibri);
        // The four time buttons go through onClick(View), which reads the minutes from the button
        // tag; cancel uses onClickListener and only closes the popup.
        btn_off.setOnClickListener(this);
        btn_two_min.setOnClickListener(this);
        btn_five_min.setOnClickListener(this);
        btn_ten_min.setOnClickListener(this);
        btn_cancel.setOnClickListener(onClickListener);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View v) {
        // The tag must hold integer text, for example "5" becomes 5; a tag that is not numeric
        // makes Integer.valueOf throw NumberFormatException.
        int time_value = (int) Integer.valueOf(v.getTag().toString());
        // When the value differs from the stored slot time, the request is sent and the popup,
        // which is visible at this point, is toggled closed. When the value matches, only a toast
        // is shown, for example "Chat delete time already set for 5 mins".
        if (time_value != contact.getSlot_Time()) {
            setTextMssage(time_value);
            onShowDialogueClick();
        } else
            showToast(String.format("Chat delete time already set for %d mins",time_value));
    }

    /**
     * Sends a timer request for the given minutes over the socket as a single-element JSONArray.
     * The contact's stored slot time does not change here; it is updated only when the
     * SlotAccepted broadcast arrives in onSlotAccepted.
     */
    public void setTextMssage(int slot_time) {

        try {
            WsRequestData wsRequestData = new WsRequestData();
            wsRequestData.setMsgType(AppConstants.MessageType.MSG_Timer_Request);
            // Gives the message a random unique id from AppGlobal.GetRandomNumber with argument 8.
            wsRequestData.setUniqueID(AppGlobal.GetRandomNumber(8));
            wsRequestData.setSenderId(user.getId());
            wsRequestData.setSender_wisperid(user.getUser_name());
            wsRequestData.setSenderContId(user.getUser_detail().getContact_id());
            wsRequestData.setReceiverID("" + contact.getWisper_id());
            wsRequestData.setReceiver_wisperid(contact.getWisper_user_id());
            wsRequestData.setReceiverContId("" + contact.getRecord_id());
            wsRequestData.setIsBroadCast(0);
            wsRequestData.setSlot_time(slot_time);
            // The slot time goes out twice: as plain slot_time and, after passing through
            // aes_Helper.encode, as the text message.
            String str = aes_Helper.encode("" + slot_time);
            wsRequestData.setTextMessage(str);
            wsRequestData.setDeliverStatus(1);
            wsRequestData.setCreated_date("" + AppGlobal.getCurrentDate());
            String data = null;
            // Serialization errors are only printed, and data stays null.
            try {
                data = getMapper().writeValueAsString(wsRequestData);
            } catch (JsonProcessingException e1) {
                e1.printStackTrace();
            }
            // A null client and a disconnected client both end in the same no-internet toast, and
            // nothing is sent.
            if (AppConstants.socketIOClient != null) {
                if (AppConstants.socketIOClient.isConnected()) {
                    getSocketIoClient().emit("SEND_MSG_V3",
                            new JSONArray()
                                    .put(0, new JSONObject(data)), new Acknowledge() {
                                @Override
                                public void acknowledge(JSONArray args) {
                                    // A null acknowledgement shows nothing; any non-null one
                                    // produces the "request sent." dialog.
                                    if (args != null) {

                                        // The dialog is posted with runOnUiThread so it is built
                                        // on the main thread no matter which thread delivers the
                                        // acknowledgement.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // The dialog only confirms that the request went
                                                // out; both buttons just dismiss it.
                                                AppGlobal.getAlertdiaLog(ChatProfileActivity.this, "Wisper", "request sent.", false, new AlertButtonsClickListener() {
                                                    @Override
                                                    public void PositiveButtonsClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void NegativeButtonsClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                            }
                                        });

                                    }

                                }
                            });
                } else showToast(getResources().getString(R.string.MSG_no_internet));
            } else showToast(getResources().getString(R.string.MSG_no_internet));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the popup. When it is GONE, the dim background appears immediately and the show
     * animation starts. Otherwise the hide animation starts, and the background is hidden later in
     * onAnimationEnd.
     */
    public void onShowDialogueClick() {
        if (linearLayoutPopup.getVisibility() == View.GONE) {
            relativeLayout_bg.setVisibility(View.VISIBLE);
            linearLayoutPopup.startAnimation(popupShow);
        } else
            linearLayoutPopup.startAnimation(popupHide);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the hide animation clears the background; the background was already made visible
        // in onShowDialogueClick before the show animation began.
        if (animation.equals(popupHide))
            relativeLayout_bg.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Popup visibility flips as soon as an animation starts, so onShowDialogueClick's GONE
        // test already reflects the latest request even while an animation is still running.
        if (animation.equals(popupShow)) {
            linearLayoutPopup.setVisibility(View.VISIBLE);
        } else if (animation.equals(popupHide)) {
            linearLayoutPopup.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a View so it can serve as a click handler. It goes through onBackPressed so that an
     * open popup is closed before the screen itself is left.
     */
    public void onBackClick(View view){
        onBackPressed();
    }

    /**
     * Fills the ten rows in a fixed order. The order matters because onCreateViewHolder picks
     * special layouts by position: 0 for the profile image, 1 for the timer, 3 for the spacer.
     */
    private void initData() {
        for (int i = 0; i < 10; i++) {
            FriendsSetting_Data setting_item = null;
            switch (i) {
                case 0:
                    // The name of row 0 is the contact's user id; onBindViewHolder shows it beside
                    // the profile image.
                    setting_item = new FriendsSetting_Data(FriendsSetting.Profile_Image, contact.getWisper_user_id());
                    break;
                case 1:
                    // A format pattern rather than display text; the bind fills it with the slot
                    // time, so a slot of 5 shows "Chat Delete Time: 5 mins".
                    setting_item = new FriendsSetting_Data(FriendsSetting.Chat_Timer, "Chat Delete Time: %s mins");
                    break;
                case 2:
                    setting_item = new FriendsSetting_Data(FriendsSetting.Notificaiton, "Notifications");
                    break;
                case 3:
                    // At index 3 this row is built as an empty spacer view in onCreateViewHolder,
                    // and no branch in onBindViewHolder handles it.
                    setting_item = new FriendsSetting_Data(FriendsSetting.Blank, "");
                    break;
                case 4:
                    setting_item = new FriendsSetting_Data(FriendsSetting.Favorites, "Favorites");
                    break;
                case 5:
                    setting_item = new FriendsSetting_Data(FriendsSetting.ShowHideLyfePosts, "Show/Hide Lyfe Posts");
                    break;
                case 6:
                    setting_item = new FriendsSetting_Data(FriendsSetting.PinnedtoInbox, "Pin to Inbox");
                    break;
                case 7:
                    setting_item = new FriendsSetting_Data(FriendsSetting.Hidden, "Hide Contact");
                    break;
                case 8:
                    setting_item = new FriendsSetting_Data(FriendsSetting.Blocked, "Block Contact");
                    break;
                case 9:
                    setting_item = new FriendsSetting_Data(FriendsSetting.DeleteContacts, "Delete Contact");
                    break;
            }
            // The switch covers every value of i from 0 to 9, so each added item is non-null.
            friendsSetting_datas.add(setting_item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this close the Realm-managed contact can no longer be read, so nothing may touch
        // it once the activity is destroyed.
        realm.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the activity is resumed, so SlotAccepted broadcasts sent while it
        // is paused are not received here.
        LocalBroadcastManager.getInstance(ChatProfileActivity.this).registerReceiver((onSlotAccepted),
                new IntentFilter("SlotAccepted"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(ChatProfileActivity.this).unregisterReceiver(onSlotAccepted);
    }

    private BroadcastReceiver onSlotAccepted = new BroadcastReceiver() {
        @SuppressLint("DefaultLocale")
        @Override
        public void onReceive(Context context, Intent intent) {
            // chat_user defaults to 0 when the extra is missing, so such a broadcast only matches
            // a contact whose Wisper_id is 0. slot_time defaults to 2 when absent.
            if (intent.getIntExtra("chat_user", 0) == ChatProfileActivity.this.contact.getWisper_id()) {
                realm.beginTransaction();
                ChatProfileActivity.this.contact.setSlot_Time(intent.getIntExtra("slot_time", 2));
                realm.commitTransaction();
                // Rebinding the rows makes the timer row show the new slot time.
                list_friends_settings.getAdapter().notifyDataSetChanged();
                showToast("Your slot time request accepted");
            }
        }

    };

    /**
     * Each toggle's tag holds the enum constant name set in onBindViewHolder, and valueOf turns it
     * back into a FriendsSetting. The notification, hide and block branches change nothing while
     * offline and only show a toast. The favorite, lyfe and pin branches always save the local
     * change first.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        FriendsSetting action = FriendsSetting.valueOf(buttonView.getTag().toString());
        if (action == FriendsSetting.Notificaiton) {
            if (AppConstants.socketIOClient != null) {
                if (AppConstants.socketIOClient.isConnected()) {
                    try {
                        realm.beginTransaction();
                        // Flags are stored as 1 or 0, and onBindViewHolder reads them back by
                        // comparing with 1.
                        contact.setIsAllow_push(isChecked ? 1 : 0);
                        realm.commitTransaction();
                        JSONObject data = new JSONObject();
                        data.put("RequestedUserId", "" + contact.getWisper_id());
                        data.put("SenderId", user.getId());
                        data.put("isAllow_push", isChecked ? 1 : 0);
                        // The acknowledgement is ignored; the local value has already been
                        // committed.
                        AppConstants.socketIOClient.emit("Change_Allow_Push", new JSONArray().put(data), new Acknowledge() {
                            @Override
                            public void acknowledge(JSONArray args) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else showToast(getResources().getString(R.string.MSG_no_internet));
            } else showToast(getResources().getString(R.string.MSG_no_internet));
        } else if (action == FriendsSetting.Favorites) {
            // Saved locally whether or not the socket is connected. IsSync 0 marks the change as
            // unsent until a server acknowledgement with status 1 sets it back to 1.
            realm.beginTransaction();
            contact.setIsFavorite(isChecked ? 1 : 0);
            contact.setIsSync(0);
            realm.commitTransaction();
            if (AppConstants.socketIOClient != null) {
                if (AppConstants.socketIOClient.isConnected()) {
                    try {
                        final JSONObject data = new JSONObject();
                        data.put("RequestedUserId", "" + contact.getWisper_id());
                        data.put("SenderId", user.getId());
                        data.put("isFavorite", isChecked ? 1 : 0);
                        AppConstants.socketIOClient.emit("FAVORITE USER", new JSONArray().put(data), new Acknowledge() {
                            @Override
                            public void acknowledge(JSONArray args) {
                                // A separate Realm instance is opened for the callback and closed
                                // in finally, because Realm instances are tied to the thread that
                                // opened them.
                                Realm realm = AppGlobal.getWisperDB(ChatProfileActivity.this);
                                try {
                                    if (args != null) {
                                        try {
                                            int status = args.getJSONObject(0).getInt("status");
                                            if (status == 1) {
                                                realm.beginTransaction();
                                                // RequestedUserId was stored as a string;
                                                // JSONObject.getInt converts numeric strings, so
                                                // "42" becomes 42 for the query.
                                                Contact contact = realm.where
                                                        (Contact.class)
                                                        .equalTo("Wisper_id", data.getInt("RequestedUserId"))
                                                        .findFirst();
                                                contact.setIsFavorite(isChecked ? 1 : 0);
                                                contact.setIsSync(1);
                                                realm.commitTransaction();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } finally {
                                    realm.close();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else showToast(getResources().getString(R.string.MSG_no_internet));
            } else showToast(getResources().getString(R.string.MSG_no_internet));
        } else if (action == FriendsSetting.ShowHideLyfePosts) {
            // The local write and the "LYFE VISIBLE" broadcast happen before the connectivity
            // check, so listeners in the app are updated even when offline. The broadcast extra is
            // a boolean, while the socket payload uses 1 or 0.
            realm.beginTransaction();
            contact.setIsLyfeVisible(isChecked ? 1 : 0);
            contact.setIsSync(0);
            realm.commitTransaction();
            Intent intent = new Intent("LYFE VISIBLE");
            intent.putExtra("RequestedUserId", contact.getWisper_id());
            intent.putExtra("isLyfeVisible", isChecked);
            LocalBroadcastManager.getInstance(ChatProfileActivity.this).sendBroadcast(intent);
            if (AppConstants.socketIOClient != null) {
                if (AppConstants.socketIOClient.isConnected()) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("RequestedUserId", "" + contact.getWisper_id());
                        data.put("SenderId", user.getId());
                        data.put("isLyfeVisible", isChecked ? 1 : 0);
                        AppConstants.socketIOClient.emit("LYFE VISIBLE", new JSONArray().put(data), new Acknowledge() {
                            @Override
                            public void acknowledge(JSONArray args) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else showToast(getResources().getString(R.string.MSG_no_internet));
            } else showToast(getResources().getString(R.string.MSG_no_internet));
        } else if (action == FriendsSetting.PinnedtoInbox) {
            // Unlike favorites and lyfe visibility, pinning does not touch IsSync.
            realm.beginTransaction();
            contact.setIsPinned(isChecked ? 1 : 0);
            realm.commitTransaction();
            if (AppConstants.socketIOClient != null) {
                if (AppConstants.socketIOClient.isConnected()) {

                    // Builds a request holding one RequestDic entry for this contact, with
                    // isPinned as the string "1" or "0".
                    WsRequestData wsRequestData = new WsRequestData();
                    ArrayList<WsRequestData.RequestedUsersData> RequestDic = new ArrayList<>();
                    WsRequestData.RequestedUsersData requestedUsersData = wsRequestData.new RequestedUsersData();
                    requestedUsersData.setRequestedUserId("" + contact.getWisper_id());
                    requestedUsersData.setIsPinned(String.format("%s", isChecked ? 1 : 0));
                    RequestDic.add(requestedUsersData);
                    wsRequestData.setSelectedIDs("" + contact.getWisper_id());
                    wsRequestData.setRequestDic(RequestDic);
                    wsRequestData.setSenderId(user.getId());
                    try {
                        JSONArray requestArray = new JSONArray();
                        // Serialized with Gson, while setTextMssage uses the Jackson mapper from
                        // getMapper.
                        requestArray.put(0, new JSONObject(new Gson().toJson(wsRequestData)));
                        // Clears this shared global flag before emitting the pin request.
                        AppConstants.isRequestfromSearch = false;
                        getSocketIoClient().emit("PinUnpinUser", requestArray, new Acknowledge() {
                            @Override
                            public void acknowledge(JSONArray args) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else showToast(getResources().getString(R.string.MSG_no_internet));
            } else showToast(getResources().getString(R.string.MSG_no_internet));
        } else if (action == FriendsSetting.Hidden) {
            if (AppConstants.socketIOClient != null) {
                if (AppConstants.socketIOClient.isConnected()) {
                    // No local write happens in this branch; the change is left to
                    // RequestHelper.sendRequest.
                    RequestHelper requestHelper = new RequestHelper(contact, this);
                    requestHelper.sendRequest(2, isChecked ? RequestHelper.HIDE : RequestHelper.UNHIDE, RequestHelper.NOVALUE, true);
                    Intent intent = new Intent();
                    intent.putExtra("action", "" + FriendsSetting.Hidden);
                    // The result is set before onBackPressed finishes the activity, so the caller
                    // receives code 2068 with the action name.
                    setResult(2068, intent);
                    onBackPressed();
                } else showToast(getResources().getString(R.string.MSG_no_internet));
            } else showToast(getResources().getString(R.string.MSG_no_internet));
        } else if (action == FriendsSetting.Blocked) {
            if (AppConstants.socketIOClient != null) {
                if (AppConstants.socketIOClient.isConnected()) {
                    RequestHelper requestHelper = new RequestHelper(contact, this);
                    // Passes NOVALUE in the hide position and BLOCK or UNBLOCK in the block
                    // position, the reverse of the Hidden branch.
                    requestHelper.sendRequest(2, RequestHelper.NOVALUE, isChecked ? RequestHelper.BLOCK : RequestHelper.UNBLOCK, true);
                    Intent intent = new Intent();
                    intent.putExtra("action", "" + FriendsSetting.Blocked);
                    setResult(2068, intent);
                    onBackPressed();
                } else showToast(getResources().getString(R.string.MSG_no_internet));
            } else showToast(getResources().getString(R.string.MSG_no_internet));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the popup while the dim background is showing, and only leaves the
        // screen once it is hidden.
        if (relativeLayout_bg.getVisibility() == View.VISIBLE) onShowDialogueClick();
        else {
            super.onBackPressed();
            finish();
            // Applies the right_in and right_out transition to the finishing activity.
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    /**
     * Constant names double as toggle tag strings that onCheckedChanged reads back with valueOf,
     * so a rename changes both sides together. Row order comes from initData, not from the order
     * of these constants.
     */
    enum FriendsSetting {
        Profile_Image,
        Chat_Timer,
        Notificaiton,
        Favorites,
        ShowHideLyfePosts,
        PinnedtoInbox,
        Hidden,
        Blocked,
        DeleteContacts,
        Blank
    }

    /**
     * A single row: setting picks how the row is bound and which action it triggers, and name is
     * either display text or, for Chat_Timer, a format pattern.
     */
    public class FriendsSetting_Data {
        FriendsSetting setting;
        public String name;

        public FriendsSetting_Data(FriendsSetting setting, String name) {
            this.setting = setting;
            this.name = name;
        }
    }

    private class FriendsRecyclerAdapter extends RecyclerView.Adapter<ChatProfile_Holder> {

        @Override
        public ChatProfile_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            ChatProfile_Holder mViewHolder = null;
            // The view type equals the row position, so case 0 is the profile row, 1 is the timer
            // row and 3 is the Blank spacer. Every other position uses the default layout, which
            // has a toggle.
            switch (viewType) {
                case 0:
                    View profile_image = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_chat_profile_image,
                            parent, false);
                    mViewHolder = new ChatProfile_Holder(profile_image);
                    mViewHolder.tv_pending_request.setTypeface(font_helvatica);
                    break;
                case 1:
                    View time = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_chat_profile_time,
                            parent, false);
                    mViewHolder = new ChatProfile_Holder(time);
                    mViewHolder.tv_pending_request.setTypeface(font_helvatica);
                    break;
                case 3:
                    // The spacer is a bare LinearLayout whose height is the margin_15 dimension,
                    // with no inflated children.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) getResources().getDimension(R.dimen.margin_15));
                    LinearLayout linearLayout = new LinearLayout(ChatProfileActivity.this);
                    linearLayout.setLayoutParams(layoutParams);
                    mViewHolder = new ChatProfile_Holder(linearLayout);
                    break;
                default:
                    View View = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_chat_profile_,
                            parent, false);
                    mViewHolder = new ChatProfile_Holder(View);
                    mViewHolder.tv_pending_request.setTypeface(font_helvatica);
                    break;
            }
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(ChatProfile_Holder holder, int position) {

            // Any exception from this first setText is ignored, so binding carries on with the
            // per-setting branches below.
            try {
                holder.tv_pending_request.setText(getItem(position).name);
            } catch (Exception e) {
            }
            // Each branch sets the icon and toggle for its setting. Blank has no branch, so after
            // the guarded setText above nothing more is bound.
            FriendsSetting action = friendsSetting_datas.get(position).setting;
            if (action == FriendsSetting.Profile_Image) {
                holder.tv_pending_request.setText(getItem(position).name);
                AppGlobal.setFriendsProfileImage(ChatProfileActivity.this, (RoundedImageView) holder.img_profile, contact.getImage_name());
            } else if (action == FriendsSetting.Chat_Timer) {
                // Only the timer row tints img_swipe, with the action_hiden color.
                holder.img_swipe.setColorFilter(ContextCompat.getColor(ChatProfileActivity.this, R.color.action_hiden));
                holder.img_profile.setImageResource(R.drawable.ic_chat_slot_time);
                // A slot time of 0 shows "off"; otherwise the pattern is filled with the minutes,
                // so 10 gives "Chat Delete Time: 10 mins".
                holder.tv_pending_request.setText(contact.getSlot_Time() == 0 ? "Chat Delete Time: off" : String.format(getItem(position).name,contact.getSlot_Time()));
                holder.tv_pending_request.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The time popup opens only if the contact's app version is above 3.0;
                        // older versions get an alert and no popup.
                        if (contact.getApp_version() > 3.0)
                            onShowDialogueClick();
                        else {
                            AppGlobal.getAlertdiaLog(ChatProfileActivity.this, "Wisper Alert", getString(R.string.old_app_version_validation), false, new AlertButtonsClickListener() {
                                @Override
                                public void PositiveButtonsClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }

                                @Override
                                public void NegativeButtonsClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                        }
                    }
                });
            } else if (action == FriendsSetting.Notificaiton) {
                holder.img_profile.setImageResource(R.drawable.ic_chat_notification);
                holder.toggle_button.setTag("" + action);
                holder.toggle_button.setBackgroundResource(R.drawable.btn_toggle_notofication);
                // setChecked runs while no listener is attached, so neither the first bind nor a
                // later rebind sends a request.
                holder.toggle_button.setOnCheckedChangeListener(null);
                holder.toggle_button.setChecked(contact.getIsAllow_push() == 1 ? true : false);
                holder.toggle_button.setOnCheckedChangeListener(ChatProfileActivity.this);

            } else if (action == FriendsSetting.Favorites) {
                holder.toggle_button.setTag("" + action);
                holder.img_profile.setImageResource(R.drawable.ic_setting_favorite);
                holder.toggle_button.setBackgroundResource(R.drawable.btn_toggle_favorite);
                holder.toggle_button.setOnCheckedChangeListener(null);
                holder.toggle_button.setChecked(contact.getIsFavorite() == 1 ? true : false);
                holder.toggle_button.setOnCheckedChangeListener(ChatProfileActivity.this);
            } else if (action == FriendsSetting.ShowHideLyfePosts) {
                holder.toggle_button.setTag("" + action);
                holder.img_profile.setImageResource(R.drawable.ic_setting_lyfe);
                holder.toggle_button.setBackgroundResource(R.drawable.btn_toggle_show_lyfe);
                holder.toggle_button.setOnCheckedChangeListener(null);
                holder.toggle_button.setChecked(contact.getIsLyfeVisible() == 1 ? true : false);
                holder.toggle_button.setOnCheckedChangeListener(ChatProfileActivity.this);
            } else if (action == FriendsSetting.PinnedtoInbox) {
                holder.toggle_button.setTag("" + action);
                holder.img_profile.setImageResource(R.drawable.ic_setting_pin);
                holder.toggle_button.setBackgroundResource(R.drawable.btn_toggle_pin);
                holder.toggle_button.setOnCheckedChangeListener(null);
                holder.toggle_button.setChecked(contact.getIsPinned() == 1 ? true : false);
                holder.toggle_button.setOnCheckedChangeListener(ChatProfileActivity.this);
            } else if (action == FriendsSetting.Hidden) {
                holder.toggle_button.setTag("" + action);
                holder.img_profile.setImageResource(R.drawable.ic_setting_hide);
                holder.toggle_button.setBackgroundResource(R.drawable.btn_toggle_hide);
                holder.toggle_button.setOnCheckedChangeListener(null);
                holder.toggle_button.setChecked(contact.getIs_hide() == 1 ? true : false);
                holder.toggle_button.setOnCheckedChangeListener(ChatProfileActivity.this);
            } else if (action == FriendsSetting.Blocked) {

                // Made visible here, while the DeleteContacts branch hides the toggle.
                holder.toggle_button.setVisibility(View.VISIBLE);
                holder.toggle_button.setTag("" + action);
                holder.img_profile.setImageResource(R.drawable.ic_setting_blocked);
                holder.toggle_button.setBackgroundResource(R.drawable.btn_toggle_block);
                holder.toggle_button.setOnCheckedChangeListener(null);
                holder.toggle_button.setChecked(contact.getIs_blocked() == 1 ? true : false);
                holder.toggle_button.setOnCheckedChangeListener(ChatProfileActivity.this);
            } else if (action == FriendsSetting.DeleteContacts) {
                // The delete row has no toggle, and tapping its text opens a yes/no confirmation.
                holder.toggle_button.setVisibility(View.GONE);
                holder.img_profile.setImageResource(R.drawable.ic_setting_delete);
                holder.tv_pending_request.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppGlobal.getConfirmDialog(ChatProfileActivity.this, "Alert", "Are you sure you want to delete " + contact.getWisper_user_id() + " ?", "Yes", "No", false, new AlertButtonsClickListener() {
                            @Override
                            public void PositiveButtonsClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                RequestHelper requestHelper = new RequestHelper(contact, ChatProfileActivity.this);
                                // After sending request type 3 with UNHIDE and UNBLOCK, the
                                // contact is marked deleted locally with relation status 1. Code
                                // 2068 is then returned, naming DeleteContacts.
                                requestHelper.sendRequest(3, RequestHelper.UNHIDE, RequestHelper.UNBLOCK, false);
                                realm.beginTransaction();
                                contact.setIs_deleted_user(1);
                                contact.setRelation_status(1);
                                realm.commitTransaction();
                                Intent intent = new Intent();
                                intent.putExtra("action", "" + FriendsSetting.DeleteContacts);
                                setResult(2068, intent);
                                onBackPressed();
                            }

                            @Override
                            public void NegativeButtonsClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }

        }

        /**
         * Reads straight from friendsSetting_datas, so position must lie between 0 and 9.
         */
        public FriendsSetting_Data getItem(int position) {
            return friendsSetting_datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // FriendsSetting_Data does not override hashCode, so the id is the row object's
            // identity hash.
            return getItem(position).hashCode();
        }

        @Override
        public int getItemViewType(int position) {
            // Giving every position its own view type means a holder is never reused for a
            // different row, which keeps each row's layout and toggle setup separate.
            return position;
        }

        @Override
        public int getItemCount() {
            // Always 10 once initData has run in onCreate.
            return friendsSetting_datas.size();
        }
    }

}
