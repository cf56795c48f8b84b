/*
 * A full-screen dialog that plays lyfs one after another, either from a passed list (userid -1) or
 * from a user's lyfs stored in Realm. The static fragment holds the single open viewer: showInView
 * dismisses any previous one and shows the new one only when isLyfDownloaded is true. The first
 * time a lyf is shown it is marked read in Realm and reported on the socket as "ReadByFriends".
 * Images stay for 5 seconds and looping videos for their duration; a CountDownTimer drives the
 * progress button and then moves to the next index, and a tap skips ahead. The context must be a
 * HomeActivity, whose Realm is used, and also a SocketBaseActivity.
 */
package com.renrelix.Wisper.ui.Lyfe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.koushikdutta.async.http.socketio.Acknowledge;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.realm.LyfDBM;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.views.BigProgressButton;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
*   incoming lyf to viewer
*
* */

@SuppressLint("ValidFragment")
public class NearestLyfeViewer_Fragment extends DialogFragment {
    /**
     * The viewer currently open, if any; showInView and dismissLyfViewer replace it and clear it.
     */
    private static NearestLyfeViewer_Fragment fragment;
    private VideoView videoView_long_press;
    private ImageView img_long_press;
    private BigProgressButton progressbar_long_press;
    private DisplayImageOptions options;
    /**
     * Position in whichever source is active, nearest_lyf or list.
     */
    int index = 0;
    /**
     * Static, so only one countdown runs across instances; it is cancelled on dismiss, on tap, and
     * before each new start.
     */
    static CountDownTimer timer;
    Context context;
    RealmResults<Lyf> list;
    static Realm realm;
    /**
     * Static flag written by the constructor and read by showInView right after construction;
     * false when the user has no stored lyfs, so no dialog opens.
     */
    static boolean isLyfDownloaded = true;

    ArrayList<Lyf> nearest_lyf;

    public NearestLyfeViewer_Fragment() {
    }

    /**
     * userid -1 uses the passed list and leaves list null; any other id reads that user's lyfs and
     * leaves nearest_lyf null. Later code chooses the source by checking nearest_lyf for null.
     */
    public NearestLyfeViewer_Fragment(Context context, int userid, ArrayList<Lyf> nearest_lyf) {
        this.context = context;

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)

                .build();

        realm = ((HomeActivity) context).realm;

