/*
 * Shows one section of lyfe entries (private, public or location-based, picked by the key passed
 * to newInstance) as a RecyclerView grouped under sticky headers by item type. Rows come from a
 * Realm query in setContent, which runs after the activity is created, on a return from pause, and
 * when several of the local broadcasts registered in onCreate arrive. Other broadcasts patch rows
 * in place (like counts, finished downloads, deactivated lyfs) by finding an owner's first and
 * last rows in arr_lyfe. Tapping a ready row opens a LyfeViewerFragment in the host's viewer
 * frame, and removeLyfeViewer slides that frame away and broadcasts a refresh. An empty list shows
 * a message whose clickable span leads to the camera or to location settings, and the host must be
 * HomeActivity, which supplies the Realm, the user, the fonts and the viewer frame.
 */
package com.renrelix.Wisper.ui.Lyfe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.LyfeModel;
import com.renrelix.Wisper.interfaces.RecyclerItemClickListener;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.realm.LyfDBM;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.holder.DividerDecoration;
import com.renrelix.Wisper.ui.holder.Lyfe_Holder;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Holds section state across the lifecycle: the rows, the Realm borrowed from the host, the user
 * id and the open viewer. Every host call goes through getActiviti(), so attaching this fragment
 * to any activity other than HomeActivity makes that cast throw.
 */
public class LyfeSectionFragment extends Fragment
{
    private TextView no_data_msg;
    /**
     * Backing list for the adapter, which reads this field on every call and so follows the new
     * list that setContent assigns. An owner can appear in two rows, one per header section, so
     * in-place updates use both indexOf and lastIndexOf.
     */
    public ArrayList<LyfeModel> arr_lyfe = new ArrayList<>();
    private LyfeRecyclerAdapter adapter;
    /**
     * Non-null only while the viewer's slide-out runs; removeLyfeViewer checks it to ignore
     * repeated calls until the animation ends.
     */
    private TranslateAnimation translateAnimation;

    /**
     * Current user's id parsed in onCreateView; it keeps its previous value, 0 on first creation,
     * if the id is not a valid integer.
     */
    private int wisper_id;
    private Activity activity;

    private Realm realm;

    /**
     * Section key. The switches handle LYF_PRIVATE, LYF_PUBLIC and LYF_LOCATION; any other value
     * matches no case, so no message text is built and isAllowToReloadCell returns false.
     */
    String LYFE_FOR;

