/*
 * Plays a live stream for a viewer and links it to a socket-driven chat. onCreate builds the
 * views, then SetContent loads the Lyf record from Realm by the unique id in the first "data"
 * extra, shows the owner and view count, starts an RTSP subscription into the video view,
 * announces the join over the socket with userJoined "1", and adds the chat fragment. Local
 * broadcasts, registered between onResume and onPause, deliver stream deactivation, join or leave
 * notices and chat messages; the last two are stored as LiveMessage rows before the chat is shown
 * or refreshed. Leaving goes through LeftStream, which sends userJoined "0" and re-enters
 * onBackPressed so the activity finishes.
 */
package com.renrelix.Wisper.ui.Lyfe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.veldano.streaming.R5Connection;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.R5StreamProtocol;
import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5StreamEvent;
import com.veldano.streaming.event.R5StreamListener;
import com.veldano.streaming.view.R5VideoView;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.SocketConstant;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.db.model.LyfSliderData;
import com.renrelix.Wisper.realm.LiveMessage;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.views.RoundedImageView;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LySubcriberActivity extends SocketBaseActivity implements View.OnClickListener, View.OnTouchListener, R5ConnectionListener, R5StreamListener {

    RoundedImageView img_profile;
    TextView tv_user_name;
    ProgressBar progressBar;
    ImageButton btn_livelyfe_streamchat;
    FrameLayout layout_live_chat_container;
    /**
     * True from onPause until the next onResume; the reconnect paths in onConnectionEvent check it
     * so a paused screen never restarts playback.
     */
    boolean isOnPause;
    /**
     * Set at the end of onCreate and cleared by the first onResume, so that first onResume skips
     * play, since SetContent has already started it.
     */
    boolean isOnCreate;
    /**
     * First element of the parcelable "data" list; its unique_id keys the Realm lookup and is
     * returned in the result intent when the stream is deactivated.
     */
    public LyfSliderData data;
    Lyf lyf;
    Realm realm;
    /**
     * Nulled once the stream is stopped for leaving or deactivation; the later uses shown here
     * check it for null before calling stop or play.
     */
    protected R5Stream subscribe;
    private R5VideoView r5VideoView;
    /**
     * Stream name taken from the Lyf status text; used to play and to filter incoming broadcasts
     * by case-insensitive comparison.
     */
    String media_name;
    private GestureDetector gesture;
    private FrameLayout layout_stream_info;
    private LiveLyfeChatFragment lyfeChatFragment;
    ImageView img_lyfe_live, img_close;
    TextView tv_lyfe_views;
    TextView txt_live_text;
    /**
     * Gates onBackPressed: while false, a back press first sends the leave message; LeftStream and
     * OnDeactiveLyf set it to true and call onBackPressed again, which then finishes.
     */
    boolean isLyfeDeactivated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features and flags are set before setContentView, because requestWindowFeature
        // fails once content has been set.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_lyf_subcriber);

        // One detector serves both touch listeners set in SetContent, so single taps on the info
        // panel or the video toggle the panel.
        gesture = new GestureDetector(this, new GestureListener());

        // SetViews must run first because SetContent writes to and attaches listeners on the view
        // fields it fills.
        SetViews();
        SetContent();
        // Set only after SetContent has called play, so the onResume that follows does not play a
        // second time.
        isOnCreate = true;

    }


    private void SetContent() {
        // Precondition: the extra holds a non-empty list; an empty or missing list throws here and
        // stops the activity from starting.
        ArrayList<LyfSliderData> arr = getIntent().getParcelableArrayListExtra("data");
        data = arr.get(0);
        realm = AppGlobal.getWisperDB(this);
        // The Lyf record must already be stored locally, as the following lines read from it
        // without a null check.
        lyf = realm.where(Lyf.class).equalTo("uniqueId", data.unique_id).findFirst();
        media_name = lyf.getStatus_text();
        tv_user_name.setText(lyf.getOwner_name());
        // When the stored owner image equals the current user's id followed by "_image", the
        // current user's own image name is loaded; otherwise the slider's owner_image is used.
        if (lyf.getOwner_image().equalsIgnoreCase(user.getId() + "_image"))
            AppGlobal.setFriendsProfileImage(LySubcriberActivity.this, img_profile, user.getUser_detail().getImage_name());
        else
            AppGlobal.setFriendsProfileImage(LySubcriberActivity.this, img_profile, data.owner_image);
        // Shows the stored count plus one to include this viewer until the server answers, e.g. 4
        // stored views display as " 5"; the acknowledgement later overwrites it.
        tv_lyfe_views.setText(" " + (lyf.getLyfViews() + 1));
        layout_stream_info.setOnTouchListener(this);
        r5VideoView.setOnTouchListener(this);
        layout_live_chat_container.setOnClickListener(this);
        r5VideoView.setVisibility(View.VISIBLE);
        Resources res = getResources();

        // Keeps the screen awake for the whole time this content view is attached.
        findViewById(android.R.id.content).setKeepScreenOn(true);
        R5Configuration config = new R5Configuration(R5StreamProtocol.RTSP, WSConstants.RED5_PRO_URL, res.getInteger(R.integer.port), res.getString(R.string.context), 0.5f);
        R5Connection connection = new R5Connection(config);
        // The connection is built from the server URL plus the port and context read from
        // resources.
        subscribe = new R5Stream(connection);

        subscribe.setLogLevel(R5Stream.LOG_LEVEL_DEBUG);

        // The stream is attached to the view and given this listener before play, so frames render
        // there and connection events reach onConnectionEvent.
        this.r5VideoView.attachStream(subscribe);
        subscribe.setListener(this);
        try {
            // Join payload; LeftStream sends the same shape with userJoined "0" and a " left"
            // message, and without the viewed flag.
            WsRequestData requestData = new WsRequestData();
            requestData.setSenderId(user.getId());
            requestData.setSender_wisperid(user.getUser_name());
            requestData.setStreamName(media_name);
            requestData.setLiveAccessibility(lyf.getLyf_accessibility());
            requestData.setMessage(user.getUser_name() + " joined");
            requestData.setCreatedDate("" + AppGlobal.getCurrentDate());
            requestData.setPublicImage(user.getUser_detail().getImage_name());
            requestData.setUniqueId(AppGlobal.GetRandomNumber(12));
            requestData.setUniqueKey(lyf.getUniqueId());
            requestData.setUserJoined("1");
            requestData.setIsViewed(lyf.getIsViewed());

            JSONObject jsonObject = new JSONObject(new Gson().toJson(requestData));
            // The object is sent wrapped in a JSONArray; the acknowledgement's first element
            // carries the server's viewer totals for this stream.
            AppConstants.socketIOClient.emit("JoinedOrLeftLiveStream", new JSONArray().put(jsonObject), new Acknowledge() {
                @Override
                public void acknowledge(final JSONArray arguments) {
                    // Uses its own Realm instance, closed in finally, rather than the activity's
                    // field.
                    Realm realm = AppGlobal.getWisperDB(LySubcriberActivity.this);
                    try {
                        if (arguments != null) {
                            final JSONObject jsonObject = arguments.getJSONObject(0);
                            Lyf lyf = realm.where(Lyf.class).equalTo("uniqueId", jsonObject.getString("uniqueKey")).findFirst();
                            if (lyf != null) {
                                realm.beginTransaction();
                                // Stores total_viewer on the matching record so the saved count
                                // follows the server.
                                lyf.setLyfViews(jsonObject.getInt("total_viewer"));
                                realm.commitTransaction();
                            }
                            if (jsonObject.has("updatedView")) {
                                // Negative counts are shown as zero, e.g. updatedView -1 displays
                                // " 0" while 7 displays " 7".
                                if (jsonObject.getInt("updatedView") < 0)
                                    tv_lyfe_views.setText(" 0");
                                else
                                    tv_lyfe_views.setText(" " + jsonObject.getString("updatedView"));
                            }


                        }
                    } catch (Exception ex) {
                        // Rolls back a transaction left open by a failure between begin and commit
                        // before the instance is closed.
                        if (realm.isInTransaction())
                            realm.cancelTransaction();
                        ex.printStackTrace();
                    } finally {
                        realm.close();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();

        }
        txt_live_text.setText(lyf.getLiveText());
        // Starts the subscription; after this only onResume (after a pause) and the reconnect
        // paths in onConnectionEvent call play again.
        subscribe.play(media_name);


        // The fragment is added once into the chat container and put on the back stack; the
        // receivers later refresh it through this field.
        if (lyfeChatFragment == null) {
            lyfeChatFragment = LiveLyfeChatFragment.newInstance(media_name, lyf.getLyf_accessibility());
            getSupportFragmentManager().beginTransaction().add(R.id.layout_live_chat_container, lyfeChatFragment).addToBackStack(lyfeChatFragment.getClass().getName()).commit();
        }
    }


    private void SetViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        txt_live_text = (TextView) findViewById(R.id.txt_live_text);
        r5VideoView = (R5VideoView) findViewById(R.id.r5video);
        img_profile = (RoundedImageView) findViewById(R.id.img_profile);
        layout_live_chat_container = (FrameLayout) findViewById(R.id.layout_live_chat_container);
        layout_stream_info = (FrameLayout) findViewById(R.id.layout_stream_info);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        img_lyfe_live = (ImageView) findViewById(R.id.img_lyfe_live);
        btn_livelyfe_streamchat = (ImageButton) findViewById(R.id.btn_livelyfe_streamchat);
        btn_livelyfe_streamchat.setOnClickListener(this);
        tv_lyfe_views = (TextView) findViewById(R.id.tv_lyfe_views);
    }


    /**
     * Shows the chat container on the UI thread and removes the stream info panel so the two do
     * not overlap.
     */
    private void ShowStreamChatView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout_live_chat_container.requestLayout();
                layout_live_chat_container.setVisibility(View.VISIBLE);
            }
        });
        ShowHide(false);
    }

    /**
     * true shows the stream info panel; false sets it GONE, removing it from layout rather than
     * just hiding it.
     */
    void ShowHide(boolean istrue) {
        if (istrue)
            layout_stream_info.setVisibility(View.VISIBLE);
        else
            layout_stream_info.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        // Stops playback if leaving has not already done so, then closes the Realm instance opened
        // in SetContent that lyf was read from.
        if (subscribe != null) {
            subscribe.stop();
        }
        subscribe = null;
        realm.close();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three receivers are registered here and unregistered in onPause, so broadcasts are
        // handled only while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(OnDeactiveLyf, new IntentFilter("deactiveLyf"));
        LocalBroadcastManager.getInstance(this).registerReceiver(OnJoinedOrLeftLiveStream, new IntentFilter("JoinedOrLeftLiveStream"));
        LocalBroadcastManager.getInstance(this).registerReceiver(OnLive_Message_V5, new IntentFilter("Live Message V5"));
        isOnPause = false;
        // onPause stops the stream, so it is replayed on return; skipped on the first resume
        // because SetContent already played.
        if (subscribe != null && !isOnCreate)
            subscribe.play(media_name);
        isOnCreate = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(OnDeactiveLyf);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(OnJoinedOrLeftLiveStream);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(OnLive_Message_V5);
        isOnPause = true;
        if (subscribe != null) {
            // Stops playback while hidden; the matching restart is in onResume.
            subscribe.stop();
        }
    }

    /**
     * Sends the leave notice and ignores its acknowledgement, then marks the stream as left and
     * hides the chat so the following onBackPressed reaches the finishing branch. Any exception is
     * swallowed, so the screen then stays open.
     */
    void LeftStream() {
        try {
            WsRequestData requestData = new WsRequestData();
            requestData.setSender_wisperid(user.getUser_name());
            requestData.setSenderId(user.getId());
            requestData.setStreamName(media_name);
            requestData.setLiveAccessibility(lyf.getLyf_accessibility());
            requestData.setMessage(user.getUser_name() + " left");
            requestData.setCreatedDate("" + AppGlobal.getCurrentDate());
            requestData.setPublicImage(user.getUser_detail().getImage_name());
            requestData.setUniqueId(AppGlobal.GetRandomNumber(12));
            requestData.setUniqueKey(lyf.getUniqueId());
            requestData.setUserJoined("0");

            JSONObject jsonObject = new JSONObject(new Gson().toJson(requestData));
            AppConstants.socketIOClient.emit("JoinedOrLeftLiveStream", new JSONArray().put(jsonObject), new Acknowledge() {
                @Override
                public void acknowledge(JSONArray arguments) {

                }
            });
            isLyfeDeactivated = true;
            if (layout_live_chat_container.getVisibility() == View.VISIBLE)
                layout_live_chat_container.setVisibility(View.INVISIBLE);
            // Re-enters onBackPressed; with the flag now set and the chat hidden, it finishes the
            // activity.
            onBackPressed();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onBackPressed() {
        // Trace: with chat visible, the first back press only hides it; the next press stops the
        // stream, and since the flag is false calls LeftStream, which sets the flag and calls back
        // here to finish.
        if (layout_live_chat_container.getVisibility() == View.VISIBLE) {
            layout_live_chat_container.setVisibility(View.INVISIBLE);
        } else {
            if (subscribe != null) {
                subscribe.stop();
                subscribe = null;
            }
            if (!isLyfeDeactivated)
                LeftStream();
            else {
                super.onBackPressed();
                finish();
                // Replaces the default exit animation with a slide-down, which must follow finish
                // to take effect.
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            }

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_live_chat_container:
                try {
                    // Tapping the chat area while the message field is focusable ends typing: the
                    // keyboard is hidden and the field made non-focusable; otherwise the tap
                    // closes the chat and brings back the stream info.
                    if (lyfeChatFragment.edt_message.isFocusable()) {
                        AppGlobal.hideKeyboard(this);
                        lyfeChatFragment.edt_message.setFocusable(false);
                        lyfeChatFragment.edt_message.setFocusableInTouchMode(false);
                        lyfeChatFragment.edt_message.clearFocus();
                    } else
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowHide(true);
                                layout_live_chat_container.setVisibility(View.INVISIBLE);

                            }
                        });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            case R.id.img_close:

                // The close button leaves the stream, sending the leave notice before finishing.
                LeftStream();


                break;

            case R.id.btn_livelyfe_streamchat:
                // The chat button opens the chat and hides the stream info panel.
                ShowStreamChatView();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns the detector's result; because onDown returns true, the views receive the rest
        // of each gesture, which single-tap detection needs.
        return gesture.onTouchEvent(motionEvent);
    }

    @Override
    public void onConnectionEvent(R5ConnectionEvent message) {
        // Dispatches on the event's string form; only START_STREAMING, CLOSE and ERROR change
        // anything, while CONNECTED and STOP_STREAMING do nothing.
        switch (message.toString()) {
            case "START_STREAMING":
                // View changes are posted to the UI thread; the spinner goes away once frames
                // start streaming.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
                break;
            case "CLOSE":
                // Reconnect after a delay unless the activity is paused
                if (!isOnPause) {
                    // Retries on a background thread so the eight-second wait does not block the
                    // UI; the restart itself is posted to the UI thread.
                    Thread retryThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                                boolean isInterrupted = Thread.interrupted();
                                if(isInterrupted) {
                                   return;
                                } else {
                                    if (subscribe != null) {
                                        try {
                                            Thread.sleep(8000);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Rechecks the stream and pause state, since leaving
                                                        // or pausing during the wait must cancel the
                                                        // restart.
                                                        if (subscribe != null && !isOnPause) {
                                                            subscribe.stop();
                                                            subscribe.play(media_name);
                                                        }
                                                    } catch (Exception e) {
                                                        System.out.println("failed to reconnect");
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            System.out.println("failed to reconnect");
                                        }
                                    }
                                }
                        }
                    });
                    retryThread.start();
                }
                break;
            case "ERROR":
                // An error restarts the stream at once, without the delay used after CLOSE, unless
                // the stream is gone or the screen is paused.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (subscribe != null && !isOnPause) {
                                subscribe.stop();
                                subscribe.play(media_name);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }finally {
                            if (subscribe != null && !isOnPause)
                                subscribe.play(media_name);
                        }
                    }
                });
                break;
            case "CONNECTED":

                break;
            case "STOP_STREAMING":

                break;
        }
    }

    @Override
    public void onStreamEvent(R5StreamEvent event) {

    }


    /**
     * Turns taps on the video or the info panel into show or hide of the stream info panel.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event is required for GestureDetector to report onSingleTapUp
            // afterwards.
            return true;
        }

        // toggles the stream info on a single tap
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (layout_stream_info.getVisibility() == View.VISIBLE) {
                ShowHide(false);
            } else
                ShowHide(true);

            return super.onSingleTapUp(e);
        }
    }

    /**
     * Handles the server's notice that a stream has ended; only a stream name equal to media_name,
     * ignoring case, takes effect, and a missing name throws and is caught.
     */
    private BroadcastReceiver OnDeactiveLyf = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String streamName = intent.getStringExtra("streamName");
                if (streamName.equalsIgnoreCase(media_name)) {
                    if (subscribe != null)
                        subscribe.stop();
                    subscribe = null;

                    // The result carries the unique id and a "Stop Live V5" flag of "true" back to
                    // the caller with RESULT_OK.
                    Intent in = new Intent();
                    in.putExtra("uniqueId", data.unique_id);
                    in.putExtra("Stop Live V5", "true");
                    LySubcriberActivity.this.setResult(RESULT_OK, in);
                    if (layout_live_chat_container.getVisibility() == View.VISIBLE) {
                        lyfeChatFragment.onCloseButtonClick();
                        layout_live_chat_container.setVisibility(View.INVISIBLE);
                    }
                    // Marks the stream as left so the onBackPressed below finishes without sending
                    // a leave notice for a stream that has already ended.
                    isLyfeDeactivated = true;
                    onBackPressed();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Handles join and leave notices for this stream: updates the visible view count, stores the
     * notice as a chat message, then opens or refreshes the chat.
     */
    private BroadcastReceiver OnJoinedOrLeftLiveStream = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String jsonStr = intent.getStringExtra("JoinedOrLeftLiveStream");
                JSONObject jsonObject = new JSONObject(jsonStr);
                String room_name = jsonObject.getString("streamName");
                if (media_name.equalsIgnoreCase(room_name)) {
                    if (jsonObject.has("updatedView"))
                        tv_lyfe_views.setText(" " + jsonObject.getString("updatedView"));

                    // A separate Realm instance per notice, always closed in finally, holds the
                    // write transaction.
                    Realm realm = AppGlobal.getWisperDB(LySubcriberActivity.this);

                    try {
                        realm.beginTransaction();
                        LiveMessage liveMessage = realm.createObject(LiveMessage.class);
                        liveMessage.setAccessibility(jsonObject.getInt("liveAccessibility"));
                        // Join and leave notices get the UNDELIVEREDIDENTIFER countdown, while
                        // ordinary chat messages in the next receiver get 25.
                        liveMessage.setCountdown(SocketConstant.UNDELIVEREDIDENTIFER);
                        liveMessage.setMessage_type(0);
                        liveMessage.setCreatedDate(AppGlobal.convertStringToDate(jsonObject.getString("createdDate")));
                        liveMessage.setMessage(jsonObject.getString("message"));
                        liveMessage.setPublicImage(jsonObject.getString("publicImage"));
                        liveMessage.setSenderId(jsonObject.getInt("senderId"));
                        liveMessage.setStreamName(jsonObject.getString("streamName"));
                        liveMessage.setSender_wisperid(jsonObject.getString("sender_wisperid"));
                        liveMessage.setUniqueId(jsonObject.getString("uniqueId"));
                        realm.commitTransaction();
                        // Opens the chat if it is hidden so the notice is seen; if it is already
                        // open, the fragment reloads its messages.
                        if (layout_live_chat_container.getVisibility() != View.VISIBLE)
                            ShowStreamChatView();
                        else
                            lyfeChatFragment.refreshChat();
                    } catch (Exception ex) {
                        if (realm.isInTransaction())
                            realm.cancelTransaction();
                        ex.printStackTrace();
                    } finally {
                        realm.close();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Stores each incoming chat message for this stream and then opens or refreshes the chat;
     * messages are skipped while media_name is null.
     */
    private BroadcastReceiver OnLive_Message_V5 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                JSONObject jsonObject = new JSONObject(intent.getStringExtra("Live Message V5"));
                if (media_name != null) {
                    if (media_name.equalsIgnoreCase(jsonObject.getString("streamName"))) {

                        Realm realm = AppGlobal.getWisperDB(LySubcriberActivity.this);
                        try {
                            realm.beginTransaction();
                            LiveMessage liveMessage = realm.createObject(LiveMessage.class);
                            // liveAccessibility is optional here and set only when present, unlike
                            // the join or leave receiver, which requires it.
                            if (jsonObject.has("liveAccessibility")) {
                                liveMessage.setAccessibility(jsonObject.getInt("liveAccessibility"));
                            }
                            liveMessage.setCountdown(25);
                            liveMessage.setMessage_type(0);
                            liveMessage.setCreatedDate(AppGlobal.convertStringToDate(jsonObject.getString("createdDate")));
                            liveMessage.setMessage(jsonObject.getString("message"));
                            liveMessage.setPublicImage(jsonObject.getString("publicImage"));
                            liveMessage.setSenderId(jsonObject.getInt("senderId"));
                            liveMessage.setStreamName(jsonObject.getString("streamName"));
                            liveMessage.setSender_wisperid(jsonObject.getString("sender_wisperid"));
                            liveMessage.setUniqueId(jsonObject.getString("uniqueId"));
                            realm.commitTransaction();
                            if (layout_live_chat_container.getVisibility() != View.VISIBLE)
                                ShowStreamChatView();
                            else
                                lyfeChatFragment.refreshChat();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            realm.close();
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
