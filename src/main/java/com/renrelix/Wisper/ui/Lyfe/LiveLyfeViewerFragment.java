/*
 * Plays a full-screen, swipeable run of live videos. Each ViewPager page is one LiveModel, taken
 * from the section fragment's list and filtered by type, and each page plays its live_lyfs one
 * after another. The shared fields videolyf, relativeLayout, progressdownloading, selected_pos and
 * index describe the page and clip being played. onPageSelected, instantiateItem and DisplyMedia
 * rebind them, while completion listeners, taps and the block/delete dialogs advance index and
 * call DisplyMedia again. A fling up pauses the video and opens the action panel; a fling down
 * closes the panel (resuming playback) or closes the viewer. Likes, reports and deletions go out
 * over the socket.io client and are written into Realm.
 */
package com.renrelix.Wisper.ui.Lyfe;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.db.model.LiveModel;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.realm.LyfDBM;
import com.renrelix.Wisper.realm.PublicUserDBM;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.views.BigProgressButton;
import com.renrelix.Wisper.views.RoundedImageView;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchUserRequestWSHandler;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own zoom and hide animations and to the web service reply of the video check; all
 * three callbacks act on whichever VideoView is stored in videolyf.
 */
public class LiveLyfeViewerFragment extends Fragment implements Animation.AnimationListener, WsResponseListener {

    /**
     * Pager with one page per entry of arr; pages are found again through the tag
     * "myView"+position set in instantiateItem.
     */
    ViewPager viewpager;
    /**
     * Zoom animation played on the heart overlay after a like toggle; onAnimationEnd hides the
     * heart when it finishes.
     */
    private Animation anim;
    private Activity activity;
    ImageView img_like_heart_me;
    /**
     * Action panel of the selected page. Its visibility decides whether taps and flings close the
     * panel or control playback.
     */
    LinearLayout relativeLayout;

    /**
     * Hides the action panel; when it finishes, onAnimationEnd resumes the video from
     * stopPosition.
     */
    private Animation popup_hide;
    /**
     * Playback position in milliseconds, saved by onSwipeTop before pausing and used to resume
     * after the panel hides.
     */
    private int stopPosition;
    /**
     * VideoView of the page being played; bound by instantiateItem for the initially selected page
     * and by onPageSelected afterwards.
     */
    VideoView videolyf;
    /**
     * Loading spinner shown until a clip is prepared. updateDetails also reassigns it, so it
     * points at the spinner of the holder last passed there.
     */
    private ProgressBar progressdownloading;

    /**
     * previously selected page in the ViewPager
     */
    private int previous_pos = 0, selected_pos;
    /**
     * Item type used to filter the section fragment's list into arr; read from the arguments.
     */
    int type = 0;
    /**
     * Position of the current clip within arr.get(selected_pos).live_lyfs. It is reset to 0 on a
     * page change and advanced on completion or tap.
     */
    private int index;
    /**
     * Pages shown by the adapter, in the section fragment's order but holding only entries of the
     * chosen type; block and delete remove entries from it.
     */
    private ArrayList<LiveModel> arr = new ArrayList<>();
    /**
     * Makes onPageScrolled skip the first scroll callback with a positive offset, so only later
     * drags from page 0 stop playback.
     */
    boolean isFirst = false;

    /**
     * Handed back to HomeActivity.removeLyfeViewer when the viewer closes.
     */
    String LYFE_FOR;
    /**
     * HomeActivity's Realm instance, used for the like, block and delete writes.
     */
    Realm realm;

    /**
     * Packs the arguments read in onCreate. position indexes the section fragment's unfiltered
     * list and is remapped to an index into arr in onCreateView.
     */
    public static LiveLyfeViewerFragment newInstance(int type, String LYFE_FOR, int position) {
        LiveLyfeViewerFragment f = new LiveLyfeViewerFragment();
        Bundle bdl = new Bundle(3);
        bdl.putInt("type", type);
        bdl.putInt("position", position);
        bdl.putString("LYFE_FOR", LYFE_FOR);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selected_pos holds the unfiltered position until onCreateView converts it.
        selected_pos = getArguments().getInt("position");
        type = getArguments().getInt("type");
        LYFE_FOR = getArguments().getString("LYFE_FOR");
    }

