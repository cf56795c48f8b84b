/*
 * Runs a full-screen media viewer over a ViewPager: each page is one owner's LyfeModel of the
 * chosen type, and the shared index steps through that owner's downloaded lyfs, showing an image
 * for 5 s or a looping video for its duration. A CountDownTimer drains the progress bar and then
 * advances; taps, swipes and paging pause, resume or move playback through shared fields. A page's
 * views must be bound, by instantiateItem or onPageSelected, before DisplyMedia uses them. Lyfs
 * that aren't downloaded show a spinner until an "OnCellUpdate" broadcast redisplays them;
 * action-bar buttons like, comment, forward, report or delete through Realm and socket events.
 */
package com.renrelix.Wisper.ui.Lyfe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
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
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.SelectContactActivity;
import com.renrelix.Wisper.views.BigProgressButton;
import com.renrelix.Wisper.views.RoundedImageView;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to two animations: popup_hide, whose end resumes playback, and the like-heart zoom,
 * whose end hides the heart.
 */
public class LyfeViewerFragment extends Fragment implements Animation.AnimationListener {

    /**
     * Key of the section this viewer was opened from; it locates the source LyfeSectionFragment
     * and is passed back when the viewer is removed.
     */
    String LYFE_FOR;
    private Activity activity;
    /**
     * selected_pos is the current page's index into arr, not into the parent's full list;
     * previous_pos is the page whose views get reset when another page is selected.
     */
    private int selected_pos, previous_pos = 0;
    ViewPager viewpager;
    /**
     * Views of the page currently shown. onPageSelected and instantiateItem repoint these at the
     * selected page's ViewHolder, and every playback step acts on them.
     */
    ImageView imglyf;
    VideoView videolyf;
    /**
     * Holds the page's layout_actions bar; its visibility decides whether a tap hides the bar and
     * whether the timer may resume.
     */
    LinearLayout relativeLayout;
    /**
     * Item type to keep from the parent's list; only models whose item.type equals it get pages.
     */
    int type = 0;
    /**
     * True while the download spinner is shown; the broadcast receiver only redisplays in that
     * state.
     */
    boolean isLoaderShow = false;
    ImageView img_like_heart_me;
    private DisplayImageOptions options;
    private String img_Dir, video_Dir;
    private static final String TAG = "LyfeViewerFragment";

    /**
     * anim zooms the like heart and popup_hide hides the action bar; both report to this
     * fragment's onAnimationEnd.
     */
    private Animation anim, popup_hide;
    /**
     * timer counts down the lyf on screen; mediaPlayer is the prepared player of the current video
     * and is null for images, so pause and resume calls skip images.
     */
    private CountDownTimer timer;
    private MediaPlayer mediaPlayer;
    private BigProgressButton progressbar_long_press;
    private ProgressBar progressdownloading;
    /**
     * Owners' models filtered by type, one per page; the adapter count follows its size, so
     * removing an entry needs notifyDataSetChanged.
     */
    private ArrayList<LyfeModel> arr = new ArrayList<>();
    private static final int REQ_SHARE_LYFE=1212;

    /**
     * maxTimerValue is the full length of the current lyf in ms (5000 for images, the video
     * duration otherwise) and is the progress denominator; current_timer_value is the time left at
     * the last tick, from which paused playback resumes.
     */
    long maxTimerValue = 0;
    long current_timer_value;


    /**
     * Shows the video view and hides the image; posted 200 ms after a later video in the same page
     * is prepared, so the previous media stays visible until then.
     */
    Runnable runnable_imglyf = new Runnable() {
        @Override
        public void run() {
            videolyf.setVisibility(View.VISIBLE);
            imglyf.setVisibility(View.GONE);
        }
    };

    /**
     * Shows the image view and hides the video; posted 150 ms after a later image in the same page
     * finishes loading.
     */
    Runnable runnable_videolyf = new Runnable() {
        @Override
        public void run() {
            imglyf.setVisibility(View.VISIBLE);
            videolyf.setVisibility(View.GONE);
        }
    };

    Handler handler = new Handler();
    /**
     * onPageScrolled ignores the first positive offset it ever sees and only pauses on later ones.
     */
    boolean isFirst = false;

    /**
     * index is the position inside the current page's downloaded_lyfs: taps and timer ends
     * increment it, and page changes reset it to 0. scrollPosition is the page a pausing scroll
     * began on; position_Offset is the last scroll offset, and taps count only while it is 0.
     */
    private int index;
    private int scrollPosition;
    float position_Offset;

    /**
     * Packs the item type, the position in the parent's full list and the section key into the
     * arguments that onCreate reads back.
     */
    public static LyfeViewerFragment newInstance(int type, String lyf_FOR, int position) {
        LyfeViewerFragment f = new LyfeViewerFragment();
        Bundle bdl = new Bundle(3);
        bdl.putInt("type", type);
        bdl.putInt("position", position);
        bdl.putString("LYFE_FOR", lyf_FOR);
        f.setArguments(bdl);
        return f;
    }

