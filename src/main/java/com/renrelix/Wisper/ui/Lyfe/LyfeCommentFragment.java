/*
 * Shows the comments of one lyf from a Realm cache that is filled from a web service, and lets the
 * user post comments over the socket.io client; the lyf's owner can also delete them.
 * onActivityCreated loads cached rows with getCommentFromLocal, then asks the server either for
 * comments newer than the cache or for a first page. onDelieverResponse saves each returned
 * comment to Realm, then either rebuilds the list from the cache or puts an older page in front.
 * arr_private is the one list behind the adapter, and max_comment_id and min_comment_id track its
 * newest and oldest lid for the next request. Realm is opened in onActivityCreated and closed in
 * onDestroy, and responses that arrive after that are dropped.
 */
package com.renrelix.Wisper.ui.Lyfe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.realm.LyfeCommnetData;
import com.renrelix.Wisper.ui.adapter.LyfeCommentListAdapter;
import com.renrelix.Wisper.views.CustomEditText;
import com.renrelix.Wisper.views.PullToRefreshListViewComment;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LyfeCommentFragment extends Fragment implements WsResponseListener {
    /**
     * Set true while a page request is pending, or once a reply shows there is nothing more to
     * page; a page of 10 or more rows is the only thing that sets it back to false.
     */
    public boolean isLoading = false;
    private View rootView;
    private Activity activity;
    private CustomEditText edt_message;
    private PullToRefreshListViewComment list_lyf_messages_private;

    private LyfeCommentListAdapter adapter_private;

    private Realm realm;
    /**
     * Every change to this list is followed by notifyDataSetChanged on adapter_private. After
     * getCommentFromLocal it holds Realm-managed rows; server pages and local sends add unmanaged
     * ones.
     */
    private ArrayList<LyfeCommnetData> arr_private = new ArrayList<>();

    /**
     * Reference instant for the same-year and same-week tests in getUserLastSeenStatus. It is set
     * on attach and reset on each send, so labels made later still compare against that earlier
     * instant.
     */
    private Calendar now;
    /**
     * Stays false until a load yields rows. The first page reply then scrolls to the bottom and
     * flips it, and each later page reply stops the refresh indicator instead.
     */
    public boolean isFirstTime = false;

    /**
     * lid of the newest and oldest shown comment. Both stay 0 until something loads, so the first
     * getData asks from id 0.
     */
    int max_comment_id = 0;
    int min_comment_id = 0;

    public LyfeCommentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_lyfe_comment, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        now = Calendar.getInstance();
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(onNew_Comment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so the receiver is never
        // registered twice.
        LocalBroadcastManager.getInstance(activity).registerReceiver(onNew_Comment, new IntentFilter("New Comment"));

    }

    private BroadcastReceiver onNew_Comment = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Realm must be open before getCommentFromLocal runs below; onDelieverResponse checks this
        // same instance for isClosed.
        realm = AppGlobal.getWisperDB(getActiviti());

        getActiviti().imageProgress = (ImageView) rootView.findViewById(R.id.imageProgress);
        list_lyf_messages_private = (PullToRefreshListViewComment) rootView.findViewById(R.id.list_lyf_messages_private);
        edt_message = (CustomEditText) rootView.findViewById(R.id.edt_message);
        Button btn_send = (Button) rootView.findViewById(R.id.btn_send);
        // The cache is read first so the request chosen below depends on whether this lyf already
        // has stored rows.
        getCommentFromLocal();

        // With cached rows, only newer comments are fetched, keyed by the newest lid and the last
        // row's updated date. With an empty cache a first page is requested from min_comment_id,
        // which is still 0.
        if (arr_private.size() > 0) {
            getLatestData(max_comment_id, arr_private.get(arr_private.size() - 1).getUpdated_date());
        } else {
            getData();
        }


        // Delete on long press is offered only when the lyf owner id equals the signed-in user's
        // numeric id.
        if (getActiviti().lyf_owner_id == Integer.valueOf(getActiviti().user.getId())) {
            list_lyf_messages_private.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, final View view, final int pos, long id) {
                    AppGlobal.getConfirmDialog(activity, "Delete Comment", "Are you sure want to delete this comment?", "YES", "CANCEL", false, new AlertButtonsClickListener() {
                        @Override
                        public void PositiveButtonsClick(DialogInterface dialog, int id) {
                            try {

                                // pos is shifted down by one before indexing arr_private, so a
                                // long press at pos 3 removes arr_private[2].
                                int position = pos - 1;

                                // While the socket is down nothing is deleted; the dialog just
                                // closes.
                                if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {

                                    JSONObject jsonObject = new JSONObject();


                                    jsonObject.put("id", arr_private.get(position).getLid());
                                    AppConstants.socketIOClient.emit("DeleteComment", new JSONArray().put(0, jsonObject), new Acknowledge() {
                                        @Override
                                        public void acknowledge(final JSONArray args) {
                                        }
                                    });

                                    // Cached rows are Realm-managed, so setting is_deleted on the
                                    // list item must happen inside this transaction. Rows from a
                                    // server page are separate unmanaged objects, so the stored
                                    // record is looked up by lid and flagged too.
                                    // getCommentFromLocal filters on is_deleted 0, so the row
                                    // stays hidden on later reloads.
                                    realm.beginTransaction();
                                    arr_private.get(position).setIs_deleted(1);
                                    LyfeCommnetData stored = realm.where(LyfeCommnetData.class).equalTo("lid", arr_private.get(position).getLid()).findFirst();
                                    if (stored != null) {
                                        stored.setIs_deleted(1);
                                    }
                                    realm.commitTransaction();

                                    // The removal comes after the commit because the lookups above
                                    // read arr_private at the same position.
                                    arr_private.remove(position);
                                    adapter_private.notifyDataSetChanged();


                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            dialog.cancel();
                        }

                        @Override
                        public void NegativeButtonsClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    return false;
                }

            });
        }

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Length is checked after trimming: a message of only spaces sends nothing, 299
                // characters goes out, and 300 or more shows the limit toast.
                final String message = edt_message.getText().toString().trim();


                if (message.length() > 0) {
                    if (message.length() >= 300) {
                        getActiviti().showToast(activity.getString(R.string.comment_lenght_limit));
                    } else {

                        // Only the encoded text goes over the socket; the plain message is kept
                        // for the local row below.
                        String string_Msg = getActiviti().aes_Helper.encode(message);

                        // When the socket is not connected, the text stays in the box and no row
                        // is added.
                        if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {

                            try {
                                edt_message.setText("");

                                JSONObject jsonObject = new JSONObject();

                                jsonObject.put("lyfID", getActiviti().lyf_id);
                                jsonObject.put("UserID", getActiviti().user.getId());
                                jsonObject.put("owner_id", getActiviti().lyf_owner_id);
                                jsonObject.put("comment", string_Msg);


                                JSONArray args = new JSONArray();
                                args.put(0, jsonObject);
                                AppConstants.socketIOClient.emit("LyfeComment", args, new Acknowledge() {
                                    @Override
                                    public void acknowledge(final JSONArray args) {
                                    }
                                });


                                // The sent comment is shown at once as a local row with the user's
                                // id, name and image. It is not written to Realm here and no lid
                                // is set on it.
                                LyfeCommnetData commnetData = new LyfeCommnetData();
                                commnetData.setId(Integer.valueOf(getActiviti().user.getId()));
                                commnetData.setImage_name(getActiviti().user.getUser_detail().getImage_name());
                                commnetData.setUser_name(getActiviti().user.getUser_name());
                                commnetData.setComment(message);
                                // The date is formatted in GMT with a literal +0000 suffix, the
                                // same shape the yyyy-MM-dd HH:mm:ss z parser in
                                // getCommentFromLocal reads.
                                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                s.setTimeZone(TimeZone.getTimeZone("GMT"));
                                now = Calendar.getInstance();
                                commnetData.setUpdated_date(s.format(new Date()) + " +0000");

                                commnetData.setMessage_time(getUserLastSeenStatus(now.getTime()).toUpperCase());

                                arr_private.add(commnetData);

                                // Sending turns on pull-to-refresh, as a non-empty reply does.
                                list_lyf_messages_private.setonRefreshListener(onRefreshListener);
                                adapter_private.notifyDataSetChanged();
                                list_lyf_messages_private.smoothScrollToPosition(arr_private.size());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }

            }
        });
    }

    /**
     * Rebuilds arr_private from Realm. It keeps only this lyf's rows with is_deleted 0, orders
     * them by ascending lid and relabels each from its stored updated_date. Runs on first load and
     * after newer comments are saved.
     */
    private void getCommentFromLocal() {
        try {
            arr_private.clear();
            // Locale.US makes parsing independent of the device language; the z field accepts zone
            // names and offsets such as +0000.
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.US);

            RealmResults<LyfeCommnetData> arr = realm.where(LyfeCommnetData.class).
                    equalTo("lyf_id", getActiviti().lyf_id).equalTo("is_deleted", 0).findAllSorted("lid", Sort.ASCENDING);


            for (LyfeCommnetData lyfeCommnetData : arr) {
                // If any row fails to parse, control jumps to the catch: later rows are skipped,
                // and neither the ids nor the adapter are updated on that call.
                Date convertedDate = sourceFormat.parse(lyfeCommnetData.getUpdated_date());
                lyfeCommnetData.setMessage_time(getUserLastSeenStatus(convertedDate).toUpperCase());
                arr_private.add(lyfeCommnetData);
            }


            if (arr_private.size() > 0) {
                // Marks that the initial load found comments. Later older-page responses then stop
                // the refresh indicator instead of scrolling to the bottom.
                isFirstTime = true;
                // Because of the ascending lid order, the last row is the newest and the first row
                // is the oldest.
                max_comment_id = arr_private.get(arr_private.size() - 1).getLid();
                min_comment_id = arr_private.get(0).getLid();

            }

            // The adapter is created only on the first call; later calls just tell it the list was
            // rebuilt.
            if (adapter_private != null) {
                adapter_private.notifyDataSetChanged();
            } else {
                adapter_private = new LyfeCommentListAdapter(getActiviti(), arr_private);
                list_lyf_messages_private.setAdapter(adapter_private);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks getUserLyfsLatestComments for comments after the given lid and date. onDelieverResponse
     * saves the reply and reloads the list from Realm.
     */
    private void getLatestData(int comment_id, String updated_Date) {

        WsRequestData requestData = new WsRequestData();
        requestData.setId("" + getActiviti().lyf_id);
        requestData.setComment_id(comment_id);

        requestData.setUpdated_date(updated_Date);

        new AsynchObjectRequestWSHandler(this, getActiviti()).userRequestWithObject(requestData, "getUserLyfsLatestComments");
    }

    /**
     * Requests a page of getUserLyfsComments from the oldest known lid. isLoading stays true until
     * a reply with 10 or more rows arrives.
     */
    private void getData() {

        isLoading = true;
        WsRequestData requestData = new WsRequestData();
        requestData.setId("" + getActiviti().lyf_id);
        requestData.setComment_id(min_comment_id);//from begin 0 id
        new AsynchObjectRequestWSHandler(this, getActiviti()).userRequestWithObject(requestData, "getUserLyfsComments");
    }


    public LyfeCommentActivity getActiviti() {
        return ((LyfeCommentActivity) activity);
    }


    /**
     * Pull-to-refresh jumps to the top and requests another page after GetCOMMENT's 3 s wait. The
     * listener is attached only once comments exist, either through a send or a non-empty reply.
     */
    PullToRefreshListViewComment.OnRefreshListener onRefreshListener = new PullToRefreshListViewComment.OnRefreshListener() {
        @Override
        public void onRefresh() {
            list_lyf_messages_private.setSelection(0);
            // From API 11 the task runs on the thread pool executor, so it does not queue behind
            // other AsyncTasks on the serial executor.
            if (Build.VERSION.SDK_INT >= 11) {

                new GetCOMMENT().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new GetCOMMENT().execute();
            }
        }
    };

    /**
     * Sleeps 3000 ms off the main thread, then calls getData from onPostExecute on the main
     * thread.
     */
    private class GetCOMMENT extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            getData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once Realm is closed, onDelieverResponse returns at its isClosed check, so late replies
        // touch neither Realm nor the views.
        realm.close();
    }

    /**
     * Replies are routed by serviceType, and errors or data that is not a ResponseObject are
     * ignored. Page replies are put in front of the list; latest-comment replies are saved and the
     * list is rebuilt from Realm.
     */
    @Override
    public void onDelieverResponse(String serviceType, Exception err, Object data) {
        if (realm.isClosed()) {
            return;
        }
        if (err == null && data instanceof ResponseObject) {
            ResponseObject obj = (ResponseObject) data;
            if (serviceType.equalsIgnoreCase("getUserLyfsComments")) {
                if (obj.getStatus().equalsIgnoreCase("1")) {

                    ArrayList<LyfeCommnetData> arr = obj.getData().getLyfComments();


                    if (arr.size() != 0) {

                        list_lyf_messages_private.setonRefreshListener(onRefreshListener);

                        // The first row of the returned page becomes the new oldest lid, which is
                        // where the next getData starts.
                        min_comment_id = arr.get(0).getLid();


                        for (LyfeCommnetData lyfeCommnetData : arr) {
                            Date convertedDate = AppGlobal.convertStringToDate("" + lyfeCommnetData.getUpdated_date());
                            lyfeCommnetData.setMessage_time(getUserLastSeenStatus(convertedDate).toUpperCase());
                            lyfeCommnetData.setUpdated_date(lyfeCommnetData.getUpdated_date());


                            try {
                                lyfeCommnetData.setIsRead(1);
                                if (lyfeCommnetData.getImage_name() == null) {
                                    lyfeCommnetData.setImage_name("");
                                }
                                // If decoding fails, the comment text stays as received and is
                                // still saved and shown.
                                lyfeCommnetData.setComment(getActiviti().aes_Helper.decode(lyfeCommnetData.getComment()));
                            } catch (Exception e) {

                            }

                            // Each comment is saved in its own transaction. A failed save is
                            // rolled back and the loop carries on with the next row.
                            try {
                                realm.beginTransaction();
                                realm.copyToRealmOrUpdate(lyfeCommnetData);
                                realm.commitTransaction();

                            } catch (Exception e) {
                                e.printStackTrace();
                                realm.cancelTransaction();
                            }


                        }


                        // The page goes in front of the rows already shown. For example, 10
                        // returned rows ahead of 5 shown gives 15, with the new ones at positions
                        // 0 to 9.
                        arr_private.addAll(0, arr);
                        adapter_private.notifyDataSetChanged();

                        if (!isFirstTime) {
                            //it is first time dont remove this code
                            isFirstTime = true;
                            list_lyf_messages_private.smoothScrollToPosition(arr_private.size());
                        } else {
                            onRefreshComplete();
                        }


                        // A short page ends paging: 7 rows sets isLoading true, while 10 sets it
                        // false.
                        isLoading = arr.size() < 10;
                        // The response list is cleared only after addAll has already placed its
                        // rows in arr_private, so the display keeps them.
                        arr.clear();
                    } else {
                        isLoading = true;
                        onRefreshComplete();
                    }

                } else {
                    // A status other than 1 also ends paging and stops the refresh indicator.
                    onRefreshComplete();
                    isLoading = true;
                    adapter_private.notifyDataSetChanged();
                }
            } else if (serviceType.equalsIgnoreCase("getUserLyfsLatestComments")) {
                if (obj.getStatus().equalsIgnoreCase("1")) {

                    ArrayList<LyfeCommnetData> arr = obj.getData().getLyfComments();


                    // Newer comments are only stored here. getCommentFromLocal then rebuilds
                    // arr_private in lid order and moves both ids. An empty or failed reply
                    // changes nothing.
                    if (arr.size() != 0) {
                        list_lyf_messages_private.setonRefreshListener(onRefreshListener);
                        for (LyfeCommnetData lyfeCommnetData : arr) {
                            lyfeCommnetData.setIsRead(1);
                            try {
                                lyfeCommnetData.setComment(getActiviti().aes_Helper.decode(lyfeCommnetData.getComment()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (lyfeCommnetData.getImage_name() == null) {
                                lyfeCommnetData.setImage_name("");
                            }

                            try {
                                realm.beginTransaction();
                                realm.copyToRealmOrUpdate(lyfeCommnetData);
                                realm.commitTransaction();

                            } catch (Exception e) {
                                e.printStackTrace();
                                realm.cancelTransaction();
                            }


                        }

                        getCommentFromLocal();
                    }

                }
            }
        }


    }


    private void onRefreshComplete() {
        list_lyf_messages_private.onRefreshComplete();
    }


    /**
     * Labels a date relative to now. The same year and same WEEK_OF_YEAR give the weekday name
     * from AppGlobal plus the time; anything else gives dd/MM/yyyy plus the time. Both use a
     * 12-hour clock: 13:05 gives 01:05PM, 12:30 gives 12:30PM and 09:07 gives 09:07AM.
     */
    public String getUserLastSeenStatus(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DATE);

        String am_pm;

        if (hours >= 12) {
            if (hours > 12) {
                hours = hours - 12;
            }
            am_pm = "PM";

        } else {
            am_pm = "AM";
        }

        // Week numbers are only compared within the same year; WEEK_OF_YEAR follows the default
        // Calendar's week rules.
        if (now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {

            if (now.get(Calendar.WEEK_OF_YEAR) == calendar.get(Calendar.WEEK_OF_YEAR)) {
                return String.format("%s %02d:%02d%s", AppGlobal.getStringWeekday(calendar.get(Calendar.DAY_OF_WEEK)), hours, minute, am_pm);
            } else {
                return String.format("%02d/%02d/%04d %02d:%02d%s", day, month, year, hours, minute, am_pm);
            }
        } else {
            return String.format("%02d/%02d/%04d %02d:%02d%s", day, month, year, hours, minute, am_pm);
        }
    }
}
