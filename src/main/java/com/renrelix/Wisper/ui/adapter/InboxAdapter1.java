/*
 * Backs a swipeable inbox list in which each InboxData entry's inboxItem.type (0 to 10) picks a
 * row layout, an upload-status row, a friends-shared strip, a chat row, a friend request or a
 * live/lyfe card. generateView inflates the layout for that type and caches its child views in a
 * ViewHolder tagged on the row, and fillValues later reads that tag and binds the entry according
 * to the holder's type. Binding can do more than display: it starts compression or upload work for
 * pending media, loads thumbnails with Picasso, and wires accept/ignore/reject buttons to socket
 * requests. A chain of six zoom animations, sharing the anim1–anim3 fields and animation_position,
 * plays a typing indicator on one chat row at a time. The context must be a HomeActivity, since it
 * is cast both to SocketBaseActivity and to HomeActivity.
 */
package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.squareup.picasso.Picasso;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.db.model.InboxData;
import com.renrelix.Wisper.helper.RequestHelper;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.views.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows are swipeable through BaseSwipeAdapter, which finds each row's SwipeLayout by the id
 * returned from getSwipeLayoutResourceId.
 */
public class InboxAdapter1 extends BaseSwipeAdapter {
    /**
     * Written by the request-row tap handler to mirror whether the last tap opened (true) or
     * closed (false) that row.
     */
    boolean isOpen = false;
    /**
     * Target size for every Picasso thumbnail: height is the row height from resources, width is
     * the activity's device width, so images fill a full-width row.
     */
    int height = 0, width = 0;
    private Context context;
    /**
     * The caller's list itself is kept, not a copy, so changes the caller makes appear after
     * notifyDataSetChanged; the typing animation also writes istyping back into it.
     */
    ArrayList<InboxData> arr;
    /**
     * The touch listener is attached to nearest-lyf rows (type 1); the long-click listener is
     * attached to chat rows (type 3).
     */
    View.OnTouchListener listener;
    View.OnLongClickListener longClickListener;
    /**
     * One square params object, radius by radius with an 8 px right margin, shared by every avatar
     * and the "..." label in the friends-shared strip.
     */
    LinearLayout.LayoutParams layoutParams;
    /**
     * Used both as the avatar edge length and as its corner radius, truncated to whole pixels.
     */
    int radius;

    /**
     * The three dot views of the chat row whose typing indicator is currently running; repointed
     * each time a typing row is bound.
     */
    View anim1, anim2, anim3;
    /**
     * Each dot has its own zoom-in and zoom-out instance, so two dots can be in different phases
     * at the same moment.
     */
    private Animation btn_zoom_in1;
    private Animation btn_zoom_in2;
    private Animation btn_zoom_in3;
    private Animation btn_zoom_out1;
    private Animation btn_zoom_out2;
    private Animation btn_zoom_out3;

    /**
     * Position of the entry whose istyping flag is cleared when the indicator's second dot
     * finishes shrinking.
     */
    int animation_position;

    /**
     * Throws ClassCastException unless c is a SocketBaseActivity, and binding later also needs it
     * to be a HomeActivity.
     */
    public InboxAdapter1(Context c, ArrayList<InboxData> arr, View.OnTouchListener onTouchAdapterInboxTab, View.OnLongClickListener listener) {
        context = c;
        this.arr = arr;
        this.listener = onTouchAdapterInboxTab;
        longClickListener = listener;
        radius = (int) context.getResources().getDimension(R.dimen.setting_imge_width);
        layoutParams = new LinearLayout.LayoutParams(radius, radius);
        layoutParams.setMargins(0, 0, 8, 0);

        height = (int) context.getResources().getDimension(R.dimen.left_listitem_height);
        width = ((SocketBaseActivity) context).device_width;
        // Animations are built once here and shared by all rows, so only one typing indicator can
        // run at a time.
        initAnimation();
    }

