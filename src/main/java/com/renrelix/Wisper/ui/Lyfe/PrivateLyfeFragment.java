/*
 * Shows one mode's lyf messages in a RecyclerView, chosen by the LYFE_FOR argument, loaded from
 * Realm through LyfDBM and sorted newest first. The host ProfileLyfActivity supplies the Realm,
 * the signed-in user id and the contact id. setContent is the single reload path; it is called
 * when the activity is created, on a resume that follows a pause, and from local broadcasts that
 * are registered only between onResume and onPause. A tap turns the ready entries into
 * LyfSliderData and opens a subscriber or slider screen, and onActivityResult applies deletes,
 * blocks or reloads from that screen's result. arr_private is the list handed to the adapter; it
 * is changed in place and each change is followed by notifyDataSetChanged.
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
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.db.model.LyfMessageData;
import com.renrelix.Wisper.db.model.LyfSliderData;
import com.renrelix.Wisper.interfaces.LyfListItemClick;
import com.renrelix.Wisper.realm.LyfDBM;
import com.renrelix.Wisper.ui.adapter.LyfeRecyclerAdapter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class PrivateLyfeFragment extends Fragment {
    //Array List
    private ArrayList<LyfMessageData> arr_private = new ArrayList<>();
    /**
     * Mode string read from the arguments in onCreate. It picks the list LyfDBM returns and the
     * user id used, and it is compared against "LYF_LIVE", "LYF_LOCATION", "LYF_PUBLIC",
     * "LYF_PRIVATE" and "LYF_USERS".
     */
    String LYFE_FOR;

    //Activity
    private Activity activity;

    //Recyler View
    private RecyclerView list_lyf_messages_private;

    //Adapter
    private LyfeRecyclerAdapter adapter_private;

    //Realm
    private Realm realm;

    //Variables
    private int wisper_id;
    /**
     * Defaults to false and is set to false again in onCreateView; onResume reloads only while it
     * is false and isOnPause is true.
     */
    boolean isOnCreate;
    /**
     * Set in onPause and cleared at the end of onResume, so the first resume skips a reload
     * (onActivityCreated has already loaded) while every later resume reloads.
     */
    boolean isOnPause = false;

    public static PrivateLyfeFragment newInstance(String message) {
        PrivateLyfeFragment f = new PrivateLyfeFragment();
        // The mode goes into the arguments Bundle rather than a field, so it survives the
        // framework recreating the fragment; onCreate reads it back under the same "LYFE_FOR" key.
        Bundle bdl = new Bundle(1);
        bdl.putString("LYFE_FOR", message);
        f.setArguments(bdl);
        return f;
    }

    @Override


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on creation through newInstance; without arguments, getArguments() returns null
        // and this call throws.
        LYFE_FOR = getArguments().getString("LYFE_FOR");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_lyfe_recycler, container, false);
        // The Realm is borrowed from the host activity rather than opened here, and this fragment
        // never closes it. The cast requires the host to be a ProfileLyfActivity.
        realm = ((ProfileLyfActivity) activity).realm;
        // The user id string is parsed to an int, so a non-numeric id throws
        // NumberFormatException. Every mode except LYF_USERS queries with this id.
        wisper_id = Integer.valueOf(getActiviti().user.getId());
        list_lyf_messages_private = (RecyclerView) rootView.findViewById(R.id.list_lyf_messages_private);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActiviti());
        list_lyf_messages_private.setLayoutManager(mLayoutManager);
        // arr_private is passed to the adapter, which is why the code updates it with
        // clear/addAll/remove and then calls notifyDataSetChanged instead of building a new list.
        adapter_private = new LyfeRecyclerAdapter(getActiviti(), arr_private, clickListener);
        list_lyf_messages_private.setAdapter(adapter_private);
        isOnCreate = false;
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so activity is already set when onCreateView casts
        // it.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null LYFE_FOR makes equals throw. The catch then falls back to "LYF_LIVE" so that
        // setContent below still has a mode. Both named modes only empty the list before the first
        // load.
        try {
            if (LYFE_FOR.equals("LYF_LIVE")) {
                arr_private.clear();
            } else if (LYFE_FOR.equals("LYF_LOCATION")) {
                arr_private.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LYFE_FOR = "LYF_LIVE";
        }
        // The first load. It runs after onCreateView, so the RecyclerView and adapter that
        // setContent touches already exist.
        setContent();
    }

    /**
     * Switch To Lyfe Viewer Activity, Through Parent Fragment If Not Hosted By ProfileLyfActivity
     */
    void RedirectLyfeViewer(Intent intent, int request_code) {
        // When the host is ProfileLyfActivity, the viewer is started from this fragment and its
        // result comes back to this onActivityResult. Otherwise the parent fragment starts it and
        // receives the result.
        if (activity instanceof ProfileLyfActivity)
            startActivityForResult(intent, request_code);
        else
            getParentFragment().startActivityForResult(intent, request_code);

    }

    public ProfileLyfActivity getActiviti() {
        // Returns null before onAttach, and throws ClassCastException if the host is not a
        // ProfileLyfActivity.
        return ((ProfileLyfActivity) activity);
    }

    /**
     * Set Lyf list to  array list
     */
    public void setContent() {
        try {
            int user_id;
            // LYF_USERS shows another person's lyfs, so it uses the host's contact_id. All other
            // modes use the signed-in user's id.
            if (LYFE_FOR.equals("LYF_USERS")) {
                user_id = getActiviti().contact_id;
            } else {
                user_id = wisper_id;
            }

            ArrayList<LyfMessageData> arr_downloading_data, arr_temp;
            arr_downloading_data = new ArrayList<>();
            arr_downloading_data.clear();
            // Entries still marked "Downloading" are collected and passed to getAllLfyKList along
            // with the mode and the user id. When arr_private is empty, the same call receives an
            // empty list.
            if (arr_private.size() > 0) {
                for (LyfMessageData lyfMessageData : arr_private) {
                    // Entries without lyfData are skipped. A null mediaStatus would throw and end
                    // in the catch below with the old list still shown.
                    if (lyfMessageData.lyfData != null && lyfMessageData.lyfData.mediaStatus.equalsIgnoreCase("Downloading")) {
                        arr_downloading_data.add(lyfMessageData);
                    }
                }
                arr_temp = new LyfDBM(realm).getAllLfyKList(LYFE_FOR, user_id, getActiviti(), arr_downloading_data);
            } else
                arr_temp = new LyfDBM(realm).getAllLfyKList(LYFE_FOR, user_id, getActiviti(), arr_downloading_data);
            SortArrayList(arr_temp);
            // clear followed by addAll swaps the contents but keeps the list object the adapter
            // holds. Sorting happens first, so the adapter only ever sees ordered data.
            arr_private.clear();
            arr_private.addAll(arr_temp);
            if (adapter_private != null) {
                adapter_private.notifyDataSetChanged();
            }
            // addAll has already copied the element references into arr_private, so clearing
            // arr_temp leaves the displayed list intact.
            arr_temp.clear();
            // After a reload, a trailing loader entry is dropped if the end of the list is already
            // fully on screen.
            isLastItemDisplayingRemoveLoader();
        } catch (Exception e) {
            // Any failure is printed and swallowed. If it happens before the swap above, the
            // previous list stays on screen unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Check Last Item To Remove Loader
     */
    boolean isLastItemDisplayingRemoveLoader() {
        // Removes the last entry only when it is fully visible and has type 10. Example: with 5
        // items and the last completely visible position 4 (equal to 5 - 1), item 4 is removed if
        // its type is 10, leaving 4 items. Before layout, the position is NO_POSITION and nothing
        // changes.
        if (list_lyf_messages_private.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) list_lyf_messages_private.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == list_lyf_messages_private.getAdapter().getItemCount() - 1) {
                // type 10 is the loader item
                if (arr_private.get(arr_private.size() - 1).item.type == 10) {
                    arr_private.remove(arr_private.size() - 1);
                    adapter_private.notifyDataSetChanged();
                }
            }
        }
        // Every path returns false, and setContent ignores the result.
        return false;
    }

    /**
     * Sort Array List
     */
    public void SortArrayList(ArrayList<LyfMessageData> arr) {
        // Collections.sort is stable, so entries that compare equal (same date, or both without
        // lyfData) keep the order LyfDBM returned them in.
        Collections.sort(arr, new Comparator<LyfMessageData>() {
            @Override
            public int compare(LyfMessageData lhs, LyfMessageData rhs) {
                // An entry without lyfData sorts after every entry that has one.
                if (lhs.lyfData == null || rhs.lyfData == null) {
                    return lhs.lyfData == null ? (rhs.lyfData == null ? 0 : 1) : -1;
                }
                // Sorts newest first, because the later lyf_date comes before the earlier one.
                // Equal dates return 0.
                return rhs.lyfData.lyf_date.compareTo(lhs.lyfData.lyf_date);
            }
        });
    }


    /**
     * Only entries that are not type 10 and whose mediaStatus is "Downloaded" or "Delivered" open
     * anything. If link is "1", a single-entry list goes to LySubcriberActivity with
     * REQ_LIVE_LIFE. Otherwise all ready entries go to LyfSliderActivity with REQ_SLIDER.
     */
    LyfListItemClick clickListener = new LyfListItemClick() {
        @Override
        public void onListItemClick(int position) {
            try {
                // Taps are ignored while the host has a camera fragment open.
                if (getActiviti().lyfeCameraFragment != null)
                    return;
                // The tapped entry's id is read before the type and status checks, so an entry
                // without lyfData throws here and the tap ends in the catch below.
                int lid = arr_private.get(position).lyfData.id;
                ArrayList<LyfSliderData> arr_temp = new ArrayList<>();
                if (arr_private.get(position).item.type != 10 && (arr_private.get(position).lyfData.mediaStatus.equals("Downloaded") || arr_private.get(position).lyfData.mediaStatus.equals("Delivered"))) {
                    // The four modes grouped here give live fields and the Live media URL only to
                    // type 9 slides. The LYF_LIVE case below gives them to every slide.
                    switch (LYFE_FOR) {
                        case "LYF_LOCATION":
                        case "LYF_PUBLIC":
                        case "LYF_PRIVATE":
                        case "LYF_USERS":
                            // For a link entry, only unique_id, owner_image and owner_name are
                            // sent, as a one-element list.
                            if (arr_private.get(position).lyfData.link.equalsIgnoreCase("1")) {
                                LyfSliderData lyfSliderData = new LyfSliderData();
                                lyfSliderData.unique_id = arr_private.get(position).lyfData.uniqueId;
                                lyfSliderData.owner_image = arr_private.get(position).lyfData.owner_image;
                                lyfSliderData.owner_name = arr_private.get(position).lyfData.owner_name;
                                arr_temp.add(lyfSliderData);
                                Intent intent = new Intent(getActiviti(), LySubcriberActivity.class);
                                intent.putParcelableArrayListExtra("data", arr_temp);
                                RedirectLyfeViewer(intent, AppConstants.REQ_LIVE_LIFE);
                            } else {
                                Intent intent = new Intent(getActiviti(), LyfSliderActivity.class);
                                // The slider list follows arr_private's newest-first order and
                                // skips loaders and entries that are not ready. "position" is
                                // therefore an index into arr_temp, not arr_private. Example: [A
                                // Downloaded, B Downloading, C Delivered] with C tapped gives
                                // arr_temp [A, C] and position 1.
                                for (int i = 0, size = arr_private.size(); i < size; i++) {
                                    LyfMessageData data = arr_private.get(i);
                                    if (data.item.type != 10 && (data.lyfData.mediaStatus.equals("Downloaded") || data.lyfData.mediaStatus.equals("Delivered"))) {
                                        LyfSliderData lyfSliderData = new LyfSliderData();
                                        lyfSliderData.id = data.lyfData.id;
                                        lyfSliderData.unique_id = data.lyfData.uniqueId;
                                        lyfSliderData.owner_image = data.lyfData.owner_image;
                                        lyfSliderData.owner_name = data.lyfData.owner_name;
                                        lyfSliderData.owner_id = data.lyfData.owner_id;
                                        lyfSliderData.lyf_type = data.item.type;
                                        lyfSliderData.isMeLike = data.lyfData.isMeLike;
                                        lyfSliderData.lyf_accessibility = data.lyfData.lyf_accessibility;
                                        lyfSliderData.likecount = data.lyfData.like_count;
                                        lyfSliderData.received_time = data.lyfData.received_time;
                                        lyfSliderData.block_by_user = data.lyfData.block_by_user;
                                        lyfSliderData.created_Date = data.lyfData.created_date;

                                        // type 9 is a live lyf
                                        if (data.item.type == 9) {
                                            lyfSliderData.views = data.lyfData.views;
                                            lyfSliderData.live_text = data.lyfData.live_text;
                                            // Type 9 media are addressed on the server by WS_ROOT,
                                            // "upload/Live/", status_text and the video extension.
                                            // Other types use the stored media_name.
                                            lyfSliderData.media_name = WSConstants.WS_ROOT + "upload/Live/" + data.lyfData.status_text + AppConstants.FileExtension.VIDEO.extension;
                                        } else {
                                            lyfSliderData.media_name = data.lyfData.media_name;
                                        }
                                        arr_temp.add(lyfSliderData);
                                        // putExtra overwrites, so if several slides share the
                                        // tapped id, the last one's index wins. If none match, no
                                        // "position" extra is sent.
                                        if (lyfSliderData.id == lid)
                                            intent.putExtra("position", arr_temp.size() - 1);
                                    }
                                }
                                intent.putParcelableArrayListExtra("data", arr_temp);
                                RedirectLyfeViewer(intent, AppConstants.REQ_SLIDER);
                            }
                            break;
                        // In this mode every ready slide is treated as a live recording and gets
                        // views, live_text and the Live URL.
                        case "LYF_LIVE":
                            if (arr_private.get(position).lyfData.link.equalsIgnoreCase("1")) {
                                LyfSliderData lyfSliderData = new LyfSliderData();
                                lyfSliderData.unique_id = arr_private.get(position).lyfData.uniqueId;
                                lyfSliderData.owner_image = arr_private.get(position).lyfData.owner_image;
                                lyfSliderData.owner_name = arr_private.get(position).lyfData.owner_name;
                                arr_temp.add(lyfSliderData);
                                Intent intent = new Intent(getActiviti(), LySubcriberActivity.class);
                                intent.putParcelableArrayListExtra("data", arr_temp);
                                RedirectLyfeViewer(intent, AppConstants.REQ_LIVE_LIFE);
                            } else {
                                Intent intent = new Intent(getActiviti(), LyfSliderActivity.class);
                                for (int i = 0, size = arr_private.size(); i < size; i++) {
                                    LyfMessageData data = arr_private.get(i);
                                    if (data.item.type != 10 && (data.lyfData.mediaStatus.equals("Downloaded") || data.lyfData.mediaStatus.equals("Delivered"))) {
                                        LyfSliderData lyfSliderData = new LyfSliderData();
                                        lyfSliderData.id = data.lyfData.id;
                                        lyfSliderData.unique_id = data.lyfData.uniqueId;
                                        lyfSliderData.owner_image = data.lyfData.owner_image;
                                        lyfSliderData.owner_id = data.lyfData.owner_id;
                                        lyfSliderData.owner_name = data.lyfData.owner_name;
                                        lyfSliderData.lyf_type = data.item.type;
                                        lyfSliderData.live_text = data.lyfData.live_text;
                                        lyfSliderData.views = data.lyfData.views;
                                        lyfSliderData.isMeLike = data.lyfData.isMeLike;
                                        lyfSliderData.lyf_accessibility = data.lyfData.lyf_accessibility;
                                        lyfSliderData.likecount = data.lyfData.like_count;
                                        lyfSliderData.received_time = data.lyfData.received_time;
                                        lyfSliderData.block_by_user = data.lyfData.block_by_user;
                                        lyfSliderData.created_Date = data.lyfData.created_date;
                                        // The URL is built from status_text here, whatever the
                                        // entry's type.
                                        lyfSliderData.media_name = WSConstants.WS_ROOT + "upload/Live/" + data.lyfData.status_text + AppConstants.FileExtension.VIDEO.extension;
                                        arr_temp.add(lyfSliderData);
                                        if (lyfSliderData.id == lid)
                                            intent.putExtra("position", arr_temp.size() - 1);
                                    }
                                }
                                intent.putParcelableArrayListExtra("data", arr_temp);
                                RedirectLyfeViewer(intent, AppConstants.REQ_SLIDER);
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Non-public modes reload when a download finishes and then send a local "New Lyf" broadcast
     * so that other listeners can react. LYF_PUBLIC ignores the event.
     */
    private BroadcastReceiver OnLyfDownloaded = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!LYFE_FOR.equals("LYF_PUBLIC")) {
                    setContent();
                    Intent inn1 = new Intent("New Lyf");
                    LocalBroadcastManager.getInstance(getActiviti()).sendBroadcast(inn1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Refresh Private and public Live Types
     */
    private BroadcastReceiver OnJoinedOrLeftLiveStream = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (LYFE_FOR.equalsIgnoreCase("LYF_PUBLIC")) {

                }
                // Every mode reloads when a live stream is joined or left, LYF_PUBLIC included.
                setContent();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Notify After Deactive Or Delete
     */
    private BroadcastReceiver OnDeactiveLyf = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The single "uniqueId" extra is wrapped in a list so that the same DeactiveLyf task
            // used by onActivityResult removes the entry. On API 11 and up the thread pool
            // executor is used so the task does not wait behind other AsyncTasks on the serial
            // executor.
            ArrayList<String> list = new ArrayList<>();
            list.add(intent.getStringExtra("uniqueId"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new DeactiveLyf(list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new DeactiveLyf(list).execute();

        }
    };

    /**
     * Refresh Public Or Private Lyfs On Request
     */
    private BroadcastReceiver OnRefreshLyf = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LYFE_FOR.equalsIgnoreCase("LYF_PUBLIC")) {

            }
            // With an "isPublic" extra, only the matching tab reloads: true reloads LYF_PUBLIC and
            // false reloads LYF_PRIVATE. Example: false while the mode is "LYF_LIVE" does nothing.
            // Without the extra, every mode reloads.
            if (intent.hasExtra("isPublic")) {
                if (intent.getBooleanExtra("isPublic", false) && LYFE_FOR.equals("LYF_PUBLIC")) {
                    setContent();
                } else if (!intent.getBooleanExtra("isPublic", false) && LYFE_FOR.equals("LYF_PRIVATE")) {
                    setContent();
                }
            } else
                setContent();

        }
    };

    /**
     * Notify After Block User
     */

    private BroadcastReceiver OnBlockUser = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing first means setContent finds no "Downloading" entries, so an empty list is
            // passed to LyfDBM for this reload.
            arr_private.clear();
            if (LYFE_FOR.equalsIgnoreCase("LYF_PUBLIC")) {

            }
            setContent();
        }
    };

    /**
     * Remove Lyfs When Visibilty Changed
     */
    private BroadcastReceiver OnLyfeVisibilityChage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is handed to the task, which reads "RequestedUserId" and removes that
            // owner's entries on the main thread before reloading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new LyfeVisibilityChage(intent).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new LyfeVisibilityChage(intent).execute();

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        getActiviti();
        // Only RESULT_OK results are handled, and super.onActivityResult is called only in that
        // case.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AppConstants.REQ_SLIDER) {
                if (data != null) {
                    // This check is separate from the chain below, so a forwarded result is still
                    // processed for delete, block or reload afterwards.
                    if (data.hasExtra("isForwared")) {
                        ((ProfileLyfActivity) activity).RedirectTOInbox(data);
                    }
                    // Priority order: a delete removes one entry by uniqueId, a block removes
                    // every entry of that owner, anything else reloads from the database. A null
                    // data also reloads.
                    if (data.getBooleanExtra("isDeleted", false)) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(data.getStringExtra("uniqueId"));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            new DeactiveLyf(list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            new DeactiveLyf(list).execute();
                    } else if (data.getBooleanExtra("isBlocked", false)) {
                        // i-- after a removal re-checks index i, which now holds the next element.
                        // Example: owners [5, 5, 7] with user_id 5 become [5, 7] and then [7]. A
                        // missing user_id reads as 0 and removes entries whose owner_id is 0.
                        for (int i = 0; i < arr_private.size(); i++) {
                            if (arr_private.get(i).lyfData != null && data.getIntExtra("user_id", 0) == arr_private.get(i).lyfData.owner_id) {
                                arr_private.remove(i);
                                i--;
                            }
                        }
                        // The block path only edits the in-memory list and does not reload from
                        // the database.
                        if (adapter_private != null)
                            adapter_private.notifyDataSetChanged();

                    } else {
                        setContent();
                    }
                } else {
                    setContent();
                }
            } else if (data != null && data.hasExtra("Stop Live V5") && data.getStringExtra("Stop Live V5").equalsIgnoreCase("true")) {
                // For other request codes, an OK result whose "Stop Live V5" extra is "true"
                // removes the stopped stream's entry by its uniqueId.
                ArrayList<String> list = new ArrayList<>();
                list.add(data.getStringExtra("uniqueId"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new DeactiveLyf(list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new DeactiveLyf(list).execute();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host refreshes its user details on every resume of this fragment.
        getActiviti().updateUserDetails();
        // Receivers are registered here and unregistered in onPause, so broadcasts sent while
        // paused are missed; the reload at the end of onResume makes up for them.
        LocalBroadcastManager.getInstance(getActiviti()).
                registerReceiver(OnBlockUser, new IntentFilter("KeyRefreshlyfOnBlockUser"));
        LocalBroadcastManager.getInstance(getActiviti()).
                registerReceiver(OnRefreshLyf, new IntentFilter("OnRefreshLyf"));
        LocalBroadcastManager.getInstance(getActiviti()).
                registerReceiver(OnDeactiveLyf, new IntentFilter("deactiveLyf"));
        LocalBroadcastManager.getInstance(getActiviti()).
                registerReceiver(OnLyfeVisibilityChage, new IntentFilter("LYFE VISIBLE"));
        LocalBroadcastManager.getInstance(getActiviti()).
                registerReceiver(OnJoinedOrLeftLiveStream, new IntentFilter("JoinedOrLeftLiveStream"));
        LocalBroadcastManager.getInstance(getActiviti()).
                registerReceiver(OnLyfDownloaded, new IntentFilter("OnLyfDownloaded"));
        // Reloads only when coming back from a pause, because the first display was already loaded
        // in onActivityCreated.
        if (!isOnCreate)
            if (isOnPause)
                setContent();
        isOnPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the same six receivers onResume registered, so none outlives the paused
        // state.
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnRefreshLyf);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnBlockUser);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnDeactiveLyf);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnLyfeVisibilityChage);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnJoinedOrLeftLiveStream);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnLyfDownloaded);
        // Marks that the next onResume must reload.
        isOnPause = true;
    }

    /**
     * The background step does nothing, so all work happens in onPostExecute on the main thread,
     * where arr_private and the adapter can be touched. owner_id defaults to 0 when
     * "RequestedUserId" is absent.
     */
    private class LyfeVisibilityChage extends AsyncTask<Void, Integer, Void> {
        int owner_id;

        public LyfeVisibilityChage(Intent intent) {
            owner_id = intent.getIntExtra("RequestedUserId", 0);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Removing through the iterator avoids the ConcurrentModificationException that
            // list.remove inside an enhanced for loop would raise.
            for (Iterator<LyfMessageData> itr = arr_private.iterator(); itr.hasNext(); ) {
                LyfMessageData messageData = itr.next();
                if (messageData.lyfData != null && messageData.lyfData.owner_id == owner_id) {
                    itr.remove();
                }
            }
            if (LYFE_FOR.equalsIgnoreCase("LYF_PUBLIC")) {

            }
            // Runs on the main thread, removes the owner's entries, and then reloads from
            // the database.
            setContent();
        }
    }

    /**
     * Also runs its work in onPostExecute on the main thread, after a background step that returns
     * at once.
     */
    private class DeactiveLyf extends AsyncTask<Void, Integer, Void> {
        ArrayList<String> list = new ArrayList<>();

        public DeactiveLyf(ArrayList<String> list) {
            this.list = list;
        }


        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Each entry's uniqueId is compared with every id in the list. The first match removes
            // the entry and stops the inner loop, and a one-entry list is cleared instead.
            for (int i = 0; i < arr_private.size(); i++) {
                if (arr_private.get(i).lyfData != null) {
                    for (String uniqueId : list) {
                        if (arr_private.get(i).lyfData.uniqueId.equals(uniqueId)) {
                            if (arr_private.size() == 1) {
                                arr_private.clear();
                            } else {
                                arr_private.remove(i);
                            }
                            break;
                        }
                    }

                }
            }
            // The adapter is notified once after all removals. Nothing is reloaded from the
            // database.
            if (adapter_private != null)
                adapter_private.notifyDataSetChanged();

        }
    }

}
