/*
 * Shows the users who liked one lyf, chosen by the lyf_id of the host LyfeCommentActivity. When
 * the activity is created it loads the liked rows from Realm, adds one extra row of type 1 at the
 * end, and asks the server for a page of likes older than updated_date. Scrolling to the bottom
 * asks for the next page while isLoading is false. Server rows are saved to Realm as read and
 * placed before the extra row. A local "like_V5" broadcast, heard only between onResume and
 * onPause, marks unread rows read and rebuilds the list from Realm; responses that arrive after
 * onDestroy closes Realm are ignored.
 */
package com.renrelix.Wisper.ui.Lyfe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.realm.LyfeLikeData;
import com.renrelix.Wisper.ui.adapter.LyfeLikeListAdapter;
import com.renrelix.Wisper.views.PinnedSectionListView;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

/**
 * Fragment for LyfeLike
 */

public class LyfeLikeFragment extends Fragment implements WsResponseListener {

    private View rootView;
    private LyfeLikeListAdapter adapter_private;
    private Realm realm;
    private Activity activity;
    /**
     * Paging cursor sent with each request; it starts at "0000-00-00" and is replaced by the
     * updated_date of the oldest row loaded so far.
     */
    String updated_date = "0000-00-00";
    private ArrayList<LyfeLikeData> arr_private = new ArrayList<>();
    /**
     * Set in getData and cleared only after a response with status 1, so onScroll sends at most
     * one request at a time.
     */
    public boolean isLoading;
    /**
     * The one extra row kept at the tail of arr_private; each page is inserted before it by
     * removing it and adding it again.
     */
    private LyfeLikeData loadmoredata;

    public LyfeLikeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lyfe_like,
                container, false);

        return rootView;
    }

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
        // Realm must be open before ReloadData and getData run, and getActiviti depends on
        // onAttach having stored the activity.
        realm = AppGlobal.getWisperDB(getActiviti());

        PinnedSectionListView list_lyf_messages_private = (PinnedSectionListView) rootView.findViewById(R.id.list_lyf_messages_private);

        try {
            arr_private.clear();
            ReloadData();

            // Rows are sorted newest first, so the last one is the oldest: for rows [C, B, A] the
            // cursor becomes A's date.
            if (arr_private.size() > 0) {
                updated_date = arr_private.get(arr_private.size() - 1).getUpdated_date();
            }

            loadmoredata = new LyfeLikeData();
            loadmoredata.setType(1);
            arr_private.add(loadmoredata);

            adapter_private = new LyfeLikeListAdapter(getActiviti(), arr_private);
            list_lyf_messages_private.setAdapter(adapter_private);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the first page is requested even if the local load threw.
        getData();
        list_lyf_messages_private.setOnScrollListener(onScrollListener);


    }

    /**
     * Appends rather than replaces, so callers clear arr_private first; each row gets its relation
     * status from the contact table by user name.
     */
    private void ReloadData() {
        RealmResults<LyfeLikeData> arr = realm.where(LyfeLikeData.class)
                .equalTo("lyf_id", getActiviti().lyf_id)
                .equalTo("liked", 1)
                .findAllSorted("updated_date", Sort.DESCENDING);
        for (LyfeLikeData lyfeLikeData : arr) {

                lyfeLikeData.setRelationStatus(new ContactDBM(realm).getRelationStatus(lyfeLikeData.getUser_name()));
                arr_private.add(lyfeLikeData);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so the receiver is only active while the
        // fragment is visible.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(onLyfeLike);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(activity).registerReceiver(onLyfeLike, new IntentFilter("like_V5"));
    }

    private BroadcastReceiver onLyfeLike = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            try {
                // Marks every unread row of this lyf as read, one transaction per row.
                RealmResults<LyfeLikeData> arr = realm.where(LyfeLikeData.class).equalTo("lyf_id", getActiviti().lyf_id).equalTo("isRead", 0).findAllSorted("updated_date", Sort.DESCENDING);
                for (LyfeLikeData lyfeLikeData : arr) {
                    realm.beginTransaction();
                    lyfeLikeData.setIsRead(1);
                    realm.commitTransaction();
                }


                // clear() drops the extra row, so remember whether it was there; after a response
                // with a status other than 1 removed it, it stays off.
                boolean hadLoadMore = arr_private.contains(loadmoredata);
                arr_private.clear();
                ReloadData();
                if (hadLoadMore) {
                    arr_private.add(loadmoredata);
                }

                adapter_private.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };


    /**
     * Starts a "getUserLyfsLike" request with the lyf id and current cursor; the result comes back
     * through onDelieverResponse.
     */
    private void getData() {
        isLoading = true;
        WsRequestData wsRequestData = new WsRequestData();
        wsRequestData.setId(getActiviti().lyf_id + "");
        wsRequestData.setUpdated_date(updated_date);
        new AsynchObjectRequestWSHandler(this, getActiviti()).userRequestWithObject(wsRequestData,
                "getUserLyfsLike");
    }

    /**
     * Valid only when the host activity is a LyfeCommentActivity; returns null before onAttach.
     */
    public LyfeCommentActivity getActiviti() {
        return (LyfeCommentActivity) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, onDelieverResponse sees the closed Realm and returns early.
        realm.close();
    }

//////////// on load more listener, this will help you to handle pagination

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // With firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15, lastInScreen is
            // 15, equal to the total, so the next page is fetched.
            int lastInScreen = firstVisibleItem + visibleItemCount;
            if ((lastInScreen == totalItemCount) && !(isLoading)) {
                getData();
            }
        }
    };

    @Override
    public void onDelieverResponse(String serviceType, Exception err, Object data) {
        // A request can finish after onDestroy has closed Realm; writing then would fail.
        if (realm.isClosed()) {
            return;
        }
        if (err == null && data instanceof ResponseObject) {
            ResponseObject obj = (ResponseObject) data;
            if (serviceType.equalsIgnoreCase("getUserLyfsLike")) {
                if (obj.getStatus().equalsIgnoreCase("1")) {
                    ArrayList<LyfeLikeData> arr = obj.getData().getLikeDatas();
                    for (LyfeLikeData lyfeLikeData : arr) {
                        // Set before the copy so the stored row is already marked read.
                        lyfeLikeData.setIsRead(1);
                        try {
                            realm.beginTransaction();
                            realm.copyToRealmOrUpdate(lyfeLikeData);
                            realm.commitTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The relation status is set on the response objects, and these same
                        // objects are the ones added to the list.
                        lyfeLikeData.setRelationStatus(new ContactDBM(realm).getRelationStatus(lyfeLikeData.getUser_name()));
                    }
                    try {
                        arr_private.remove(loadmoredata);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Moves the cursor to the last row of this page, which the next getData sends.
                    updated_date = arr.get(arr.size() - 1).getUpdated_date();
                    arr_private.addAll(arr);
                    arr_private.add(loadmoredata);
                    // The rows are already in arr_private, so clearing the response list leaves
                    // the displayed rows in place.
                    arr.clear();
                    adapter_private.notifyDataSetChanged();
                    isLoading = false;
                } else {
                    // On a status other than 1 the extra row is removed and isLoading stays true,
                    // so scrolling no longer sends requests.
                    try {
                        arr_private.remove(loadmoredata);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter_private.notifyDataSetChanged();
                }
            }
        }

    }
}