    /**
     * Keeps the host only when the context is an Activity. getActiviti casts it to HomeActivity,
     * so any other host type throws ClassCastException on first use.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every HomeActivity member used here (realm, user, fonts, socket client, removeLyfeViewer) is
     * reached through this cast.
     */
    public HomeActivity getActiviti() {
        return (HomeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the status bar while the viewer is showing.
        getActiviti().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View rootView = inflater.inflate(R.layout.fragment_lyfe_viewer, container, false);
        realm = getActiviti().realm;

        anim = AnimationUtils.loadAnimation(getActiviti(), R.anim.zoom_in);
        popup_hide = AnimationUtils.loadAnimation(getActiviti(), R.anim.popup_hide);
        // Both animations report to this fragment, and onAnimationEnd tells them apart by
        // identity.
        popup_hide.setAnimationListener(this);
        anim.setAnimationListener(this);
        img_like_heart_me = (ImageView) rootView.findViewById(R.id.img_like_heart_me);
        viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Keeps two pages on each side alive, so findViewWithTag in onPageSelected can find both
        // the page just left and the one just entered.
        viewpager.setOffscreenPageLimit(2);
        // Taps and vertical flings on the pager become clip skips, panel toggles and dismissal
        // through OnSwipeTouchListener.
        viewpager.setOnTouchListener(new OnSwipeTouchListener(getActiviti()));

        BigProgressButton progressbar_long_press = (BigProgressButton) rootView.findViewById(R.id.progressbar_long_press);
        // The long-press progress button in the shared layout is not used in this viewer.
        progressbar_long_press.setVisibility(View.GONE);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Set when a drag from page 0 stops playback, so onPageScrollStateChanged knows to
            // resume once the drag ends.
            boolean iscancel = false;

            // Stops the clip on the page being left, then binds the shared fields to the new page
            // and loads its first clip. index returns to 0, so every newly selected page starts at
            // its first live_lyf.
            @Override
            public void onPageSelected(int pos) {
                try {
                    // The page being left is pointed back at its first clip and stopped. If the
                    // pager has already dropped that view, view is null and this step is skipped.
                    View view = viewpager.findViewWithTag("myView" + previous_pos);
                    if (view != null) {
                        VideoView videoView = (VideoView) view.findViewById(R.id.video_lyf);
                        Lyf lyf = arr.get(previous_pos).live_lyfs.get(0);
                        String path = WSConstants.WS_ROOT + "upload/Live/" + lyf.getStatus_text() +
                                AppConstants.FileExtension.VIDEO.extension;
                        videoView.setVideoPath(path);
                        videoView.stopPlayback();
                    }
                    previous_pos = pos;
                    index = 0;
                    selected_pos = pos;
                    view = viewpager.findViewWithTag("myView" + pos);
                    if (view != null) {
                        relativeLayout = (LinearLayout) view.findViewById(R.id.layout_actions);
                        // instantiateItem stores the ViewHolder as the tag of layout_actions,
                        // which is how a page view is mapped back to its widgets.
                        ViewHolder viewHolder = (ViewHolder) relativeLayout.getTag();

                        progressdownloading = viewHolder.progress_downloading;
                        progressdownloading.setVisibility(View.VISIBLE);

                        Lyf lyf = arr.get(selected_pos).live_lyfs.get(0);
                        // Sends the ConvertFlashVideo request; its reply in onDelieverResponse may
                        // also start videolyf.
                        CheckVideoExist(lyf.getStatus_text());
                        String path = WSConstants.WS_ROOT + "upload/Live/" + lyf.getStatus_text() +
                                AppConstants.FileExtension.VIDEO.extension;

                        viewHolder.video_lyf.setVideoPath(path);
                        viewHolder.video_lyf.requestFocus();

                        // Playback starts only once the clip is prepared, which also hides the
                        // spinner.
                        viewHolder.video_lyf.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                progressdownloading.setVisibility(View.GONE);
                                mp.start();
                            }
                        });

                        // At the end of a clip, index moves on and DisplyMedia plays the next
                        // live_lyf or moves to the next page.
                        viewHolder.video_lyf.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                mp.stop();
                                index++;
                                DisplyMedia(selected_pos);
                            }
                        });

                        // From here on, taps, flings and the response handler act on this page's
                        // video.
                        videolyf = viewHolder.video_lyf;
                    }
                } catch (Exception e) {
                    // Any exception, for example get(0) on an empty live_lyfs, is printed, and the
                    // bindings set before it stay in place.
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Applies only with more than one page. The first positive-offset callback is
                // skipped through isFirst; after that, dragging on page 0 (position 0, offset
                // above 0) stops the video and sets iscancel.
                if (arr.size() != 1 && positionOffset > 0) {
                    if (!isFirst) {
                        isFirst = true;
                    } else {
                        if (selected_pos == 0 && position == 0) {
                            iscancel = true;
                            videolyf.stopPlayback();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                try {
                    // Any state other than dragging (idle or settling) resumes a video that
                    // onPageScrolled stopped.
                    if (state != ViewPager.SCROLL_STATE_DRAGGING) {
                        if (iscancel) {
                            videolyf.resume();
                            iscancel = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Keeps only the entries whose item type matches from HomeActivity's first fragment, which
        // must be a LiveLyfeSectionFragment. Example: types [1,2,1,1] with type 1 and position 2
        // give arr of entries 0, 2 and 3, so selected_pos becomes 1. If the entry at position has
        // another type, selected_pos keeps its unfiltered value.
        ArrayList<LiveModel> arrr = ((LiveLyfeSectionFragment) getActiviti()
                .getCurrentFragment(0)).arr_lyfe;
        int size = arrr.size();
        for (int i = 0; i < size; i++) {
            if (arrr.get(i).item.type == type) {
                arr.add(arrr.get(i));
                if (i == selected_pos) {
                    selected_pos = arr.size() - 1;
                }
            }
        }
        // The adapter reads arr directly, so arr must be filled before this line.
        viewpager.setAdapter(new CustomPagerAdapter());
        // instantiateItem compares each page with selected_pos to decide which page starts
        // playing.
        viewpager.setCurrentItem(selected_pos, true);
        return rootView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // popup_hide ending means the panel was closed. The video resumes from the position saved
        // in onSwipeTop: at once if the player is already prepared, or through the listener if it
        // prepares later.
        if (animation == popup_hide) {

            videolyf.seekTo(stopPosition);
            videolyf.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.seekTo(stopPosition);
                    mp.start();
                }
            });
            videolyf.start();

            relativeLayout.setVisibility(View.GONE);
        } else {
            // Any other animation is the heart's zoom; the heart is cleared and hidden once it
            // ends.
            img_like_heart_me.setAnimation(null);
            img_like_heart_me.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Posts the stream name to the ConvertFlashVideo service with this fragment as listener; the
     * reply comes back through onDelieverResponse.
     */
    private void CheckVideoExist(String StreamName) {
        WsRequestData _userReqData = new WsRequestData();
        _userReqData.setStreamName(StreamName);
        AsynchUserRequestWSHandler asynchUserWShndler = new AsynchUserRequestWSHandler(this, getActiviti());
        asynchUserWShndler.userRequestWithObject(_userReqData, "ConvertFlashVideo");
    }

    @Override
    public void onDelieverResponse(String serviceType, Exception err, Object data) {
        // Only a successful ConvertFlashVideo reply with status "0" starts videolyf; errors, other
        // statuses and other services are ignored.
        if (err == null && data instanceof ResponseObject) {
            ResponseObject obj = (ResponseObject) data;
            if (serviceType.equals("ConvertFlashVideo")) {
                if (obj.getStatus().equalsIgnoreCase("0")) {
                    videolyf.start();
                }
            }
        }
    }

    /**
     * Builds one page per entry of arr and tags it, so the fragment can find the page's ViewHolder
     * later.
     */
    class CustomPagerAdapter extends PagerAdapter {

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page. This keeps the
         * "myView"+position tags and the positions captured by the click listeners in step with
         * arr after a removal.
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
         * Inflates a page, fills a ViewHolder, loads the page's first live_lyf and wires its
         * buttons. Only the page equal to selected_pos starts playing and becomes videolyf and
         * relativeLayout.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.pageritem_lyfviwer, container, false);
            final ViewHolder viewHolder = new ViewHolder();

            viewHolder.layout_actions = (LinearLayout) itemView.findViewById(R.id.layout_actions);
            viewHolder.progress_downloading = (ProgressBar) itemView.findViewById(R.id.progress_downloading);

            viewHolder.img_profile = (RoundedImageView) itemView.findViewById(R.id.img_profile);
            viewHolder.tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            viewHolder.tv_lyfe_like = (TextView) itemView.findViewById(R.id.tv_lyfe_like);
            viewHolder.img_lyfe_global = (ImageView) itemView.findViewById(R.id.img_lyfe_global);
            viewHolder.tv_lyfe_viewer = (TextView) itemView.findViewById(R.id.tv_lyfe_viewer);
            viewHolder.tv_lyfe_viewer.setVisibility(View.VISIBLE);

            ImageView img_lyf = (ImageView) itemView.findViewById(R.id.img_lyf);
            viewHolder.txt_live_text = (TextView) itemView.findViewById(R.id.txt_live_text);
            img_lyf.setVisibility(View.GONE);

            viewHolder.video_lyf = (VideoView) itemView.findViewById(R.id.video_lyf);

            // The action panel starts hidden; a fling up opens it.
            viewHolder.layout_actions.setVisibility(View.GONE);

            viewHolder.img_lyfe_block = (ImageButton) itemView.findViewById(R.id.img_lyfe_block);
            viewHolder.img_lyfe_view_like = (ImageButton) itemView.findViewById(R.id.img_lyfe_view_like);
            viewHolder.img_lyfe_comment = (ImageButton) itemView.findViewById(R.id.img_lyfe_comment);
            viewHolder.img_lyfe_forword = (ImageButton) itemView.findViewById(R.id.img_lyfe_forword);

            // A page first shows live_lyfs.get(0); DisplyMedia loads later clips into the same
            // VideoView.
            Lyf lyf = arr.get(position).live_lyfs.get(0);
            String path = WSConstants.WS_ROOT + "upload/Live/" + lyf.getStatus_text() +
                    AppConstants.FileExtension.VIDEO.extension;
            viewHolder.video_lyf.setVisibility(View.VISIBLE);
            viewHolder.video_lyf.setTag(index);
            viewHolder.progress_downloading.setVisibility(View.VISIBLE);

            if (selected_pos == position) {
                /** first ask the server whether the video is available;
                 * playback starts once it answers that the video is ready
                 */
                CheckVideoExist(lyf.getStatus_text());
                viewHolder.video_lyf.setVideoPath(path);
                viewHolder.video_lyf.requestFocus();

                videolyf = viewHolder.video_lyf;
                relativeLayout = viewHolder.layout_actions;
                viewHolder.video_lyf.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        viewHolder.progress_downloading.setVisibility(View.GONE);
                        mp.start();
                    }
                });

                viewHolder.video_lyf.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.stop();
                        index++;
                        DisplyMedia(selected_pos);
                    }
                });

            } else {
                //prepare the video without starting it
                viewHolder.video_lyf.setVideoPath(path);
                viewHolder.video_lyf.requestFocus();

                // A page that is not selected only hides its spinner when prepared; onPageSelected
                // starts it when it becomes selected.
                viewHolder.video_lyf.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        viewHolder.progress_downloading.setVisibility(View.GONE);
                    }
                });
                // If such a page's clip completes, DisplyMedia still acts on selected_pos, the
                // page being viewed.
                viewHolder.video_lyf.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.stop();
                        index++;
                        DisplyMedia(selected_pos);
                    }
                });
            }

            // Returning true marks every playback error as handled, so VideoView shows no error
            // dialog of its own.
            viewHolder.video_lyf.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });

            viewHolder.tv_user_name.setText(arr.get(position).owner_name);
            AppGlobal.setFriendsProfileImage(getActiviti(), viewHolder.img_profile, arr.get(position).owner_image);

            // Fills the like, view and text labels from the first live_lyf.
            updateDetails(viewHolder, lyf);

            // position is captured per page, which is why the adapter rebuilds all pages after arr
            // changes.
            viewHolder.img_lyfe_block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBlockUserClick(position);
                }
            });

            viewHolder.img_lyfe_view_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only while the socket is connected. It uses this page's position with
                    // the fragment-wide index, and switches the icon after toggelLikeRequest has
                    // flipped getIsMeLike.
                    if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                        toggelLikeRequest(arr.get(position).live_lyfs.get(index), viewHolder.tv_lyfe_like);

                        if (arr.get(position).live_lyfs.get(index).getIsMeLike() == 1) {
                            ((ImageView) v).setImageResource(R.drawable.ic_lyfe_view_liked);
                        } else {
                            ((ImageView) v).setImageResource(R.drawable.ic_lyfe_view_unlike);
                        }
                    }
                }
            });

            // Opens the comment screen on tab 1 for the current clip of this page, passing its id
            // and owner id.
            viewHolder.img_lyfe_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActiviti(), LyfeCommentActivity.class);
                    intent.putExtra("TAB", 1);
                    intent.putExtra("id", arr.get(position).live_lyfs.get(index).getId());
                    intent.putExtra("lyf_owner_id", arr.get(position).live_lyfs.get(index).getOwner_id());
                    LiveLyfeViewerFragment.this.startActivityForResult(intent, 9999);
                    getActiviti().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });

            viewHolder.tv_lyfe_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like count opens the same screen on tab 0, but indexes arr by
                    // selected_pos rather than by the page's position.
                    Intent intent = new Intent(getActiviti(), LyfeCommentActivity.class);
                    intent.putExtra("TAB", 0);
                    intent.putExtra("id", arr.get(selected_pos).live_lyfs.get(index).getId());
                    intent.putExtra("lyf_owner_id", arr.get(selected_pos).live_lyfs.get(index).getOwner_id());
                    LiveLyfeViewerFragment.this.startActivityForResult(intent, 9999);
                    getActiviti().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });

            // These two tags are the lookup keys used by onPageSelected and DisplyMedia.
            viewHolder.layout_actions.setTag(viewHolder);
            itemView.setTag("myView" + position);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * Refreshes a page's labels and icons for one clip and points progressdownloading at that
     * page's spinner. Example: owner id 12 with user id "12" shows the delete icon and any other
     * owner shows the block icon; accessibility 1 shows the global icon. Integer.valueOf throws
     * NumberFormatException for a non-numeric user id.
     */
    private void updateDetails(ViewHolder viewHolder, Lyf lyf) {
        progressdownloading = viewHolder.progress_downloading;
        if (lyf.getIsMeLike() == 1) {
            viewHolder.img_lyfe_view_like.setImageResource(R.drawable.ic_lyfe_view_liked);
        } else {
            viewHolder.img_lyfe_view_like.setImageResource(R.drawable.ic_lyfe_view_unlike);
        }

        viewHolder.tv_lyfe_viewer.setText(" " + lyf.getLyfViews());
        viewHolder.txt_live_text.setText(lyf.getLiveText());
        viewHolder.tv_lyfe_like.setText(" " + lyf.getLike_count());
        viewHolder.tv_user_name.setTypeface(getActiviti().font_helvatica_light);

        if (lyf.getLyf_accessibility() == 1) {
            viewHolder.img_lyfe_global.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_lyfe_global.setVisibility(View.GONE);
        }
        if (lyf.getOwner_id() != Integer.valueOf(getActiviti().user.getId())) {
            viewHolder.img_lyfe_block.setImageResource(R.drawable.ic_lyfe_block);
        } else {
            viewHolder.img_lyfe_block.setImageResource(R.drawable.ic_lyfe_delete);
        }
    }

    /**
     * Widgets of one page, stored as the tag of its layout_actions.
     */
    public class ViewHolder {
        RoundedImageView img_profile;
        TextView tv_user_name, tv_lyfe_like;
        ImageView img_lyfe_global;
        TextView tv_lyfe_viewer;
        TextView txt_live_text;
        VideoView video_lyf;
        ProgressBar progress_downloading;
        ImageButton img_lyfe_block, img_lyfe_view_like, img_lyfe_comment;
        ImageButton img_lyfe_forword;
        LinearLayout layout_actions;
    }

    /**
     * Acts on the current clip (index) of the given page. Another user's clip is reported and
     * hidden, while the user's own clip is deleted; both need confirmation and a connected socket.
     */
    private void onBlockUserClick(final int position) {
        if (arr.get(position).live_lyfs.get(index).getOwner_id() != Integer.valueOf(getActiviti().user.getId())) {
            final Lyf sliderData = arr.get(position).live_lyfs.get(index);
            AppGlobal.getConfirmDialog(getActiviti(), "Report",
                    String.format(activity.getString(R.string.report_lyfe), sliderData.getOwner_name()),
                    "Yes", "No", false,
                    new AlertButtonsClickListener() {
                        @Override
                        public void PositiveButtonsClick(DialogInterface dialog, int id) {

                            // Report path: emit BlockedByUser, write the clip and its owner to
                            // Realm, then drop the clip, and the page too if it is left empty.
                            if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {

                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("UserID", getActiviti().user.getId());
                                    jsonObject.put("lyf_ID", sliderData.getId());

                                    AppConstants.socketIOClient.emit("BlockedByUser", new JSONArray()
                                                    .put(jsonObject),
                                            new Acknowledge() {
                                                @Override
                                                public void acknowledge(JSONArray arguments) {

                                                }
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Both Realm writes share one transaction; an exception before
                                    // the commit also skips the list removals below.
                                    realm.beginTransaction();
                                    LyfDBM lyf = new LyfDBM(realm);
                                    lyf.UpdateLyf(sliderData.getId(), 0);
                                    PublicUserDBM user = new PublicUserDBM(realm);
                                    user.savePublicUser(sliderData);
                                    realm.commitTransaction();

                                    arr.get(position).live_lyfs.remove(index);
                                    if (arr.get(position).live_lyfs.size() == 0) {
                                        // Removing a whole page tells other screens through a
                                        // local broadcast to refresh their friend lists.
                                        arr.remove(position);
                                        LocalBroadcastManager.getInstance(getActiviti()).sendBroadcast(new
                                                Intent("onRefreshFriendslist"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // The finally block runs even after an exception. With no
                                    // pages left the viewer closes; otherwise index restarts at 0
                                    // and all pages are rebuilt.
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
        } else {
            AppGlobal.getConfirmDialog(getActiviti(), "Delete",
                    getString(R.string.delete_lyfe_msg),
                    "Yes", "No", false,
                    new AlertButtonsClickListener() {
                        @Override
                        public void PositiveButtonsClick(DialogInterface dialog, int id) {
                            // The delete path checks HomeActivity's own socket client instead of
                            // AppConstants.socketIOClient.
                            if (getActiviti().getSocketIoClient().isConnected()) {
                                try {
                                    LiveModel model = arr.get(position);
                                    Lyf lyf = model.live_lyfs.get(index);

                                    // is_active is set to 0 inside a Realm transaction before the
                                    // model deactivates the clip and it is removed from the page.
                                    getActiviti().realm.beginTransaction();
                                    lyf.setIs_active(0);
                                    getActiviti().realm.commitTransaction();

                                    model.deactiveLyf(getActiviti(), lyf);
                                    model.live_lyfs.remove(index);
                                    // The panel is hidden directly, without popup_hide, so no
                                    // resume from stopPosition takes place here.
                                    relativeLayout.setVisibility(View.GONE);
                                    if (model.live_lyfs.size() == 0) {
                                        arr.remove(position);
                                        index = 0;
                                        if (arr.size() == 0) {
                                            dismissLyfViewer();
                                        } else {
                                            viewpager.getAdapter().notifyDataSetChanged();
                                        }
                                    } else {
                                        // With clips remaining, index now points at the clip after
                                        // the removed one, which DisplyMedia plays. Example:
                                        // removing index 2 of 3 clips leaves 2 clips and index 2,
                                        // so the page counts as finished and the next page is
                                        // shown.
                                        DisplyMedia(selected_pos);
                                    }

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
     * Plays the clip at index on the selected page, moves to the next page when index runs past
     * its clips, and closes the viewer after the last page. Completion, a tap and a deletion all
     * change index before calling it.
     */
    public void DisplyMedia(final int position) {
        try {

            videolyf.stopPlayback();
            if (selected_pos < arr.size()) {
                // Example: a page with 3 clips and index 3 moves selected_pos to the next page and
                // index to 0; if there is no next page, the viewer closes.
                if (index >= arr.get(selected_pos).live_lyfs.size()) {
                    selected_pos++;
                    if (selected_pos >= arr.size()) {
                        dismissLyfViewer();
                        return;
                    }
                    index = 0;
                    // The page switch is posted to the current thread's looper, so it runs after
                    // this method returns; onPageSelected then rebinds videolyf to the new page
                    // and loads its first clip.
                    Handler handle = new Handler();
                    handle.post(new Runnable() {
                        @Override
                        public void run() {
                            viewpager.setCurrentItem(selected_pos, true);
                        }
                    });
                }

                videolyf.stopPlayback();
                // Until the posted switch runs, this clip is loaded into the VideoView still held
                // in videolyf.
                Lyf lyf = arr.get(selected_pos).live_lyfs.get(index);
                String path = WSConstants.WS_ROOT + "upload/Live/" + lyf.getStatus_text() +
                        AppConstants.FileExtension.VIDEO.extension;
                videolyf.setVisibility(View.VISIBLE);
                videolyf.setTag(index);
                videolyf.setVideoPath(path);
                videolyf.requestFocus();
                progressdownloading.setVisibility(View.VISIBLE);

                videolyf.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        progressdownloading.setVisibility(View.GONE);
                        mp.start();
                    }
                });

                videolyf.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mp.stop();
                        index++;
                        DisplyMedia(selected_pos);
                    }
                });

                // Labels are refreshed on the page the pager currently shows.
                View view = viewpager.findViewWithTag("myView" + viewpager.getCurrentItem());
                if (view != null) {
                    LinearLayout layout_actions = (LinearLayout) view.findViewById(R.id.layout_actions);
                    updateDetails((ViewHolder) layout_actions.getTag(), lyf);
                }

            } else {
                // A selected_pos outside arr, for example after removals, closes the viewer.
                dismissLyfViewer();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops any playback and asks HomeActivity to remove this viewer for LYFE_FOR.
     */
    private void dismissLyfViewer() {
        if (videolyf != null) {
            videolyf.stopPlayback();
        }
        getActiviti().removeLyfeViewer(LYFE_FOR, false);
    }

    /**
     * Passes every touch on the pager to a GestureDetector and returns whether it handled the
     * event.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        public OnSwipeTouchListener(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector
                .SimpleOnGestureListener {

            /**
             * A fling counts only with more than 100 pixels of vertical travel and more than 2000
             * pixels per second of vertical speed. Example: 150 px down at 2500 px/s closes the
             * panel or the viewer, while 150 px at 1500 px/s does nothing.
             */
            private static final int SWIPE_THRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 2000;

            /**
             * Returning true makes onTouch consume ACTION_DOWN, so the rest of the gesture keeps
             * reaching this listener.
             */
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            /**
             * A tap closes the panel when it is open; otherwise, once the pager has settled on
             * selected_pos, it skips to the next clip.
             */
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                try {

                    if (relativeLayout.getVisibility() == View.VISIBLE) {
                        relativeLayout.startAnimation(popup_hide);
                    } else {
                        // Ignores taps while a page switch posted by DisplyMedia is pending, since
                        // getCurrentItem then differs from selected_pos.
                        if (selected_pos != viewpager.getCurrentItem()) {
                            return false;
                        }
                        index++;
                        DisplyMedia(selected_pos);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                boolean result = false;
                try {
                    float diffY = e2.getY() - e1.getY();

                    // Only vertical distance and speed are checked; a fling that fails either test
                    // returns false and is left unhandled.
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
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
             * Opens the action panel only when it is hidden and the clip has finished loading. It
             * saves the playback position for the resume in onAnimationEnd.
             */
            public void onSwipeTop() {

                try {
                    if (relativeLayout.getVisibility() != View.VISIBLE &&
                            progressdownloading.getVisibility() != View.VISIBLE) {
                        stopPosition = videolyf.getCurrentPosition();
                        videolyf.pause();

                        relativeLayout.setVisibility(View.VISIBLE);

                        // Plays a 300 ms bounce-in-up animation on the panel.
                        YoYo.with(Techniques.BounceInUp).duration(300)
                                .interpolate(new AccelerateDecelerateInterpolator()).playOn(relativeLayout);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Flips the like state locally first (count and flag in Realm, heart animation, label), then
     * updates the owner's like total and sends like_V5 over the socket. Example: count 4 and not
     * liked gives count 5, flag 1 and isLike "1"; toggling again gives 4, 0 and "0".
     */
    public void toggelLikeRequest(Lyf lyfData, TextView tv_lyfe_like) {
        try {
            if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lyfID", lyfData.getId());
                jsonObject.put("UserID", getActiviti().user.getId());
                jsonObject.put("owner_id", lyfData.getOwner_id());

                if (lyfData.getIsMeLike() == 0) {
                    jsonObject.put("isLike", "1");

                    realm.beginTransaction();
                    lyfData.setLike_count(lyfData.getLike_count() + 1);
                    lyfData.setIsMeLike(1);
                    realm.commitTransaction();

                    img_like_heart_me.setColorFilter(null);
                    img_like_heart_me.setVisibility(View.VISIBLE);
                    img_like_heart_me.startAnimation(anim);

                } else {
                    jsonObject.put("isLike", "0");

                    realm.beginTransaction();
                    lyfData.setLike_count(lyfData.getLike_count() - 1);
                    lyfData.setIsMeLike(0);
                    realm.commitTransaction();

                    // A white filter on the heart marks an unlike; the like branch clears the
                    // filter.
                    img_like_heart_me.setColorFilter(Color.WHITE);
                    img_like_heart_me.setVisibility(View.VISIBLE);
                    img_like_heart_me.startAnimation(anim);
                }
                tv_lyfe_like.setText(" " + lyfData.getLike_count());

                // When the user owns the clip, updateUserDetails runs, the user's own like total
                // moves by one in the same direction, and the user is saved as JSON under
                // UserObjects. Otherwise the owner's contact entry gets the new like flag.
                if (getActiviti().user.getId().equals("" + lyfData.getOwner_id())) {
                    getActiviti().updateUserDetails();

                    if (lyfData.getIsMeLike() == 0) {
                        getActiviti().user.setLikes(getActiviti().user.getLikes() - 1);
                    } else {
                        getActiviti().user.setLikes(getActiviti().user.getLikes() + 1);
                    }
                    try {
                        AppGlobal.setStringPreference(getActiviti(), getActiviti().getMapper().writer().
                                writeValueAsString(getActiviti().user), "UserObjects");
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                } else {
                    ContactDBM contact = new ContactDBM(realm);
                    contact.updateUserLike(lyfData.getOwner_id(), lyfData.getIsMeLike());
                }

                // The payload sits at index 0 of the array; the empty acknowledgement leaves the
                // server's reply unused.
                AppConstants.socketIOClient.emit("like_V5", new JSONArray().put(0, jsonObject),
                        new Acknowledge() {
                            @Override
                            public void acknowledge(JSONArray arguments) {
                            }
                        });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