    /**
     * Ids are just positions, so they do not follow an entry if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Covers item types 0 through 10; the list recycles a row only into a position of the same
     * type, so every inboxItem.type must stay in that range.
     */
    @Override
    public int getViewTypeCount() {
        return 11;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same value generateView switches on, so a recycled row always carries a holder
        // built for the layout of its new position.
        return arr.get(position).inboxItem.type;
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    /**
     * Returns the inner inboxItem, not the InboxData entry that fillValues binds.
     */
    @Override
    public InboxData.InboxItem getItem(int position) {
        return arr.get(position).inboxItem;
    }

    /**
     * Sets up the typing-indicator chain: dot 1 grows; when it ends, dot 1 shrinks while dot 2
     * grows; then dot 2 shrinks while dot 3 grows; then dot 3 shrinks while dot 1 grows again. The
     * end of dot 2's shrink also stops the whole indicator.
     */
    private void initAnimation() {
        btn_zoom_in1 = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        btn_zoom_in2 = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        btn_zoom_in3 = AnimationUtils.loadAnimation(context, R.anim.zoom_in);

        btn_zoom_out1 = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
        btn_zoom_out2 = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
        btn_zoom_out3 = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
        btn_zoom_in1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hands off from the first dot to the second; both animations run together.
                anim1.startAnimation(btn_zoom_out1);
                anim2.startAnimation(btn_zoom_in2);
            }
        });
        btn_zoom_in2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hands off from the second dot to the third.
                anim2.startAnimation(btn_zoom_out2);
                anim3.startAnimation(btn_zoom_in3);
            }
        });

        btn_zoom_in3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Restarts dot 1, so the loop continues until the zoom_out2 handler stops it.
                anim3.startAnimation(btn_zoom_out3);
                anim1.startAnimation(btn_zoom_in1);
            }
        });
        btn_zoom_out1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        btn_zoom_out2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ends the indicator: hides dot 2, clears the typing flag on the entry at
                // animation_position, detaches all three animations and refreshes, so that row
                // rebinds with its dot layout hidden unless istyping has been set again meanwhile.
                anim2.setVisibility(View.INVISIBLE);
                arr.get(animation_position).istyping = false;
                anim1.setAnimation(null);
                anim2.setAnimation(null);
                anim3.setAnimation(null);
                notifyDataSetChanged();
            }
        });
        btn_zoom_out3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                anim3.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Every row layout must contain a SwipeLayout with this id, including rows that never allow
     * swiping.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }


    @Override
    public View generateView(int position, View convertView, ViewGroup viewGroup) {

        // Inflates only when no recycled row is supplied; a recycled row already holds a holder
        // whose type matches its position.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            LayoutInflater inf = LayoutInflater.from(context);

            switch (arr.get(position).inboxItem.type) {
                // Case 0 leaves holder.type at its default of 0, which still selects the uploading
                // branch in fillValues.
                case 0:
                    convertView = inf.inflate(R.layout.listitem_inbox_uploading_lyfe, null);
                    holder.img_lyfe_global = (ImageView) convertView.findViewById(R.id.img_lyfe_global);
                    holder.img_lyfe_live_play = (ImageView) convertView.findViewById(R.id.img_lyfe_live_play);
                    holder.progressbar = (ProgressBar) convertView.findViewById(R.id.progressbar);
                    holder.img_status_back = (ImageView) convertView.findViewById(R.id.img_status_back);
                    break;
                case 1:
                    convertView = inf.inflate(R.layout.listitem_inbox_nearestlyf, null);
                    holder.progressbar = ((ProgressBar) convertView.findViewById(R.id.progress_nearest_lyf));
                    holder.type = 1;
                    break;
                case 2:
                    convertView = inf.inflate(R.layout.listitem_inbox_lyfe_friends, null);
                    holder.layout_animation = (LinearLayout) convertView.findViewById(R.id.layout_friends_lyfe);
                    holder.type = 2;
                    break;
                case 3:
                    convertView = inf.inflate(R.layout.listitem_inbox_messages, null);
                    holder.img_user_lyf = (ImageButton) convertView.findViewById(R.id.img_user_lyf);
                    holder.tv_unread_message_count = (TextView) convertView.findViewById(R.id.tv_unread_message_count);
                    holder.image1 = convertView.findViewById(R.id.view1);
                    holder.image2 = convertView.findViewById(R.id.view2);
                    holder.image3 = convertView.findViewById(R.id.view3);
                    holder.layout_animation = (LinearLayout) convertView.findViewById(R.id.layout_animation);
                    holder.type = 3;
                    // Chat rows also style their unread badge, using the HomeActivity's font.
                    holder.tv_unread_message_count.setTypeface(getActiviti().font_helvatica);
                    break;
                case 4:
                    convertView = inf.inflate(R.layout.listitem_inbox_live_lyfe, null);
                    holder.img_status_back = (ImageView) convertView.findViewById(R.id.img_status_back);
                    holder.img_lyfe_global = (ImageView) convertView.findViewById(R.id.img_lyfe_global);
                    holder.img_lyfe_live_play = (ImageView) convertView.findViewById(R.id.img_lyfe_live_play);
                    holder.img_livelyfe_favorite = (ImageView) convertView.findViewById(R.id.img_livelyfe_favorite);
                    holder.img_indicator = (ImageView) convertView.findViewById(R.id.img_indicator);
                    holder.type = 4;
                    break;
                case 5:
                    // Types 4, 5, 8, 9 and 10 share one card layout and differ only in which views
                    // they fill during binding.
                    convertView = inf.inflate(R.layout.listitem_inbox_live_lyfe, null);
                    holder.img_status_back = (ImageView) convertView.findViewById(R.id.img_status_back);
                    holder.img_lyfe_global = (ImageView) convertView.findViewById(R.id.img_lyfe_global);
                    holder.img_lyfe_live_play = (ImageView) convertView.findViewById(R.id.img_lyfe_live_play);
                    holder.img_livelyfe_favorite = (ImageView) convertView.findViewById(R.id.img_livelyfe_favorite);
                    holder.img_indicator = (ImageView) convertView.findViewById(R.id.img_indicator);
                    holder.type = 5;
                    break;
                case 6:
                    convertView = inf.inflate(R.layout.listitem_inbox_requests, null);
                    holder.btn_accept = (ImageButton) convertView.findViewById(R.id.btn_accept);
                    holder.btn_ignore = (ImageButton) convertView.findViewById(R.id.btn_ignore);
                    holder.btn_reject = (ImageButton) convertView.findViewById(R.id.btn_reject);
                    holder.tv_unread_message_count = (TextView) convertView.findViewById(R.id.tv_unread_message_count);
                    holder.img_indicator = (ImageView) convertView.findViewById(R.id.img_indicator);
                    holder.type = 6;
                    break;
                case 7:
                    convertView = inf.inflate(R.layout.listitem_inbox_blank, null);
                    holder.type = 7;
                    break;
                case 8: // public live lyfe
                    convertView = inf.inflate(R.layout.listitem_inbox_live_lyfe, null);
                    holder.img_status_back = (ImageView) convertView.findViewById(R.id.img_status_back);
                    holder.img_lyfe_global = (ImageView) convertView.findViewById(R.id.img_lyfe_global);
                    holder.img_lyfe_live_play = (ImageView) convertView.findViewById(R.id.img_lyfe_live_play);
                    holder.img_livelyfe_favorite = (ImageView) convertView.findViewById(R.id.img_livelyfe_favorite);
                    holder.img_indicator = (ImageView) convertView.findViewById(R.id.img_indicator);
                    holder.type = 8;
                    break;
                case 9: // when accept request
                    convertView = inf.inflate(R.layout.listitem_inbox_live_lyfe, null);
                    holder.img_status_back = (ImageView) convertView.findViewById(R.id.img_status_back);
                    holder.img_lyfe_global = (ImageView) convertView.findViewById(R.id.img_lyfe_global);
                    holder.img_lyfe_live_play = (ImageView) convertView.findViewById(R.id.img_lyfe_live_play);
                    holder.img_livelyfe_favorite = (ImageView) convertView.findViewById(R.id.img_livelyfe_favorite);
                    holder.layout_bg = (RelativeLayout) convertView.findViewById(R.id.layout_bg);
                    holder.img_indicator = (ImageView) convertView.findViewById(R.id.img_indicator);
                    holder.type = 9;
                    break;
                case 10: // someone liked your lyfe
                    convertView = inf.inflate(R.layout.listitem_inbox_live_lyfe, null);
                    holder.img_status_back = (ImageView) convertView.findViewById(R.id.img_status_back);
                    holder.img_lyfe_global = (ImageView) convertView.findViewById(R.id.img_lyfe_global);
                    holder.img_lyfe_live_play = (ImageView) convertView.findViewById(R.id.img_lyfe_live_play);
                    holder.img_livelyfe_favorite = (ImageView) convertView.findViewById(R.id.img_livelyfe_favorite);
                    holder.layout_bg = (RelativeLayout) convertView.findViewById(R.id.layout_bg);
                    holder.img_indicator = (ImageView) convertView.findViewById(R.id.img_indicator);
                    holder.type = 10;
                    break;

            }
            // findViewById returns null for an id missing from a layout, and setTypeface on it
            // then throws; the catch keeps whatever was assigned before the failure, so the views
            // after it stay null for that row type.
            try {
                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);
                holder.img_user_profile = (RoundedImageView) convertView.findViewById(R.id.img_profile);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_user_name.setTypeface(getActiviti().font_helvatica_bold);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_time.setTypeface(getActiviti().font_helvatica);
                holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
                holder.tv_message.setTypeface(getActiviti().font_helvatica);
            } catch (Exception ignore) {
            }
            // fillValues reads this tag back, so every row must carry its holder before binding.
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Throws ClassCastException if the adapter was built with any context other than a
     * HomeActivity.
     */
    HomeActivity getActiviti() {
        return (HomeActivity) context;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        // Binding follows the holder's type, which equals the entry's type because view types and
        // layouts come from the same field.
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final InboxData data = arr.get(position);
        switch (holder.type) {
            case 0://Uploading Lyfe
                try {
                    // Hands this row's holder to the data object so code working through the entry
                    // can reach the row's views.
                    data.holder = holder;
                    holder.tv_user_name.setText(data.lyfData.owner_name);
                    // The uploading row shows the signed-in user's own picture, not the lyfe
                    // owner's.
                    AppGlobal.setFriendsProfileImage(context, holder.img_user_profile, ((SocketBaseActivity) context).user.getUser_detail().getImage_name());
                    holder.tv_time.setText(data.lyfData.status_text);
                    // lyf_type 1 hides the play icon; any other value shows it.
                    if (data.lyfData.lyf_type == 1) {
                        holder.img_lyfe_live_play.setVisibility(View.INVISIBLE);
                    } else {
                        holder.img_lyfe_live_play.setVisibility(View.VISIBLE);
                    }
                    if (data.lyfData.lyf_accessibility == 1) {
                        holder.img_lyfe_global.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_lyfe_global.setVisibility(View.INVISIBLE);
                    }

                    // Thumbnail comes from the local app image directory with a "th_" prefix, e.g.
                    // media_name "clip1.jpg" reads ".../th_clip1.jpg".
                    File thumb_file = new File(AppGlobal.getWisperAppImageDirectory().getAbsolutePath() + "/th_" + data.lyfData.media_name);
                    Picasso.with(context).load(thumb_file).noFade()
                            .resize(width, height)
                            .centerCrop().placeholder(R.color.col_lyf_status)
                            .into(holder.img_status_back);
                    // Progress restarts at 0 on every bind.
                    holder.progressbar.setProgress(0);
                    holder.progressbar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_uploading));
                    // Offline, the status stays at its current value, so the matching step is
                    // tried again on a later bind once there is a connection.
                    if (Utils.checkInternet(context)) {
                        // Each retryable status is moved to an in-progress value before work
                        // starts, so the many rebinds caused by notifyDataSetChanged do not start
                        // the same work twice; statuses such as "Compressing" or "Uploading" match
                        // no case and do nothing.
                        switch (data.lyfData.mediaStatus) {
                            case "Compress":
                            case "CompressingFail":
                                data.lyfData.mediaStatus = "Compressing";
                                holder.tv_message.setText(R.string.compressing);
                                data.EncodeFileForUpload(context);
                                break;
                            case "Upload":
                            case "Upload Fail":
                                data.lyfData.mediaStatus = "Uploading";
                                holder.tv_message.setText(R.string.uploading);
                                // From Honeycomb on, plain execute runs tasks one after another,
                                // so the thread-pool executor lets this upload run alongside other
                                // tasks.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    data.new UploadFileToServer(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                                } else {
                                    data.new UploadFileToServer(context).execute(new String[0]);
                                }
                                break;
                            case "UploadedNotDelievered":
                                data.lyfData.mediaStatus = "Uploading";
                                // The file is already on the server, so the bar is shown full and
                                // only the notification is sent again.
                                holder.progressbar.setProgress(100);
                                data.new UploadFileToServer(context).sendMediaNotification();
                                break;
                            case "UploadedSharedNotPosted":
                                if (!Utils.checkInternet(getActiviti())) {
                                    return;
                                } else {
                                    data.lyfData.mediaStatus = "UploadedSharedPosted";
                                    data.new UploadFileToServer(context).sendLyfeTochat();
                                }
                                break;
                        }
                    }

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 1: // Nearest lyf
                // Nearest-lyf rows cannot be swiped; touches go to the listener supplied to the
                // constructor.
                holder.swipeLayout.setSwipeEnabled(false);
                convertView.setOnTouchListener(listener);
                break;
            case 2: // friends sharing their lyfe
                try {
                    // A recycled row still holds the avatars from its last bind, so the strip is
                    // emptied first.
                    holder.layout_animation.removeAllViews();
                    // One sharer gets a named header and one avatar; zero or several get the
                    // generic header and an avatar per sharer.
                    if (getActiviti().list_temp.size() == 1) {
                        holder.tv_user_name.setText(String.format("%s has shared their lyfe!", getActiviti().list_temp.get(0).user_name));
                        RoundedImageView profile = new RoundedImageView(getActiviti());
                        profile.setCornerRadius(radius);
                        profile.setLayoutParams(layoutParams);
                        profile.setScaleType(ImageView.ScaleType.FIT_XY);
                        AppGlobal.setFriendsProfileImage(getActiviti(), profile, getActiviti().list_temp.get(0).imagename);
                        holder.layout_animation.addView(profile, 0);
                    } else {
                        holder.tv_user_name.setText(R.string.your_friends_share);
                        int size = 0;
                        // Each avatar is inserted at index 0, so the last sharer in list_temp
                        // appears leftmost. size adds radius per avatar, ignoring margins. With
                        // radius 100 and device_width 720, after five avatars 500 + 230 > 720, so
                        // "..." is appended at the right end and the loop stops.
                        for (int i = 0; i < getActiviti().list_temp.size(); i++) {
                            RoundedImageView profile = new RoundedImageView(getActiviti());
                            size = size + radius;
                            profile.setCornerRadius(radius);
                            profile.setLayoutParams(layoutParams);
                            profile.setScaleType(ImageView.ScaleType.FIT_XY);
                            AppGlobal.setFriendsProfileImage(getActiviti(), profile, getActiviti().list_temp.get(i).imagename);
                            holder.layout_animation.addView(profile, 0);
                            if (getActiviti().device_width < size + 230) {
                                TextView tv_dot = new TextView(getActiviti());
                                tv_dot.setLayoutParams(layoutParams);
                                tv_dot.setTextColor(context.getResources().getColor(R.color.col_setting_header_gray));
                                tv_dot.setText("...");
                                tv_dot.setGravity(Gravity.BOTTOM);
                                holder.layout_animation.addView(tv_dot);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3: // Message
                // A green-tinted lyfe button shows only when this contact has a lyfe available.
                if (data.isLyfeAvailable) {
                    holder.img_user_lyf.setVisibility(View.VISIBLE);
                    holder.img_user_lyf.setColorFilter(ContextCompat.getColor(getActiviti(), R.color.wisper_green));
                } else {
                    holder.img_user_lyf.setVisibility(View.INVISIBLE);
                }
                // Re-registered on every bind because recycled rows move between positions.
                holder.swipeLayout.setLongClickable(true);
                holder.swipeLayout.setOnLongClickListener(longClickListener);
                // Stores the position as a decimal string, e.g. "4", refreshed on each bind.
                holder.tv_user_name.setTag("" + position);
                try {
                    // The crew conversation uses a fixed name and bundled image; other chats take
                    // both from the contact. A null userId or contact throws and is caught,
                    // leaving the previous text and image.
                    if (data.userId.equalsIgnoreCase(AppConstants.keyWisperCREWMSG)) {
                        holder.tv_user_name.setText("wisper crew");
                        holder.img_user_profile.setImageResource(R.drawable.wisper_crew);
                    } else {
                        holder.tv_user_name.setText(data.contct.getWisper_user_id());
                        AppGlobal.setFriendsProfileImage(context, holder.img_user_profile, data.contct.getImage_name());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.tv_time.setText(data.lastSeen);
                // A zero count hides the badge; otherwise it shows the number, e.g. 3 as "3".
                if (data.numberOfUnreadMessage == 0) {
                    holder.tv_unread_message_count.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_unread_message_count.setVisibility(View.VISIBLE);
                    holder.tv_unread_message_count.setText("" + data.numberOfUnreadMessage);
                }
                // Points the shared dot fields at this row and starts the chain; a second typing
                // row bound later takes over the fields, and the running chain continues on its
                // dots instead.
                if (data.istyping) {
                    animation_position = position;
                    anim1 = holder.image1;
                    anim2 = holder.image2;
                    anim3 = holder.image3;
                    anim2.setVisibility(View.VISIBLE);
                    anim3.setVisibility(View.VISIBLE);
                    holder.layout_animation.setVisibility(View.VISIBLE);
                    anim1.startAnimation(btn_zoom_in1);
                } else {
                    holder.layout_animation.setVisibility(View.INVISIBLE);
                }
                break;
            case 4: // lyfe live
                // Live rows by a friend: swipe disabled, indicator hidden.
                holder.img_indicator.setVisibility(View.GONE);
                holder.swipeLayout.setSwipeEnabled(false);
                try {
                    holder.tv_user_name.setText(String.format("%s is live!", data.contct.getWisper_user_id()));
                    // Whitespace-only or empty live text hides the message line instead of showing
                    // a blank one.
                    if (data.lyfData.live_text.trim().length() > 0) {
                        holder.tv_message.setVisibility(View.VISIBLE);
                        holder.tv_message.setText(data.lyfData.live_text);
                    } else {
                        holder.tv_message.setVisibility(View.GONE);
                    }
                    holder.tv_time.setText(R.string.taptowatch);
                    AppGlobal.setFriendsProfileImage(context, holder.img_user_profile, data.contct.getImage_name());
                    if (data.contct.getIsFavorite() == 1) {
                        holder.img_livelyfe_favorite.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_livelyfe_favorite.setVisibility(View.INVISIBLE);
                    }
                    if (data.lyfData.lyf_accessibility == 1) {
                        holder.img_lyfe_global.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_lyfe_global.setVisibility(View.INVISIBLE);
                    }
                    // Remote image path is WS_ROOT + "upload/Image/" + media_name, e.g. "x.jpg"
                    // gives WS_ROOT + "upload/Image/x.jpg"; it is cropped to the row size and
                    // shows a solid color until loaded.
                    String url = WSConstants.WS_ROOT + "upload/Image/" + data.lyfData.media_name;
                    Picasso.with(context)
                            .load(url).noFade()
                            .resize(width, height)
                            .centerCrop()
                            .placeholder(R.color.col_lyf_status)
                            .into(holder.img_status_back);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Public-live teaser uses only fixed text and a bundled icon, never the entry's data.
            case 5: // public live
                holder.tv_message.setVisibility(View.GONE);
                holder.img_indicator.setVisibility(View.GONE);
                holder.img_user_profile.setImageResource(R.drawable.ic_livelyfe_public);
                holder.tv_user_name.setText(context.getResources().getString(R.string.check_out_live_streaming_));
                holder.tv_time.setText(context.getResources().getString(R.string.people_are_recording_live_));
                break;
            // Like a friend's live row, but owner name and picture come from lyfData, and the
            // favorite and global icons are always shown.
            case 8:// public live lyfe
                holder.swipeLayout.setSwipeEnabled(false);
                holder.tv_user_name.setText(String.format("%s is live!", data.lyfData.owner_name));
                if (data.lyfData.live_text.trim().length() > 0) {
                    holder.tv_message.setVisibility(View.VISIBLE);
                    holder.tv_message.setText(data.lyfData.live_text);
                } else {
                    holder.tv_message.setVisibility(View.GONE);
                }
                holder.tv_time.setText(R.string.taptowatch);
                AppGlobal.setFriendsProfileImage(context, holder.img_user_profile, data.lyfData.pubilc_image);
                holder.img_livelyfe_favorite.setVisibility(View.VISIBLE);
                holder.img_lyfe_global.setVisibility(View.VISIBLE);
                String url = WSConstants.WS_ROOT + "upload/Image/" + data.lyfData.media_name;
                Picasso.with(context)
                        .load(url).noFade()
                        .resize(width, height)
                        .centerCrop()
                        .placeholder(R.color.col_lyf_status)
                        .into(holder.img_status_back);
                break;
            // Accepted-request notice: gray strip and gray text. These colors persist on the
            // recycled row, but such rows are only reused for the same type.
            case 9:// when accept request
                holder.swipeLayout.setSwipeEnabled(false);
                holder.tv_message.setVisibility(View.VISIBLE);
                holder.img_livelyfe_favorite.setVisibility(View.INVISIBLE);
                holder.img_lyfe_global.setVisibility(View.INVISIBLE);
                holder.img_lyfe_live_play.setVisibility(View.INVISIBLE);
                holder.tv_user_name.setText(data.contct.getWisper_user_id());
                holder.tv_message.setText(R.string.accepted_your_request);
                holder.tv_time.setText(R.string.start_wispering);
                AppGlobal.setFriendsProfileImage(context, holder.img_user_profile, data.contct.getImage_name());
                holder.layout_bg.setBackgroundColor(context.getResources().getColor(R.color.col_inbox_strip_gray));
                holder.tv_user_name.setTextColor(context.getResources().getColor(R.color.col_setting_header_gray));
                holder.tv_time.setTextColor(context.getResources().getColor(R.color.col_setting_header_gray));
                break;
            // Like notice: reuses the card layout with the owner's name and picture and the liked
            // media as background.
            case 10:// someone liked your lyfe
                holder.swipeLayout.setSwipeEnabled(false);
                holder.tv_message.setVisibility(View.VISIBLE);
                holder.img_livelyfe_favorite.setVisibility(View.INVISIBLE);
                holder.img_lyfe_global.setVisibility(View.INVISIBLE);
                holder.img_lyfe_live_play.setVisibility(View.INVISIBLE);
                holder.tv_user_name.setText(data.lyfData.owner_name);
                holder.tv_message.setText(R.string.liked_your_lyfe);
                holder.tv_time.setText(R.string.tap_to_view);
                AppGlobal.setFriendsProfileImage(context, holder.img_user_profile, data.lyfData.owner_image);
                String image_url = WSConstants.WS_ROOT + "upload/Image/" + data.lyfData.media_name;
                Picasso.with(context)
                        .load(image_url).noFade()
                        .resize(width, height)
                        .centerCrop()
                        .placeholder(R.color.col_lyf_status)
                        .into(holder.img_status_back);
                holder.tv_user_name.setTextColor(context.getResources().getColor(R.color.col_setting_header_gray));
                holder.tv_time.setTextColor(context.getResources().getColor(R.color.col_setting_header_gray));
                break;
            // Incoming friend request: a tap toggles the row open to reveal its buttons.
            case 6: // incoming request
                try {
                    AppGlobal.setFriendsProfileImage(context, holder.img_user_profile, data.contct.getImage_name());
                    holder.tv_user_name.setText(data.senderWisperId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Listeners are replaced on every bind so they capture this bind's holder and
                // entry, not those of the position the row last showed.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped row's own open state decides whether the tap closes or
                        // opens it.
                        if (holder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                            isOpen = false;
                            holder.swipeLayout.close();
                        } else {
                            isOpen = true;
                            holder.swipeLayout.open();
                        }
                    }
                });

                // Accept sends request code 2, ignore 4 and reject 3, each with UNHIDE and
                // UNBLOCK. Without a connected socket a tap does nothing and the row stays open.
                holder.btn_accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared on every tap, even when the socket check then fails.
                        AppConstants.isRequestfromSearch = false;
                        if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                            // Closes the row without animation before sending the request.
                            holder.swipeLayout.close(false);
                            RequestHelper helper = new RequestHelper(data.contct, context);
                            helper.sendRequest(2, RequestHelper.UNHIDE, RequestHelper.UNBLOCK, false);
                        }
                    }
                });

                holder.btn_ignore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConstants.isRequestfromSearch = false;
                        if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                            holder.swipeLayout.close(false);
                            RequestHelper helper = new RequestHelper(data.contct, context);
                            helper.sendRequest(4, RequestHelper.UNHIDE, RequestHelper.UNBLOCK, false);
                        }
                    }
                });

                holder.btn_reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConstants.isRequestfromSearch = false;
                        if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                            holder.swipeLayout.close(false);
                            RequestHelper helper = new RequestHelper(data.contct, context);
                            helper.sendRequest(3, RequestHelper.UNHIDE, RequestHelper.UNBLOCK, false);
                        }
                    }
                });

                break;
        }
    }

    /**
     * Only the views used by a row's layout are looked up, so fields for other types stay null;
     * binding code for a type may touch only the views its generateView case and the common
     * lookups assigned.
     */
    public class ViewHolder {
        private ImageView img_indicator;
        public TextView tv_user_name;
        public TextView tv_time, tv_message;
        private RoundedImageView img_user_profile;
        private ImageButton btn_ignore, btn_reject, btn_accept;
        private int type;
        private ImageButton img_user_lyf;
        private SwipeLayout swipeLayout;
        public ImageView img_status_back;
        private ImageView img_lyfe_global, img_livelyfe_favorite, img_lyfe_live_play;
        public ProgressBar progressbar;
        private TextView tv_unread_message_count;
        private LinearLayout layout_animation;
        /**
         * Typing-indicator dots, filled only for chat rows (type 3).
         */
        View image1, image2, image3;
        private RelativeLayout layout_bg;
    }
}
