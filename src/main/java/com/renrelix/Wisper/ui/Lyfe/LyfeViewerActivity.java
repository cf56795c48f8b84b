/*
 * Runs a full-screen viewer that pages through groups of media items, each group being one
 * LyfeModel, and shows one item of the selected group at a time. Images stay on screen for 5000 ms
 * and videos for their own length. A CountDownTimer drains the progress bar and advances `index`
 * when it finishes. When a group runs out, the viewer moves to the next page, or closes after the
 * last one. The shared fields `selected_pos`, `index`, `timer` and the current-page views
 * (`imglyf`, `videolyf`, `relativeLayout`, `progressdownloading`) are repointed on each page
 * change, and every display, pause and resume path reads them. Likes, deletes and reports are
 * stored in Realm and emitted over the socket client.
 */
package com.renrelix.Wisper.ui.Lyfe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.LyfUploadData;
import com.renrelix.Wisper.db.model.LyfeModel;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.realm.LyfDBM;
import com.renrelix.Wisper.realm.PublicUserDBM;
import com.renrelix.Wisper.ui.SelectContactActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.views.BigProgressButton;
import com.renrelix.Wisper.views.RoundedImageView;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LyfeViewerActivity extends SocketBaseActivity implements Animation.AnimationListener {
    /**
     * Request code passed when the forward screen is started from the action panel.
     */
    private static final int REQ_SHARE_LYFE = 1212;
    ViewPager viewpager;
    /**
     * Action panel of the current page. Whether it is visible decides what taps and swipes do, and
     * whether the timer may resume.
     */
    LinearLayout relativeLayout;
    private Animation anim, popup_hide;
    private BigProgressButton progressbar_long_press;
    private ProgressBar progressdownloading;
    private Activity activity;
    /**
     * `imglyf` is the image view of the current page. It is reassigned in onPageSelected and in
     * instantiateItem for the selected position.
     */
    ImageView img_like_heart_me, imglyf;
    VideoView videolyf;
    Realm realm;
    /**
     * `index` points into the selected group's downloaded_lyfs. `previous_pos` is the page to
     * reset when the selection moves. `selected_pos` starts as the "position" extra and is
     * remapped to the filtered list in onCreate.
     */
    private int index, previous_pos, selected_pos;
    /**
     * Only groups whose item.type equals this value are kept in `arr`.
     */
    int type = 0;
    String LYFE_FOR;
    /**
     * True when the item on screen came from the download queue because the downloaded items ran
     * out. A finished timer or a tap then closes the viewer instead of advancing.
     */
    boolean isLyfeFromDonload = false;
    private ArrayList<LyfeModel> arr = new ArrayList<>();
    /**
     * `current_timer_value` holds the milliseconds left at the last tick and is used to resume.
     * `maxTimerValue` is the full length that the progress percentage is measured against.
     */
    long current_timer_value, maxTimerValue = 0;
    /**
     * Video position saved when playback is paused by a scroll or by opening the panel.
     */
    private int stopPosition;
    /**
     * The first scroll callback with a positive offset only sets this flag. Later callbacks pause
     * playback.
     */
    boolean isFirst = false;
    private CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lyfe_viewer);
        activity = this;
        // Hides the status bar for the whole viewer.
        getActiviti().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        realm = AppGlobal.getWisperDB(this);
        Bundle bundle = getIntent().getExtras();
        // getExtras() is dereferenced directly, so the intent must carry the "position", "type"
        // and "LYFE_FOR" extras.
        selected_pos = bundle.getInt("position");
        type = bundle.getInt("type");
        LYFE_FOR = bundle.getString("LYFE_FOR");
        // Listens for "OnCellUpdate" broadcasts so a page waiting on a download can redisplay.
        // onDestroy unregisters this receiver.
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver((OnLyfDownloaded), new IntentFilter("OnCellUpdate"));
        anim = AnimationUtils.loadAnimation(getActiviti(), R.anim.zoom_in);
        popup_hide = AnimationUtils.loadAnimation(getActiviti(), R.anim.popup_hide);
        // Both animations report to this activity, and onAnimationEnd tells them apart by
        // reference.
        popup_hide.setAnimationListener(LyfeViewerActivity.this);
        anim.setAnimationListener(this);
        img_like_heart_me = (ImageView) findViewById(R.id.img_like_heart_me);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps two pages on each side alive, so findViewWithTag can still find the previous page
        // and the next page by their "myView" tags.
        viewpager.setOffscreenPageLimit(2);
        // Taps and vertical flings on the pager go to the gesture detector below.
        viewpager.setOnTouchListener(new OnSwipeTouchListener(getActiviti()));
        progressbar_long_press = (BigProgressButton) findViewById(R.id.progressbar_long_press);
        progressbar_long_press.setVisibility(View.VISIBLE);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Set when a scroll paused the video and timer, so that the end of the drag can resume
            // them.
            boolean iscancel = false;

            @Override
            public void onPageScrollStateChanged(int state) {
                try {
                    // 1 is ViewPager's dragging state. Once the user lets go (settling or idle),
                    // playback resumes from the saved position with the remaining time.
                    if (state != 1) {
                        if (timer != null) {
                            if (iscancel) {
                                videolyf.seekTo(stopPosition);
                                videolyf.start();
                                startTimer(current_timer_value);
                                iscancel = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float offset, int arg2) {
                // A single-page list never pauses on scroll, because there is nowhere to scroll
                // to.
                if (arr.size() != 1) {
                    if (offset > 0) {
                        if (!isFirst) {
                            isFirst = true;
                        } else {
                            if (timer != null) {
                                iscancel = true;
                                stopPosition = videolyf.getCurrentPosition();
                                videolyf.pause();
                                timer.cancel();
                            }
                        }
                    }

                }
                // Hides the action panel of the page to the right of the current one while
                // scrolling.
                View pageView = viewpager.findViewWithTag("myView" + (viewpager.getCurrentItem() + 1));
                if (pageView != null) {
                    LinearLayout relativeLayout = (LinearLayout) pageView.findViewById(R.id.layout_actions);
                    relativeLayout.setVisibility(View.GONE);
                    pageView.invalidate();
                }

            }

            @Override
            public void onPageSelected(int arg0) {
                try {
                    // Resets the page being left so it shows its first item again.
                    View view = viewpager.findViewWithTag("myView" + previous_pos);
                    if (view != null) {
                        RemovepreviousMedia(previous_pos, view);
                    }
                    // A newly selected page always starts at its first item and in the
                    // downloaded-items mode.
                    previous_pos = arg0;
                    index = 0;
                    isLyfeFromDonload = false;
                    selected_pos = arg0;
                    view = viewpager.findViewWithTag("myView" + viewpager.getCurrentItem());
                    if (view != null) {
                        relativeLayout = (LinearLayout) view.findViewById(R.id.layout_actions);
                        // instantiateItem stores the ViewHolder as the tag of layout_actions,
                        // which is how the page's views are found here.
                        ViewHolder holder = (ViewHolder) relativeLayout.getTag();
                        imglyf = holder.img_lyf;
                        videolyf = holder.video_lyf;
                        progressdownloading = holder.progress_downloading;
                        // Only item 0 of the new page is checked here, taken from the queue when
                        // nothing is downloaded yet.
                        Lyf lyfData = arr.get(selected_pos).downloaded_lyfs.size() > 0 ? arr.get(selected_pos).downloaded_lyfs.get(0)
                                : arr.get(selected_pos).download_lyfs.get(0);
                        // "Downloaded" and "Delivered" both mean the media file can be shown. Any
                        // other status waits behind the spinner.
                        switch (lyfData.getMediaStatus()) {
                            case "Downloaded":
                            case "Delivered":
                                // The first view marks the item read in Realm and tells the server
                                // with a "ReadByFriends" event carrying UserID and lyf_ID.
                                if (lyfData.getIsRead() == 0) {
                                    // update read status to single user
                                    getActiviti().realm.beginTransaction();
                                    lyfData.setIsRead(1);
                                    getActiviti().realm.commitTransaction();
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("UserID", getActiviti().user.getId());
                                    jsonObject.put("lyf_ID", lyfData.getId());
                                    getActiviti().getSocketIoClient().emit("ReadByFriends", new JSONArray().put(jsonObject), new Acknowledge() {
                                        @Override
                                        public void acknowledge(JSONArray args) {
                                        }
                                    });
                                }
                                LyfeViewerActivity.this.progressbar_long_press.setVisibility(View.VISIBLE);
                                // Types 1 and 6 are shown as still images on a fixed 5000 ms
                                // timer. Types 3 and 7 are shown as video, and their timer starts
                                // once the player reports the duration.
                                switch (lyfData.getLyf_type()) {
                                    case 1:
                                    case 6:
                                        LyfeViewerActivity.this.videolyf.setVisibility(View.GONE);
                                        LyfeViewerActivity.this.imglyf.setVisibility(View.VISIBLE);
                                        progressdownloading.setVisibility(View.GONE);
                                        loadBitmap(AppGlobal.getWisperAppImageDirectory().getAbsolutePath() + "/" + lyfData.getMedia_name(), imglyf);
                                        maxTimerValue = 5000;
                                        progressbar_long_press.setProgress(100L);
                                        startTimer(maxTimerValue);
                                        break;
                                    case 3:
                                    case 7:
                                        LyfeViewerActivity.this.videolyf.setVisibility(View.VISIBLE);
                                        imglyf.setVisibility(View.GONE);
                                        progressdownloading.setVisibility(View.GONE);
                                        videolyf.stopPlayback();
                                        videolyf.seekTo(100);
                                        videolyf.start();
                                        videolyf.resume();
                                        // The countdown is started from the prepared player's
                                        // duration, so a 12000 ms clip drains the bar over 12
                                        // seconds.
                                        videolyf.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mp) {
                                                mp.start();
                                                maxTimerValue = mp.getDuration();
                                                progressbar_long_press.setProgress(100L);
                                                startTimer(maxTimerValue);
                                            }
                                        });
                                        break;
                                }
                                break;
                            // The item is still downloading. The timer is cancelled and the
                            // spinner is tagged with the item id, so the download receiver can
                            // react to this page.
                            default:
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                progressbar_long_press.setVisibility(View.INVISIBLE);
                                videolyf.setVisibility(View.GONE);
                                imglyf.setVisibility(View.GONE);
                                progressdownloading.setVisibility(View.VISIBLE);
                                progressdownloading.setTag("" + lyfData.getId());
                                break;
                        }
                        // Downloading for the newly selected group is started whatever the status
                        // of its first item.
                        arr.get(selected_pos).startMediaDownloading(getActiviti());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LyfDBM lyfDBM = new LyfDBM(realm);
        // Loads every group for LYFE_FOR and the current user. The loop below keeps only the
        // requested type.
        ArrayList<LyfeModel> arrr = lyfDBM.getUsersWithlyfes(LYFE_FOR, Integer.valueOf(user.getId()), LyfeViewerActivity.this);
        int size = arrr.size();
        for (int i = 0; i < size; i++) {
            if (arrr.get(i).item.type == type) {
                arr.add(arrr.get(i));
                // Maps the incoming position from the unfiltered list to the filtered one. For
                // example, with types [B, A, B, A], type A and position 3, `arr` gets the groups
                // at 1 and 3, and selected_pos becomes 1. Once remapped, selected_pos is no
                // greater than i, so later iterations cannot match it again.
                if (i == selected_pos) {
                    selected_pos = arr.size() - 1;
                }
            }
        }
        viewpager.setAdapter(new CustomPagerAdapter());
        // The adapter must be set before the jump, because setCurrentItem needs the page count.
        viewpager.setCurrentItem(selected_pos, true);
        LyfeModel lyfeModel = arr.get(selected_pos);
        // Starts downloads for the group shown first. Later groups start theirs in onPageSelected.
        lyfeModel.startMediaDownloading(getActiviti());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnLyfDownloaded);
    }

    public LyfeViewerActivity getActiviti() {
        return LyfeViewerActivity.this;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The panel's hide animation has finished. The video resumes at stopPosition, the panel is
        // hidden, and the countdown continues from the remaining time.
        if (animation == popup_hide) {
            videolyf.seekTo(stopPosition);
            // The seek is repeated in onPrepared in case the player is still preparing when
            // start() is called.
            videolyf.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.seekTo(stopPosition);
                    mp.start();
                }
            });
            videolyf.start();
            relativeLayout.setVisibility(View.GONE);
            startTimer(current_timer_value);
        } else {
            // Any other animation is the heart zoom-in. The calling thread sleeps 100 ms before
            // the heart is cleared and hidden.
            try {
                Thread.sleep(100);
                img_like_heart_me.setAnimation(null);
                img_like_heart_me.setVisibility(View.GONE);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Turns raw touches on the pager into single taps and vertical flings through a
     * GestureDetector.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {
        private final GestureDetector gestureDetector;
        /**
         * A fling counts only if it moves more than 100 pixels vertically and faster than 2000
         * pixels per second.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 2000;

        public OnSwipeTouchListener(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                try {
                    // Taps are ignored while the spinner shows. An open panel is hidden, and the
                    // resume happens when its hide animation ends.
                    if (progressdownloading.getVisibility() != View.VISIBLE) {
                        if (relativeLayout.getVisibility() == View.VISIBLE) {
                            relativeLayout.startAnimation(popup_hide);
                        } else {
                            // Advances only when the pager agrees with selected_pos. A tap during
                            // a page transition returns false.
                            if (selected_pos == viewpager.getCurrentItem()) {
                                // A queued item was on screen, so nothing lies beyond it in this
                                // group and the viewer closes.
                                if (isLyfeFromDonload) {
                                    dismissLyfViewer();
                                } else {
                                    index++;
                                    DisplyMedia(selected_pos);
                                }
                            } else {
                                return false;
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                try {
                    // Only vertical movement is measured. Horizontal flings are left to the
                    // ViewPager's own paging.
                    float diffY = e2.getY() - e1.getY();
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        // A downward fling closes the panel if it is open, and otherwise closes
                        // the viewer. An upward fling of, say, 150 pixels at 2500 pixels per
                        // second opens the panel.
                        if (diffY > 0) {
                            result = true;
                            if (relativeLayout.getVisibility() == View.VISIBLE) {
                                relativeLayout.startAnimation(popup_hide);
                            } else {
                                dismissLyfViewer();
                            }
                        } else {
                            result = true;
                            onSwipeTop();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return result;
            }

            /**
             * Opens the action panel and pauses playback. current_timer_value keeps the remaining
             * time from the last tick, and the hide animation later resumes from that value.
             */
            public void onSwipeTop() {
                try {
                    if (relativeLayout.getVisibility() != View.VISIBLE) {
                        if (progressdownloading.getVisibility() != View.VISIBLE) {
                            // Cancelling before the pause stops the timer from advancing to the
                            // next item while the panel is open.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            stopPosition = videolyf.getCurrentPosition();
                            videolyf.pause();
                            relativeLayout.setVisibility(View.VISIBLE);
                            // Slides the panel up with a 300 ms bounce.
                            YoYo.with(Techniques.BounceInUp)
                                    .duration(300)
                                    .interpolate(new AccelerateDecelerateInterpolator())
                                    .playOn(relativeLayout);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Restarts the countdown from the remaining time, but only while the action panel is hidden.
     */
    public void ResumeTimer() {
        if (relativeLayout.getVisibility() != View.VISIBLE) {
            startTimer(current_timer_value);
        }
    }

    /**
     * Views of one page, stored as the tag of layout_actions so the page-change and display code
     * can get them without further lookups.
     */
    public class ViewHolder {
        LinearLayout layout_actions;
        ProgressBar progress_downloading;
        RoundedImageView img_profile;
        TextView tv_user_name, tv_lyfe_like;
        ImageView img_lyfe_global, img_lyf;
        VideoView video_lyf;
        ImageButton img_lyfe_block, img_lyfe_view_like, img_lyfe_comment, img_lyfe_forword;
    }

    class CustomPagerAdapter extends PagerAdapter {
        String video_path = AppGlobal.getWisperAppVedioDirectory().getAbsolutePath();
        LayoutInflater mLayoutInflater = (LayoutInflater) getActiviti().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public CustomPagerAdapter() {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page. A report relies on this
            // after it removes a group from `arr`.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return arr.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = mLayoutInflater.inflate(R.layout.pageritem_lyfviwer, container, false);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.layout_actions = (LinearLayout) view.findViewById(R.id.layout_actions);
            viewHolder.progress_downloading = (ProgressBar) view.findViewById(R.id.progress_downloading);
            viewHolder.img_profile = (RoundedImageView) view.findViewById(R.id.img_profile);
            viewHolder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            viewHolder.tv_lyfe_like = (TextView) view.findViewById(R.id.tv_lyfe_like);
            viewHolder.img_lyfe_global = (ImageView) view.findViewById(R.id.img_lyfe_global);
            viewHolder.img_lyf = (ImageView) view.findViewById(R.id.img_lyf);
            viewHolder.video_lyf = (VideoView) view.findViewById(R.id.video_lyf);
            viewHolder.layout_actions.setVisibility(View.GONE);
            viewHolder.img_lyfe_block = (ImageButton) view.findViewById(R.id.img_lyfe_block);
            viewHolder.img_lyfe_view_like = (ImageButton) view.findViewById(R.id.img_lyfe_view_like);
            viewHolder.img_lyfe_comment = (ImageButton) view.findViewById(R.id.img_lyfe_comment);
            viewHolder.img_lyfe_forword = (ImageButton) view.findViewById(R.id.img_lyfe_forword);
            Lyf lyfData;
            if (arr.get(position).downloaded_lyfs.size() > 0) {
                lyfData = arr.get(position).downloaded_lyfs.get(0);
            } else {
                lyfData = arr.get(position).download_lyfs.get(0);
            }
            switch (lyfData.getMediaStatus()) {
                case "Downloaded":
                case "Delivered":
                    viewHolder.progress_downloading.setVisibility(View.GONE);
                    // For the selected page, the shared current-page fields are pointed at this
                    // page's views before DisplyMedia plays on them. Other pages only get a still
                    // frame.
                    if (selected_pos == position) {
                        imglyf = viewHolder.img_lyf;
                        videolyf = viewHolder.video_lyf;
                        relativeLayout = viewHolder.layout_actions;
                        progressdownloading = viewHolder.progress_downloading;
                        DisplyMedia(position);
                    } else {
                        DisplayInitialMedia(position, view);
                    }
                    break;
                default:
                    viewHolder.progress_downloading.setVisibility(View.VISIBLE);
                    viewHolder.video_lyf.setVisibility(View.GONE);
                    viewHolder.img_lyf.setVisibility(View.GONE);
                    break;
            }
            viewHolder.tv_user_name.setText(arr.get(position).owner_name);
            AppGlobal.setFriendsProfileImage(LyfeViewerActivity.this.getActiviti(), viewHolder.img_profile, arr.get(position).owner_image);
            // Fills in the like state, like count, global badge and block/delete icon from the
            // page's first item.
            updateDetails(viewHolder, lyfData);
            viewHolder.img_lyfe_block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action buttons act on downloaded_lyfs[index] and do nothing once index
                    // has moved past the downloaded items.
                    if (index < arr.get(position).downloaded_lyfs.size())
                        onBlockUserClick(position);
                }
            });
            viewHolder.img_lyfe_view_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking needs a connected socket. The icon is set from the like state after
                    // the toggle, so a second tap reverses it.
                    if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected() && index < arr.get(position).downloaded_lyfs.size()) {
                        toggelLikeRequest(arr.get(position).downloaded_lyfs.get(index), viewHolder.tv_lyfe_like);
                        if (arr.get(position).downloaded_lyfs.get(index).getIsMeLike() == 1) {
                            ((ImageView) v).setImageResource(R.drawable.ic_lyfe_view_liked);
                        } else {
                            ((ImageView) v).setImageResource(R.drawable.ic_lyfe_view_unlike);
                        }
                    }
                }
            });
            viewHolder.img_lyfe_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index >= arr.get(position).downloaded_lyfs.size())
                        return;
                    // Opens the comment screen on tab 1 for the item on screen.
                    Intent intent = new Intent(getActiviti(), LyfeCommentActivity.class);
                    intent.putExtra("TAB", 1);
                    intent.putExtra("id", arr.get(position).downloaded_lyfs.get(index).getId());
                    intent.putExtra("lyf_owner_id", arr.get(position).downloaded_lyfs.get(index).getOwner_id());
                    startActivityForResult(intent, 9999);
                    getActiviti().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });
            viewHolder.img_lyfe_forword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwarding reads the group at selected_pos rather than this page's position,
                    // and it is not offered for live-stream items.
                    if (index < arr.get(selected_pos).downloaded_lyfs.size() && arr.get(selected_pos).downloaded_lyfs.get(index).getLyf_type() != AppConstants.Lyftype.CELL_LYF_LIVE_STREAM) {
                        Intent intent = new Intent(getActiviti(), SelectContactActivity.class);
                        LyfUploadData data = new LyfUploadData();
                        data.id = arr.get(selected_pos).downloaded_lyfs.get(index).getId();
                        data.lyf_type = arr.get(selected_pos).downloaded_lyfs.get(index).getLyf_type();
                        data.media_name = arr.get(selected_pos).downloaded_lyfs.get(index).getMedia_name();
                        data.accessibility = arr.get(selected_pos).downloaded_lyfs.get(index).getLyf_accessibility();
                        // The upload id is the user id, an underscore and the value of
                        // AppGlobal.GetRandomNumber(4).
                        data.UniqueID = "" + getActiviti().user.getId() + "_" + AppGlobal.GetRandomNumber(4);
                        data.lyfe_owner_name = (arr.get(selected_pos).downloaded_lyfs.get(index).getOwner_name());
                        data.isFromForward = true;
                        intent.putExtra("LyfUploadData", data);
                        startActivityForResult(intent, REQ_SHARE_LYFE);
                        getActiviti().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            });
            viewHolder.tv_lyfe_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index >= arr.get(selected_pos).downloaded_lyfs.size())
                        return;
                    // The timer is cancelled before the comment screen opens on tab 0, so playback
                    // does not advance in the background.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    Intent intent = new Intent(getActiviti(), LyfeCommentActivity.class);
                    intent.putExtra("TAB", 0);
                    intent.putExtra("id", arr.get(selected_pos).downloaded_lyfs.get(index).getId());
                    intent.putExtra("lyf_owner_id", arr.get(selected_pos).downloaded_lyfs.get(index).getOwner_id());
                    startActivityForResult(intent, 9999);
                    getActiviti().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });
            // These two tags are what findViewWithTag("myView" + n) and getTag() rely on
            // throughout the activity.
            viewHolder.layout_actions.setTag(viewHolder);
            view.setTag("myView" + position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the inflated page root to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }
    }

    private void updateDetails(ViewHolder holder, Lyf lyfData) {
        // Besides the labels, this repoints the shared progressdownloading field to the spinner of
        // whichever page is passed in.
        progressdownloading = holder.progress_downloading;
        if (lyfData.getIsMeLike() == 1) {
            holder.img_lyfe_view_like.setImageResource(R.drawable.ic_lyfe_view_liked);
        } else {
            holder.img_lyfe_view_like.setImageResource(R.drawable.ic_lyfe_view_unlike);
        }
        // A negative like count is shown as 0.
        if (lyfData.getLike_count() < 0) {
            holder.tv_lyfe_like.setText(" 0");
        } else {
            holder.tv_lyfe_like.setText(" " + lyfData.getLike_count());
        }
        holder.tv_user_name.setTypeface(getActiviti().font_helvatica_light);
        // Accessibility 1 shows the global badge.
        if (lyfData.getLyf_accessibility() == 1) {
            holder.img_lyfe_global.setVisibility(View.VISIBLE);
        } else {
            holder.img_lyfe_global.setVisibility(View.GONE);
        }
        // Other users' items get the block icon and the user's own items get the delete icon,
        // which matches the two branches of onBlockUserClick.
        if (lyfData.getOwner_id() != Integer.valueOf(getActiviti().user.getId())) {
            holder.img_lyfe_block.setImageResource(R.drawable.ic_lyfe_block);
        } else {
            holder.img_lyfe_block.setImageResource(R.drawable.ic_lyfe_delete);
        }
    }

    private void onBlockUserClick(int position) {
        // The user's own item leads to a delete confirmation. Anyone else's item leads to a report
        // confirmation.
        if (arr.get(position).downloaded_lyfs.get(index).getOwner_id() == Integer.valueOf(getActiviti().user.getId())) {
            AppGlobal.getConfirmDialog(getActiviti(), "Delete", getString(R.string.delete_lyfe_msg), "Yes", "No", false, new AlertButtonsClickListener() {
                @Override
                public void PositiveButtonsClick(DialogInterface dialog, int which) {
                    // The delete is carried out only while the socket is connected.
                    if (getActiviti().getSocketIoClient().isConnected()) {
                        try {
                            LyfeModel lyfeModel = arr.get(position);
                            Lyf lyfData = lyfeModel.downloaded_lyfs.get(index);
                            getActiviti().realm.beginTransaction();
                            lyfData.setIs_active(0);
                            getActiviti().realm.commitTransaction();
                            // After the item is marked inactive in Realm, the model deactivates it
                            // and LyfDBM removes its media file.
                            lyfeModel.deactiveLyf(getActiviti(), lyfData);
                            // delete lyf from media directories
                            LyfDBM lyfDBM = new LyfDBM(getActiviti().realm);
                            lyfDBM.destroyLyf(lyfData.getLyf_type(), lyfData.getMedia_name());
                            // Removing the item shifts the next one into `index`, so redisplaying
                            // at the same index shows it. For example, deleting b from [a, b, c]
                            // at index 1 shows c.
                            lyfeModel.downloaded_lyfs.remove(index);
                            relativeLayout.setVisibility(View.GONE);
                            DisplyMedia(selected_pos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void NegativeButtonsClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            // The item is captured before the dialog opens, so a later change to index cannot
            // change which item gets reported.
            final Lyf sliderData = arr.get(position).downloaded_lyfs.get(index);
            AppGlobal.getConfirmDialog(getActiviti(), "Report", String.format(activity.getString(R.string.report_lyfe), sliderData.getOwner_name()), "Yes", "No", false, new AlertButtonsClickListener() {
                @Override
                public void PositiveButtonsClick(DialogInterface dialog, int which) {
                    if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("UserID", getActiviti().user.getId());
                            jsonObject.put("lyf_ID", sliderData.getId());
                            // Sends a "BlockedByUser" event with the user id and the item id. The
                            // local changes below run even if the emit throws.
                            AppConstants.socketIOClient.emit("BlockedByUser", new JSONArray().put(jsonObject), new Acknowledge() {
                                @Override
                                public void acknowledge(JSONArray args) {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The inactive flag and the saved public-user record are written in
                            // one Realm transaction.
                            LyfeViewerActivity.this.realm.beginTransaction();
                            LyfDBM lyfDBM = new LyfDBM(LyfeViewerActivity.this.realm);
                            lyfDBM.UpdateLyf(sliderData.getId(), 0);
                            sliderData.setIs_active(0);
                            PublicUserDBM publicUserDBM = new PublicUserDBM(LyfeViewerActivity.this.realm);
                            publicUserDBM.savePublicUser(sliderData);
                            LyfeViewerActivity.this.realm.commitTransaction();
                            arr.get(position).downloaded_lyfs.remove(index);
                            // A group left empty is dropped from `arr`, and "onRefreshFriendslist"
                            // is broadcast.
                            if (arr.get(position).downloaded_lyfs.size() == 0) {
                                arr.remove(position);
                                LocalBroadcastManager.getInstance(LyfeViewerActivity.this.getActiviti()).sendBroadcast(new Intent("onRefreshFriendslist"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // When `arr` is empty the viewer closes. Otherwise the pages are
                            // rebuilt, which relies on POSITION_NONE.
                            if (arr.size() == 0) {
                                dismissLyfViewer();
                            } else {
                                LyfeViewerActivity.this.viewpager.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void NegativeButtonsClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Returns a page that is being left to a still of its first downloaded item and refreshes its
     * labels.
     */
    private void RemovepreviousMedia(int position, View currentview) {
        try {
            ImageView img = (ImageView) currentview.findViewById(R.id.img_lyf);
            LinearLayout layout_actions = (LinearLayout) currentview.findViewById(R.id.layout_actions);
            VideoView video = (VideoView) currentview.findViewById(R.id.video_lyf);
            layout_actions.setVisibility(View.GONE);
            Lyf lyfData = arr.get(position).downloaded_lyfs.get(0);
            switch (lyfData.getLyf_type()) {
                case 1:
                case 6:
                    // A tag of "0" means item 0 is already on this view, so the method returns
                    // early without reloading. DisplyMedia tags the view with `index`, so a page
                    // left on item 2 is reloaded here.
                    if (img.getTag() != null && img.getTag().toString().equals("" + 0)) {
                        return;
                    } else {
                        img.setVisibility(View.VISIBLE);
                        video.setVisibility(View.GONE);
                        String str_path = AppGlobal.getWisperAppImageDirectory().getAbsolutePath() + "/" + lyfData.getMedia_name();
                        loadBitmap(str_path, img);
                        img.setTag(0);
                    }
                    break;
                case 3:
                case 7:
                    // The video is stopped and set to 100 ms, so the page shows a frame instead of
                    // playing.
                    video.stopPlayback();
                    video.seekTo(100);
                    if (video.getTag() != null && video.getTag().toString().equals("" + 0)) {
                        return;
                    } else {
                        video.setTag(0);
                        img.setVisibility(View.GONE);
                        video.setVisibility(View.VISIBLE);
                        video.setVideoPath(AppGlobal.getWisperAppVedioDirectory().getAbsolutePath() + "/" + lyfData.getMedia_name());
                        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.seekTo(100);
                            }
                        });
                        // Returning true marks player errors as handled, so no error dialog
                        // appears for a page that is off screen.
                        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                return true;
                            }
                        });
                    }
                    break;
            }
            ViewHolder holder = (ViewHolder) layout_actions.getTag();
            updateDetails(holder, lyfData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares a page that is not selected with a still of its first item, falling back to the
     * first queued item. Unlike RemovepreviousMedia, it does not refresh the labels.
     */
    private void DisplayInitialMedia(int position, View currentview) {
        try {
            ImageView img = (ImageView) currentview.findViewById(R.id.img_lyf);
            LinearLayout layout_actions = (LinearLayout) currentview.findViewById(R.id.layout_actions);
            VideoView video = (VideoView) currentview.findViewById(R.id.video_lyf);
            layout_actions.setVisibility(View.GONE);
            Lyf lyfData;
            if (arr.get(position).downloaded_lyfs.size() > 0) {
                lyfData = arr.get(position).downloaded_lyfs.get(0);
            } else {
                lyfData = arr.get(position).download_lyfs.get(0);
            }
            switch (lyfData.getLyf_type()) {
                case 1:
                case 6:
                    // If the view is already tagged with item 0, it is left as it is.
                    if (img.getTag() != null && img.getTag().toString().equals("" + 0)) {
                    } else {
                        img.setVisibility(View.VISIBLE);
                        video.setVisibility(View.GONE);
                        String str_path = AppGlobal.getWisperAppImageDirectory().getAbsolutePath() + "/" + lyfData.getMedia_name();
                        loadBitmap(str_path, img);
                        img.setTag(0);
                    }
                    break;
                case 3:
                case 7:
                    if (video.getTag() != null && video.getTag().toString().equals("" + 0)) {
                    } else {
                        video.setTag(0);
                        img.setVisibility(View.GONE);
                        video.setVisibility(View.VISIBLE);
                        video.setVideoPath(AppGlobal.getWisperAppVedioDirectory().getAbsolutePath() + "/" + lyfData.getMedia_name());
                        video.seekTo(100);
                        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.seekTo(100);
                            }
                        });
                        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                return true;
                            }
                        });
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the item at `index` of the group at `selected_pos`. The position argument is not read.
     * This method is the shared step for taps, finished timers, deletes and download broadcasts.
     */
    public void DisplyMedia(int position) {
        try {
            if (selected_pos < arr.size()) {
                // The group is exhausted: index is past the downloaded items, nothing is queued
                // and the model has no more available. The viewer moves to the next group, or
                // closes after the last one.
                if (index >= arr.get(selected_pos).downloaded_lyfs.size() && arr.get(selected_pos).download_lyfs.size() <= 0 && !arr.get(selected_pos).isLyfeAvailable) {
                    selected_pos++;
                    if (selected_pos >= arr.size()) {
                        dismissLyfViewer();
                        return;
                    }
                    index = 0;
                    // Posting the page change runs it after the current callback, such as the
                    // timer's onFinish or instantiateItem, has returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            viewpager.setCurrentItem(selected_pos, true);
                        }
                    });
                }
                Lyf lyfData;
                if (arr.get(selected_pos).downloaded_lyfs.size() > 0) {
                    // Downloaded items are shown in order. Once they run out, the first queued
                    // item is shown and flagged, so the end of that item closes the viewer.
                    if (index < arr.get(selected_pos).downloaded_lyfs.size()) {
                        lyfData = arr.get(selected_pos).downloaded_lyfs.get(index);
                        isLyfeFromDonload = false;
                    } else if (arr.get(selected_pos).download_lyfs.size() > 0) {
                        lyfData = arr.get(selected_pos).download_lyfs.get(0);
                        isLyfeFromDonload = true;
                    } else if (arr.get(selected_pos).isLyfeAvailable) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        progressbar_long_press.setVisibility(View.INVISIBLE);
                        progressdownloading.setVisibility(View.VISIBLE);
                        progressdownloading.setTag("" + 0);
                        videolyf.setVisibility(View.GONE);
                        imglyf.setVisibility(View.GONE);
                        arr.get(selected_pos).loadMore(getActiviti());
                        return;
                    } else {
                        dismissLyfViewer();
                        return;
                    }
                } else {
                    lyfData = arr.get(selected_pos).download_lyfs.get(0);
                }

                switch (lyfData.getMediaStatus()) {
                    case "Downloaded":
                    case "Delivered":
                        if (lyfData.getIsRead() == 0) {
                            // update read status to single user
                            if (getActiviti().realm.isInTransaction()) {
                                getActiviti().realm.cancelTransaction();
                            }
                            getActiviti().realm.beginTransaction();
                            lyfData.setIsRead(1);
                            getActiviti().realm.commitTransaction();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("UserID", getActiviti().user.getId());
                            jsonObject.put("lyf_ID", lyfData.getId());
                            getActiviti().getSocketIoClient().emit("ReadByFriends", new JSONArray().put(jsonObject), new Acknowledge() {
                                @Override
                                public void acknowledge(JSONArray args) {
                                }
                            });
                        }
                        progressbar_long_press.setVisibility(View.VISIBLE);
                        switch (lyfData.getLyf_type()) {
                            case 1:
                            case 6:
                                imglyf.setVisibility(View.VISIBLE);
                                videolyf.setVisibility(View.GONE);
                                progressdownloading.setVisibility(View.GONE);
                                String str_path = AppGlobal.getWisperAppImageDirectory().getAbsolutePath() + "/" + lyfData.getMedia_name();
                                loadBitmap(str_path, imglyf);
                                imglyf.invalidate();
                                // Tagging the view with the shown index tells RemovepreviousMedia
                                // later whether item 0 is already on screen.
                                imglyf.setTag(index);
                                try {
                                    // The bar is set full and the calling thread sleeps 200 ms
                                    // before the countdown begins.
                                    progressbar_long_press.setProgress(100L);
                                    Thread.sleep(200);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                maxTimerValue = 5000;
                                startTimer(maxTimerValue);
                                break;
                            case 3:
                            case 7:
                                imglyf.setVisibility(View.GONE);
                                progressdownloading.setVisibility(View.GONE);
                                videolyf.setVisibility(View.VISIBLE);
                                videolyf.setTag(index);
                                File file = new File(AppGlobal.getWisperAppVedioDirectory().getAbsolutePath() + "/" + lyfData.getMedia_name());
                                // Video items are played from a file in the app's video directory.
                                // The countdown starts only once the duration is known in
                                // onPrepared.
                                videolyf.setVideoURI(Uri.fromFile(file));
                                videolyf.requestFocus();
                                videolyf.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mp.start();
                                        maxTimerValue = mp.getDuration();
                                        try {
                                            progressbar_long_press.setProgress(100L);
                                            Thread.sleep(200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        startTimer(maxTimerValue);
                                    }
                                });
                                // Returning true marks playback errors as handled, so no error
                                // dialog is shown.
                                videolyf.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        return true;
                                    }
                                });
                                break;
                        }
                        LyfeModel lyfeModel=arr.get(selected_pos);
                        // Fetches more items when exactly three remain from the current one. For
                        // example, with 10 downloaded items this happens at index 7. Because the
                        // test is for equality, it fires only at that index.
                        if (lyfeModel.downloaded_lyfs.size()-index==3&&lyfeModel.isLyfeAvailable) {
                            lyfeModel.loadMore(getActiviti());
                        }
                        break;
                    default:
                        // The chosen item is not on disk yet. The timer stops and the spinner is
                        // tagged with its id until the download broadcast arrives.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        progressbar_long_press.setVisibility(View.INVISIBLE);
                        progressdownloading.setVisibility(View.VISIBLE);
                        progressdownloading.setTag("" + lyfData.getId());
                        videolyf.setVisibility(View.GONE);
                        imglyf.setVisibility(View.GONE);
                        break;
                }
                // Refreshes the like, badge and icon labels of the current page for the item now
                // on screen.
                View pageView = viewpager.findViewWithTag("myView" + viewpager.getCurrentItem());
                if (pageView != null) {
                    LinearLayout relativeLayout = (LinearLayout) pageView.findViewById(R.id.layout_actions);
                    ViewHolder holder = (ViewHolder) relativeLayout.getTag();
                    updateDetails(holder, lyfData);
                }
            } else {
                dismissLyfViewer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any running countdown with one that ticks every 50 ms. Resumes pass
     * current_timer_value and keep the old maxTimerValue, so the bar continues from where it
     * stopped.
     */
    private void startTimer(long total_time) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(total_time, 50) {
            public void onTick(long millisUntilFinished) {
                current_timer_value = millisUntilFinished;
                // The percentage is the remaining time over the full length. For example, 2500 ms
                // left of 5000 gives 50.
                int current = (int) ((((double) millisUntilFinished / (double) maxTimerValue) * 100));
                progressbar_long_press.setProgress(current);
            }

            public void onFinish() {
                // A queued item ends the viewing, because DisplyMedia only shows queued items
                // after the downloaded ones are used up. Otherwise playback moves to the next
                // index.
                if (isLyfeFromDonload) {
                    dismissLyfViewer();
                } else {
                    videolyf.stopPlayback();
                    index++;
                    DisplyMedia(selected_pos);
                }
            }
        }.start();
    }

    /**
     * Stops the timer and any video before finishing, so no callback runs on a closing activity.
     */
    private void dismissLyfViewer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (videolyf != null) {
            videolyf.stopPlayback();
        }
        finish();

    }

    /**
     * Toggles the like on an item. The local state changes first, then the server is told with a
     * "like_V5" event. For example, an unliked item with 4 likes becomes liked with 5, and the
     * event carries "isLike" = "1".
     */
    public void toggelLikeRequest(final Lyf lyfData, final TextView tv_lyfe_like) {
        try {
            if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("lyfID", lyfData.getId());
                jsonObject.put("UserID", getActiviti().user.getId());
                jsonObject.put("owner_id", lyfData.getOwner_id());
                if (lyfData.getIsMeLike() == 0) {
                    jsonObject.put("isLike", "1");
                    realm.beginTransaction();
                    lyfData.setLike_count(lyfData.getLike_count() + 1);
                    lyfData.setIsMeLike(1);
                    realm.commitTransaction();
                    // The heart is drawn in its own colour for a like and tinted white for an
                    // unlike. Either way the zoom-in plays, and its end hides the heart.
                    img_like_heart_me.setColorFilter(null);
                    img_like_heart_me.setVisibility(View.VISIBLE);
                    img_like_heart_me.startAnimation(anim);
                } else {
                    jsonObject.put("isLike", "0");
                    realm.beginTransaction();
                    lyfData.setLike_count(lyfData.getLike_count() - 1);
                    lyfData.setIsMeLike(0);
                    realm.commitTransaction();
                    img_like_heart_me.setColorFilter(Color.WHITE);
                    img_like_heart_me.setVisibility(View.VISIBLE);
                    img_like_heart_me.startAnimation(anim);
                }
                tv_lyfe_like.setText(" " + lyfData.getLike_count());
                // A like on the user's own item changes the user's like total, which is saved as
                // JSON under "UserObjects". For any other owner, the contact's like state is
                // updated in Realm.
                if (getActiviti().user.getId().equals("" + lyfData.getOwner_id())) {
                    getActiviti().updateUserDetails();
                    if (lyfData.getIsMeLike() == 0) {
                        getActiviti().user.setLikes(getActiviti().user.getLikes() - 1);
                    } else {
                        getActiviti().user.setLikes(getActiviti().user.getLikes() + 1);
                    }
                    try {
                        AppGlobal.setStringPreference(getActiviti(), getActiviti().getMapper().writer().writeValueAsString(getActiviti().user), "UserObjects");
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                } else {
                    ContactDBM contactDBM = new ContactDBM(realm);
                    contactDBM.updateUserLike(lyfData.getOwner_id(), lyfData.getIsMeLike());
                }
                // The payload goes at index 0 of a new JSONArray. The acknowledgement is ignored.
                AppConstants.socketIOClient.emit("like_V5", new JSONArray().put(0, jsonObject), new Acknowledge() {
                    @Override
                    public void acknowledge(JSONArray args) {
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the image file scaled toward the device's screen size before showing it.
     */
    private void loadBitmap(String str_path, ImageView imgProfile) {
        File file = new File(str_path);
        int width = getActiviti().device_width;
        int height = getActiviti().device_height;
        Bitmap bitmap = decodeSampledBitmapFromResource(str_path, width, height);
        imgProfile.setImageBitmap(bitmap);
    }

    /**
     * Decodes in two passes. The first reads only the image bounds, and the second decodes with
     * the sample size worked out from them, so the full-size image is never held in memory.
     */
    public static Bitmap decodeSampledBitmapFromResource(String filepath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);

        return bitmap;
    }

    /**
     * Redisplays the current item when a download broadcast arrives, but only while the spinner is
     * showing. If the spinner's tag is not a number, Integer.valueOf throws and the exception is
     * caught.
     */
    private BroadcastReceiver OnLyfDownloaded = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (progressdownloading.getVisibility() == View.VISIBLE) {
                    int lyfedownloaded_id = intent.getIntExtra("id", 0);
                    if (lyfedownloaded_id == Integer.valueOf(progressdownloading.getTag().toString())) {
                        DisplyMedia(selected_pos);
                    } else {
                        DisplyMedia(selected_pos);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns the largest power of two that keeps both halved dimensions above the requested ones.
     * For example, a 4000x6000 image with a 1080x1920 request gives halves of 2000 and 3000. Both
     * stay above the request at a sample size of 1, but not at 2, so the result is 2 and the
     * bitmap decodes at 2000x3000.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images that already fit within the request are decoded at full size, with a sample size
        // of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

}
