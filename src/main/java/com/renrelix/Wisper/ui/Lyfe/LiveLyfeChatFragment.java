/*
 * Shows the live chat for one stream from messages stored in Realm, sends new messages over the
 * shared socket.io client, and expires stored messages on a timer. onCreate reads the stream name
 * and accessibility that newInstance put in the arguments. onCreateView builds the views and calls
 * setContent, which binds the adapter and starts a repeating CountDownTimer whose ticks drive
 * HandleTicks. onStop cancels and clears the timer and onStart rebuilds it through setContent, so
 * messages only count down while the fragment is started. Sending writes the message to Realm
 * before emitting it, so it appears locally at once.
 */
package com.renrelix.Wisper.ui.Lyfe;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.SocketConstant;
import com.renrelix.Wisper.realm.LiveMessage;
import com.renrelix.Wisper.realm.LiveMessageDBM;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.adapter.StreamChatRecyclerAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveLyfeChatFragment extends Fragment implements View.OnClickListener {
    RealmResults<LiveMessage> list_chatings;
    Realm realm;
    public EditText edt_message;
    public RecyclerView listview_chat;
    Button btn_send;
    StreamChatRecyclerAdapter adapter;
    String str_StreamName;
    /**
     * Null whenever no countdown is running; setContent and onStart test for null to choose
     * between building a new timer and restarting the current one.
     */
    CountDownTimer countDownTimer;
    /**
     * Length in milliseconds of one timer run (250 s); onFinish restarts the timer, so this sets
     * how often a run restarts, not how long expiry lasts.
     */
    public Integer TIMER_MAX_VALUE = 250000;
    long second = 0;
    int accessibility;

    public static LiveLyfeChatFragment newInstance(String str_StreamName, int accessibility) {
        LiveLyfeChatFragment fragment = new LiveLyfeChatFragment();
        Bundle args = new Bundle(1);
        args.putString("str_StreamName", str_StreamName);
        args.putInt("accessibility", accessibility);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from newInstance and are read here, so they survive the fragment being
        // rebuilt from its saved arguments.
        str_StreamName = getArguments().getString("str_StreamName");
        accessibility = getArguments().getInt("accessibility");
        realm = AppGlobal.getWisperDB(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragmnet_live_lyfe_chat, container, false);
        InitViews(v);
        setContent(str_StreamName);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onStop() {
        // Cancelling and nulling stops expiry while the fragment is stopped, and tells onStart
        // that a new timer is needed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onStop();

    }

    private void InitViews(View v) {
        btn_send = (Button) v.findViewById(R.id.btn_send);
        edt_message = (EditText) v.findViewById(R.id.edt_message);
        // The field starts non-focusable so the keyboard does not open by itself; the click
        // listener below enables focus and shows the keyboard, and a single tap on the list
        // disables it again.
        edt_message.setFocusable(false);
        edt_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_message.setCursorVisible(true);
                edt_message.setFocusable(true);
                edt_message.setFocusableInTouchMode(true);
                edt_message.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_message, 0);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        listview_chat = (RecyclerView) v.findViewById(R.id.list_chating);
        linearLayoutManager.setStackFromEnd(true);
        listview_chat.setLayoutManager(linearLayoutManager);
        // Taps on the list go through OnFocusTouch, which either hides the keyboard or closes the
        // chat.
        listview_chat.setOnTouchListener(new OnFocusTouch(getActivity()));
        btn_send.setOnClickListener(this);
    }

    public void ClearChat() {
        try {
            // A null data set leaves the list empty while the messages stay in Realm.
            adapter = new StreamChatRecyclerAdapter(getActivity(), null);
            listview_chat.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContent(String str_StreamName) {
        // Calling this again replaces the result set and the adapter; an existing timer is
        // restarted rather than duplicated.
        list_chatings = new LiveMessageDBM(realm).getLiveMessages(str_StreamName);
        adapter = new StreamChatRecyclerAdapter(getActivity(), list_chatings);
        listview_chat.setAdapter(adapter);
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(TIMER_MAX_VALUE, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // With no stored messages nothing counts down, and second is not advanced
                    // either.
                    if (list_chatings.size() > 0) {
                        HandleTicks(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    // Restarting from onFinish makes the timer run until onStop cancels it.
                    countDownTimer.cancel();
                    countDownTimer.start();

                }
            }.start();
        } else {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    // Counts down the oldest message and removes it once its countdown reaches 1
    private void HandleTicks(long millisUntilFinished) {
        // second grows by the 200 ms tick interval, so a step happens every fifth tick (once a
        // second), whatever time is left on the timer.
        second += 200;
        if (second >= 1000) {
            try {
                second = 0;
                // Only the row at index 0 changes, so at most one message advances per second and
                // the others wait until it is deleted.
                LiveMessage liveMessage = list_chatings.get(0);
                realm.beginTransaction();
                // A message still at UNDELIVEREDIDENTIFER is reset to LIVE_MESSAGE_COUNTDOWN instead
                // of decremented.
                if (liveMessage.getCountdown() == SocketConstant.UNDELIVEREDIDENTIFER) {
                    liveMessage.setCountdown(SocketConstant.LIVE_MESSAGE_COUNTDOWN);
                } else {
                    liveMessage.setCountdown(liveMessage.getCountdown() - 1);
                }

                // Deletion happens when the count lands on 1, not 0: a message at 3 becomes 2 on
                // one step and 1 on the next, and is deleted in that same step. The delete must
                // run inside the open transaction, before the commit.
                if (liveMessage.getCountdown() == 1) {
                    liveMessage.deleteFromRealm();
                    realm.commitTransaction();
                    // The adapter is only notified when a row is removed.
                    adapter.notifyDataSetChanged();
                } else {
                    realm.commitTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start onCreateView has already built the timer, so this only runs after
        // onStop cleared it; a null listview_chat means there is no view yet.
        if (countDownTimer == null && listview_chat != null) {
            setContent(str_StreamName);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private boolean validate() {
        // Whitespace-only text counts as empty, and nothing is sent unless the shared socket
        // client exists and is connected.
        return edt_message.getText().toString().trim().length() > 0 && AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                if (validate()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        if (getActivity() instanceof HomeActivity) {
                            jsonObject.put("accessibility", accessibility);

                        } else {
                            jsonObject.put("accessibility", accessibility);

                        }
                        jsonObject.put("senderId", Integer.valueOf(((SocketBaseActivity) getActivity()).user.getId()));
                        jsonObject.put("publicImage", ((SocketBaseActivity) getActivity()).user.getUser_detail().getImage_name());
                        jsonObject.put("message", edt_message.getText().toString().trim());
                        jsonObject.put("streamName", str_StreamName);
                        jsonObject.put("sender_wisperid", ((SocketBaseActivity) getActivity()).user.getUser_name());
                        jsonObject.put("uniqueId", AppGlobal.GetRandomNumber(12));
                        jsonObject.put("message_type", 1);
                        Date createdDate = AppGlobal.getCurrentDate();
                        realm.beginTransaction();
                        // The local row is built from the same JSON that is sent, then given the
                        // creation date and the UNDELIVEREDIDENTIFER countdown, which HandleTicks
                        // turns into LIVE_MESSAGE_COUNTDOWN when the row reaches index 0.
                        LiveMessage message = realm.createObjectFromJson(LiveMessage.class, jsonObject);
                        message.setCreatedDate(createdDate);
                        message.setCountdown(SocketConstant.UNDELIVEREDIDENTIFER);
                        realm.commitTransaction();
                        JSONArray array = new JSONArray();
                        array.put(jsonObject);
                        // createdDate is added after the Realm row exists, so only the emitted
                        // payload carries it; the array holds this same object, so the field added
                        // later is still sent. The value is the Date's string form.
                        jsonObject.put("createdDate", ""+createdDate);
                        edt_message.setText("");
                        list_chatings = new LiveMessageDBM(realm).getLiveMessages(str_StreamName);
                        try {
                            // The acknowledgement callback is empty, so the local row keeps its
                            // marker until the timer reaches it.
                            AppConstants.socketIOClient.emit("Live Message V5", array, new Acknowledge() {
                                @Override
                                public void acknowledge(JSONArray arguments) {

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Runs even when building or saving the message failed, so the list is
                            // reloaded and scrolled to the end after every send that passed
                            // validate.
                            list_chatings = new LiveMessageDBM(realm).getLiveMessages(str_StreamName);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    listview_chat.smoothScrollToPosition(adapter.getItemCount());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    public void onCloseButtonClick() {
        // The keyboard is hidden first, then the chat is closed through whichever host owns it:
        // the camera fragment of HomeActivity or ProfileLyfActivity, or the parent
        // LiveSubribersFragment when HomeActivity has no camera fragment. A LySubcriberActivity
        // host gets no further action.
        AppGlobal.hideKeyboard(getActivity());
        if (getActivity() instanceof HomeActivity) {
            if (((HomeActivity) getActivity()).lyfeCameraFragment != null) {
                ((HomeActivity) getActivity()).lyfeCameraFragment.removeChatFragmnet();
            } else {
                ((LiveSubribersFragment) getParentFragment()).hideLiveChat();
            }

        } else if (getActivity() instanceof LySubcriberActivity) {
        } else if (getActivity() instanceof ProfileLyfActivity) {
            ((ProfileLyfActivity) getActivity()).lyfeCameraFragment.removeChatFragmnet();
        } else {
            ((LiveLyfeSectionFragment) ((HomeActivity) getActivity()).getCurrentFragment(0)).hideLiveChat();
        }
    }

    public class OnFocusTouch implements View.OnTouchListener {
        private final GestureDetector gesture;

        public OnFocusTouch(Context ctx) {
            gesture = new GestureDetector(ctx, new GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gesture.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // When the input has focus, a tap on the list hides the keyboard and drops that
                // focus; when the input is already unfocused, the tap closes the chat.
                if (edt_message.isFocusable()) {
                    edt_message.setFocusable(false);
                    edt_message.setFocusableInTouchMode(false);
                    AppGlobal.hideKeyboard(getActivity());
                } else {
                    onCloseButtonClick();
                }
                return super.onSingleTapConfirmed(e);
            }
        }
    }

    public void refreshChat() {
        // The list is reloaded and the adapter notified on the UI thread, so this may be called
        // from another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list_chatings = new LiveMessageDBM(realm).getLiveMessages(str_StreamName);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
