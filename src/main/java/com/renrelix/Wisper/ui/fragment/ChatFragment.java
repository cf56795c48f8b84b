package com.renrelix.Wisper.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.MessagesData;
import com.renrelix.Wisper.db.model.SlotData;
import com.renrelix.Wisper.helper.ChatHelper;
import com.renrelix.Wisper.interfaces.RecyclerItemClickListener;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.ChatDBM;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.ui.ChatActivity;
import com.renrelix.Wisper.ui.adapter.MyRecyclerAdapter;
import com.renrelix.Wisper.ui.fragment.emojis.Emojis_Fragment;
import com.renrelix.Wisper.views.CustomEditText;
import com.renrelix.Wisper.views.ProgressButton;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * The conversation with AppConstants.SenderId inside ChatActivity: the message list, the text
 * field and the bar that opens the keyboard, camera, gallery, audio recorder and stickers. It
 * hands the activity the views the activity drives (edt_message, layout_bottom, layout_invisible
 * and the two panel containers). Sent messages are stored as Chat rows with status "Upload";
 * MyRecyclerAdapter sends or uploads them when it draws them.
 */
public class ChatFragment extends Fragment implements View.OnClickListener {

    // Fixed ids for the two child-fragment containers, so restored children find them again.
    private static final int AUDIO_CONTAINER_ID = 0x0fc00001, EMOJI_CONTAINER_ID = 0x0fc00002;
    // Longest clip in ms; the recording progress counts up to it.
    private static final int msecondsToRun = 11000;

    public ArrayList<MessagesData> list_chatings = new ArrayList<>();
    public ProgressBar progressBar;
    public Button btn_keyboard;
    public boolean isSet = false;
    public File video_file;
    public MediaPlayer send_sound;
    public MediaPlayer voice_note;

    private Button btn_camera, btn_gallery, btn_audio, btn_emoji;
    private RecyclerView list_chat;
    private MyRecyclerAdapter adapter;
    private LinearLayout rootView;
    private final ArrayList<SlotData> slots = new ArrayList<>();
    private final Handler slotHandler = new Handler();

    // Starts video recording once the capture button has been held for 150 ms on the full camera.
    public CountDownTimer Timer = new CountDownTimer(10000, 50) {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                if (getActiviti().Action_up) {
                    Timer.cancel();
                } else if (10000 - millisUntilFinished > 150 && !getActiviti().isRecording && getActiviti().cameraIdentifier == 0) {
                    Timer.cancel();
                    getActiviti().startRecording();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
        }
    };