    // Re-shows the current page when a pending download is reported while the loader is visible
    private BroadcastReceiver OnLyfDownloaded = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            try {
                // The tag is "id~owner", or "-1~owner" while more lyfs are being loaded. Both
                // outcomes of the id/owner comparison redisplay the current page, so any
                // "OnCellUpdate" broadcast while the spinner shows a tagged lyf redraws it;
                // exceptions from reading the extras or parsing the tag are caught and printed.
                if (progressdownloading != null && isLoaderShow && progressdownloading.getTag() != null) {
                    String[] strings = progressdownloading.getTag().toString().split("~");
                    if (intent.getIntExtra("id", 0) == Integer.valueOf(strings[0]) || intent.getStringExtra("owner_name").equals(strings[1])) {
                        DisplyMedia(selected_pos, null);
                    }else {
                        DisplyMedia(selected_pos, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Images are cached in memory and on disk at full ARGB_8888 quality; loadBitmap and
        // DisplyMedia share these options.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

        img_Dir = AppGlobal.getWisperAppImageDirectory().getAbsolutePath();
        video_Dir = AppGlobal.getWisperAppVedioDirectory().getAbsolutePath();

        // position indexes the parent's unfiltered list until onActivityCreated remaps it.
        selected_pos = getArguments().getInt("position");
        type = getArguments().getInt("type");
        LYFE_FOR = getArguments().getString("LYFE_FOR");

        // Unregistered in both dismissLyfViewer and onDestroy. It needs the activity captured in
        // onAttach, which runs before onCreate.
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnLyfDownloaded,new IntentFilter("OnCellUpdate"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            activity = (Activity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the source list from the LyfeSectionFragment that the activity's LyfeFragments in
        // slot 1 holds under LYFE_FOR, so that chain must exist when this viewer is created.
        LyfeSectionFragment f = (LyfeSectionFragment) ((LyfeFragments) getActiviti().getCurrentFragment(1)).getCurrentFragment(LYFE_FOR);
        ArrayList<LyfeModel> arrr = f.arr_lyfe;

        int size = arrr.size();
        // Copies matching models and remaps selected_pos to the filtered index: with types
        // [1,2,1], type 1 and position 2, arr holds entries 0 and 2 and selected_pos becomes 1.
        for (int i = 0; i < size; i++) {
            if (arrr.get(i).item.type == type) {
                arr.add(arrr.get(i));
                if (i == selected_pos)
                    selected_pos = arr.size() - 1;
            }
        }

        // The pager was built in onCreateView; instantiateItem for the selected page binds its
        // views and starts display.
        viewpager.setAdapter(new CustomPagerAdapter());

        viewpager.setCurrentItem(selected_pos, true);
        LyfeModel lyfeModel = arr.get(selected_pos);
        // Starts fetching the opening owner's media; every other owner starts when its page is
        // selected.
        lyfeModel.startMediaDownloading(getActiviti());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer, the video and the pending view swaps so none of them fires against
        // destroyed views.
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnLyfDownloaded);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (videolyf != null) {
            videolyf.stopPlayback();
        }
        handler.removeCallbacks(runnable_imglyf);
        handler.removeCallbacks(runnable_videolyf);
    }

    /**
     * Casts the host captured in onAttach, so the host must be a HomeActivity; every
     * activity-dependent call here goes through it.
     */
    public HomeActivity getActiviti() {
        return ((HomeActivity) activity);
    }

    Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Hides the status bar for the viewer; this fragment adds the flag but never clears it.
        getActiviti().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View rootView = inflater.inflate(R.layout.fragment_lyfe_viewer, container, false);
        // Uses the activity's Realm instance; like and block writes open transactions on it.
        realm = getActiviti().realm;

        anim = AnimationUtils.loadAnimation(getActiviti(), R.anim.zoom_in);
        popup_hide = AnimationUtils.loadAnimation(getActiviti(), R.anim.popup_hide);
        popup_hide.setAnimationListener(this);
        anim.setAnimationListener(this);
        img_like_heart_me = (ImageView) rootView.findViewById(R.id.img_like_heart_me);
        viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Keeps two pages alive on each side so findViewWithTag can still find the page being left
        // and reset it.
        viewpager.setOffscreenPageLimit(2);
        // Classifies each gesture on ACTION_UP as either a quick tap or a mostly vertical swipe
        // longer than 150 px.
        viewpager.setOnTouchListener(new View.OnTouchListener() {
            private long mDeBounce = 0;
            private float upX;
            private float upY;
            private float downX;
            private float downY;
            static final int MIN_DISTANCE = 150;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mDeBounce = event.getEventTime();
                        downX = event.getX();
                        downY = event.getY();
                        // Consuming ACTION_DOWN keeps the rest of the gesture, including
                        // ACTION_UP, coming to this listener.
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();

                        // A positive deltaY means the finger moved up, a negative one means it
                        // moved down.
                        float deltaY = downY - upY;
                        float deltaX = downX - upX;

                        // Short tap: hide the action bar or advance to the next lyf
                        if (Math.abs(mDeBounce - event.getEventTime()) < 250 && Math.abs(deltaY) < 20
                                && position_Offset == 0) {
                            // Nothing happens while the spinner is shown. If the action bar is
                            // open, the tap only hides it, and popup_hide's end resumes the timer.
                            // A page still settling, where selected_pos differs from the current
                            // item, ignores the tap. A pending-download lyf jumps to the next
                            // owner or closes after the last; otherwise the tap moves to the same
                            // owner's next downloaded lyf.
                            try {
                                if (progressdownloading.getVisibility() != View.VISIBLE) {

                                    if (relativeLayout.getVisibility() == View.VISIBLE) {
                                        relativeLayout.startAnimation(popup_hide);
                                    }else {
                                        if (selected_pos != viewpager.getCurrentItem())
                                            return false;
                                        if (isLyfeFromDonload) {
                                            selected_pos++;
                                            if (selected_pos < arr.size()) {
                                                viewpager.setCurrentItem(selected_pos);
                                            }
                                        else{
                                            dismissLyfViewer();
                                        }
                                        } else {
                                            index++;
                                            DisplyMedia(selected_pos, null);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if (Math.abs(deltaY) > MIN_DISTANCE && deltaX < MIN_DISTANCE && deltaX > (MIN_DISTANCE * -1)) {
                            // Top to bottom
                            if (deltaY < 0) {
                                // A downward swipe first closes an open action bar; only with the
                                // bar hidden does it close the viewer.
                                if (relativeLayout.getVisibility() == View.VISIBLE) {
                                    relativeLayout.startAnimation(popup_hide);
                                }else{
                                    dismissLyfViewer();
                                }
                                return true;
                            } else if (deltaY > 0) {
                                // An upward swipe opens the action bar and pauses playback.
                                onSwipeTop();

                                return true;
                            }
                        }
                        break;
                    }
                }
                // Other actions and unclassified gestures are not consumed.
                return false;
            }
        });

        progressbar_long_press = (BigProgressButton) rootView.findViewById(R.id.progressbar_long_press);
        progressbar_long_press.setVisibility(View.VISIBLE);

        // Keeps the timer in step with paging: selecting a page rebinds the shared views and
        // restarts playback there, scrolling pauses it, and going idle on the page where the
        // scroll started resumes it.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // iscancel marks that the timer is already paused or a page was just selected, so
            // onPageScrolled won't pause again until the pager goes idle.
            boolean iscancel = false;
            @Override
            public void onPageSelected(int pos) {
                try {
                    // Returns the page being left to its first lyf's preview before the shared
                    // views are repointed.
                    View view = viewpager.findViewWithTag("myView" + previous_pos);
                    if (view != null) {
                        RemovepreviousMedia(previous_pos, view);
                    }

                    if (videolyf != null) {
                        videolyf.stopPlayback();
                    }
                    previous_pos = pos;
                    // Each newly selected owner starts from its first lyf.
                    index = 0;
                    selected_pos = pos;
                    final View myView = viewpager.findViewWithTag("myView" + viewpager.getCurrentItem());
                    if (myView != null) {
                        relativeLayout = (LinearLayout) myView.findViewById(R.id.layout_actions);
                        // instantiateItem stores each page's ViewHolder as the tag of
                        // layout_actions; if the page hasn't been instantiated, myView is null and
                        // the rebinding is skipped.
                        ViewHolder viewHolder = (ViewHolder) relativeLayout.getTag();
                        imglyf = viewHolder.img_lyf;
                        videolyf = viewHolder.video_lyf;
                        progressdownloading = viewHolder.progress_downloading;

                        // A page with no downloaded lyfs starts from the head of its queue.
                        Lyf lyf = arr.get(selected_pos).downloaded_lyfs.size() > 0
                                ? arr.get(selected_pos).downloaded_lyfs.get(0)
                                : arr.get(selected_pos).download_lyfs.get(0);
                        // A page with no downloaded lyfs starts from its queue head, so isRead,
                        // the media type and the spinner below all follow that lyf.
                        switch (lyf.getMediaStatus()) {
                            case "Downloaded":
                            case "Delivered":
                                isLoaderShow = false;
                                // Saves isRead in Realm and emits "ReadByFriends" only the first
                                // time the lyf is viewed; the acknowledgement is ignored.
                                if (lyf.getIsRead() == 0) {
                                    getActiviti().realm.beginTransaction();
                                    lyf.setIsRead(1);
                                    getActiviti().realm.commitTransaction();
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("UserID", getActiviti().user.getId());
                                    jsonObject.put("lyf_ID", lyf.getId());
                                    getActiviti().getSocketIoClient().emit("ReadByFriends", new JSONArray().put(jsonObject), new Acknowledge() {
                                        @Override
                                        public void acknowledge(final JSONArray arguments) {
                                        }
                                    });
                                }
                                progressbar_long_press.setVisibility(View.VISIBLE);
                                switch (lyf.getLyf_type()) {
                                    // Images (types 1 and 6) run a fixed 5000 ms timer;
                                    // mediaPlayer is cleared so pause and resume skip them.
                                    case 1:
                                    case 6:
                                        videolyf.setVisibility(View.GONE);
                                        imglyf.setVisibility(View.VISIBLE);
                                        progressdownloading.setVisibility(View.GONE);
                                        maxTimerValue = 5000;
                                        progressbar_long_press.setProgress(100);
                                        startTimer(maxTimerValue);
                                        mediaPlayer = null;
                                        break;
                                    // Videos (types 3 and 7) stop, seek, start and resume the
                                    // view's existing source and then loop; their timer length
                                    // comes from the duration once the player is prepared.
                                    case 3:
                                    case 7:
                                        videolyf.setVisibility(View.VISIBLE);
                                        imglyf.setVisibility(View.GONE);
                                        progressdownloading.setVisibility(View.GONE);
                                        videolyf.stopPlayback();
                                        videolyf.seekTo(100);
                                        videolyf.start();
                                        videolyf.resume();
                                        videolyf.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mp) {
                                                mediaPlayer = mp;
                                                mp.setLooping(true);
                                                mp.start();
                                                maxTimerValue = mp.getDuration();
                                                progressbar_long_press.setProgress(100);
                                                startTimer(maxTimerValue);
                                            }
                                        });
                                        break;
                                }
                                break;
                            // The lyf is not downloaded yet: cancel the timer and show the spinner
                            // with the "id~owner" tag that OnLyfDownloaded checks.
                            default:
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                progressbar_long_press.setVisibility(View.INVISIBLE);
                                videolyf.setVisibility(View.GONE);
                                imglyf.setVisibility(View.GONE);
                                progressdownloading.setVisibility(View.VISIBLE);
                                progressdownloading.setTag(lyf.getId() + "~" + lyf.getOwner_name());
                                isLoaderShow = true;
                                break;
                        }
                        // Downloading starts for the new owner. If the owner has no downloaded
                        // lyfs yet, taps and timer ends skip to the next owner instead of stepping
                        // index.
                        arr.get(selected_pos).startMediaDownloading(getActiviti());
                        isLyfeFromDonload = arr.get(selected_pos).downloaded_lyfs.size() == 0;
                        iscancel = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, final float positionOffset, int positionOffsetPixels) {
                // Stored for the tap check; no pause happens when there is a single page or the
                // offset is zero.
                position_Offset = positionOffset;
                if(arr.size()==1 || positionOffset<=0)
                    return;

                // Ignores the very first positive offset; after that, pauses media and timer once
                // per scroll and remembers the page the scroll began on.
                if (!isFirst)
                    isFirst = true;
                else {
                    if (timer == null || iscancel)
                        return;

                    scrollPosition = viewpager.getCurrentItem();
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    iscancel = true;
                    timer.cancel();
                    timer = null;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    try {
                        // Resumes from the remaining time only if the pager settled back on the
                        // page where the scroll started; a newly selected page has already started
                        // its own timer in onPageSelected.
                        if(iscancel && scrollPosition == viewpager.getCurrentItem()) {
                            if (mediaPlayer != null) {
                                mediaPlayer.start();
                            }
                            startTimer(current_timer_value);
                        }
                        // Clears the flag so the next scroll can pause again.
                        iscancel=false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });
        return rootView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The action bar's hide animation ended: make the bar invisible and resume video and timer
        // from where onSwipeTop paused them.
        if (animation == popup_hide) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            relativeLayout.setVisibility(View.INVISIBLE);
            startTimer(current_timer_value);
        } else {
            // The heart zoom ended: hide the heart 100 ms later.
            try {
                final Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img_like_heart_me.setAnimation(null);
                        img_like_heart_me.setVisibility(View.GONE);
                    }
                }, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Resumes from current_timer_value only while the action bar is hidden; with the bar open the
     * timer stays paused.
     */
    public void ResumeTimer(){
        if(relativeLayout.getVisibility()!=View.VISIBLE){
            startTimer(current_timer_value);
        }
    }

    /**
     * Fills one page's action bar from a lyf. It also repoints progressdownloading at this page's
     * spinner, so calling it for a page that isn't current moves the shared spinner reference.
     */
    private void updateDetails(ViewHolder viewHolder, final Lyf lyf) {
        progressdownloading = viewHolder.progress_downloading;
        if (lyf.getIsMeLike() == 1) {
            viewHolder.img_lyfe_view_like.setImageResource(R.drawable.ic_lyfe_view_liked);
        } else {
            viewHolder.img_lyfe_view_like.setImageResource(R.drawable.ic_lyfe_view_unlike);
        }

        // Negative like counts display as 0.
        if (lyf.getLike_count() < 0)
            viewHolder.tv_lyfe_like.setText(" 0");
        else
            viewHolder.tv_lyfe_like.setText(String.format(" %d", lyf.getLike_count()));

        viewHolder.tv_user_name.setTypeface(getActiviti().font_helvatica_light);
        viewHolder.tv_user_name.setText(lyf.getOwner_name());
        // The global icon shows only for accessibility 1.
        if (lyf.getLyf_accessibility() == 1)
            viewHolder.img_lyfe_global.setVisibility(View.VISIBLE);
        else
            viewHolder.img_lyfe_global.setVisibility(View.GONE);

        // The current user's own lyfs get a delete icon and other lyfs a block icon;
        // onBlockUserClick makes the same owner check to choose its dialog.
        if (lyf.getOwner_id() != Integer.valueOf(getActiviti().user.getId()))
            viewHolder.img_lyfe_block.setImageResource(R.drawable.ic_lyfe_block);
        else
            viewHolder.img_lyfe_block.setImageResource(R.drawable.ic_lyfe_delete);

    }

    /**
     * Acts on the lyf at index in the page at position: it reports someone else's lyf or deletes
     * the user's own. Callers check that index lies inside downloaded_lyfs.
     */
    private void onBlockUserClick(int position) {
        if(arr.get(position).downloaded_lyfs.get(index).getOwner_id()!= Integer.valueOf(getActiviti().user.getId())) {
            final Lyf sliderData=arr.get(position).downloaded_lyfs.get(index);
            // The report runs only if the socket is connected when Yes is pressed. It emits
            // "BlockedByUser", then deactivates the lyf and saves its owner as a public user in
            // one Realm transaction.
            AppGlobal.getConfirmDialog(getActiviti(), "Report", String.format(activity.getString(R.string.report_lyfe),sliderData.getOwner_name()), "Yes", "No", false, new AlertButtonsClickListener() {
                @Override
                public void PositiveButtonsClick(DialogInterface dialog, int id) {
                    if(AppConstants.socketIOClient !=null && AppConstants.socketIOClient.isConnected()) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("UserID", getActiviti().user.getId());
                            jsonObject.put("lyf_ID", sliderData.getId());
                            AppConstants.socketIOClient.emit("BlockedByUser", new JSONArray().put(jsonObject), new Acknowledge() {
                                @Override
                                public void acknowledge(final JSONArray arguments) {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                                try {
                                    realm.beginTransaction();
                                    LyfDBM lyfDBM = new LyfDBM(realm);
                                    lyfDBM.UpdateLyf(sliderData.getId(), 0);
                                    sliderData.setIs_active(0);
                                    PublicUserDBM publicUserDBM = new PublicUserDBM(realm);
                                    publicUserDBM.savePublicUser(sliderData);
                                    realm.commitTransaction();
                                    // Removing an owner's last lyf removes the whole page and asks
                                    // the friends list to refresh.
                                    arr.get(position).downloaded_lyfs.remove(index);
                                    if(arr.get(position).downloaded_lyfs.size()==0){
                                        arr.remove(position);
                                        LocalBroadcastManager.getInstance(getActiviti()).sendBroadcast(new Intent("onRefreshFriendslist"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }finally {
                                    // Runs even after a failed write. With no pages left the
                                    // viewer closes; otherwise index resets and every page is
                                    // rebuilt, because getItemPosition returns POSITION_NONE.
                                    if (arr.size() == 0) {
                                        dismissLyfViewer();
                                    } else {
                                        index = 0;
                                        viewpager.getAdapter().notifyDataSetChanged();
                                    }
                                }
                       
                    }
                }

                @Override
                public void NegativeButtonsClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }else{
            // Deleting the user's own lyf also requires a connected socket when Yes is pressed.
            AppGlobal.getConfirmDialog(getActiviti(), "Delete", getString(R.string.delete_lyfe_msg), "Yes", "No", false, new AlertButtonsClickListener() {
                @Override
                public void PositiveButtonsClick(DialogInterface dialog, int id) {
                    if (getActiviti().getSocketIoClient().isConnected()) {
                try {
                    LyfeModel lyfeModel = arr.get(position);
                    Lyf sliderData = lyfeModel.downloaded_lyfs.get(index);
                    // Marks the lyf inactive, has the model deactivate it and removes its media by
                    // type and name, then drops it from the list. With the bar hidden, it shows
                    // whatever now sits at the same index; past the end, DisplyMedia loads more,
                    // advances or closes.
                    getActiviti().realm.beginTransaction();
                    sliderData.setIs_active(0);
                    getActiviti().realm.commitTransaction();
                    lyfeModel.deactiveLyf(getActiviti(), sliderData);
                    LyfDBM lyfDBM = new LyfDBM(getActiviti().realm);
                    lyfDBM.destroyLyf(sliderData.getLyf_type(),sliderData.getMedia_name());
                    lyfeModel.downloaded_lyfs.remove(index);
                    relativeLayout.setVisibility(View.GONE);
                    DisplyMedia(selected_pos, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                    }
                }

                @Override
                public void NegativeButtonsClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Returns a page being left to a still preview of its first downloaded lyf, with the action
     * bar hidden.
     */
    private void RemovepreviousMedia(int position, View view) {
        try {

            final ImageView img_lyf = (ImageView) view.findViewById(R.id.img_lyf);
            final LinearLayout layout_actions = (LinearLayout) view.findViewById(R.id.layout_actions);
            final VideoView video_lyf = (VideoView) view.findViewById(R.id.video_lyf);


            layout_actions.setVisibility(View.GONE);
            Lyf lyf = arr.get(position).downloaded_lyfs.get(0);
            switch (lyf.getLyf_type()) {
                case 1:
                case 6: {
                    // A tag of 0 means the view already shows the first lyf, so reloading is
                    // skipped. DisplyMedia tags views with the shown index, so a later lyf leaves
                    // a non-zero tag.
                    if (img_lyf.getTag() != null && img_lyf.getTag().toString().equals("0"))
                        return;
                    img_lyf.setVisibility(View.VISIBLE);
                    video_lyf.setVisibility(View.GONE);
                    loadBitmap(String.format("%s/%s", img_Dir, lyf.getMedia_name()), img_lyf);
                    img_lyf.setTag(0);
                }
                break;
                case 3:
                case 7: {
                    // Playback stops even when the preview is already in place.
                    video_lyf.stopPlayback();
                    if (video_lyf.getTag() != null && video_lyf.getTag().toString().equals("0"))
                        return;
                    video_lyf.setTag(0);
                    img_lyf.setVisibility(View.GONE);
                    video_lyf.setVisibility(View.VISIBLE);

                    video_lyf.setVideoPath(video_Dir + "/" + lyf.getMedia_name());

                    video_lyf.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Seeking to 100 ms shows a frame instead of a blank view.
                            mp.seekTo(100);
                        }
                    });
                    video_lyf.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning true marks the error as handled, so VideoView shows no
                            // error dialog.
                            return true;
                        }
                    });
                }
                break;
            }
            // Resets the bar's like, name and icon state to the first lyf; this is skipped when an
            // early return found the preview already in place.
            updateDetails((ViewHolder) layout_actions.getTag(), lyf);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True when the lyf on screen came from the download queue rather than downloaded_lyfs;
     * advancing then moves to the next owner instead of stepping index.
     */
    boolean isLyfeFromDonload;

    /**
     * Shows a lyf on the current page's views. A given lyf is shown as is; with null, the lyf is
     * picked from selected_pos and index. startTimer handles the timing and calls back here to
     * advance.
     */
    public void DisplyMedia(int position, Lyf lyf) {
        try {
            // A null lyf past the last page closes the viewer.
            if (selected_pos >= arr.size() || lyf != null) {
                if (lyf == null) {
                    dismissLyfViewer();
                    return;
                }
            } else {
                // index has run past the downloaded lyfs. If downloads are pending, the queue head
                // is shown. If none are pending but more are available, the spinner shows with a
                // "-1~owner" tag while loadMore fetches. Otherwise the next owner's page is
                // selected, or the viewer closes after the last.
                if (arr.get(selected_pos).downloaded_lyfs.size() <= index) {
                    if (arr.get(selected_pos).download_lyfs.size() <= 0) {
                        if(arr.get(selected_pos).isLyfeAvailable ) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            isLoaderShow = true;
                            progressbar_long_press.setVisibility(View.INVISIBLE);
                            progressdownloading.setVisibility(View.VISIBLE);
                            progressdownloading.setTag("-1~" + arr.get(selected_pos).owner_name);
                            videolyf.setVisibility(View.GONE);
                            imglyf.setVisibility(View.GONE);
                            arr.get(selected_pos).loadMore(getActiviti());
                        } else {
                            selected_pos++;
                            if (selected_pos < arr.size()) {
                                index = 0;
                                // Posted, so the page change runs on a later pass of the main loop
                                // rather than inside this call.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewpager.setCurrentItem(selected_pos, true);
                                    }
                                });
                            } else {
                                dismissLyfViewer();
                                return;
                            }
                        }
                        return;

                    } else {
                        isLyfeFromDonload = true;
                        lyf = arr.get(position).download_lyfs.get(0);
                    }
                } else {
                    isLyfeFromDonload = false;
                    lyf = arr.get(position).downloaded_lyfs.get(index);
                }
            }

            if(lyf!=null) {
                // Stops any previous video before the media switches.
                if (videolyf != null)
                    videolyf.stopPlayback();

                switch (lyf.getMediaStatus()) {
                    case "Downloaded":
                    case "Delivered":
                    progressbar_long_press.setVisibility(View.VISIBLE);
                    progressdownloading.setVisibility(View.GONE);
                    isLoaderShow = false;
                    switch (lyf.getLyf_type()) {
                        case 1:
                        case 6: {
                            // Loads the image from the app image directory; the timer starts only
                            // after loading completes, so a slow load doesn't use up the 5 s.
                            getActiviti().imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(String.format("%s/%s", img_Dir, lyf.getMedia_name())), imglyf, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    try {
                                        handler.removeCallbacks(runnable_videolyf);
                                        handler.removeCallbacks(runnable_imglyf);
                                        // The first lyf swaps views at once and later ones wait
                                        // 150 ms; swaps still pending from an earlier lyf are
                                        // cancelled first.
                                        if (index != 0) {
                                            handler.postDelayed(runnable_videolyf, 150);
                                        } else {
                                            videolyf.setVisibility(View.GONE);
                                            imglyf.setVisibility(View.VISIBLE);
                                        }
                                        progressbar_long_press.setProgress(100);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    maxTimerValue = 5000;
                                    startTimer(maxTimerValue);
                                }
                            });
                            // Tags the view with the shown index, which RemovepreviousMedia reads
                            // to see whether the first lyf is still on screen.
                            imglyf.setTag(index);

                            mediaPlayer = null;
                        }
                        break;
                        case 3:
                        case 7: {
                            videolyf.stopPlayback();
                            videolyf.setVisibility(View.VISIBLE);
                            videolyf.setTag(index);
                            // Loads from the app video directory; once prepared, the video loops
                            // until the timer, sized to its duration, advances.
                            videolyf.setVideoURI(Uri.fromFile(new File(String.format("%s/%s", video_Dir, lyf.getMedia_name()))));
                            videolyf.requestFocus();
                            videolyf.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(final MediaPlayer mp) {
                                    handler.removeCallbacks(runnable_videolyf);
                                    handler.removeCallbacks(runnable_imglyf);
                                    mediaPlayer = mp;
                                    mp.setLooping(true);
                                    mp.start();
                                    maxTimerValue = mp.getDuration();
                                    try {
                                        progressbar_long_press.setProgress(100);
                                        startTimer(maxTimerValue);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // For later lyfs the image hides after 200 ms; for the first
                                    // it hides at once.
                                    if (index != 0)
                                        handler.postDelayed(runnable_imglyf, 200);
                                    else
                                        imglyf.setVisibility(View.GONE);
                                }
                            });
                            videolyf.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    return true;
                                }
                            });
                        }
                        break;
                    }
                    // Refreshes the action bar for the shown lyf through the ViewHolder stored on
                    // the current page.
                    final View myView = viewpager.findViewWithTag("myView" + viewpager.getCurrentItem());
                    if (myView != null) {
                        LinearLayout layout_actions = (LinearLayout) myView.findViewById(R.id.layout_actions);
                        updateDetails((ViewHolder) layout_actions.getTag(), lyf);
                    }
                    if (lyf.getIsRead() == 0) {

                        // Realm allows no nested transactions, so any open one is cancelled,
                        // discarding its changes, before the lyf is marked read.
                        if (getActiviti().realm.isInTransaction())
                            getActiviti().realm.cancelTransaction();

                        getActiviti().realm.beginTransaction();
                        lyf.setIsRead(1);
                        getActiviti().realm.commitTransaction();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("UserID", getActiviti().user.getId());
                        jsonObject.put("lyf_ID", lyf.getId());
                        getActiviti().getSocketIoClient().emit("ReadByFriends", new JSONArray().put(jsonObject), new Acknowledge() {
                            @Override
                            public void acknowledge(final JSONArray arguments) {
                            }
                        });
                    }

                    LyfeModel lyfeModel = arr.get(selected_pos);
                    // Prefetches when exactly three downloaded lyfs remain counted from index and
                    // more are available; for example, with 10 downloaded and index 7.
                    if ((lyfeModel.downloaded_lyfs.size() - index == 3) && lyfeModel.isLyfeAvailable) {
                        lyfeModel.loadMore(getActiviti());
                    }
                    break;
                    default:
                        // The lyf isn't downloaded: the timer stops and the spinner, tagged
                        // "id~owner", waits for the download broadcast.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        isLoaderShow = true;
                        progressbar_long_press.setVisibility(View.INVISIBLE);
                        progressdownloading.setVisibility(View.VISIBLE);
                        progressdownloading.setTag(lyf.getId()+"~" + lyf.getOwner_name());
                        videolyf.setVisibility(View.GONE);
                        imglyf.setVisibility(View.GONE);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Counts down l ms with a tick every 50 ms. It is called with maxTimerValue for a fresh lyf
     * and with current_timer_value to resume, so progress continues from where it stopped.
     */
    private void startTimer(long l) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(l, 50) {
            public void onTick(long millisUntilFinished) {
                current_timer_value = millisUntilFinished;
                // Progress is the remaining share of the full length: 2500 ms left of 5000 gives
                // 50. Values over 100, such as when maxTimerValue is 0 while time remains, are not
                // applied.
                int p = (int) ((millisUntilFinished / (double) maxTimerValue) * 100);
                if (p <= 100) {
                    progressbar_long_press.setProgress(p);
                }
            }

            public void onFinish() {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                // At the end, a pending-download lyf advances to the next owner or closes after
                // the last; a downloaded lyf steps index and shows the next one.
                if (isLyfeFromDonload) {
                    selected_pos++;
                    if (selected_pos < arr.size()) {
                        viewpager.setCurrentItem(selected_pos);
                    } else {
                        dismissLyfViewer();
                    }
                } else {
                    videolyf.stopPlayback();
                    index++;
                    DisplyMedia(selected_pos, null);
                }
            }
        }.start();
    }

    /**
     * Opens the action bar and pauses; ignored while the bar is already up or the spinner shows.
     * The timer is cancelled, but current_timer_value keeps the remaining time for ResumeTimer or
     * popup_hide's end.
     */
    public void onSwipeTop() {
        try {
            if (relativeLayout.getVisibility() != View.VISIBLE && progressdownloading.getVisibility() != View.VISIBLE) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                relativeLayout.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInUp)
                        .duration(300)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(relativeLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops what this viewer started, then asks HomeActivity to remove the viewer for LYFE_FOR.
     */
    private void dismissLyfViewer() {
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnLyfDownloaded);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (videolyf != null) {
            videolyf.stopPlayback();
        }
        getActiviti().removeLyfeViewer(LYFE_FOR, false);

    }

    /**
     * Flips the user's like on a lyf: Realm is updated and the heart animates before "like_V5" is
     * emitted. Nothing happens while the socket is disconnected.
     */
    public void toggelLikeRequest(final Lyf lyfData, TextView textView) {
        try {
            if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lyfID", lyfData.getId());
                jsonObject.put("UserID", getActiviti().user.getId());
                jsonObject.put("owner_id", lyfData.getOwner_id());

                // Liking adds one and shows the heart untinted; unliking subtracts one and shows
                // it tinted white.
                if (lyfData.getIsMeLike() == 0) {

                    jsonObject.put("isLike", "1");
                    realm.beginTransaction();
                    lyfData.setLike_count(lyfData.getLike_count() + 1);
                    lyfData.setIsMeLike(1);
                    realm.commitTransaction();
                    img_like_heart_me.setColorFilter(null);
                    img_like_heart_me.setVisibility(View.VISIBLE);
                    img_like_heart_me.setAnimation(null);
                    img_like_heart_me.startAnimation(anim);
                } else {
                    jsonObject.put("isLike", "0");
                    realm.beginTransaction();
                    lyfData.setLike_count(lyfData.getLike_count() - 1);
                    lyfData.setIsMeLike(0);
                    realm.commitTransaction();
                    img_like_heart_me.setColorFilter(Color.WHITE);
                    img_like_heart_me.setVisibility(View.VISIBLE);
                    img_like_heart_me.setAnimation(null);
                    img_like_heart_me.startAnimation(anim);
                }

                textView.setText(String.format(" %d", lyfData.getLike_count()));
                // For the user's own lyf, the user's total likes move with it and the user object
                // is saved as JSON under "UserObjects"; otherwise the owner's contact record gets
                // the new like state.
                if (getActiviti().user.getId().equals("" + lyfData.getOwner_id())) {
                    getActiviti().updateUserDetails();
                    if (lyfData.getIsMeLike() == 0) {
                        getActiviti().user.setLikes((getActiviti().user.getLikes() - 1));
                    } else {
                        getActiviti().user.setLikes((getActiviti().user.getLikes() + 1));
                    }
                    AppGlobal.setStringPreference(getActiviti(), getActiviti().getMapper().writer().writeValueAsString(getActiviti().user), "UserObjects");
                } else {
                    ContactDBM userDB = new ContactDBM(realm);
                    userDB.updateUserLike(lyfData.getOwner_id(), lyfData.getIsMeLike());
                }
                // Sends the JSON with isLike "1" or "0"; the acknowledgement is ignored.
                AppConstants.socketIOClient.emit("like_V5", new JSONArray().put(0, jsonObject), new Acknowledge() {
                    @Override
                    public void acknowledge(JSONArray arguments) {
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one page per model in arr; each page's views are found later through the
     * "myView"+position tag and the ViewHolder on layout_actions.
     */
    class CustomPagerAdapter extends PagerAdapter {

        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page, which the removal of an
         * owner in onBlockUserClick relies on.
         */
        @Override
        public int getItemPosition(Object object) {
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

        /**
         * Inflates a page, wires its buttons, and shows a preview, or starts full display when it
         * is the selected page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.pageritem_lyfviwer, container, false);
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

            // The page's first lyf is its first downloaded one, or else the head of its download
            // queue.
            Lyf lyf;
            if (arr.get(position).downloaded_lyfs.size() > 0)
                lyf = arr.get(position).downloaded_lyfs.get(0);
            else
                lyf = arr.get(position).download_lyfs.get(0);

            viewHolder.tv_user_name.setText(arr.get(position).owner_name);
            AppGlobal.setFriendsProfileImage(getActiviti(), viewHolder.img_profile, arr.get(position).owner_image);

            updateDetails(viewHolder, lyf);
            viewHolder.img_lyfe_block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The buttons act on the shared index, which belongs to the current page; the
                    // bounds check skips taps while index is past the downloaded list, such as
                    // while the spinner shows.
                    if (index < arr.get(position).downloaded_lyfs.size())
                        onBlockUserClick(position);
                }
            });
            viewHolder.img_lyfe_view_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs a connected socket; the icon is set from the like state after
                    // toggelLikeRequest updates it.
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
                    // Opens the comments tab (TAB 1) for the shown lyf; result code 9999.
                    if (index >= arr.get(position).downloaded_lyfs.size())
                        return;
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

                    // Forwarding reads from selected_pos, not this page's position, and is refused
                    // for live streams. The lyf's data goes to contact selection with a UniqueID
                    // built from the user id and AppGlobal.GetRandomNumber(4).
                    if (index < arr.get(selected_pos).downloaded_lyfs.size() && arr.get(selected_pos).downloaded_lyfs.get(index).getLyf_type() != AppConstants.Lyftype.CELL_LYF_LIVE_STREAM) {

                        Intent intent = new Intent(getActiviti(), SelectContactActivity.class);
                        LyfUploadData uploadData = new LyfUploadData();
                        uploadData.id = arr.get(selected_pos).downloaded_lyfs.get(index).getId();
                        uploadData.lyf_type = arr.get(selected_pos).downloaded_lyfs.get(index).getLyf_type();
                        uploadData.media_name = arr.get(selected_pos).downloaded_lyfs.get(index).getMedia_name();
                        uploadData.accessibility = arr.get(selected_pos).downloaded_lyfs.get(index).getLyf_accessibility();
                        uploadData.UniqueID = getActiviti().user.getId() + "_" + AppGlobal.GetRandomNumber(4);
                        uploadData.lyfe_owner_name = arr.get(selected_pos).downloaded_lyfs.get(index).getOwner_name();
                        uploadData.isFromForward = true;
                        intent.putExtra("LyfUploadData", uploadData);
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

                    // Opening the likes tab (TAB 0) cancels the timer first; the comments button
                    // doesn't.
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

            switch (lyf.getMediaStatus()) {
                case "Downloaded":
                case "Delivered":
                    isLoaderShow = false;
                    viewHolder.progress_downloading.setVisibility(View.GONE);

                    // The selected page becomes the page the shared fields point to and is
                    // displayed with this lyf, leaving index and isLyfeFromDonload as they are.
                    if (selected_pos == position) {

                        imglyf = viewHolder.img_lyf;
                        videolyf = viewHolder.video_lyf;
                        relativeLayout = viewHolder.layout_actions;
                        progressdownloading = viewHolder.progress_downloading;
                        DisplyMedia(position, lyf);
                    } else {
                        switch (lyf.getLyf_type()) {
                            case 1:
                            case 6: {
                                viewHolder.video_lyf.setVisibility(View.GONE);
                                viewHolder.img_lyf.setVisibility(View.VISIBLE);
                                loadBitmap(String.format("%s/%s", img_Dir, lyf.getMedia_name()), viewHolder.img_lyf);
                                // Tag 0 marks the preview as showing the first lyf, which
                                // RemovepreviousMedia checks.
                                viewHolder.img_lyf.setTag(0);
                            }
                            break;
                            case 3:
                            case 7: {
                                viewHolder.video_lyf.setTag(0);
                                viewHolder.img_lyf.setVisibility(View.GONE);
                                viewHolder.video_lyf.setVisibility(View.VISIBLE);
                                viewHolder.video_lyf.setVideoPath(String.format("%s/%s", video_Dir, lyf.getMedia_name()));
                                // Neighbour pages show a still frame at 100 ms and never start
                                // playback here.
                                viewHolder.video_lyf.seekTo(100);
                                viewHolder.video_lyf.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mp.seekTo(100);
                                    }
                                });
                                viewHolder.video_lyf.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        return true;
                                    }
                                });
                            }
                            break;
                        }
                    }
                    break;
                default:
                    // Pages whose first lyf isn't downloaded show their spinner; isLoaderShow is
                    // set even when this page isn't the current one.
                    isLoaderShow = true;
                    viewHolder.progress_downloading.setVisibility(View.VISIBLE);
                    viewHolder.video_lyf.setVisibility(View.GONE);
                    viewHolder.img_lyf.setVisibility(View.GONE);
                    break;
            }

            // onPageSelected, DisplyMedia and RemovepreviousMedia find this page's views through
            // these two tags.
            viewHolder.layout_actions.setTag(viewHolder);
            view.setTag("myView" + position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the page layout's root to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }

    }

    /**
     * Shows a local file through the activity's image loader with the shared options; errors are
     * printed and the view is left as it was.
     */
    private void loadBitmap(String str_path, ImageView imageView) {
        try{
            getActiviti().imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(str_path), imageView, options);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Plain holder of one page's views, kept as the tag of that page's layout_actions.
     */
    public class ViewHolder {
        RoundedImageView img_profile;
        TextView tv_user_name, tv_lyfe_like;
        ImageView img_lyfe_global;
        LinearLayout layout_actions;
        ImageButton img_lyfe_comment,img_lyfe_forword, img_lyfe_block, img_lyfe_view_like;
        ProgressBar progress_downloading;
        ImageView img_lyf;
        VideoView video_lyf;
    }

}