    /**
     * Passes the section key through the arguments Bundle so it survives fragment re-creation;
     * onCreate reads it back, so the fragment must be built here and not by its bare constructor,
     * which leaves no arguments.
     */
    public static LyfeSectionFragment newInstance(String LYFE_FOR)
    {
        LyfeSectionFragment f = new LyfeSectionFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString("LYFE_FOR", LYFE_FOR);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LYFE_FOR = getArguments().getString("LYFE_FOR");
        // onAttach has already stored the activity by this point, so these registrations have a
        // context. Each of the eight receivers registered here is unregistered in onDestroy,
        // keeping the pairs balanced over the fragment's life.
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnBlockUser, new IntentFilter("KeyRefreshlyfOnBlockUser"));
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnRefreshLyf, new IntentFilter("OnRefreshLyf"));
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnNewLyfe, new IntentFilter("New Lyf"));
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnDeactiveLyf, new IntentFilter("deactiveLyf"));
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnLyfeVisibilityChage, new IntentFilter("LYFE VISIBLE"));
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnJoinedOrLeftLiveStream, new IntentFilter("JoinedOrLeftLiveStream"));
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnLyfDownloaded, new IntentFilter("OnLyfDownloaded"));

        LocalBroadcastManager.getInstance(activity).registerReceiver(onLyfeLike, new IntentFilter("like_V5"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_lyfe_recycler, container, false);

        // The Realm instance belongs to the host activity; this fragment queries through it and
        // never closes it.
        realm = getActiviti().realm;

        try
        {
            // A non-numeric id throws here; the catch prints it and wisper_id keeps its earlier
            // value, which setContent then passes to the query.
            wisper_id = Integer.valueOf(getActiviti().user.getId());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        no_data_msg = (TextView) rootView.findViewById(R.id.no_data_msg);
        updateSpan();
        // LinkMovementMethod is what makes the ClickableSpan inside the message react to taps.
        no_data_msg.setMovementMethod(LinkMovementMethod.getInstance());
        no_data_msg.setTypeface(getActiviti().font_helvatica_std);

        RecyclerView list_lyf_messages_private = (RecyclerView) rootView.findViewById(R.id.list_lyf_messages_private);
        adapter = new LyfeRecyclerAdapter();
        list_lyf_messages_private.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActiviti());
        list_lyf_messages_private.setLayoutManager(mLayoutManager);
        // The decoration caches header views; the observer registered below invalidates them on
        // each notifyDataSetChanged so headers match the current rows.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        list_lyf_messages_private.addItemDecoration(headersDecor);
        list_lyf_messages_private.addItemDecoration(new DividerDecoration(getActivity(), DividerDecoration.DividerType.LYFE));

        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(list_lyf_messages_private, headersDecor);
        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener()
        {
            @Override
            public void onHeaderClick(View header, int position, long headerId)
            {

            }
        });
        list_lyf_messages_private.addOnItemTouchListener(touchListener);

        // A visible disabe_layout marks a row whose media is still downloading. Ready rows open
        // the viewer unless one is already showing; blocked rows of type 1 show the spinner and
        // restart the download. Any exception, such as a position outside arr_lyfe after a reload,
        // is printed and the tap is ignored.
        list_lyf_messages_private.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                try
                {
                    RelativeLayout disabe_layout = (RelativeLayout) view.findViewById(R.id.disabe_layout);

                    if (disabe_layout.getVisibility() != View.VISIBLE)
                    {

                        if (getActiviti().lyfe_viwer_frame.getVisibility() != View.VISIBLE)
                        {
                            // The frame's tag records which section opened the viewer, and the
                            // back-stack entry lets Back pop the viewer fragment.
                            getActiviti().lyfe_viwer_frame.setTag(LYFE_FOR);
                            lyfeViewerFragment = LyfeViewerFragment.newInstance(arr_lyfe.get(position).item.type, LYFE_FOR, position);
                            getActiviti().getSupportFragmentManager().beginTransaction().replace(R.id.lyfe_viwer_frame, lyfeViewerFragment).addToBackStack(lyfeViewerFragment.getClass().getName()).commit();

                            getActiviti().lyfe_viwer_frame.setVisibility(View.VISIBLE);
                        }
                    } else
                    {
                        if (arr_lyfe.get(position).item.type == 1)
                        {
                            view.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                            arr_lyfe.get(position).startMediaDownloading(getActiviti(), null);
                        }
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }));

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                headersDecor.invalidateHeaders();
            }
        });

        // Marks view creation as done; onResume reloads only when this is false and a pause came
        // first.
        isOnCreate = false;

        return rootView;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Only Activity contexts are kept; otherwise activity stays null and getActiviti() returns
        // null.
        if (context instanceof Activity)
        {
            activity = (Activity) context;
        }
    }

    /**
     * Action for the link inside the empty-list message. Its branches mirror those in updateSpan,
     * so the link leads where the shown text points: the camera for private and public, location
     * settings with true when location is off, settings with false when PREF_LYF_DISTANCE is below
     * 120, and the camera otherwise.
     */
    ClickableSpan clickableSpan = new ClickableSpan()
    {
        @Override
        public void onClick(View textView)
        {
            switch (LYFE_FOR)
            {
                case "LYF_PRIVATE":
                case "LYF_PUBLIC":
                    getActiviti().OpenLyfeCamera();
                    break;

                case "LYF_LOCATION":
                    if (!getActiviti().isLocationOn())
                        getActiviti().redirectToChatSettings(true);
                    else
                    {
                        if (AppGlobal.getIntegerPreference(getActiviti(), "PREF_LYF_DISTANCE") < 120)
                        {
                            getActiviti().redirectToChatSettings(false);
                        } else
                            getActiviti().OpenLyfeCamera();
                    }

                    break;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            // Keeps the default link paint, then forces an underline and the app's dark green
            // color.
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(ContextCompat.getColor(getActiviti(), R.color.app_dark_green));
        }
    };

    /**
     * Picks the empty-list message for the section and makes a fixed character range of it
     * clickable. The offsets index into the string resource, so changing that text means changing
     * them; an end offset past the text's length makes setSpan throw, the catch prints it, and the
     * message keeps its old text. For example, in LYF_PRIVATE characters 26 through 36 become the
     * link, since the end offset 37 is exclusive.
     */
    void updateSpan()
    {
        SpannableString ss = null;
        try
        {
            switch (LYFE_FOR)
            {
                case "LYF_PRIVATE":
                    ss = new SpannableString(activity.getString(R.string.no_private_lyfe));
                    ss.setSpan(clickableSpan, 26, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

                case "LYF_PUBLIC":
                    ss = new SpannableString(activity.getString(R.string.no_public_lyfe));
                    ss.setSpan(clickableSpan, 25, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;


                case "LYF_LOCATION":
                    if (!getActiviti().isLocationOn())
                    {
                        ss = new SpannableString(activity.getString(R.string.no_nearest_lyfe_location_off));
                        ss.setSpan(clickableSpan, 19, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else
                    {
                        if (AppGlobal.getIntegerPreference(getActiviti(), "PREF_LYF_DISTANCE") < 120)
                        {
                            ss = new SpannableString(activity.getString(R.string.no_nearest_lyfe_limit));
                            ss.setSpan(clickableSpan, 26, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else
                        {
                            ss = new SpannableString(activity.getString(R.string.no_nearest_lyfe));
                            ss.setSpan(clickableSpan, 19, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    break;
            }

            // Null until onCreateView inflates the layout, so a call before then builds the span
            // without showing it.
            if (no_data_msg != null)
                no_data_msg.setText(ss);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so realm, wisper_id, the adapter and no_data_msg are all set
        // when setContent first queries.
        setContent();
    }

    public HomeActivity getActiviti()
    {
        return (HomeActivity) activity;
    }

    /**
     * Reloads the section from Realm: clears the old list, replaces it with the query result for
     * this section and user, redraws every row, and shows the empty message exactly when the
     * result has no rows. Callers are lifecycle methods, a main-thread Handler and local broadcast
     * receivers, which keeps the adapter notify on the main thread as RecyclerView requires.
     */
    public void setContent()
    {
        arr_lyfe.clear();
        arr_lyfe = new LyfDBM(realm).getUsersWithlyfes(LYFE_FOR, wisper_id, getActivity());
        adapter.notifyDataSetChanged();

        if (arr_lyfe.size() == 0)
            no_data_msg.setVisibility(View.VISIBLE);
        else
            no_data_msg.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        getActiviti();
        // Only successful results reach the superclass handler; cancelled or failed ones stop
        // here.
        if (resultCode == Activity.RESULT_OK)
        {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    boolean isOnCreate;
    boolean isOnPause = false;

    @Override
    public void onResume()
    {
        super.onResume();
        getActiviti().updateUserDetails();

        // Reloads only when returning from a pause, not on the first resume after creation, and
        // the reload is posted 500 ms after updateUserDetails is called on the host. Clearing
        // isOnPause afterwards means a later resume without a pause does not reload.
        if (!isOnCreate && isOnPause)
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    setContent();
                }
            }, 500);
        }

        isOnPause = false;

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Read by onResume to tell a return from the background apart from the first resume.
        isOnPause = true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnRefreshLyf);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnNewLyfe);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnBlockUser);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnDeactiveLyf);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnLyfeVisibilityChage);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnJoinedOrLeftLiveStream);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnLyfDownloaded);

        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(onLyfeLike);

    }


    /**
     * Most recent viewer opened by a row tap; removeLyfeViewer removes this instance and
     * startTimer resumes it, and the field stays set after removal.
     */
    LyfeViewerFragment lyfeViewerFragment;

    /**
     * Applies a like or unlike without reloading. The lyf is looked up by the lyf_id extra, its
     * owner name finds the owner's rows, and the same change goes to the first and, if different,
     * the last matching row. A liked value of 0 decrements but never below zero, and any other
     * value increments: a count of 0 stays 0 on an unlike, and 3 becomes 4 on a like.
     */
    private BroadcastReceiver onLyfeLike = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                LyfeModel lyfeModel = new LyfeModel();

                Lyf lyf= realm.where(Lyf.class).equalTo("id", intent.getIntExtra("lyf_id", 0)).findFirst();

                lyfeModel.owner_name = lyf.getOwner_name();

                int f_index = arr_lyfe.indexOf(lyfeModel);
                if (f_index != -1)
                {
                    LyfeModel recent_lyfeModel = arr_lyfe.get(f_index);

                    int liked = intent.getIntExtra("liked", 0);

                    if(liked == 0){
                        if (recent_lyfeModel.like_count != 0)
                            recent_lyfeModel.like_count--;
                    }else {
                        recent_lyfeModel.like_count++;
                    }

                    int l_index = arr_lyfe.lastIndexOf(lyfeModel);
                    if (l_index != f_index) {
                        LyfeModel all_lyfeModel = arr_lyfe.get(l_index);
                        if(liked == 0){
                            if (all_lyfeModel.like_count != 0)
                                all_lyfeModel.like_count--;
                        }else {
                            all_lyfeModel.like_count++;
                        }

                    }

                }

                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Handles one finished download. Only the row update is filtered by isAllowToReloadCell; the
     * host's shared cell update and the OnCellUpdate rebroadcast, which copies every extra of the
     * incoming intent, run in either case. An exception at any step skips all steps after it.
     */
    private BroadcastReceiver OnLyfDownloaded = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                if (isAllowToReloadCell(intent))
                    updateCellForOwner(intent);
                getActiviti().updateSharedCell(intent);
                Intent intent1 = new Intent("OnCellUpdate");
                intent1.putExtras(intent);
                LocalBroadcastManager.getInstance(getActiviti()).sendBroadcast(intent1);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };


    /**
     * A new lyf triggers a full reload from Realm instead of an in-place insert.
     */
    private BroadcastReceiver OnNewLyfe = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                setContent();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    };

    /**
     * A live-stream join or leave reloads the whole section.
     */
    private BroadcastReceiver OnJoinedOrLeftLiveStream = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                if (LYFE_FOR.equalsIgnoreCase("LYF_PUBLIC"))
                {
                }

                setContent();

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };


    /**
     * Removes a deactivated lyf from the owner's rows in place; live-stream lyfs and an empty list
     * are ignored. The lyf found by uniqueId leaves both the pending and the downloaded lists of
     * each matching row, the count becomes their combined size, and a row left at 0 is removed.
     * For example, a row holding one downloaded lyf and no pending ones drops to 0 and disappears,
     * and the empty message shows if no rows remain.
     */
    private BroadcastReceiver OnDeactiveLyf = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                if (intent.getIntExtra("lyf_type", 0) != AppConstants.Lyftype.CELL_LYF_LIVE_STREAM && arr_lyfe.size() > 0)
                {
                    LyfeModel lyfeModel = new LyfeModel();
                    lyfeModel.owner_name = intent.getStringExtra("Owner_name");
                    int f_index = arr_lyfe.indexOf(lyfeModel);
                    if (f_index != -1)
                    {
                        LyfeModel model = arr_lyfe.get(f_index);

                        Lyf lyfModel = getActiviti().realm.where(Lyf.class).equalTo("uniqueId", intent.getStringExtra("uniqueId")).findFirst();

                        if (lyfModel != null)
                        {
                            model.downloaded_lyfs.remove(lyfModel);
                            model.download_lyfs.remove(lyfModel);

                            model.downloaded_lyfe_count = model.downloaded_lyfs.size() + model.download_lyfs.size();

                            int l_index = arr_lyfe.lastIndexOf(lyfeModel);

                            if (l_index != f_index)
                            {
                                LyfeModel model_all = arr_lyfe.get(l_index);

                                model_all.downloaded_lyfs.remove(lyfModel);
                                model_all.download_lyfs.remove(lyfModel);

                                model_all.downloaded_lyfe_count = model_all.downloaded_lyfs.size() + model_all.download_lyfs.size();

                                // The later row is removed by index before the earlier row is
                                // removed; removing the earlier one first would shift l_index onto
                                // the wrong row.
                                if (model_all.downloaded_lyfe_count == 0)
                                    arr_lyfe.remove(l_index);
                            }

                            if (model.downloaded_lyfe_count == 0)
                                arr_lyfe.remove(model);

                        }
                    }
                    adapter.notifyDataSetChanged();

                    if (arr_lyfe.size() == 0)
                        no_data_msg.setVisibility(View.VISIBLE);
                    else
                        no_data_msg.setVisibility(View.GONE);
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    private BroadcastReceiver OnRefreshLyf = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            setContent();
        }
    };

    /**
     * Refreshes the host's user list, then reloads this section.
     */
    private BroadcastReceiver OnBlockUser = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (getActivity() instanceof HomeActivity)
                ((HomeActivity) activity).RefreshUsers();
            if (LYFE_FOR.equalsIgnoreCase("LYF_PUBLIC"))
            {
            }

            setContent();
        }
    };

    /**
     * Refreshes the host's users, then runs a LyfeVisibilityChage task whose onPostExecute reloads
     * the section on the main thread.
     */
    private BroadcastReceiver OnLyfeVisibilityChage = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (getActivity() instanceof HomeActivity)
                ((HomeActivity) activity).RefreshUsers();

            // From Honeycomb on, execute() runs tasks one at a time, so the thread pool executor
            // is chosen to let this task run alongside others.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                new LyfeVisibilityChage(intent).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new LyfeVisibilityChage(intent).execute();
        }
    };


    /**
     * Keeps the RequestedUserId extra, 0 when missing, and reloads the section once the task
     * completes.
     */
    private class LyfeVisibilityChage extends AsyncTask<Void, Integer, Void>
    {
        int owner_id;

        public LyfeVisibilityChage(Intent intent)
        {
            owner_id = intent.getIntExtra("RequestedUserId", 0);
        }

        @Override
        protected Void doInBackground(Void... params)
        {

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            if (LYFE_FOR.equalsIgnoreCase("LYF_PUBLIC"))
            {
            }

            setContent();
        }
    }

    /**
     * Decides whether a finished download belongs in this section. The intent must carry a
     * LYFE_FOR extra, but its value is never compared; the fragment's own key picks the rule.
     * Private: accessibility 0 (also when the extra is missing), the owner is the current user, or
     * LyfDBM.isOwnerFriend accepts the owner. Public: accessibility 1. Location: a Geolocation
     * that is non-empty, not one of the listed zero forms, and accepted by the host's
     * isLocationOn. A missing Geolocation extra throws, so the caller's catch skips the rest of
     * its work.
     */
    public boolean isAllowToReloadCell(Intent intent)
    {
        boolean isAllow = false;

        if (intent.hasExtra("LYFE_FOR"))
        {
            switch (LYFE_FOR)
            {
                case "LYF_PRIVATE":
                    if (intent.getIntExtra("Lyf_accessibility", 0) == 0
                            || getActiviti().user.getUser_name().equals(intent.getStringExtra("owner_name"))
                            || new LyfDBM(realm).isOwnerFriend(intent.getStringExtra("owner_name")))
                        isAllow = true;
                    else
                        isAllow = false;
                    break;

                case "LYF_PUBLIC":
                    if (intent.getIntExtra("Lyf_accessibility", 0) == 1)
                        isAllow = true;
                    else
                        isAllow = false;
                    break;

                case "LYF_LOCATION":
                    String Geolocation = intent.getStringExtra("Geolocation");
                    if (Geolocation.length() <= 0 || Geolocation.equals("0,0")
                            || Geolocation.equals("0.0,0.0") || Geolocation.equals("0.000000,0.000000")
                            || !getActiviti().isLocationOn(Geolocation))
                        isAllow = false;
                    else
                        isAllow = true;
                    break;
            }
        } else
        {
            isAllow = false;
        }

        return isAllow;
    }

    /**
     * Marks the downloaded lyf as done in the owner's rows: it leaves download_lyfs, enters
     * downloaded_lyfs once, and downloaded_lyfe_count becomes the sum of both. For example, 2
     * pending and 1 done become 1 and 2, so the total of 3 is unchanged, while a lyf in neither
     * list raises the total by one. Nothing changes when the owner has no row or no Lyf has the id
     * extra, but the adapter is still notified.
     */
    private void updateCellForOwner(Intent intent)
    {
        LyfeModel lyfeModel = new LyfeModel();
        lyfeModel.owner_name = intent.getStringExtra("owner_name");
        int f_index = arr_lyfe.indexOf(lyfeModel);

        LyfDBM lyfDBM = new LyfDBM(realm);
        Lyf lyf_model = realm.where(Lyf.class).equalTo("id", intent.getIntExtra("id", 0)).findFirst();

        if (f_index != -1 && lyf_model != null)
        {
            LyfeModel recent_lyfeModel = arr_lyfe.get(f_index);

            // The owner's other row, if any, gets the same change and the first row's time when
            // the first row is of type 0; a type 1 first row only updates itself.
            if (recent_lyfeModel.item.type == 0)
            {
                recent_lyfeModel.download_lyfs.remove(lyf_model);

                if (!recent_lyfeModel.downloaded_lyfs.contains(lyf_model))
                    recent_lyfeModel.downloaded_lyfs.add(lyf_model);

                recent_lyfeModel.downloaded_lyfe_count = recent_lyfeModel.download_lyfs.size() + recent_lyfeModel.downloaded_lyfs.size();

                int l_index = arr_lyfe.lastIndexOf(lyfeModel);

                if (l_index != f_index)
                {
                    LyfeModel all_lyfeModel = arr_lyfe.get(l_index);

                    all_lyfeModel.download_lyfs.remove(lyf_model);
                    if (!all_lyfeModel.downloaded_lyfs.contains(lyf_model))
                        all_lyfeModel.downloaded_lyfs.add(lyf_model);
                    all_lyfeModel.downloaded_lyfe_count = all_lyfeModel.download_lyfs.size() + all_lyfeModel.downloaded_lyfs.size();

                    all_lyfeModel.time = recent_lyfeModel.time;
                } else
                {
                    // Owner only has a "recent" row so far: add a matching row to the "all" section
                    long secs = lyfDBM.getReceivedTimeSecond(lyf_model);
                    // A received time of 0 adds no row, leaving the owner with only the first row.
                    if (secs != 0)
                    {
                        // The new row starts with a count of 1, gets this lyf in its downloaded
                        // list, and copies the first row's minimum id, time and section key.
                        LyfeModel new_lyfeModel = lyfDBM.getLyfeModel(lyf_model, secs, lyfDBM.getLyfContact(lyf_model.getOwner_name()), 1, getActiviti(), recent_lyfeModel.isLyfeAvailable);
                        new_lyfeModel.downloaded_lyfe_count = 1;
                        new_lyfeModel.LYFE_FOR = LYFE_FOR;
                        new_lyfeModel.minimum_lyfe_id = recent_lyfeModel.minimum_lyfe_id;
                        if (!new_lyfeModel.downloaded_lyfs.contains(lyf_model))
                            new_lyfeModel.downloaded_lyfs.add(lyf_model);
                        new_lyfeModel.time = recent_lyfeModel.time;
                        // Appended at the end, so a later lastIndexOf for this owner finds this
                        // row.
                        arr_lyfe.add(new_lyfeModel);

                    }

                }
            } else if (recent_lyfeModel.item.type == 1)
            {
                recent_lyfeModel.download_lyfs.remove(lyf_model);

                if (!recent_lyfeModel.downloaded_lyfs.contains(lyf_model))
                    recent_lyfeModel.downloaded_lyfs.add(lyf_model);

                recent_lyfeModel.downloaded_lyfe_count = recent_lyfeModel.download_lyfs.size() + recent_lyfeModel.downloaded_lyfs.size();
            }
        }

        adapter.notifyDataSetChanged();
    }


    private class ProfileUpdate extends AsyncTask<Void, Integer, Void>
    {
        Intent intent;

        public ProfileUpdate(Intent intent)
        {
            this.intent = intent;
        }

        @Override
        protected Void doInBackground(Void... params)
        {

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

        }
    }

    /**
     * Binds arr_lyfe rows to listitem_lyfe views and gives the sticky-header decoration one header
     * per run of rows sharing item.type.
     */
    private class LyfeRecyclerAdapter extends RecyclerView.Adapter<Lyfe_Holder> implements StickyRecyclerHeadersAdapter<Lyfe_Holder>
    {
        @Override
        public Lyfe_Holder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_lyfe, parent, false);

            // Fonts are set once per created holder, not on every bind.
            Lyfe_Holder lyfe_holder = new Lyfe_Holder(view);
            lyfe_holder.tv_user_name.setTypeface(getActiviti().font_helvatica_bold);
            lyfe_holder.tv_lyfe_like.setTypeface(getActiviti().font_helvatica);
            lyfe_holder.tv_recieved_time.setTypeface(getActiviti().font_helvatica);


            return lyfe_holder;
        }

        @Override
        public void onBindViewHolder(Lyfe_Holder holder, int position)
        {
            LyfeModel lyfeModel = getItem(position);
            // Links the model to the holder currently showing it; a recycled holder can later be
            // bound to another model.
            lyfeModel.holder = holder;

            holder.tv_user_name.setText(lyfeModel.owner_name);
            holder.tv_recieved_time.setText(lyfeModel.time);
            holder.tv_lyfe_like.setText(String.format(" %d",lyfeModel.like_count));

            AppGlobal.setFriendsProfileImage(getActiviti(), holder.img_profile, lyfeModel.owner_image, null);

            switch (lyfeModel.item.type)
            {
                case 0:
                    // Types 0 and 1 follow the same rule: a row stays disabled and downloading
                    // while fewer than 3 lyfs are downloaded and not all of them are. For example,
                    // a count of 5 with 2 downloaded keeps downloading and blocks taps, 5 with 3
                    // is ready, and 2 with 2 is ready. Each bind that meets the condition calls
                    // startMediaDownloading again.
                    if (lyfeModel.downloaded_lyfs.size() < 3 && lyfeModel.downloaded_lyfs.size() != lyfeModel.downloaded_lyfe_count)
                    {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.disabe_layout.setVisibility(View.VISIBLE);
                        lyfeModel.startMediaDownloading(getActiviti(), holder);
                    } else
                    {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.disabe_layout.setVisibility(View.GONE);
                    }
                    break;

                case 1:
                    if (lyfeModel.downloaded_lyfs.size() < 3 && lyfeModel.downloaded_lyfs.size() != lyfeModel.downloaded_lyfe_count)
                    {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.disabe_layout.setVisibility(View.VISIBLE);
                        lyfeModel.startMediaDownloading(getActiviti(), holder);
                    } else
                    {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.disabe_layout.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        public LyfeModel getItem(int position)
        {
            return arr_lyfe.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return getItem(position).hashCode();
        }

        @Override
        public int getItemCount()
        {
            return arr_lyfe.size();
        }

        @Override
        public long getHeaderId(int position)
        {
            // The type doubles as the header id, so adjacent type 0 rows share the recently shared
            // header and adjacent type 1 rows share the all header.
            return getItem(position).item.type;
        }

        @Override
        public Lyfe_Holder onCreateHeaderViewHolder(ViewGroup parent)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_left_layout_header, parent, false);

            Lyfe_Holder lyfe_holder = new Lyfe_Holder(view);
            lyfe_holder.tv_recieved_time.setTypeface(getActiviti().font_helvatica);


            return lyfe_holder;
        }

        @Override
        public void onBindHeaderViewHolder(Lyfe_Holder holder, int position)
        {
            // Any type other than 0 is labelled all.
            if(getItem(position).item.type == 0)
            holder.tv_recieved_time.setText("recently shared lyfe");
            else
                holder.tv_recieved_time.setText("all");
        }
    }

    /**
     * Slides the viewer frame down by the device height over 350 ms, then tears the viewer down:
     * leaves fullscreen, removes the viewer fragment, empties and hides the frame, and broadcasts
     * OnRefreshLyf, which this fragment's own receiver answers with setContent. Does nothing when
     * the frame is hidden or a slide is already running.
     */
    public void removeLyfeViewer()
    {
        if (getActiviti().lyfe_viwer_frame.getVisibility() == View.VISIBLE&& translateAnimation == null)
        {
            translateAnimation = new TranslateAnimation(0f, 0f, 0f, getActiviti().device_height);

            translateAnimation.setFillAfter(false);
            translateAnimation.setDuration(350L);
            translateAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    getActiviti().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    getActiviti().getSupportFragmentManager().beginTransaction().remove(lyfeViewerFragment).commit();
                    getActiviti().lyfe_viwer_frame.removeAllViews();
                    getActiviti().lyfe_viwer_frame.setVisibility(View.GONE);
                    LocalBroadcastManager.getInstance(getActiviti()).sendBroadcast(new Intent("OnRefreshLyf"));

                    // Cleared last, so a new slide-out can start only after teardown is done.
                    translateAnimation = null;

                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });

            getActiviti().lyfe_viwer_frame.startAnimation(translateAnimation);
        }
    }

    /**
     * Resumes the most recently opened viewer's timer; does nothing if no viewer was ever opened.
     */
    public void startTimer()
    {
        if (lyfeViewerFragment != null)
            lyfeViewerFragment.ResumeTimer();
    }

    /**
     * Runs a ProfileUpdate task for the intent, on the thread pool from Honeycomb on and with
     * plain execute() on older releases.
     */
    public void OnProfilepicChanged(Intent intent)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            new ProfileUpdate(intent).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new ProfileUpdate(intent).execute();

    }
}
