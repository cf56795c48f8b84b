/*
 * Shows a two-section list of live streams (friends who are live, and all broadcasts), built from
 * the Realm database, and opens a full-screen viewer when a row is tapped. setContent() rebuilds
 * arr_lyfe from LyfDBM and redraws; the local broadcast receivers registered in onCreate call it
 * when streams start, end, or change visibility, or when a user is blocked. The deactivation
 * receiver edits arr_lyfe in place instead of reloading it. The host must be a HomeActivity, which
 * supplies the Realm, the user id, fonts and the viewer frame. removeLyfeViewer() slides that
 * frame away, removes whichever viewer fragment the click handler opened, and refreshes the list.
 */
package com.renrelix.Wisper.ui.Lyfe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.db.model.LiveModel;
import com.renrelix.Wisper.interfaces.RecyclerItemClickListener;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.realm.LyfDBM;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.holder.DividerDecoration;
import com.renrelix.Wisper.ui.holder.LiveLyfe_Holder;

import io.realm.Realm;

import java.util.ArrayList;

public class LiveLyfeSectionFragment extends Fragment {
    /**
     * Rows shown by the adapter; setContent() swaps in a fresh list from the database, and
     * OnDeactiveLyf removes entries from it in place.
     */
    public ArrayList<LiveModel> arr_lyfe = new ArrayList<>();
    /**
     * Set in onPause and cleared in onResume, so onResume can tell a return from the background
     * from the first resume.
     */
    boolean isOnPause = false;
    private Activity activity;
    private Realm realm;
    private int wisper_id;
    private LiveLyfeViewerFragment livelyfeViewerFragment;
    private LyfeRecyclerAdapter adapter;
    private TextView no_data_msg;
    /**
     * Held while a subscriber viewer is open so that hideLiveChat, removeLyfeViewer and
     * OnDeactiveLyf can reach it; removeLyfeViewer sets it back to null.
     */
    private LiveSubribersFragment liveSubribersFragment;
    boolean isOnCreate;
    /**
     * Reacts to a new live stream: when the list tab is not showing, it flags the live icon, then
     * it always reloads the list.
     */
    private BroadcastReceiver OnNewLyfe = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any other lyf type is ignored; the default 0 is used when the extra is absent.
                int lyf_type = intent.getIntExtra("lyf_type", 0);
                if (lyf_type == AppConstants.Lyftype.CELL_LYF_LIVE_STREAM) {

                    if (getActiviti().tabPosition != 0) {
                        // A missing "link" extra makes this throw, and the catch below then skips
                        // the reload.
                        if (intent.getStringExtra("link").equals("1")) {
                            getActiviti().updateLiveIcon();
                        } else {
                            // A probe carrying only owner_name, so whether indexOf finds the owner
                            // depends on how LiveModel compares instances; the icon is flagged
                            // only when the owner is not already listed.
                            LiveModel lyfeModel = new LiveModel();
                            lyfeModel.owner_name = intent.getStringExtra("owner_name");

                            int indexOf = arr_lyfe.indexOf(lyfeModel);
                            if (indexOf == -1) {
                                getActiviti().updateLiveIcon();
                            }
                        }
                    }
                    setContent();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private BroadcastReceiver OnJoinedOrLeftLiveStream = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                setContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Removes one ended stream from the list without a database reload, and closes its subscriber
     * stream if one is open.
     */
    private BroadcastReceiver OnDeactiveLyf = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                int lyf_type = intent.getIntExtra("lyf_type", 0);
                if (lyf_type == AppConstants.Lyftype.CELL_LYF_LIVE_STREAM) {
                    // The ended stream's record, looked up by uniqueId; it is the object taken out
                    // of each entry's live_lyfs.
                    Lyf lyf = getActiviti().realm.where(Lyf.class)
                            .equalTo("uniqueId", intent.getStringExtra("uniqueId"))
                            .findFirst();

                    if (intent.hasExtra("streamName") && liveSubribersFragment != null) {
                        liveSubribersFragment.RemoveStream(intent.getStringExtra("streamName"));
                    }

                    LiveModel lyfeModel = new LiveModel();
                    lyfeModel.owner_name = intent.getStringExtra("Owner_name");
                    // f_index is the owner's first entry; an owner can also have a second, later
                    // entry in the other section.
                    int f_index = arr_lyfe.indexOf(lyfeModel);
                    if (f_index != -1) {
                        LiveModel model = arr_lyfe.get(f_index);
                        // A type 0 row is dropped whole; the owner's last entry, if different,
                        // loses this stream and is dropped once empty. Example: owner at index 0
                        // (type 0) and index 3 holding two streams gives index 0 removed, index 3
                        // kept with one stream.
                        if (model.item.type == 0) {
                            int l_index = arr_lyfe.lastIndexOf(lyfeModel);
                            if (l_index != f_index) {
                                LiveModel model_all = arr_lyfe.get(l_index);
                                model_all.live_lyfs.remove(lyf);
                                if (model_all.live_lyfs.size() == 0) {
                                    arr_lyfe.remove(model_all);
                                }
                            }
                            arr_lyfe.remove(model);
                        } else {
                            // For a row of another type, only this stream leaves its live_lyfs,
                            // and the row goes when none remain.
                            model.live_lyfs.remove(lyf);
                            if (model.live_lyfs.size() == 0) {
                                arr_lyfe.remove(model);
                            }
                        }

                    }

                    // Every change is followed by notifyDataSetChanged, which the observer in
                    // onCreateView uses to rebuild the sticky headers.
                    if (arr_lyfe.size() == 0) {
                        no_data_msg.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        no_data_msg.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private BroadcastReceiver OnRefreshLyf = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                setContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Asks HomeActivity to refresh its users, then reloads the list; unlike the other receivers
     * this one has no catch around setContent.
     */
    private BroadcastReceiver OnBlockUser = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) activity).RefreshUsers();
            }
            setContent();
        }
    };
    /**
     * Refreshes HomeActivity's users, then reloads the list through an AsyncTask so that
     * setContent runs later on the main thread in onPostExecute; the thread pool executor is
     * picked on API 11 and above.
     */
    private BroadcastReceiver OnLyfeVisibilityChage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((HomeActivity) activity).RefreshUsers();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new LyfeVisibilityChage(intent).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new LyfeVisibilityChage(intent).execute();
            }
        }
    };

    public LiveLyfeSectionFragment() {

    }

    public static LiveLyfeSectionFragment newInstance() {
        return new LiveLyfeSectionFragment();
    }

    /**
     * Receivers registered here stay active until onDestroy, even while the view is gone;
     * getActiviti() works here because onAttach runs before onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnBlockUser,
                new IntentFilter("KeyRefreshlyfOnBlockUser"));

        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnRefreshLyf,
                new IntentFilter("OnRefreshLyf"));
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnNewLyfe,
                new IntentFilter("New Lyf"));
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnDeactiveLyf,
                new IntentFilter("deactiveLyf"));
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnLyfeVisibilityChage,
                new IntentFilter("LYFE VISIBLE"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lyfe_recycler, container, false);
        // Realm and user id are read once per view creation; setContent uses both.
        realm = getActiviti().realm;
        try {
            // The user id is parsed as an integer, and any failure (null or not numeric) falls
            // back to 0.
            wisper_id = Integer.valueOf(getActiviti().user.getId());
        } catch (Exception e) {
            e.printStackTrace();
            wisper_id = 0;
        }

        RecyclerView list_lyf_messages_private = (RecyclerView) rootView.findViewById(R.id.list_lyf_messages_private);
        adapter = new LyfeRecyclerAdapter();
        list_lyf_messages_private.setAdapter(adapter);

        SpannableString ss = new SpannableString(activity.getString(R.string.no_live_lyfe));
        // Part of the empty-list message opens the camera when tapped
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                getActiviti().OpenLyfeCamera();
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(ContextCompat.getColor(getActiviti(), R.color.app_dark_green));
            }
        };
        // The span covers characters 22 to 33 of the no_live_lyfe string, so that string must be
        // at least 33 characters long or setSpan throws.
        ss.setSpan(clickableSpan, 22, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        no_data_msg = (TextView) rootView.findViewById(R.id.no_data_msg);
        no_data_msg.setText(ss);
        // LinkMovementMethod is what lets taps on the ClickableSpan reach onClick.
        no_data_msg.setMovementMethod(LinkMovementMethod.getInstance());
        no_data_msg.setTypeface(getActiviti().font_helvatica_std);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActiviti());
        list_lyf_messages_private.setLayoutManager(mLayoutManager);
        // Sticky headers come from the adapter's getHeaderId, so rows in a run with the same
        // item.type share one header.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        list_lyf_messages_private.addItemDecoration(headersDecor);
        list_lyf_messages_private.addItemDecoration(new DividerDecoration(getActivity(), DividerDecoration.DividerType.LYFE));

        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(list_lyf_messages_private, headersDecor);
        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
            }
        });
        list_lyf_messages_private.addOnItemTouchListener(touchListener);
        list_lyf_messages_private.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // Type 0 rows open a LiveSubribersFragment and other rows a
                // LiveLyfeViewerFragment. Both replace the content of lyfe_viwer_frame, tag it
                // "LYF_LIVE", go on the back stack and get the row type and index.
                try {
                    if (arr_lyfe.get(index).item.type == 0) {


                        getActiviti().lyfe_viwer_frame.setTag("LYF_LIVE");
                        liveSubribersFragment = LiveSubribersFragment.newInstance(arr_lyfe.get(index).item.type, "LYF_LIVE", index);
                        getActiviti().getSupportFragmentManager().beginTransaction().replace(R.id.lyfe_viwer_frame, liveSubribersFragment).addToBackStack(liveSubribersFragment.getClass().getName()).commit();

                        getActiviti().lyfe_viwer_frame.setVisibility(View.VISIBLE);
                    } else {
                        getActiviti().lyfe_viwer_frame.setTag("LYF_LIVE");
                        livelyfeViewerFragment = LiveLyfeViewerFragment.newInstance(arr_lyfe.get(index).item.type, "LYF_LIVE", index);
                        getActiviti().getSupportFragmentManager().beginTransaction().replace(R.id.lyfe_viwer_frame, livelyfeViewerFragment).addToBackStack(livelyfeViewerFragment.getClass().getName()).commit();


                        getActiviti().lyfe_viwer_frame.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }));
        // The header decoration caches header views, so it is invalidated on every full data
        // change or headers would show a stale section.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        // Nothing shown sets isOnCreate to true, so the onResume check rests on isOnPause alone.
        isOnCreate = false;
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * First load of the list; it needs no_data_msg and adapter, which onCreateView created just
     * before.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setContent();
    }

    /**
     * Casts without checking, so a host that is not a HomeActivity fails at the first call.
     */
    public HomeActivity getActiviti() {
        return (HomeActivity) activity;
    }

    /**
     * Rebuilds the list from the database for wisper_id and toggles the empty message; exceptions
     * are printed and leave whatever list is in place.
     */
    public void setContent() {
        try {

            arr_lyfe.clear();
            // The old list is cleared and then replaced by a new instance from LyfDBM, so the
            // adapter always reads the current field rather than a saved reference.
            arr_lyfe = new LyfDBM(realm).getUsersWithLivelyfes(wisper_id, getActivity());
            if (arr_lyfe.size() == 0) {
                no_data_msg.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                no_data_msg.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to the superclass only when resultCode is RESULT_OK; other results
        // are dropped.
        getActiviti();
        if (resultCode == Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActiviti().updateUserDetails();
        // After a pause the list is reloaded 400 ms later on the main thread; the first resume
        // does not reload, since onActivityCreated already did.
        if (!isOnCreate && isOnPause) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setContent();
                }
            }, 400);
        }
        isOnPause = false;

    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPause = true;
    }

    /**
     * Undoes the registrations from onCreate; the activity must still be reachable here to get the
     * LocalBroadcastManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnRefreshLyf);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnNewLyfe);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnBlockUser);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnDeactiveLyf);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnLyfeVisibilityChage);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnJoinedOrLeftLiveStream);
    }


    /**
     * No effect when no subscriber viewer is open.
     */
    public void hideLiveChat() {
        if (liveSubribersFragment != null) {
            liveSubribersFragment.hideLiveChat();
        }
    }

    /**
     * Closes the open viewer with a slide-down animation; it does nothing unless the frame is
     * visible. The cleanup runs in onAnimationEnd, so the fragments stay until the 350 ms slide
     * finishes.
     */
    public void removeLyfeViewer(final boolean isOnBackPressed) {
        if (getActiviti().lyfe_viwer_frame.getVisibility() == View.VISIBLE) {
            // Moves the frame down by the full device height, from 0 to device_height on the y
            // axis.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, getActiviti().device_height);
            translateAnimation.setFillAfter(false);
            translateAnimation.setDuration(350);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Leaves full screen before the viewer fragments are removed.
                    getActiviti().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    if (livelyfeViewerFragment != null) {
                        try {
                            getActiviti().getSupportFragmentManager().beginTransaction().remove(livelyfeViewerFragment).commit();
                            livelyfeViewerFragment = null;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (liveSubribersFragment != null) {
                        try {
                            // LeftStream is called only when the viewer closes by back press;
                            // other callers remove the fragment without it.
                            if (isOnBackPressed) {
                                liveSubribersFragment.LeftStream();
                            }
                            getActiviti().getSupportFragmentManager().beginTransaction().remove(liveSubribersFragment).commit();
                            liveSubribersFragment = null;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Views and visibility are reset after both removals, and the list is reloaded
                    // because streams may have changed while the viewer was open.
                    getActiviti().lyfe_viwer_frame.removeAllViews();
                    getActiviti().lyfe_viwer_frame.setVisibility(View.GONE);
                    setContent();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            getActiviti().lyfe_viwer_frame.startAnimation(translateAnimation);
        }
    }

    /**
     * Binds arr_lyfe rows and their section headers. Both the view type and the header id are
     * item.type, where 0 means the live-friends section and 1 the broadcast section.
     */
    private class LyfeRecyclerAdapter extends RecyclerView.Adapter<LiveLyfe_Holder> implements StickyRecyclerHeadersAdapter<LiveLyfe_Holder> {
        /**
         * Thumbnail height in pixels, read once when the adapter is built and used to resize
         * images in onBindViewHolder.
         */
        int height = (int) getResources().getDimension(R.dimen.left_listitem_height);

        @Override
        public LiveLyfe_Holder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_live_lyfe, parent, false);
            LiveLyfe_Holder lyfe_holder = new LiveLyfe_Holder(view);
            lyfe_holder.tv_user_name.setTypeface(getActiviti().font_helvatica_bold);
            lyfe_holder.tv_message.setTypeface(getActiviti().font_helvatica);
            lyfe_holder.tv_lyfe_viewer.setTypeface(getActiviti().font_helvatica);
            lyfe_holder.tv_recieved_time.setTypeface(getActiviti().font_helvatica);
            // View type 0 shows the thumbnail and time in white text with a white eye icon; view
            // type 1 hides both and uses dark colours with a gray icon. Any other value keeps the
            // layout's defaults.
            switch (viewType) {
                case 0:
                    lyfe_holder.img_live_thumb.setVisibility(View.VISIBLE);
                    lyfe_holder.tv_recieved_time.setVisibility(View.VISIBLE);
                    lyfe_holder.tv_user_name.setTextColor(Color.WHITE);
                    lyfe_holder.tv_message.setTextColor(Color.WHITE);
                    lyfe_holder.tv_lyfe_viewer.setTextColor(Color.WHITE);
                    lyfe_holder.tv_recieved_time.setTextColor(Color.WHITE);
                    lyfe_holder.tv_lyfe_viewer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lyfe_eye_white, 0, 0, 0);
                    break;
                case 1:
                    lyfe_holder.tv_lyfe_viewer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lyfe_eye_gray, 0, 0, 0);
                    lyfe_holder.img_live_thumb.setVisibility(View.GONE);
                    lyfe_holder.tv_user_name.setTextColor(Color.BLACK);
                    lyfe_holder.tv_recieved_time.setVisibility(View.GONE);
                    lyfe_holder.tv_message.setTextColor(ContextCompat.getColor(getActiviti(), R.color.col_lyfe_message));
                    lyfe_holder.tv_lyfe_viewer.setTextColor(ContextCompat.getColor(getActiviti(), R.color.col_lyfe_rtime));
                    lyfe_holder.tv_recieved_time.setTextColor(ContextCompat.getColor(getActiviti(), R.color.col_lyfe_rtime));
                    break;

            }
            return lyfe_holder;

        }

        @Override
        public void onBindViewHolder(LiveLyfe_Holder holder, final int position) {
            LiveModel lyfeModel = getItem(position);
            holder.tv_user_name.setText(lyfeModel.owner_name);
            holder.tv_recieved_time.setText(lyfeModel.time);
            if (lyfeModel.status_text.length() > 0) {
                holder.tv_message.setText(lyfeModel.status_text);
            } else {
                holder.tv_message.setText(lyfeModel.status_text);
            }
            // Negative viewer counts are shown as 0.
            if (lyfeModel.lyfe_viewer < 0) {
                holder.tv_lyfe_viewer.setText(" " + 0);
            } else {
                holder.tv_lyfe_viewer.setText(" " + lyfeModel.lyfe_viewer);
            }
            AppGlobal.setFriendsProfileImage(getActiviti(), holder.img_profile, lyfeModel.owner_image, null);
            // Only type 0 rows load a thumbnail, from WS_ROOT plus "upload/Image/" plus
            // thumb_path, resized to device width by the item height and centre-cropped, with a
            // gray placeholder while loading.
            if (lyfeModel.item.type == 0) {
                String url = WSConstants.WS_ROOT + "upload/Image/" + lyfeModel.thumb_path;
                Picasso.with(getActiviti()).load(url).resize(getActiviti().device_width, height).centerCrop().placeholder(R.color.wisper_gray_bg).into(holder.img_live_thumb);
                holder.tv_recieved_time.setText(" " + lyfeModel.time);
            }
        }

        public LiveModel getItem(int position) {
            return arr_lyfe.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).hashCode();
        }

        @Override
        public int getItemCount() {
            return arr_lyfe.size();
        }

        /**
         * Returning the type means a header appears at each change of type, so the list must keep
         * rows of each type together to get one header per section.
         */
        @Override
        public long getHeaderId(int position) {
            return getItem(position).item.type;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).item.type;
        }

        @Override
        public LiveLyfe_Holder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_left_layout_header, parent, false);
            LiveLyfe_Holder lyfe_holder = new LiveLyfe_Holder(view);
            lyfe_holder.tv_recieved_time.setTypeface(getActiviti().font_helvatica);
            lyfe_holder.tv_recieved_time.setBackgroundColor(ContextCompat.getColor(getActiviti(), R.color.wisper_live_red));
            return lyfe_holder;
        }

        @Override
        public void onBindHeaderViewHolder(LiveLyfe_Holder holder, int position) {

            // Type 0 is headed live_friends; any other type is headed all_broadcasting.
            if (getItem(position).item.type == 0) {
                holder.tv_recieved_time.setText(R.string.live_friends);
            } else {
                holder.tv_recieved_time.setText(R.string.all_broadcasting);
            }
        }
    }

    /**
     * Reads the requested user id but does no background work; it exists to run setContent in
     * onPostExecute after the task completes.
     */
    private class LyfeVisibilityChage extends AsyncTask<Void, Integer, Void> {

        int owner_id;

        public LyfeVisibilityChage(Intent intent) {
            this.owner_id = intent.getIntExtra("RequestedUserId", 0);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            setContent();
        }
    }
}