        if (userid == -1) {
            this.nearest_lyf = nearest_lyf;
            isLyfDownloaded = true;
        } else {

            list = new LyfDBM(realm).getUsersLyf(userid);

            // True only when at least one stored lyf exists for the user.
            isLyfDownloaded = list.size() == 0 ? false : true;
        }


    }

    public HomeActivity getActiviti() {
        return (HomeActivity) context;
    }

    public static void showInView(Context context, int userid, ArrayList<Lyf> nearest_lyf) {
        try {
            if (fragment != null) {
                if (fragment.isAdded())
                    fragment.dismiss();
                fragment = null;
            }
            // The constructor updates isLyfDownloaded, so the check below applies to this new
            // viewer.
            fragment = new NearestLyfeViewer_Fragment(context, userid, nearest_lyf);
            if (isLyfDownloaded && !fragment.isAdded())
                fragment.show((((Activity) context)).getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissLyfViewer() {
        try {
            if (fragment != null) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                fragment.dismiss();
                fragment = null;
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    Handler handler = new Handler();
    /**
     * Swaps to the image view; posted after an image finishes loading.
     */
    Runnable runnable_videolyf = new Runnable() {

        @Override
        public void run() {
            img_long_press.setVisibility(View.VISIBLE);
            videoView_long_press.setVisibility(View.GONE);
        }
    };

    /**
     * Swaps to the video view; posted after a video is prepared.
     */
    Runnable runnable_imglyf = new Runnable() {

        @Override
        public void run() {
            videoView_long_press.setVisibility(View.VISIBLE);
            img_long_press.setVisibility(View.GONE);
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        Dialog requestDialog = new Dialog(getActivity(), R.style.DialogTheme);
        requestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestDialog.setContentView(R.layout.layout_lyf_viewer);
        requestDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        img_long_press = (ImageView) requestDialog.findViewById(R.id.img_long_press);
        videoView_long_press = (VideoView) requestDialog.findViewById(R.id.videoView_long_press);

        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        videoView_long_press.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });

        RelativeLayout layout = (RelativeLayout) requestDialog.findViewById(R.id.layout_long_press);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no source there is nothing to show, so a tap closes the dialog.
                if (nearest_lyf == null && list == null) {
                    dismiss();
                    return;
                }
                // The pending countdown is cancelled first so it cannot advance the index a second
                // time.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                index++;
                DisplaynextLyf();
            }
        });

        progressbar_long_press = (BigProgressButton) requestDialog.findViewById(R.id.progressbar_long_press);

        try {
            // The first lyf is shown while the dialog is being built; an exception here still
            // leaves the dialog returned.
            DisplayMedia();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestDialog;
    }

    /**
     * Shows the lyf at index if one remains; otherwise it stops the timer and closes the viewer,
     * which also clears the static fragment.
     */
    void DisplaynextLyf() {

        if (nearest_lyf != null) {
            if (index < nearest_lyf.size()) {
                DisplayMedia();
            } else {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                dismissLyfViewer();
            }
        } else {
            if (index < list.size()) {
                DisplayMedia();
            } else {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                dismissLyfViewer();
            }
        }
    }

    private void DisplayMedia() {

        Lyf lyf;

        if (nearest_lyf != null) {
            lyf = nearest_lyf.get(index);
        } else {
            lyf = list.get(index);
        }


        // Marks the lyf read only once, so the socket event is sent only the first time it is
        // viewed.
        if (lyf.getIsRead() == 0) {
            try {
                realm.beginTransaction();
                lyf.setIsRead(1);
                realm.commitTransaction();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserID", ((SocketBaseActivity) context).user.getId());

                jsonObject.put("lyf_ID", lyf.getId());

                ((SocketBaseActivity) context).getSocketIoClient().emit("ReadByFriends", new JSONArray().put(jsonObject),
                        new Acknowledge() {
                            @Override
                            public void acknowledge(JSONArray arguments) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only "Downloaded" or "Delivered" media are rendered; for any other status no timer
        // starts, so only a tap moves on.
        switch (lyf.getMediaStatus()) {
            case "Downloaded":
            case "Delivered":

                switch (lyf.getLyf_type()) {
                    // image lyf types
                    case 1:
                    case 6:
                        // Image lyf types 1 and 6 load from the app image directory by media name.
                        getActiviti().imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(String.format("%s/%s", AppGlobal.getWisperAppImageDirectory().getAbsolutePath(), lyf.getMedia_name())), img_long_press, options, new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                try {

                                    handler.removeCallbacks(runnable_videolyf);
                                    handler.removeCallbacks(runnable_imglyf);

                                    // For later items the swap waits 150 ms while the previous
                                    // view stays visible; the first item swaps at once.
                                    if (index != 0)
                                        handler.postDelayed(runnable_videolyf, 150);
                                    else {
                                        videoView_long_press.setVisibility(View.GONE);
                                        img_long_press.setVisibility(View.VISIBLE);
                                    }
                                    progressbar_long_press.setProgress(100);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Called outside the try, so the 5-second countdown starts even if
                                // updating the views threw.
                                startTimer(5000);
                            }

                        });
                        break;


                    // video lyf types
                    case 3:
                    case 7:

                        // Stops the previous video before the new file is set.
                        videoView_long_press.stopPlayback();
                        videoView_long_press.setVisibility(View.VISIBLE);
                        videoView_long_press.setTag(index);

                        videoView_long_press.setVideoURI(Uri
                                .fromFile(new File(String.format("%s/%s",
                                        AppGlobal.getWisperAppVedioDirectory().getAbsolutePath(), lyf.getMedia_name()))));
                        videoView_long_press.requestFocus();
                        videoView_long_press.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            @Override
                            public void onPrepared(final MediaPlayer mp) {

                                handler.removeCallbacks(runnable_videolyf);
                                handler.removeCallbacks(runnable_imglyf);


                                // Looping means playback never completes by itself; the timer, set
                                // to getDuration milliseconds, ends the video.
                                mp.setLooping(true);
                                mp.start();

                                try {
                                    progressbar_long_press.setProgress(100);
                                    startTimer(mp.getDuration());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Same delayed swap as for images, with 250 ms.
                                if (index != 0)
                                    handler.postDelayed(runnable_imglyf, 250);
                                else {
                                    img_long_press.setVisibility(View.GONE);

                                }
                            }
                        });


                        videoView_long_press.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                return true;
                            }
                        });


                }

                break;

        }
    }


    /**
     * Any running countdown is cancelled first, so only one timer drives the progress and the
     * advance.
     */
    private void startTimer(long period) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        final long duration = period;
        timer = new CountDownTimer(duration, 50) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Progress counts down: with duration 5000 and 2500 ms left, p is 50.
                int p = (int) ((millisUntilFinished / (double) duration) * 100);
                if (p <= 100)
                    progressbar_long_press.setProgress(p);
            }

            @Override
            public void onFinish() {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }


                // Stops any video before moving on; DisplaynextLyf either shows the next lyf or
                // closes the viewer.
                videoView_long_press.stopPlayback();
                index++;
                DisplaynextLyf();

            }
        };
        timer.start();

    }
}
