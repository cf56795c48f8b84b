/*
 * Shows the contacts that ContactDBM returns for the request type in the fragment arguments, lets
 * the user tick them, and after a confirmation dialog writes the chosen action into Realm and
 * emits it over the host activity's socket.io client. onActivityCreated sets the order: setViews
 * binds every view and creates the adapter, getFriendslist fills arr_user and switches the
 * empty-state views, and setAction wires the two buttons. Selection state lives on each Contact's
 * isLyfeAvailable flag, which the list rows, the select-all header and the submit path all share.
 * A confirmed submit sets a result on the host and navigates back.
 */
package com.renrelix.Wisper.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.helper.RequestHelper;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.holder.DividerDecoration;
import com.renrelix.Wisper.ui.holder.SelectUser_Holder;
import com.renrelix.Wisper.wsmodel.WsRequestData;
import com.renrelix.Wisper.wsmodel.WsRequestData.RequestedUsersData;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectContactFragment extends Fragment implements OnClickListener {
    ImageButton btn_back, btn_select;
    RelativeLayout layout_headertop;
    ImageView image_select_deselect;
    TextView tv_header;
    /**
     * Backing list for the adapter. Row positions are indexes into it, and the row click handler
     * reads them back from a view tag, so its order must not change while rows are shown.
     */
    ArrayList<Contact> arr_user = new ArrayList<Contact>();
    private RecyclerView list_users;
    private TextView no_data_msg;
    private FriendsRecyclerAdapter adapter;
    /**
     * Request type code read from the arguments, defaulting to 0. It picks the colours, the dialog
     * text, the Realm field that is written and the socket event that is sent.
     */
    private int type;
    private View rootView;
    Realm realm;
    TextView tv_select_cont_header;
    private LinearLayout statusBarBackgroundLinearLayout;
    /**
     * Looks up the platform dimension status_bar_height by name. When the lookup returns id 0 the
     * height stays 0, so the status-bar strip collapses to nothing.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    /**
     * True below API level 19, where the status-bar strip is hidden instead of sized.
     */
    private boolean isPreKitkatDevice() {
        // < KITKAT
        if (Build.VERSION.SDK_INT < 19) return true;
        else return false;
    }
    private void hideStatusBarLayout() {
        statusBarBackgroundLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Edits the existing RelativeLayout params in place without calling setLayoutParams. The
     * change is picked up because this runs in onCreateView, before the view is first laid out.
     * The cast needs the strip's parent to be a RelativeLayout.
     */
    private void setStatusBarLayoutHeight(int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarBackgroundLinearLayout.getLayoutParams();
        layoutParams.height = height;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_select_contact_block_hide, container, false);
        statusBarBackgroundLinearLayout = (LinearLayout) rootView.findViewById(R.id.statusBarBackgroundLinearLayout);

        // Below API 19 the strip is hidden, but its height is still set afterwards. On later
        // versions this makes the strip exactly as tall as the system status bar.
        if (isPreKitkatDevice()) hideStatusBarLayout();
        int statusBarHeight = getStatusBarHeight();

        setStatusBarLayoutHeight(statusBarHeight);
        return rootView;
    }


    /**
     * Realm, fonts and the current user all come from the host HomeActivity, so this work waits
     * until the activity exists. getArguments must be non-null here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        realm = getActiviti().realm;
        type = getArguments().getInt("type", 0);
        setViews(type);

        getFriendslist();

        setAction();
    }

    /**
     * Casts the host, so this fragment only works when attached to a HomeActivity.
     */
    public HomeActivity getActiviti() {
        return ((HomeActivity) getActivity());
    }

    private void setAction() {
        btn_back.setOnClickListener(this);
        btn_select.setOnClickListener(this);

    }

    /**
     * Clears and refills the same list object rather than replacing it, because the adapter reads
     * arr_user directly. After refilling, notifyDataSetChanged redraws the rows. An empty result
     * shows no_data_msg and hides both the list and the select-all header.
     */
    private void getFriendslist() {
        arr_user.clear();
        arr_user.addAll(new ContactDBM(realm).getUserFor(type));

        if (adapter != null)
            adapter.notifyDataSetChanged();

        if (arr_user.size() == 0) {
            no_data_msg.setVisibility(View.VISIBLE);
            list_users.setVisibility(View.GONE);
            layout_headertop.setVisibility(View.GONE);
        } else {
            no_data_msg.setVisibility(View.GONE);
            list_users.setVisibility(View.VISIBLE);
            layout_headertop.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Binds every view field. It must run before getFriendslist and setAction, which dereference
     * no_data_msg, list_users, layout_headertop and both buttons.
     */
    private void setViews(int type) {
        no_data_msg = (TextView) rootView.findViewById(R.id.no_data_msg);
        no_data_msg.setTypeface(getActiviti().font_helvatica_std);

        layout_headertop = (RelativeLayout) rootView.findViewById(R.id.layout_headertop);
        tv_header = (TextView) rootView.findViewById(R.id.tv_header);
        image_select_deselect = (ImageView) rootView.findViewById(R.id.image_select_deselect);
        // The header toggles on its own label text. If the label reads select all
        // (case-insensitive), every contact is flagged and the header turns red with a cancel
        // icon. Otherwise every flag is cleared and the header goes back to green with a check
        // icon.
        layout_headertop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tv_header.getText().toString().equalsIgnoreCase("select all")) {
                    for (Contact contact : arr_user) {

                        contact.setLyfeAvailable(true);
                    }
                    adapter.notifyDataSetChanged();

                    tv_header.setText("deselect all");
                    layout_headertop.setBackgroundColor(ContextCompat.getColor(getActiviti(), R.color.app_red));
                    image_select_deselect.setImageResource(R.drawable.img_cancel_round_dark);
                } else {
                    for (Contact contact : arr_user) {

                        contact.setLyfeAvailable(false);
                    }
                    adapter.notifyDataSetChanged();

                    tv_header.setText("select all");
                    layout_headertop.setBackgroundColor(ContextCompat.getColor(getActiviti(), R.color.col_green_select));
                    image_select_deselect.setImageResource(R.drawable.img_check_round_dark);
                }

            }
        });
        btn_select = (ImageButton) rootView.findViewById(R.id.btn_select);
        btn_back = (ImageButton) rootView.findViewById(R.id.btn_back);


        list_users = (RecyclerView) rootView.findViewById(R.id.list_users);
        list_users.addItemDecoration(new DividerDecoration(getActiviti(), DividerDecoration.DividerType.SETTING));
        adapter = new FriendsRecyclerAdapter();
        list_users.setAdapter(adapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActiviti());
        list_users.setLayoutManager(mLayoutManager);


        // Fallback colour only; every branch of the switch below assigns its own colour.
        int color = ContextCompat.getColor(getActiviti(), R.color.action_blocked);

        tv_select_cont_header = (TextView) rootView.findViewById(R.id.tv_select_cont_header);
        tv_select_cont_header.setTypeface(getActiviti().font_helvatica);

        // type codes: 1998 block, 2066 hide, 2067 favorite, 2068 delete, 2069 pin
        switch (type) {


            // Only the pin type makes the header visible here and anchors the list below it.
            // getFriendslist, which runs afterwards, still decides header visibility for every
            // type from whether the list is empty.
            case AppConstants.REQ_PINED:
                color = ContextCompat.getColor(getActiviti(), R.color.action_pined);
                layout_headertop.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) list_users.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, (layout_headertop.getId()));
                tv_select_cont_header.setText(R.string.select_contact);
                break;
            case AppConstants.REQ_FAVORITE:
                color = ContextCompat.getColor(getActiviti(), R.color.action_favorited);
                tv_select_cont_header.setText(R.string.select_contact);
                break;
            // A default placed between cases changes nothing, because Java matches cases by value.
            // Any unlisted type, including the argument default 0, gets the hidden colour.
            default:
                color = ContextCompat.getColor(getActiviti(), R.color.action_hiden);
                tv_select_cont_header.setText(R.string.select_contact);
                break;
            case AppConstants.REQ_BLOCK:
                color = ContextCompat.getColor(getActiviti(), R.color.action_blocked);
                tv_select_cont_header.setText(R.string.select_contact);
                break;
            // Delete is the only type that changes the header text and the icon on the select
            // button.
            case AppConstants.REQ_DELETE:
                color = ContextCompat.getColor(getActiviti(), R.color.action_deleted);
                tv_select_cont_header.setText(R.string.select_contact_to_delte);
                btn_select.setImageResource(R.drawable.ic_action_delete_contact);
                break;
        }

        // The same colour paints the header bar and the status-bar strip, so together they form
        // one band.
        rootView.findViewById(R.id.linearLayout).setBackgroundColor(color);
        statusBarBackgroundLinearLayout.setBackgroundColor(color);
    }

    /**
     * Handles the two buttons registered in setAction; other ids fall through to the empty
     * default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getActiviti().onBackPressed();
                break;
            case R.id.btn_select:
                // At least one flagged contact is required before the dialog opens. The loop stops
                // at the first flagged contact it finds.
                boolean isSelected = false;
                for (int i = 0; i < arr_user.size(); i++) {
                    if (arr_user.get(i).isLyfeAvailable()) {
                        isSelected = true;
                        break;
                    }

                }
                if (!isSelected) {
                    getActiviti().showToast("Please select users");
                    return;
                }

                // A new dialog is built on each press. The transparent window background lets the
                // layout's own shape show through.
                final Dialog requestdialog = new Dialog(getActiviti());
                requestdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                requestdialog.setContentView(R.layout.dialogue_confirm);
                Drawable d = new ColorDrawable(getResources().getColor(R.color.transparent));
                requestdialog.getWindow().setBackgroundDrawable(d);
                requestdialog.setCancelable(true);
                ImageButton btn_confirm = (ImageButton) requestdialog.findViewById(R.id.btn_confirm);
                ImageButton btn_cancel = (ImageButton) requestdialog.findViewById(R.id.btn_cancel);
                TextView tv_message = (TextView) requestdialog.findViewById(R.id.tv_message);
                tv_message.setTypeface(getActiviti().font_helvatica);
                // The default branch, reached for hide and any unlisted type, uses the hide
                // styling and message.
                switch (type) {
                    case AppConstants.REQ_PINED:
                        btn_confirm.setBackgroundResource(R.drawable.btn_round_corner_pined);
                        btn_confirm.setImageResource(R.drawable.ic_dialgue_pined);
                        tv_message.setText(R.string.msg_pin);
                        break;
                    default:
                        btn_confirm.setBackgroundResource(R.drawable.btn_round_corner_hidden);
                        btn_confirm.setImageResource(R.drawable.ic_dialgue_hiden);
                        tv_message.setText(R.string.msg_hide);
                        break;
                    case AppConstants.REQ_BLOCK:
                        btn_confirm.setBackgroundResource(R.drawable.btn_round_corner_blocked);
                        btn_confirm.setImageResource(R.drawable.ic_dialgue_blocked);
                        tv_message.setText(R.string.msg_blocked);
                        break;
                    case AppConstants.REQ_FAVORITE:
                        btn_confirm.setBackgroundResource(R.drawable.btn_round_corner_favorite);
                        btn_confirm.setImageResource(R.drawable.ic_dialgue_favorited);
                        tv_message.setText(R.string.msg_favorite);
                        break;
                    case AppConstants.REQ_DELETE:
                        btn_confirm.setBackgroundResource(R.drawable.btn_round_corner_deleted);
                        btn_confirm.setImageResource(R.drawable.ic_dialgue_delete);
                        tv_message.setText(R.string.msg_delete);
                        break;
                }
                // Sends only when the shared socket client exists and reports itself connected;
                // otherwise it shows the no-internet toast. Either way the dialog closes, so
                // retrying needs another press of select.
                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppConstants.socketIOClient != null) {
                            if (AppConstants.socketIOClient.isConnected()) {
                                updateUsersFriendsList();
                            } else {
                                getActiviti().showToast(getString(R.string.MSG_no_internet));
                            }
                        } else {
                            getActiviti().showToast(getString(R.string.MSG_no_internet));
                        }
                        requestdialog.dismiss();
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestdialog.dismiss();
                    }
                });
                requestdialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Walks arr_user once. For each flagged contact it appends the id to a comma-separated string,
     * adds a RequestedUsersData entry and writes the type's Realm field. It then sends one batch
     * event for the type. For example, flagged ids 5, 9 and 12 give selectedIDs "5,9,12" and three
     * entries in datas.
     */
    private void updateUsersFriendsList() {
        String selectedIDs = "";
        WsRequestData data = new WsRequestData();
        ArrayList<RequestedUsersData> datas = new ArrayList<>();
        int pos = 0;
        for (int i = 0; i < arr_user.size(); i++) {
            if (arr_user.get(i).isLyfeAvailable()) {
                // pos only records whether an id has been written yet, so a comma goes before
                // every id except the first.
                if (pos == 0) {
                    selectedIDs = selectedIDs + arr_user.get(i).getWisper_id();
                    pos = pos + 1;
                } else
                    selectedIDs = selectedIDs + "," + arr_user.get(i).getWisper_id();

                RequestedUsersData requestedUsersData = data.new RequestedUsersData();
                requestedUsersData.setRequestedUserId(arr_user.get(i).getWisper_id() + "");
                requestedUsersData.setRequestedUserName(arr_user.get(i).getWisper_user_id());
                requestedUsersData.setIsPinned("1");
                datas.add(requestedUsersData);
                // Each selected contact's Realm write is wrapped in its own begin/commit pair, so
                // a run of N selections opens N transactions.
                realm.beginTransaction();
                switch (type) {
                    case AppConstants.REQ_PINED:
                        arr_user.get(i).setIsPinned(1);
                        break;
                    case AppConstants.REQ_FAVORITE:
                        arr_user.get(i).setIsFavorite(1);
                        break;
                    // Delete does not remove the Realm row. It marks the contact deleted and sets
                    // its relation status to 1.
                    case AppConstants.REQ_DELETE:
                        arr_user.get(i).setIs_deleted_user(1);
                        arr_user.get(i).setRelation_status(1);
                        break;
                    case AppConstants.REQ_HIDE:
                        arr_user.get(i).setIs_hide(1);
                        break;
                    case AppConstants.REQ_BLOCK:
                        arr_user.get(i).setIs_blocked(1);
                        break;

                    default:
                        break;
                }
                realm.commitTransaction();
            }
        }
        // Guards against sending an empty batch. With no entries, it toasts and stays on the
        // screen without setting a result.
        if (datas.size() > 0) {
            data.setRequestDic(datas);
            data.setSelectedIDs(selectedIDs);
            data.setSenderId(getActiviti().user.getId());
            data.setSenderUsername(getActiviti().user.getUser_name());
            // Each branch serialises data with Gson, parses it into a JSONObject and puts it at
            // index 0 of the socket argument array. Hide and block share the block_hide_user_batch
            // event and differ only in which flag they set. Any serialisation or emit error is
            // printed, and the flow still finishes below.
            switch (type) {
                case AppConstants.REQ_HIDE:
                    data.setRelation_status("2");
                    data.setIsHide(RequestHelper.HIDE);
                    try {
                        JSONArray args = new JSONArray();
                        args.put(0, new JSONObject(new Gson().toJson(data)));
                        getActiviti().getSocketIoClient().emit("block_hide_user_batch", args);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case AppConstants.REQ_BLOCK:
                    data.setRelation_status("2");
                    data.setisBlocked(RequestHelper.BLOCK);
                    try {
                        JSONArray args = new JSONArray();
                        args.put(0, new JSONObject(new Gson().toJson(data)));
                        getActiviti().getSocketIoClient().emit("block_hide_user_batch", args);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Pin emits PinUnpinUser with an empty acknowledgement and clears the shared
                // isRequestfromSearch flag. Like favorite, it also posts a local broadcast with
                // the action block_hide_user_batch.
                case AppConstants.REQ_PINED:
                    try {
                        data.setRelation_status("2");
                        AppConstants.isRequestfromSearch = false;
                        JSONArray args = new JSONArray();
                        args.put(0, new JSONObject(new Gson().toJson(data)));
                        getActiviti().getSocketIoClient().emit("PinUnpinUser", args,
                                new Acknowledge() {

                                    @Override
                                    public void acknowledge(JSONArray arguments) {
                                    }
                                });
                        Intent in = new Intent("block_hide_user_batch");
                        LocalBroadcastManager.getInstance(getActiviti())
                                .sendBroadcast(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Delete alone sends relation status 3 and uses the delete_user_batch event.
                case AppConstants.REQ_DELETE:
                    try {
                        data.setRelation_status("3");
                        JSONArray args = new JSONArray();
                        args.put(0, new JSONObject(new Gson().toJson(data)));
                        getActiviti().getSocketIoClient().emit("delete_user_batch", args);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case AppConstants.REQ_FAVORITE:
                    data.setRelation_status("2");
                    data.setIsFavorite(1);
                    try {
                        JSONArray args = new JSONArray();
                        args.put(0, new JSONObject(new Gson().toJson(data)));
                        getActiviti().getSocketIoClient().emit("favorite_user_batch", args);
                        Intent in = new Intent("block_hide_user_batch");
                        LocalBroadcastManager.getInstance(getActiviti()).sendBroadcast(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Runs for every type once datas is non-empty, including a type that matched no case
            // above and so sent nothing.
            getActiviti().setResult(Activity.RESULT_OK);
            getActiviti().onBackPressed();


        } else {
            getActiviti().showToast("Please select users");
        }

    }

    /**
     * Recycler adapter for the selectable contacts
     */
    private class FriendsRecyclerAdapter
            extends RecyclerView.Adapter<SelectUser_Holder> {

        @Override
        public SelectUser_Holder onCreateViewHolder(ViewGroup viewGroup,
                                                    int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.listitem_select_users, viewGroup,
                    false);

            return new SelectUser_Holder(v);
        }

        /**
         * Looks up the contact through holder.getAdapterPosition and stores the bind position as a
         * string tag on layout_profile. The click handler parses that tag back into an index into
         * arr_user.
         */
        @Override
        public void onBindViewHolder(final SelectUser_Holder holder,
                                     int position) {

            final Contact contact = getItem(holder.getAdapterPosition());
            holder.tv_user_name.setText(contact.getWisper_user_id());
            AppGlobal.setProfileImages(getActiviti(), holder.img_profile,
                    contact.getImage_name(), contact.getWisper_user_id(), holder.tv_name);

            holder.layout_profile.setTag("" + position);

            // INVISIBLE rather than GONE keeps each row the same size whether or not it is
            // selected.
            if (contact.isLyfeAvailable())
                holder.layout_selcted.setVisibility(View.VISIBLE);
            else
                holder.layout_selcted.setVisibility(View.INVISIBLE);
            // A tap flips the contact's flag inside a Realm transaction and updates only this
            // holder's selection overlay, without notifying the adapter.
            holder.layout_profile.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Re-reads the contact from arr_user using the tag instead of the contact
                    // captured at bind time. It therefore acts on whichever contact now sits at
                    // the tagged position.
                    Contact contact = arr_user.get(Integer.valueOf(v.getTag().toString()));

                    if (contact.isLyfeAvailable()) {

                        realm.beginTransaction();
                        contact.setLyfeAvailable(false);
                        realm.commitTransaction();

                        holder.layout_selcted.setVisibility(View.INVISIBLE);
                    } else {

                        realm.beginTransaction();
                        contact.setLyfeAvailable(true);
                        realm.commitTransaction();

                        holder.layout_selcted.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

        public Contact getItem(int pos) {
            return arr_user.get(pos);
        }

        /**
         * The item id is the hashCode of the Contact at that position in arr_user.
         */
        @Override
        public long getItemId(int position) {
            return getItem(position).hashCode();
        }

        /**
         * The count follows arr_user directly, so every change to that list needs a matching
         * notify call on the adapter.
         */
        @Override
        public int getItemCount() {
            return arr_user.size();
        }
    }
}
