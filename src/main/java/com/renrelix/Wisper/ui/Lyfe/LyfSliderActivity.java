/*
 * Shows a full-screen, swipeable pager of lyf posts passed in through the launching intent. Video
 * pages play in a loop and image pages show a decoded bitmap. onCreate adds a page-change listener
 * that stops the video of the page being left and starts the one landed on, plus a gesture
 * listener: vertical flings close the screen, single taps toggle the info overlay and double taps
 * send a like. CustomPagerAdapter builds each page and tags it "myView" plus its index, and every
 * later lookup of a page's views goes through that tag. Like, report, delete and forward actions
 * update the shared list, the local Realm database and the socket server, and the result intent
 * returned on close carries flags describing what happened.
 */
package com.renrelix.Wisper.ui.Lyfe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.koushikdutta.async.http.socketio.Acknowledge;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.LyfSliderData;
import com.renrelix.Wisper.db.model.LyfUploadData;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.realm.LyfDBM;
import com.renrelix.Wisper.realm.PublicUserDBM;
import com.renrelix.Wisper.ui.SelectContactActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.views.CustomVideoView;
import com.renrelix.Wisper.views.RoundedImageView;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LyfSliderActivity extends SocketBaseActivity {
    ViewPager viewpager;
    /**
     * selected_id is the start index read from the intent and stays fixed; instantiateItem uses it
     * to pick which page autoplays. selected_pos is the page currently shown, updated in
     * onPageSelected and read by the scroll and like handlers.
     */
    int selected_id, selected_pos;
    /**
     * The result intent filled in by onActivityResult, the delete handler and onBackPressed, then
     * handed to setResult when the screen closes.
     */
    Intent intent;
    ArrayList<LyfSliderData> arr;
    /**
     * Cached item count, used in onPageScrolled to stop at the last page; it is set once in
     * onCreate.
     */
    int size = 0;
    /**
     * One zoom-in animation shared by every like and unlike; its end listener hides the heart
     * overlay.
     */
    Animation anim;
    ImageView img_like_heart_me;
    /**
     * Realm instance owned by this activity for like updates and reports, closed in onDestroy.
     */
    Realm realm;
    /**
     * Request code for the forward flow; a RESULT_OK reply closes this screen with "isForwared"
     * set.
     */
    private static final int REQ_SHARE_LYFE = 1212;
    Boolean isLikeChnage = false;
    Boolean isDeleted = false, isBlocked = false;

    public LyfSliderActivity() {
        // Both are created here so that onBackPressed and the adapter never see null, even before
        // onCreate replaces arr with the intent's list.
        intent = new Intent();
        arr = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = AppGlobal.getWisperDB(this);
        // The no-title feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lyf_lyfslider);
        anim = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // The heart stays visible 500 ms past the zoom before it is hidden. The hide
                    // is posted with a delay so the main thread is not blocked.
                    img_like_heart_me.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            img_like_heart_me.setAnimation(null);
                            img_like_heart_me.setVisibility(View.GONE);
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        img_like_heart_me = (ImageView) findViewById(R.id.img_like_heart_me);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // ViewPager raises limits below 1 to 1, so the neighbouring pages are still built, and the
        // scroll handler relies on that when it seeks the next page's video.
        viewpager.setOffscreenPageLimit(0);
        // Vertical flings, taps and double taps go to the gesture detector, while horizontal
        // paging is still handled by the ViewPager.
        viewpager.setOnTouchListener(new OnSwipeTouchListener(this));
        final float normalizedthreshold = 0.5f;

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Splits the first scroll offset of a drag into forward and backward: below 0.5 means
            // the user is pulling the next page in, above means the previous page.
            private final float thresholdOffset = normalizedthreshold;
            private boolean scrollStarted, checkDirection;
            private int move_pos;

            @Override
            public void onPageSelected(int pos) {
                try {
                    // Skipped when the same page is reselected, so its video is not stopped and
                    // restarted.
                    if (pos != selected_pos) {
                        if (arr.get(selected_pos).lyf_type == 3 || arr.get(selected_pos).lyf_type == AppConstants.Lyftype.CELL_LYF_LIVE_STREAM || arr.get(selected_pos).lyf_type == 7) {
                            try {
                                getVideoview(selected_pos).stopPlayback();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    selected_pos = pos;
                    if (arr.get(pos).lyf_type == 3 || arr.get(pos).lyf_type == 7 || arr.get(pos).lyf_type == AppConstants.Lyftype.CELL_LYF_LIVE_STREAM) {

                        VideoView videoView = getVideoview(pos);
                        videoView.start();
                        videoView.resume();
                        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                mp.setLooping(true);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (checkDirection) {
                    if (thresholdOffset > positionOffset) {
                        try {
                            move_pos = position + 1;
                            // With 3 items, dragging forward on the last page gives position 2,
                            // and 3 <= 3 returns, because there is no page beyond it.
                            if (size <= position + 1) return;
                            if (arr.get(position + 1).lyf_type == 3 || arr.get(position + 1).lyf_type == 7 || arr.get(position + 1).lyf_type == AppConstants.Lyftype.CELL_LYF_LIVE_STREAM) {
                                try {
                                    getVideoview(selected_pos).stopPlayback();
                                } catch (Exception ignored) {
                                }
                            }
                            // Throws for image pages or pages not yet built; the empty catch makes
                            // that a no-op.
                            getVideoview(move_pos).seekTo(100);
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            move_pos = position;
                            if (arr.get(position).lyf_type == 3 || arr.get(position).lyf_type == 7 || arr.get(position).lyf_type == AppConstants.Lyftype.CELL_LYF_LIVE_STREAM) {
                                try {
                                    getVideoview(selected_pos).stopPlayback();
                                } catch (Exception ignored) {
                                }
                            }
                            getVideoview(move_pos).seekTo(100);
                        } catch (Exception ignored) {
                        }
                    }
                    checkDirection = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                try {
                    if (!scrollStarted && state == ViewPager.SCROLL_STATE_DRAGGING) {
                        scrollStarted = true;
                        checkDirection = true;
                    } else {
                        scrollStarted = false;
                        if (arr.get(selected_pos).lyf_type == 3 || arr.get(selected_pos).lyf_type == 7 || arr.get(selected_pos).lyf_type == AppConstants.Lyftype.CELL_LYF_LIVE_STREAM) {
                            if (selected_pos != move_pos) {
                                VideoView videoView = getVideoview(selected_pos);
                                videoView.start();
                                videoView.resume();
                                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    public void onPrepared(MediaPlayer mp) {
                                        mp.start();
                                        mp.setLooping(true);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The adapter must be set only after arr holds the intent's list, because getCount and
        // instantiateItem read it directly.
        arr = getIntent().getParcelableArrayListExtra("data");
        size = arr.size();
        viewpager.setAdapter(new CustomPagerAdapter());
        selected_id = getIntent().getIntExtra("position", 0);
        // Setting the start page after the adapter makes ViewPager build that page and its
        // neighbours; the page whose index equals selected_id autoplays.
        viewpager.setCurrentItem(selected_id);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SHARE_LYFE && resultCode == RESULT_OK) {
            intent.putExtra("isForwared", true);
            onBackPressed();
        }
    }

    /**
     * Finds the page by the tag set at the end of instantiateItem, for example "myView2" for index
     * 2. It throws NullPointerException if that page is not currently attached, so every caller
     * wraps it in try.
     */
    VideoView getVideoview(int position) {
        return (VideoView) viewpager.findViewWithTag("myView" + position).findViewById(R.id.video_lyf);
    }

    @Override
    public void onBackPressed() {
        intent.putExtra("isDeleted", isDeleted);
        intent.putExtra("isBlocked", isBlocked);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes only the activity-level instance; the delete handler opens and closes its own.
        if (realm != null) realm.close();

    }

    /**
     * Builds one page per list item from R.layout.pageritem_lyfslider and wires its buttons. Each
     * click handler captures the page index at build time, so the list and pages must stay
     * aligned; that is why getItemPosition forces a rebuild after removals.
     */
    class CustomPagerAdapter extends PagerAdapter {

        String video_path = AppGlobal.getWisperAppVedioDirectory().getAbsolutePath();
        LayoutInflater mLayoutInflater;
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.color.transparent).showImageForEmptyUri(R.color.transparent)
                .showImageOnFail(R.color.transparent).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        public CustomPagerAdapter() {
            mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page.
            // After removing item 1 of 3, the old "myView2" page is rebuilt as "myView1", so tags
            // and captured indices match the shortened list again.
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

        @SuppressLint("DefaultLocale")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pageritem_lyfslider, container, false);
            RoundedImageView img_profile = (RoundedImageView) itemView.findViewById(R.id.img_profile);
            TextView tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name),
                    tv_recieved_time = (TextView) itemView.findViewById(R.id.tv_recieved_time),
                    tv_lyfe_like = (TextView) itemView.findViewById(R.id.tv_lyfe_like),
                    tv_lyfe_live_views = (TextView) itemView.findViewById(R.id.tv_lyfe_live_views), tv_live_text = (TextView) itemView.findViewById(R.id.tv_live_text);
            ImageView img_lyfe_global = (ImageView) itemView.findViewById(R.id.img_lyfe_global), img_lyf = (ImageView) itemView.findViewById(R.id.img_lyf);
            ImageButton img_lyfe_block = (ImageButton) itemView.findViewById(R.id.img_lyfe_block), img_lyfe_view_like = (ImageButton) itemView.findViewById(R.id.img_lyfe_view_like), img_lyfe_comment = (ImageButton) itemView.findViewById(R.id.img_lyfe_comment),
                    img_lyfe_forword = (ImageButton) itemView.findViewById(R.id.img_lyfe_forword);
            CustomVideoView video_lyf = (CustomVideoView) itemView.findViewById(R.id.video_lyf);
            final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            img_lyfe_block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same owner comparison picks the button icon further down, so the icon
                    // always matches the action taken here.
                    if (arr.get(position).owner_id != Integer.valueOf(user.getId())) {
                        AppGlobal.getConfirmDialog(LyfSliderActivity.this, "Report", String.format(getString(R.string.report_lyfe), arr.get(position).owner_name), "Yes", "No", false, new AlertButtonsClickListener() {
                            @Override
                            public void PositiveButtonsClick(DialogInterface dialog, int id) {
                                // The report runs only while the socket is connected; if it is
                                // not, confirming the dialog does nothing.
                                if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                                    final LyfSliderData sliderData = arr.get(position);
                                   try {
                                       JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("UserID", user.getId());
                                        jsonObject.put("lyf_ID", sliderData.id);
                                        // The server is told first, and the acknowledgement is
                                        // ignored, so local changes do not wait on a reply.
                                        AppConstants.socketIOClient.emit("BlockedByUser", new JSONArray().put(jsonObject), new Acknowledge() {
                                            @Override
                                            public void acknowledge(JSONArray jsonArray) {

                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Marks the lyf in the local database and stores its owner
                                        // as a public user in one transaction. The item leaves the
                                        // list only if the commit succeeds; a failure cancels the
                                        // open transaction.
                                        realm.beginTransaction();
                                        new LyfDBM(realm).UpdateLyf(sliderData.id, 0);
                                        new PublicUserDBM(realm).savePublicUser(sliderData);
                                        realm.commitTransaction();
                                        arr.remove(position);
                                    } catch (Exception e) {
                                        if (realm.isInTransaction()) realm.cancelTransaction();
                                        e.printStackTrace();
                                    } finally {

                                        // Runs even after a failed write. Once the last item is
                                        // gone the screen closes; otherwise all pages are rebuilt
                                        // so indices line up again.
                                        if (arr.size() == 0) {
                                            LyfSliderActivity.this.onBackPressed();
                                            LyfSliderActivity.this.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                        } else {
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
                    } else {
                        AppGlobal.getConfirmDialog(LyfSliderActivity.this, "Delete", getString(R.string.delete_lyfe_msg), "Yes", "No", false, new AlertButtonsClickListener() {
                            @Override
                            public void PositiveButtonsClick(DialogInterface dialog, int id) {
                                // This path checks the base class's socket client, while the emit
                                // below goes through AppConstants.socketIOClient.
                                if (getSocketIoClient().isConnected()) {
                                    // A separate Realm instance for this handler, closed in the
                                    // finally block.
                                    Realm realm = AppGlobal.getWisperDB(LyfSliderActivity.this);
                                    try {

                                        if (arr.get(position).owner_id == Integer.valueOf(user.getId())) {
                                            // The status is set to 0 locally by unique_id. Other
                                            // screens are told through a local "deactiveLyf"
                                            // broadcast carrying uniqueId and Owner_name, and the
                                            // server through the "deactiveLyf" socket event with
                                            // lyfID and owner_id.
                                            new LyfDBM(realm).updatelyfStatus(0, arr.get(position).unique_id);
                                            try {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("lyfID", arr.get(position).id);
                                                jsonObject.put("owner_id", arr.get(position).owner_id);
                                                Intent i = new Intent("deactiveLyf");
                                                i.putExtra("uniqueId", arr.get(position).unique_id);
                                                i.putExtra("Owner_name", arr.get(position).owner_name);
                                                LocalBroadcastManager.getInstance(LyfSliderActivity.this).sendBroadcast(i);
                                                AppConstants.socketIOClient.emit("deactiveLyf", new JSONArray().put(0, jsonObject), new Acknowledge() {
                                                    @Override
                                                    public void acknowledge(JSONArray jsonArray) {

                                                    }
                                                });
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            new LyfDBM(realm).updatelyfStatus(0, arr.get(position).unique_id);
                                        }
                                        // The uniqueId must be read before the remove below, since
                                        // removal shifts later items into this index.
                                        intent.putExtra("uniqueId", arr.get(position).unique_id);
                                        arr.remove(position);
                                        viewpager.getAdapter().notifyDataSetChanged();
                                        isDeleted = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        realm.close();
                                        // The screen closes after a delete whether or not it
                                        // succeeded, so only one delete can happen per visit.
                                        onBackPressed();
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
            });

            img_lyfe_view_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Liking needs a connected socket; offline taps change neither the icon nor
                    // the count.
                    if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                        toggelLikeRequest(arr.get(position), tv_lyfe_like);
                        // The icon is set after the toggle, so it shows the new state: isMeLike 0
                        // becomes 1 and shows the liked icon.
                        if (arr.get(position).isMeLike == 1) {
                            img_lyfe_view_like.setImageResource(R.drawable.ic_lyfe_view_liked);
                        } else {
                            img_lyfe_view_like.setImageResource(R.drawable.ic_lyfe_view_unlike);
                        }
                    }
                }
            });

            tv_lyfe_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the like count opens the comment screen on tab 0, while the comment
                    // button below opens tab 1; both send the lyf id and owner id.
                    Intent i = new Intent(LyfSliderActivity.this, LyfeCommentActivity.class);
                    i.putExtra("TAB", 0);
                    i.putExtra("id", arr.get(position).id);
                    i.putExtra("lyf_owner_id", arr.get(position).owner_id);
                    startActivityForResult(i, 9999);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });
            img_lyfe_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(LyfSliderActivity.this, LyfeCommentActivity.class);
                    i.putExtra("TAB", 1);
                    i.putExtra("id", arr.get(position).id);
                    i.putExtra("lyf_owner_id", arr.get(position).owner_id);
                    startActivityForResult(i, 9999);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });
            img_lyfe_forword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Live streams cannot be forwarded, so the button does nothing for them.
                    if (arr.get(position).lyf_type != AppConstants.Lyftype.CELL_LYF_LIVE_STREAM) {
                        Intent intent = new Intent(LyfSliderActivity.this, SelectContactActivity.class);
                        LyfUploadData data = new LyfUploadData();
                        data.id = arr.get(position).id;
                        data.lyf_type = arr.get(position).lyf_type;
                        data.media_name = arr.get(position).media_name;
                        data.accessibility = arr.get(position).lyf_accessibility;
                        // The forwarded copy gets its own unique id, the user id plus "_" plus a
                        // four-digit random part, and isFromForward marks it as a forward to the
                        // contact picker.
                        data.UniqueID = (user.getId() + "_" + AppGlobal.GetRandomNumber(4));
                        data.lyfe_owner_name = arr.get(position).owner_name;
                        data.isFromForward = true;
                        intent.putExtra("LyfUploadData", data);
                        startActivityForResult(intent, REQ_SHARE_LYFE);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            });

            try {
                String image_user = user.getId() + "_" + "image";
                // An owner_image equal to "<own id>_image" means the post is the user's own, so
                // the current profile image name is loaded instead. Any failure, such as a null
                // owner_image, leaves the default image.
                if (arr.get(position).owner_image.equalsIgnoreCase(image_user))
                    AppGlobal.setFriendsProfileImage(LyfSliderActivity.this, img_profile, user.getUser_detail().getImage_name());
                else {
                    img_profile.setTag(arr.get(position).owner_image);
                    AppGlobal.setFriendsProfileImage(LyfSliderActivity.this, img_profile, arr.get(position).owner_image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (arr.get(position).isMeLike == 1) {
                img_lyfe_view_like.setImageResource(R.drawable.ic_lyfe_view_liked);
            } else {
                img_lyfe_view_like.setImageResource(R.drawable.ic_lyfe_view_unlike);
            }

            tv_user_name.setText(arr.get(position).owner_name);
            tv_recieved_time.setText(arr.get(position).received_time);
            // A leading space keeps the count apart from its icon, so 12 shows as " 12";
            // toggelLikeRequest writes the same format.
            tv_lyfe_like.setText(String.format(" %d", arr.get(position).likecount));
            tv_user_name.setTypeface(font_helvatica_light);
            if (arr.get(position).lyf_accessibility == 1) {
                img_lyfe_global.setVisibility(View.VISIBLE);
            } else
                img_lyfe_global.setVisibility(View.GONE);
            if (arr.get(position).owner_id != Integer.valueOf(user.getId())) {
                img_lyfe_block.setImageResource(R.drawable.ic_lyfe_block);
            } else {
                img_lyfe_block.setImageResource(R.drawable.ic_lyfe_delete);
            }
            if (arr.get(position).lyf_type == AppConstants.Lyftype.CELL_LYF_LIVE_STREAM) {

                tv_lyfe_live_views.setVisibility(View.VISIBLE);
                tv_live_text.setVisibility(View.VISIBLE);
                tv_live_text.setText(arr.get(position).live_text);
                tv_lyfe_live_views.setText(" " + arr.get(position).views);
            } else {
                // INVISIBLE, not GONE, keeps the layout space so the overlay does not shift
                // between live and recorded pages.
                tv_lyfe_live_views.setVisibility(View.INVISIBLE);
                tv_live_text.setVisibility(View.INVISIBLE);
            }

            if (arr.get(position).lyf_type != 1) {
                if (arr.get(position).lyf_type == AppConstants.Lyftype.CELL_LYF_LIVE_STREAM) {
                    // The spinner shows only for live streams, which load from the network, and is
                    // hidden when the player prepares or fails.
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                // A live stream's media_name is used as the path as it stands. Other videos are
                // looked up in the app's video directory, for example "<video dir>/clip.mp4".
                String path = arr.get(position).lyf_type == AppConstants.Lyftype.CELL_LYF_LIVE_STREAM ? arr.get(position).media_name :
                        String.format("%s/%s", video_path, arr.get(position).media_name);

                video_lyf.setVisibility(View.VISIBLE);
                img_lyf.setVisibility(View.GONE);
                video_lyf.setVideoPath(path);
                // Seeking to 100 ms makes the view show a frame instead of a blank surface before
                // playback.
                video_lyf.seekTo(100);
                // Only the page the screen opened on starts by itself. Other pages just prepare
                // and loop until onPageSelected starts them.
                if (position == selected_id) {
                    video_lyf.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {
                            progressBar.setVisibility(View.GONE);
                            mp.start();
                            mp.setLooping(true);
                        }
                    });
                } else {
                    video_lyf.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {
                            mp.seekTo(100);
                            mp.setLooping(true);
                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);
                        }
                    });
                }

                video_lyf.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        progressBar.setVisibility(View.GONE);
                        // Returning true marks the error as handled, so VideoView shows no error
                        // dialog and does not call the completion listener.
                        return true;
                    }
                });
                video_lyf.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        progressBar.setVisibility(View.GONE);
                        mp.setLooping(true);
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                // Image posts are read from the app's image directory by media_name and decoded at
                // full ARGB_8888. If the file is missing or unreadable, the catch leaves the image
                // empty.
                String str_path = AppGlobal.getWisperAppImageDirectory().getAbsolutePath() + "/" + arr.get(position).media_name;
                video_lyf.setVisibility(View.GONE);
                try {
                    InputStream inputStream = new FileInputStream(new File(str_path));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bmp = BitmapFactory.decodeStream(inputStream, null, options);
                    img_lyf.setImageBitmap(bmp);
                    inputStream.close();
                } catch (Exception ignored) {

                }
            }
            // The tag is set last, after the page is fully wired, and is what getVideoview and the
            // gesture handlers search for.
            itemView.setTag("myView" + position);

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of pageritem_lyfslider to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }
    }


    public class OnSwipeTouchListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        public OnSwipeTouchListener(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns true only when a gesture callback reports it handled the event, such as a
            // vertical fling. Other touches return false and still reach the ViewPager for
            // horizontal paging.
            return gestureDetector.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * A fling must travel more than 200 px vertically and exceed 3000 px/s vertical speed.
             * For example, diffY 350 at 4000 px/s counts as a downward swipe, while diffY 150 is
             * ignored at any speed.
             */
            private static final int SWIPE_THRESHOLD = 200;
            private static final int SWIPE_VELOCITY_THRESHOLD = 3000;

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RelativeLayout layout_information = (RelativeLayout) viewpager.findViewWithTag("myView" + viewpager.getCurrentItem()).findViewById(R.id.layout_information);
                if (layout_information.getVisibility() != View.VISIBLE) {
                    layout_information.setVisibility(View.VISIBLE);
                } else {
                    layout_information.setVisibility(View.INVISIBLE);
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                try {
                    float diffY = e2.getY() - e1.getY();
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        // A positive diffY means the finger moved down the screen; both directions
                        // close the screen and differ only in the exit animation.
                        if (diffY > 0) {
                            result = true;
                            onSwipeBottom();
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

            public void onSwipeTop() {
                LyfSliderActivity.this.onBackPressed();
                LyfSliderActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }

            public void onSwipeBottom() {
                LyfSliderActivity.this.onBackPressed();
                LyfSliderActivity.this.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                    try {
                        View view = viewpager.findViewWithTag("myView" + viewpager.getCurrentItem());
                        ImageView img_lyfe_view_like = (ImageView) view.findViewById(R.id.img_lyfe_view_like);
                        TextView tv_lyfe_like = (TextView) view.findViewById(R.id.tv_lyfe_like);
                        toggelLikeRequest(arr.get(selected_pos), tv_lyfe_like);
                        if (arr.get(selected_pos).isMeLike == 1) {
                            img_lyfe_view_like.setImageResource(R.drawable.ic_lyfe_view_liked);
                        } else {
                            img_lyfe_view_like.setImageResource(R.drawable.ic_lyfe_view_unlike);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return super.onDoubleTap(e);
            }
        }
    }


    /**
     * Switches the like state of one lyf: it flips isMeLike, moves the count by one, plays the
     * heart animation, writes both values to the matching Realm Lyf row and refreshes the count
     * text. It then emits "like_V5" with isLike as the string "1" or "0". For example, count 4 and
     * not liked gives isLike "1", count 5 and text " 5".
     */
    public void toggelLikeRequest(final LyfSliderData lyfData, final TextView tv_lyfe_like) {


        try {
            if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lyfID", lyfData.id);
                jsonObject.put("UserID", user.getId());
                jsonObject.put("owner_id", lyfData.owner_id);
                if (lyfData.isMeLike == 0) {
                    jsonObject.put("isLike", "1");
                    lyfData.isMeLike = 1;
                    lyfData.likecount++;
                    // A like shows the heart in its own colours, while an unlike tints it white;
                    // the shared animation's end listener hides it 500 ms later.
                    img_like_heart_me.setColorFilter(null);
                    img_like_heart_me.setVisibility(View.VISIBLE);
                    img_like_heart_me.startAnimation(anim);
                } else {
                    jsonObject.put("isLike", "0");
                    lyfData.isMeLike = 0;
                    lyfData.likecount--;
                    img_like_heart_me.setColorFilter(Color.WHITE);
                    img_like_heart_me.setVisibility(View.VISIBLE);
                    img_like_heart_me.startAnimation(anim);
                }
                // Recorded so the screen knows a like changed during this visit.
                isLikeChnage = true;
                realm.beginTransaction();
                // The Realm row is matched by id, and the count is read back from it so the
                // on-screen number equals the stored value.
                Lyf lyf = realm.where(Lyf.class).equalTo("id", lyfData.id).findFirst();
                lyf.setLike_count(lyfData.likecount);
                lyf.setIsMeLike(lyfData.isMeLike);
                lyfData.likecount = lyf.getLike_count();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        tv_lyfe_like.setText(" " + lyfData.likecount);
                    }
                });

                // The commit happens after the text update is queued; the socket emit comes only
                // after the local write is done.
                realm.commitTransaction();

                AppConstants.socketIOClient.emit("like_V5", new JSONArray().put(0, jsonObject), new Acknowledge() {
                    @Override
                    public void acknowledge(JSONArray jsonArray) {
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