    // Recording progress in elapsed ms; a recording still running at the end is stopped.
    public CountDownTimer mCountDownTimer = new CountDownTimer(msecondsToRun, 10) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (getActiviti().isRecording)
                progressBar.setProgress((int) (msecondsToRun - millisUntilFinished));
        }

        @Override
        public void onFinish() {
            if (getActiviti().isRecording)
                stopRecording();
        }
    };

    // Reloads the list when a message of this conversation arrives, when the socket joins again
    // (rows waiting as "Upload" are sent as they are drawn) and when the old messages it brings
    // are stored.
    private BroadcastReceiver onNewMessage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMessages();
        }
    };

    // Updates every running slot timer once a second; a finished slot reloads the list so its
    // expired messages disappear.
    private Runnable slotTick = new Runnable() {
        @Override
        public void run() {
            boolean expired = false;
            for (SlotData slot : new ArrayList<>(slots)) {
                long left = slot.chat.getExpired_date() == null ? 0 : slot.chat.getExpired_date().getTime() - System.currentTimeMillis();
                double p = left / 1000 / (slot.chat.getCountdown() * 60.0) * 100;
                if (slot.chat.getUnique_id().equals(slot.progressButton.getTag()))
                    slot.progressButton.setProgress((long) Math.max(0, p));
                if (p <= 0) {
                    slots.remove(slot);
                    expired = true;
                }
            }
            if (expired)
                loadMessages();
            if (slots.size() > 0)
                slotHandler.postDelayed(this, 1000);
        }
    };

    public ChatActivity getActiviti() {
        return (ChatActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        list_chat = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        list_chat.setLayoutManager(layoutManager);
        // A tap on a row fetches media waiting to be downloaded, or retries what failed.
        list_chat.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MessagesData data = list_chatings.get(position);
                if (data.chat.getMedia_status().equals("Download") || data.chat.getMedia_status().equals("TapDownload"))
                    data.startMediaDownloading(getActiviti());
                else if (data.chat.getCell_type() == AppConstants.MsgItem.AUDIO_RECIEVE && data.chat.getMedia_status().equals("Downloaded"))
                    playVoiceNote(data.chat.getUnique_id());
                else
                    data.retryUploadDownload(getActiviti());
            }
        }));
        // "Tap and hold to view": a downloaded photo or video fills the screen while the row is held.
        list_chat.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                View row = view.findChildViewUnder(e.getX(), e.getY());
                if (e.getAction() == MotionEvent.ACTION_DOWN && row != null)
                    showMedia(list_chatings.get(view.getChildAdapterPosition(row)).chat);
                else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL)
                    hideMedia();
                return false;
            }
        });
        rootView.addView(list_chat, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The chat background chosen in the settings, by its drawable's name.
        String background = AppGlobal.getStringPreference(context, "Wisper_Chat_back");
        if (background.length() > 0)
            list_chat.setBackgroundResource(getResources().getIdentifier(background, "drawable", context.getPackageName()));

        LinearLayout layout_bottom = new LinearLayout(context);
        layout_bottom.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(msecondsToRun);
        progressBar.setVisibility(View.GONE);
        layout_bottom.addView(progressBar);
        CustomEditText edt_message = new CustomEditText(context, null);
        layout_bottom.addView(edt_message);
        LinearLayout bar = new LinearLayout(context);
        btn_keyboard = addButton(bar, "Aa");
        btn_camera = addButton(bar, "Camera");
        btn_gallery = addButton(bar, "Gallery");
        btn_audio = addButton(bar, "Audio");
        btn_emoji = addButton(bar, "Stickers");
        addButton(bar, "Send").setId(R.id.btn_send);
        layout_bottom.addView(bar);
        RelativeLayout layout_invisible = new RelativeLayout(context);
        layout_invisible.setVisibility(View.GONE);
        FrameLayout audio = new FrameLayout(context), emoji = new FrameLayout(context);
        audio.setId(AUDIO_CONTAINER_ID);
        emoji.setId(EMOJI_CONTAINER_ID);
        layout_invisible.addView(audio, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout_invisible.addView(emoji, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout_bottom.addView(layout_invisible, LinearLayout.LayoutParams.MATCH_PARENT, getActiviti().keyboardHeight);
        rootView.addView(layout_bottom);

        ChatActivity activity = getActiviti();
        activity.edt_message = edt_message;
        activity.layout_bottom = layout_bottom;
        activity.layout_invisible = layout_invisible;
        activity.fragment_container_audio = audio;
        activity.fragment_container_emoji = emoji;

        // The first time the keyboard shows, its height becomes the height of the panels.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int keyboard = rootView.getRootView().getHeight() - r.bottom;
                if (!isSet && keyboard > 100 && getActivity() != null) {
                    isSet = true;
                    getActiviti().keyboardHeight = keyboard;
                    getActiviti().layout_invisible.getLayoutParams().height = keyboard;
                    getActiviti().layout_invisible.requestLayout();
                }
            }
        });
        return rootView;
    }

    private Button addButton(LinearLayout bar, String text) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setAllCaps(false);
        button.setOnClickListener(this);
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        send_sound = MediaPlayer.create(getActivity(), R.raw.receiving_sound);
        if (send_sound == null)
            send_sound = new MediaPlayer();
        adapter = new MyRecyclerAdapter(getActiviti(), list_chatings);
        list_chat.setAdapter(adapter);
        loadMessages();
        // The camera editor's tools; its swipes change the photo filter or the video effect.
        getActiviti().lyfe_stickers.setListners(getActiviti());
        getActiviti().btn_text.setOnClickListener(this);
        getActiviti().btn_stickers.setOnClickListener(this);
        getActiviti().btn_paint.setOnClickListener(this);
        getActiviti().btn_done.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNewMessage, new IntentFilter("New message"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNewMessage, new IntentFilter("Join Socket"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNewMessage, new IntentFilter("Old Messages"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNewMessage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        slotHandler.removeCallbacks(slotTick);
        Timer.cancel();
        mCountDownTimer.cancel();
        if (voice_note != null)
            voice_note.release();
        if (send_sound != null) {
            send_sound.release();
            send_sound = null;
        }
    }

    private void showMedia(Chat chat) {
        ChatActivity activity = getActiviti();
        if (!chat.getMedia_status().equals("Downloaded") || (chat.getCell_type() != AppConstants.MsgItem.IMAGE_RECEIVE && chat.getCell_type() != AppConstants.MsgItem.VIDEO_RECEIVE))
            return;
        activity.layout_long_press.setVisibility(View.VISIBLE);
        if (chat.getCell_type() == AppConstants.MsgItem.IMAGE_RECEIVE) {
            activity.img_long_press.setImageBitmap(BitmapFactory.decodeFile(AppGlobal.getWisperAppImageDirectory() + "/" + chat.getUnique_id() + AppConstants.FileExtension.IMAGE.extension));
        } else {
            activity.videoView_long_press.setVisibility(View.VISIBLE);
            activity.videoView_long_press.setVideoPath(AppGlobal.getWisperAppVedioDirectory() + "/" + chat.getUnique_id() + AppConstants.FileExtension.VIDEO.extension);
        }
    }

    private void hideMedia() {
        ChatActivity activity = getActiviti();
        activity.layout_long_press.setVisibility(View.GONE);
        activity.img_long_press.setImageBitmap(null);
        activity.videoView_long_press.stopPlayback();
        activity.videoView_long_press.setVisibility(View.GONE);
    }

    // "Tap to listen": a downloaded voice note plays from the audio directory, one at a time.
    private void playVoiceNote(String unique_id) {
        if (voice_note != null)
            voice_note.release();
        voice_note = new MediaPlayer();
        try {
            voice_note.setDataSource(AppGlobal.getWisperAppAudioDirectory() + "/" + unique_id + AppConstants.FileExtension.AUDIO.extension);
            voice_note.prepare();
            voice_note.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list from the conversation's rows that are neither deleted nor expired, then
     * lets the activity stamp newly shown messages and add their slot rows. The friend's messages
     * shown for the first time are reported read first, as HomeActivity.updateExpirationTime
     * reports them: one batch_delivered with msgstatus 1.
     */
    private void loadMessages() {
        list_chatings.clear();
        Date now = AppGlobal.getCurrentDate();
        for (Chat chat : new ChatDBM(getActiviti().realm).getAllMessages("" + AppConstants.SenderId)) {
            if (chat.getIs_deleted() == 0 && (chat.getExpired_date() == null || chat.getExpired_date().after(now)))
                list_chatings.add(ChatDBM.setMessageData(chat, chat.getCreated_date()));
        }
        JSONArray read = new JSONArray();
        for (Chat chat : getActiviti().realm.where(Chat.class).isNull("Displayed_date").equalTo("Is_deleted", 0).notEqualTo("Message_type", AppConstants.MessageType.MSG_Timer_Request)
                .equalTo("Chat_user", "" + AppConstants.SenderId).equalTo("Sender_id", "" + AppConstants.SenderId).equalTo("Media_status", "Downloaded").findAll())
            read.put(chat.getMessage_id());
        if (read.length() > 0 && AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
            try {
                AppConstants.socketIOClient.emit("batch_delivered", new JSONArray().put(0, new JSONObject().put("uniqueIds", read).put("msgstatus", 1)), new Acknowledge() {
                    @Override
                    public void acknowledge(JSONArray arguments) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        getActiviti().updateExpirationTIme();
    }

    public void refreshList() {
        if (adapter == null)
            return;
        adapter.notifyDataSetChanged();
        if (list_chatings.size() > 0)
            list_chat.scrollToPosition(list_chatings.size() - 1);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_keyboard) {
            getActiviti().LoadbackLayout();
        } else if (v == btn_camera) {
            onbtnCameraclick();
        } else if (v == btn_gallery) {
            setDefaultButtons();
            btn_gallery.setSelected(true);
            getActiviti().CHAT_STATE = 3;
            getActiviti().LoadGalleryFragment(new Gallery_Fragment());
        } else if (v == btn_audio) {
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 103);
                return;
            }
            showPanel(btn_audio, AUDIO_CONTAINER_ID, new AudioRecord_Fragment());
        } else if (v == btn_emoji) {
            showPanel(btn_emoji, EMOJI_CONTAINER_ID, Emojis_Fragment.newInstance(0));
        } else if (v == getActiviti().btn_text) {
            getActiviti().onTextClick(true);
        } else if (v == getActiviti().btn_stickers) {
            getActiviti().onStickerClick();
        } else if (v == getActiviti().btn_paint) {
            getActiviti().layout_paint_container.setVisibility(View.VISIBLE);
            getActiviti().paintFragment.showHideControls();
        } else if (v == getActiviti().btn_done) {
            sendEdited();
            getActiviti().onDoneClick();
        } else if (v.getId() == R.id.btn_send) {
            String message = getActiviti().edt_message.getText().toString().trim();
            if (message.length() > 0) {
                SendTextMessges(message, AppConstants.MessageType.MSG_Text);
                getActiviti().edt_message.setText("");
            }
        }
    }

    // Opens the audio or sticker panel below the bar in place of the keyboard.
    private void showPanel(Button button, int containerId, Fragment fragment) {
        ChatActivity activity = getActiviti();
        hideSoftKeyboard();
        removeGalleryFragment();
        releaseResources();
        setDefaultButtons();
        button.setSelected(true);
        activity.CHAT_STATE = containerId == AUDIO_CONTAINER_ID ? 4 : 5;
        activity.isBackpressed = false;
        activity.layout_invisible.setVisibility(View.VISIBLE);
        activity.fragment_container_audio.setVisibility(containerId == AUDIO_CONTAINER_ID ? View.VISIBLE : View.GONE);
        activity.fragment_container_emoji.setVisibility(containerId == EMOJI_CONTAINER_ID ? View.VISIBLE : View.GONE);
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * Opens the camera panel at keyboard height. Without the camera permission it is asked for
     * first (code 100), and the activity calls this again once it is granted.
     */
    public void onbtnCameraclick() {
        ChatActivity activity = getActiviti();
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 100);
            return;
        }
        hideSoftKeyboard();
        removeGalleryFragment();
        setDefaultButtons();
        btn_camera.setSelected(true);
        activity.CHAT_STATE = 2;
        activity.layout_camera.getLayoutParams().height = activity.keyboardHeight;
        activity.layout_camera.requestLayout();
        activity.OnCameraload();
    }

    public void setDefaultButtons() {
        btn_keyboard.setSelected(false);
        btn_camera.setSelected(false);
        btn_gallery.setSelected(false);
        btn_audio.setSelected(false);
        btn_emoji.setSelected(false);
    }

    /**
     * Shows or hides the text field and button bar.
     */
    public void setVisibility(boolean visible) {
        getActiviti().layout_bottom.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void hideChatList(boolean hide) {
        list_chat.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Back with a panel open: every panel closes and the bar returns, so the next back leaves.
     */
    public void CloseChatControl() {
        ChatActivity activity = getActiviti();
        hideSoftKeyboard();
        removeGalleryFragment();
        releaseResources();
        activity.CloseChatControlWindow();
        setDefaultButtons();
        setVisibility(true);
        activity.queen_button.setEnabled(false);
        activity.isBackpressed = true;
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    public void removeGalleryFragment() {
        Fragment fragment = getActiviti().fragmentmaneger.findFragmentById(R.id.content_frame_gallery);
        if (fragment != null)
            getActiviti().fragmentmaneger.beginTransaction().remove(fragment).commit();
        getActiviti().content_frame_gallery.setVisibility(View.GONE);
    }

    /**
     * Stops a running recording and gives up the camera.
     */
    public void releaseResources() {
        Timer.cancel();
        if (getActiviti().isRecording)
            cancelRecording();
        getActiviti().releaseMediaRecorder();
        getActiviti().releaseCamera();
    }

    public boolean isOuterLayoutFullscreen() {
        return getActiviti().mOuterLayout.isFullscreen;
    }

    // The dual camera is offered only while the camera fills the screen.
    public void showDualCamera() {
        getActiviti().img_camera_dual.setVisibility(View.VISIBLE);
    }

    public void hideDualCamera() {
        getActiviti().img_camera_dual.setVisibility(View.GONE);
    }

    /**
     * Next video file of the chat camera: user id, "_", 12 random digits, video extension.
     */
    public File initFile() {
        video_file = new File(AppGlobal.getWisperAppVedioDirectory(), getActiviti().user.getId() + "_" + AppGlobal.GetRandomNumber(12) + AppConstants.FileExtension.VIDEO.extension);
        return video_file;
    }

    /**
     * Ends the recording and, if a file was written, shows it in the editor.
     */
    public void stopRecording() {
        ChatActivity activity = getActiviti();
        progressBar.setVisibility(View.GONE);
        mCountDownTimer.cancel();
        activity.isRecording = false;
        try {
            activity.mediaRecorder.stop();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            if (video_file != null)
                video_file.delete();
        } finally {
            activity.releaseMediaRecorder();
        }
        if (video_file != null && video_file.exists()) {
            activity.releaseCamera();
            activity.showVideo(video_file.getAbsolutePath());
        }
    }

    /**
     * Ends the recording and throws the clip away.
     */
    public void cancelRecording() {
        ChatActivity activity = getActiviti();
        progressBar.setVisibility(View.GONE);
        mCountDownTimer.cancel();
        activity.isRecording = false;
        try {
            activity.mediaRecorder.stop();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            activity.releaseMediaRecorder();
        }
        if (video_file != null)
            video_file.delete();
    }

    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = null;
        if (view.getVisibility() == View.VISIBLE && view.getHeight() > 0) {
            view.buildDrawingCache(true);
            bitmap = view.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
            view.destroyDrawingCache();
        }
        return bitmap;
    }

    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /**
     * Sends a text (type 0) or a sticker name (type 3).
     */
    public void SendTextMessges(String message, int msg_type) {
        saveMessage(msg_type, AppGlobal.GetRandomNumber(8), message);
    }

    /**
     * The file must be named after name in the audio directory; name becomes the unique id.
     */
    public void sendAudio(String path, String name) {
        saveMessage(6, name, null);
    }

    /**
     * The file must be named after name in the image directory; name becomes the unique id.
     */
    public void sendPhoto(String path, String name) {
        saveMessage(4, name, null);
    }

    /**
     * Sends the video at path. Without a name it is copied into the video directory under a new
     * one, because the upload reads the file by its unique id.
     */
    public void sendVideo(int type, String path, String name) {
        if (name == null || name.length() == 0) {
            name = AppGlobal.GetRandomNumber(12);
            try {
                copy(new File(path), new File(AppGlobal.getWisperAppVedioDirectory(), name + AppConstants.FileExtension.VIDEO.extension));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        saveMessage(5, name, null);
    }

    /**
     * Sends what the camera editor shows: the photo as drawn with its text, paint and stickers, or
     * the recorded video, which waits as "Compress" until EncodeVideoHelper has laid that drawing
     * over it with the chosen effect.
     */
    private void sendEdited() {
        ChatActivity activity = getActiviti();
        String name = AppGlobal.GetRandomNumber(12);
        try {
            Bitmap edit = getBitmapFromView(activity.layout_lyfe);
            if (activity.video_view.getVisibility() != View.VISIBLE) {
                AppGlobal.saveImage(edit, new File(AppGlobal.getWisperAppImageDirectory(), name + AppConstants.FileExtension.IMAGE.extension));
                sendPhoto(null, name);
                return;
            }
            activity.video_view.releaseMediaPlayer();
            // The drawing is turned as the camera stored the clip and sized to its frames.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(video_file.getAbsolutePath());
            Bitmap frame = retriever.getFrameAtTime(100);
            retriever.release();
            Matrix turn = new Matrix();
            turn.postRotate(activity.cameraIndex == 0 ? -90 : 90);
            edit = Bitmap.createScaledBitmap(edit, frame.getHeight(), frame.getWidth(), false);
            File overlay = new File(AppGlobal.getWisperAppImageDirectory(), name + "overlay.png");
            AppGlobal.saveImage(Bitmap.createBitmap(edit, 0, 0, edit.getWidth(), edit.getHeight(), turn, true), overlay);
            AppGlobal.setStringPreference(activity, String.format("%s~%s~%d~%s", overlay.getAbsolutePath(), video_file.getAbsolutePath(), activity.cameraIndex, activity.video_view.getTag()), name);
            saveMessage(5, name, null, "Compress");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void copy(File from, File to) throws Exception {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private void saveMessage(int msg_type, String unique_id, String text) {
        saveMessage(msg_type, unique_id, text, "Upload");
    }

    // Stores an outgoing message with its status and shows it; the list adapter sends it. A video
    // to compress is found by its media name, which is its unique id.
    private void saveMessage(int msg_type, String unique_id, String text, String status) {
        ChatActivity activity = getActiviti();
        Contact contact = activity.realm.where(Contact.class).equalTo("Wisper_id", AppConstants.SenderId).findFirst();
        if (contact == null)
            return;
        WsRequestData data = new WsRequestData();
        data.setMsgType(msg_type);
        data.setUniqueID(unique_id);
        if (status.equals("Compress"))
            data.setMediaName(unique_id);
        data.setTextMessage(text);
        data.setSenderId(activity.user.getId());
        data.setSender_wisperid(activity.user.getUser_name());
        data.setSenderContId(activity.user.getUser_detail().getContact_id());
        data.setReceiverID("" + contact.getWisper_id());
        data.setReceiver_wisperid(contact.getWisper_user_id());
        data.setReceiverContId("" + contact.getRecord_id());
        data.setIsBroadCast(0);
        data.setDeliverStatus(0);
        data.setCreated_date("" + AppGlobal.getCurrentDate());
        Chat chat = new ChatHelper(activity.realm, 1, data).SaveSenderChat(activity.user.getId());
        if (chat == null)
            return;
        activity.realm.beginTransaction();
        chat.setMedia_status(status);
        activity.realm.commitTransaction();
        list_chatings.add(ChatDBM.setMessageData(chat, chat.getCreated_date()));
        refreshList();
    }

    /**
     * Keeps a slot row's timer bar counting down until its messages expire.
     */
    public void startTimer(Chat chat, ProgressButton progressButton) {
        SlotData slot = new SlotData();
        slot.chat = chat;
        slot.progressButton = progressButton;
        slots.remove(slot);
        slots.add(slot);
        slotHandler.removeCallbacks(slotTick);
        slotHandler.postDelayed(slotTick, 1000);
    }

    public void removeSlotTimer(Chat chat, ProgressButton progressButton) {
        SlotData slot = new SlotData();
        slot.chat = chat;
        slot.progressButton = progressButton;
        slots.remove(slot);
    }
}
