/*
 * Lists the contacts in one category, chosen by the "type" argument: favorites, blocked, pinned,
 * or hidden for any other value. Each action reverses the category in Realm and usually tells the
 * server over socket.io. onCreateView inflates the layout and sizes a status-bar backing view.
 * onActivityCreated then takes the Realm instance and type, wires the views in setViews, and loads
 * the rows through geBlock_hideRequests; that order matters because loading uses views and the
 * adapter that setViews creates. Rows open by swiping to show a button that unblocks, unfavorites
 * or unhides the contact and then drops the row. Pinned rows are instead tapped to select them for
 * the header's batch unpin. The contacts list is shared by the adapter and every handler,
 * p_swipeLayout tracks the open row, and a local "block_hide_user_batch" broadcast reloads the
 * list while the fragment is resumed.
 */
package com.renrelix.Wisper.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.helper.RequestHelper;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.holder.BlockHide_Holder;
import com.renrelix.Wisper.ui.holder.DividerDecoration;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactActionFragment extends Fragment implements OnClickListener {
    /**
     * Backing list for the adapter. geBlock_hideRequests replaces it whole and removeContact
     * shrinks it, so the position tags stored on rows index into this list.
     */
    ArrayList<Contact> contacts = new ArrayList<>();
    RelativeLayout layout_headertop;
    Realm realm;
    /**
     * The row swipe layout currently open or opening, or null when there is none. The arrow tap
     * and onStartOpen set it; a scroll or a second arrow tap closes and clears it.
     */
    public SwipeLayout p_swipeLayout;
    private LinearLayout statusBarBackgroundLinearLayout;
    /**
     * Count of pinned rows toggled on since the last reload. It drives the "unpin N" header text
     * and is reset to 0 by every reload.
     */
    private int selected_user_cout = 0;
    private RecyclerView list_users;
    private FriendsRecyclerAdapter adapter;
    private TextView no_data_msg;
    private TextView tv_header;
    /**
     * Compared against AppConstants.REQ_FAVORITE, REQ_BLOCK and REQ_PINED. Every switch in this
     * class treats any other value as the hidden list through its default branch.
     */
    private int type;
    private View rootView;
    /**
     * Set on part of the empty-list message so that tapping those words opens the contact picker,
     * just as the add button does.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            onAddClick();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call first applies the paint's default link color. The lines after it
            // force an underline and replace that color with the category color.
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            switch (ContactActionFragment.this.type) {
                case AppConstants.REQ_FAVORITE:
                    ds.setColor(ContextCompat.getColor(getActivity(), R.color.action_favorited));
                    break;
                case AppConstants.REQ_BLOCK:
                    ds.setColor(ContextCompat.getColor(getActivity(), R.color.action_blocked));
                    break;
                case AppConstants.REQ_PINED:
                    ds.setColor(ContextCompat.getColor(getActivity(), R.color.action_pined));
                    break;
                default:
                    ds.setColor(ContextCompat.getColor(getActivity(), R.color.action_hiden));
                    break;
            }
        }
    };

    /**
     * Looks up the platform dimen by name at runtime. If the identifier is not found it returns id
     * 0, and the method then returns height 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * True only below API 19. onCreateView then hides the status-bar backing view.
     */
    private boolean isPreKitkatDevice() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            return false;
        }
    }

    private void hideStatusBarLayout() {
        statusBarBackgroundLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Edits the height field of the view's existing params in place. The cast requires the backing
     * view's parent to be a RelativeLayout, or it throws ClassCastException.
     */
    private void setStatusBarLayoutHeight(int statusBarHeight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarBackgroundLinearLayout.getLayoutParams();
        layoutParams.height = statusBarHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container itself.
        rootView = inflater.inflate(R.layout.fragment_list_friends, container, false);
        statusBarBackgroundLinearLayout = (LinearLayout) rootView.findViewById(R.id.statusBarBackgroundLinearLayout);
        if (isPreKitkatDevice()) {
            hideStatusBarLayout();
        }
        // The height is set even after the view is hidden on old devices, which has no visible
        // effect because a GONE view takes no space.
        int statusBarHeight = getStatusBarHeight();
        setStatusBarLayoutHeight(statusBarHeight);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Borrows HomeActivity's Realm instance for every query and write transaction in this
        // fragment instead of opening one.
        realm = getActiviti().realm;
        // getArguments() must be non-null, so the fragment has to be created with a Bundle, as
        // onAddClick does for its own target. A missing "type" key falls back to 0, which the
        // switches handle as hidden.
        type = getArguments().getInt("type", 0);
        // Must run before geBlock_hideRequests, which uses tv_header, adapter, list_users and
        // layout_headertop assigned inside setViews.
        setViews(type);
        geBlock_hideRequests();

    }

    /**
     * Reloads the current category. It resets the header text and selection count, swaps in
     * ContactDBM's result for this type, refreshes every row, then picks list or empty message. It
     * runs on start, after a batch unpin and on each broadcast.
     */
    private void geBlock_hideRequests() {
        // The batch-unpin click compares the header to this exact string to choose its mode, so
        // resetting it also resets that mode.
        tv_header.setText("unpin all");
        selected_user_cout = 0;
        contacts.clear();
        contacts.addAll(new ContactDBM(realm).getHidenFriends(type));
        adapter.notifyDataSetChanged();
        updateView();
    }

    /**
     * Chooses between the list and the empty message from contacts.size(). For the pinned type it
     * also shows or hides the batch header and re-anchors the list below either that header or the
     * top bar R.id.linearLayout.
     */
    public void updateView() {

        if (contacts.size() == 0) {
            if (type == AppConstants.REQ_PINED) {
                layout_headertop.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) list_users.getLayoutParams();
                // addRule edits the list's current params in place, so the new anchor applies on
                // the next layout pass.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.linearLayout);

            }
            SpannableString ss;
            switch (type) {
                case AppConstants.REQ_FAVORITE:
                    ss = new SpannableString(String.format(getString(R.string.no_friends_), "favorites"));
                    // The span start and end are fixed character offsets into the formatted
                    // no_friends_ text. They must change whenever that string resource or the
                    // inserted word changes, and an end past the text's length makes setSpan
                    // throw.
                    ss.setSpan(clickableSpan, 30, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case AppConstants.REQ_BLOCK:
                    ss = new SpannableString(String.format(getString(R.string.no_friends_), "blocked"));
                    ss.setSpan(clickableSpan, 28, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case AppConstants.REQ_PINED:
                    ss = new SpannableString(String.format(getString(R.string.no_friends_), "pinned"));
                    ss.setSpan(clickableSpan, 28, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    ss = new SpannableString(String.format(getString(R.string.no_friends_), "hidden"));
                    ss.setSpan(clickableSpan, 28, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
            // The span can be tapped only because setViews gave this TextView LinkMovementMethod.
            no_data_msg.setText(ss);
            no_data_msg.setVisibility(View.VISIBLE);
            list_users.setVisibility(View.GONE);
        } else {
            no_data_msg.setVisibility(View.GONE);
            list_users.setVisibility(View.VISIBLE);
            if (type == AppConstants.REQ_PINED) {
                layout_headertop.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) list_users.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, layout_headertop.getId());

            }
        }
    }

    /**
     * Removes by equals and then rebinds every row, which rewrites the position tags. The view
     * switch runs only when the list becomes empty; otherwise the visible state is left as it is.
     */
    public void removeContact(Contact contact) {
        contacts.remove(contact);
        adapter.notifyDataSetChanged();
        if (contacts.size() == 0) {
            updateView();

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Casts with no check, so this fragment works only while attached to a HomeActivity.
     */
    public HomeActivity getActiviti() {
        return (HomeActivity) getActivity();
    }


    /**
     * Finds views, attaches listeners, colors the header and icon by category, and installs the
     * adapter and layout manager. The parameter holds the same value as the type field it shadows.
     */
    private void setViews(int type) {
        ImageButton btn_back = (ImageButton) rootView.findViewById(R.id.btn_back);
        ImageButton btn_add = (ImageButton) rootView.findViewById(R.id.btn_add);
        btn_back.setOnClickListener(this);
        btn_add.setOnClickListener(this);

        no_data_msg = (TextView) rootView.findViewById(R.id.no_data_msg);
        no_data_msg.setMovementMethod(LinkMovementMethod.getInstance());
        no_data_msg.setTypeface(getActiviti().font_helvatica_std);

        tv_header = (TextView) rootView.findViewById(R.id.tv_header);
        layout_headertop = (RelativeLayout) rootView.findViewById(R.id.layout_headertop);
        layout_headertop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Needs a non-null client with a live connection. Otherwise it shows the
                // no-internet toast and changes nothing locally.
                if (AppConstants.socketIOClient != null) {
                    if (AppConstants.socketIOClient.isConnected()) {
                        int pos = 0;
                        String selectedIDs = "";
                        WsRequestData data = new WsRequestData();
                        WsRequestData.RequestedUsersData requestedUsersData;
                        ArrayList<WsRequestData.RequestedUsersData> datas = new ArrayList<>();
                        // The header text acts as the mode. "unpin all" unpins every listed
                        // contact; any other text, such as "unpin 2", unpins only the contacts
                        // whose isLyfeAvailable flag was set by profile taps.
                        if (tv_header.getText().toString().equals("unpin all")) {
                            for (int i = 0; i < contacts.size(); i++) {
                                // pos records whether an id has already been appended, so commas
                                // fall only between ids; for example, ids 5 then 9 build "5,9".
                                if (pos == 0) {
                                    selectedIDs = selectedIDs + contacts.get(i).getWisper_id();
                                    pos = 1;
                                } else {
                                    selectedIDs = selectedIDs + "," + contacts.get(i).getWisper_id();
                                }
                                requestedUsersData = data.new RequestedUsersData();
                                requestedUsersData.setRequestedUserId(contacts.get(i).getWisper_id() + "");
                                requestedUsersData.setIsPinned("0");
                                datas.add(requestedUsersData);
                                // Each contact is unpinned in its own Realm transaction inside the
                                // loop, before anything is sent to the server.
                                realm.beginTransaction();
                                contacts.get(i).setIsPinned(0);
                                realm.commitTransaction();
                            }
                        } else {
                            for (int i = 0; i < contacts.size(); i++) {
                                if (contacts.get(i).isLyfeAvailable()) {
                                    if (pos == 0) {
                                        selectedIDs = selectedIDs + contacts.get(i).getWisper_id();
                                        pos = 1;
                                    } else {
                                        selectedIDs = selectedIDs + "," + contacts.get(i).getWisper_id();
                                    }
                                    requestedUsersData = data.new RequestedUsersData();
                                    requestedUsersData.setRequestedUserId(contacts.get(i).getWisper_id() + "");
                                    requestedUsersData.setIsPinned("0");
                                    datas.add(requestedUsersData);
                                    realm.beginTransaction();
                                    contacts.get(i).setIsPinned(0);
                                    realm.commitTransaction();
                                }
                            }
                        }


                        // An empty selection sends nothing, but the list is still reloaded below.
                        if (datas.size() > 0) {
                            data.setSelectedIDs(selectedIDs);
                            data.setRequestDic(datas);
                            data.setSenderId(getActiviti().user.getId());

                            try {
                                JSONArray args = new JSONArray();
                                // Gson turns the request into JSON, which is wrapped as the single
                                // argument of the "PinUnpinUser" event. The acknowledgement
                                // callback does nothing.
                                args.put(0, new JSONObject(new Gson().toJson(data)));
                                AppConstants.isRequestfromSearch = false;
                                getActiviti().getSocketIoClient().emit("PinUnpinUser", args, new Acknowledge() {
                                    @Override
                                    public void acknowledge(JSONArray arguments) {
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reloads from Realm whether or not the emit succeeded, which also
                        // restores the "unpin all" header and a zero count.
                        geBlock_hideRequests();
                    } else {
                        getActiviti().showToast(getString(R.string.MSG_no_internet));
                    }
                } else {
                    getActiviti().showToast(getString(R.string.MSG_no_internet));
                }


            }
        });
        list_users = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        ImageView img_action_tab = (ImageView) rootView.findViewById(R.id.img_action_tab);
        TextView tv_pending_header = (TextView) rootView.findViewById(R.id.tv_select_cont_header);
        // The blocked color is only the starting value; every switch branch overwrites it.
        int color = ContextCompat.getColor(getActiviti(), R.color.action_blocked);

        switch (type) {
            case AppConstants.REQ_FAVORITE:
                color = ContextCompat.getColor(getActiviti(), R.color.action_favorited);
                tv_pending_header.setText("favorites");
                img_action_tab.setImageResource(R.drawable.ic_action_favorited);
                break;
            case AppConstants.REQ_BLOCK:
                color = ContextCompat.getColor(getActiviti(), R.color.action_blocked);
                tv_pending_header.setText("blocked");
                img_action_tab.setImageResource(R.drawable.ic_action_blocked);
                break;
            case AppConstants.REQ_PINED:
                color = ContextCompat.getColor(getActiviti(), R.color.action_pined);
                // Only the pinned list shows the batch-unpin header above the list. updateView
                // hides it again when the list is empty.
                layout_headertop.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) list_users.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, layout_headertop.getId());
                tv_pending_header.setText("pinned to inbox");
                img_action_tab.setImageResource(R.drawable.ic_action_pin);
                break;
            default:
                color = ContextCompat.getColor(getActiviti(), R.color.action_hiden);
                tv_pending_header.setText("hidden");
                img_action_tab.setImageResource(R.drawable.ic_action_hiden);
                break;
        }
        // The top bar and the status-bar backing share the category color.
        rootView.findViewById(R.id.linearLayout).setBackgroundColor(color);
        statusBarBackgroundLinearLayout.setBackgroundColor(color);
        list_users.addItemDecoration(new DividerDecoration(getActiviti(), DividerDecoration.DividerType.SETTING));
        tv_pending_header.setTypeface(getActiviti().font_helvatica);

        adapter = new FriendsRecyclerAdapter();
        list_users.setAdapter(adapter);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActiviti());
        list_users.setLayoutManager(mLayoutManager);
        // Any scroll movement closes the tracked open row and forgets it.
        list_users.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (p_swipeLayout != null) {
                    p_swipeLayout.close();
                    p_swipeLayout = null;
                }
            }
        });

    }

    /**
     * Opens SelectContactFragment for the same category by passing type in its arguments, through
     * HomeActivity.addFragment with tag "1". Both the add button and the empty-message link call
     * this.
     */
    public void onAddClick() {
        SelectContactFragment selectContactFragment = new SelectContactFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        selectContactFragment.setArguments(bundle);
        getActiviti().addFragment(selectContactFragment, "1");
    }

    @Override
    public void onClick(View v) {

        // setViews registers only btn_back and btn_add with this listener, so other ids never
        // arrive here.
        switch (v.getId()) {
            case R.id.btn_back:
                getActiviti().onBackPressed();
                break;
            case R.id.btn_add:
                onAddClick();
                break;
        }
    }


    /**
     * Reads rows directly from the fragment's contacts field and keeps no copy, so any change to
     * that list needs a notify call.
     */
    private class FriendsRecyclerAdapter extends RecyclerView.Adapter<BlockHide_Holder> {

        public Contact getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Derives the item id from the contact's hashCode.
            return getItem(position).hashCode();
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        @Override
        public BlockHide_Holder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_block_hide, parent, false);
            return new BlockHide_Holder(view);
        }


        @Override
        public void onBindViewHolder(final BlockHide_Holder holder, final int position) {

            // Takes the contact at the holder's adapter position rather than the position
            // argument.
            final Contact contact = getItem(holder.getAdapterPosition());
            holder.tv_user_name.setText(contact.getWisper_user_id());

            AppGlobal.setProfileImages(getActiviti(), holder.img_profile, contact.getImage_name(), contact.getWisper_user_id(), holder.tv_name);
            // The row position is stored as a string tag, and the click handlers parse it back to
            // index contacts. It stays valid only until the list changes and the rows are bound
            // again.
            holder.tv_unhide.setTag(position + "");
            holder.layout_selcted.setVisibility(View.GONE);
            // Sets the reveal button's label and color for the category. Pinned rows instead hide
            // the button and become tap-to-select.
            switch (type) {
                case AppConstants.REQ_BLOCK:
                    holder.tv_unhide.setText("unblock");
                    holder.tv_unhide.setBackgroundColor(ContextCompat.getColor(getActiviti(), R.color.action_blocked));
                    break;
                case AppConstants.REQ_PINED:
                    // For pinned rows, swiping is turned off and the arrow hidden. The selection
                    // mark follows the isLyfeAvailable flag stored on the contact.
                    holder.tv_unhide.setVisibility(View.GONE);
                    holder.img_swipe.setVisibility(View.INVISIBLE);
                    holder.swipeLayout.close(false);
                    if (contact.isLyfeAvailable()) {
                        holder.layout_selcted.setVisibility(View.VISIBLE);
                    }
                    holder.tv_user_name.setClickable(false);
                    holder.layout_profile.setTag(position + "");
                    holder.swipeLayout.setSwipeEnabled(false);
                    holder.layout_profile.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Looks the contact up again from the tag rather than using the bound
                            // one, so a reused holder still acts on its current row.
                            Contact contact = contacts.get(Integer.valueOf(v.getTag().toString()));
                            if (contact.isLyfeAvailable()) {
                                // Toggles selection. Tapping a selected contact clears its flag
                                // and lowers the count; tapping an unselected one sets the flag
                                // and raises it. Each flag change is saved in its own Realm
                                // transaction.
                                selected_user_cout--;
                                realm.beginTransaction();
                                contact.setLyfeAvailable(false);
                                realm.commitTransaction();
                                holder.layout_selcted.setVisibility(View.INVISIBLE);
                            } else {
                                selected_user_cout++;
                                realm.beginTransaction();
                                contact.setLyfeAvailable(true);
                                realm.commitTransaction();
                                holder.layout_selcted.setVisibility(View.VISIBLE);
                            }
                            // For example, two selections show "unpin 2"; undoing both brings the
                            // count to 0 and the header back to "unpin all", which also switches
                            // the batch click back to all-contacts mode.
                            tv_header.setText(String.format("unpin %s", selected_user_cout == 0 ? "all" : (selected_user_cout + "")));
                        }
                    });
                    break;

                case AppConstants.REQ_FAVORITE:
                    holder.tv_unhide.setText("unfavorite");
                    holder.tv_unhide.setBackgroundColor(ContextCompat.getColor(getActiviti(), R.color.action_favorited));

                    break;
                default:
                    holder.tv_unhide.setText("unhide");
                    holder.tv_unhide.setBackgroundColor(ContextCompat.getColor(getActiviti(), R.color.action_hiden));
                    break;
            }
            // Reverses the row's category. The swipe is closed, its hidden layer hidden, and the
            // button disabled while a branch runs, which blocks repeat taps; every branch enables
            // it again.
            holder.tv_unhide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    holder.swipeLayout.close(false);
                    holder.swipeLayout.getChildAt(0).setVisibility(View.GONE);
                    v.setEnabled(false);
                    final Contact contact = getItem(Integer.valueOf(v.getTag().toString()));

                    switch (type) {
                        case AppConstants.REQ_BLOCK:

                            if (AppConstants.socketIOClient != null) {
                                if (AppConstants.socketIOClient.isConnected()) {
                                    // Only with a live connection: RequestHelper sends the unblock
                                    // request, Realm's is_blocked is cleared, and the row is
                                    // removed. Offline, only a toast appears and the row stays.
                                    RequestHelper requestHelper = new RequestHelper(contacts.get(holder.getAdapterPosition()), getActiviti());
                                    requestHelper.sendRequest(2, RequestHelper.NOVALUE, RequestHelper.UNBLOCK, true);
                                    realm.beginTransaction();
                                    contact.setIs_blocked(0);
                                    realm.commitTransaction();
                                    removeContact(contact);
                                    v.setEnabled(true);
                                } else {
                                    getActiviti().showToast(getResources().getString(R.string.MSG_no_internet));
                                    v.setEnabled(true);
                                }
                            } else {
                                v.setEnabled(true);
                                getActiviti().showToast(getResources().getString(R.string.MSG_no_internet));
                            }
                            break;
                        case AppConstants.REQ_FAVORITE:
                            // Favorites behave differently offline. The change is still stored
                            // locally, with isSync 0 instead of the 1 used after a send, and the
                            // row is removed anyway.
                            if (AppConstants.socketIOClient != null) {
                                if (AppConstants.socketIOClient.isConnected()) {
                                    try {
                                        // The payload carries RequestedUserId as a string,
                                        // SenderId and isFavorite 0. It is sent as the one element
                                        // of a JSONArray on the "FAVORITE USER" event.
                                        JSONObject data = new JSONObject();

                                        data.put("RequestedUserId", contact.getWisper_id() + "");
                                        data.put("SenderId", getActiviti().user.getId());
                                        data.put("isFavorite", 0);
                                        // The local write commits before the emit, so a throwing
                                        // emit still leaves the contact unfavorited with isSync 1.
                                        realm.beginTransaction();
                                        contact.setIsFavorite(0);
                                        contact.setIsSync(1);
                                        realm.commitTransaction();
                                        AppConstants.socketIOClient.emit("FAVORITE USER", new JSONArray().put(data), new Acknowledge() {
                                            @Override
                                            public void acknowledge(JSONArray arguments) {
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        v.setEnabled(true);
                                    }
                                } else {
                                    realm.beginTransaction();
                                    contact.setIsFavorite(0);
                                    contact.setIsSync(0);
                                    realm.commitTransaction();
                                    v.setEnabled(true);
                                }
                            } else {
                                realm.beginTransaction();
                                contact.setIsFavorite(0);
                                contact.setIsSync(0);
                                realm.commitTransaction();
                                v.setEnabled(true);
                            }
                            // Runs on all three favorite paths, so the row disappears whether or
                            // not the change reached the server.
                            removeContact(contact);
                            v.setEnabled(true);

                            break;
                        default:
                            // The hidden list mirrors the block branch, but it sends
                            // RequestHelper.UNHIDE and clears is_hide.
                            if (AppConstants.socketIOClient != null) {
                                if (AppConstants.socketIOClient.isConnected()) {
                                    RequestHelper requestHelper = new RequestHelper(contacts.get(holder.getAdapterPosition()), getActiviti());
                                    requestHelper.sendRequest(2, RequestHelper.UNHIDE, RequestHelper.NOVALUE, true);
                                    realm.beginTransaction();
                                    contact.setIs_hide(0);
                                    realm.commitTransaction();
                                    removeContact(contact);
                                    v.setEnabled(true);
                                } else {
                                    v.setEnabled(true);
                                    getActiviti().showToast(getResources().getString(R.string.MSG_no_internet));
                                }
                            } else {
                                v.setEnabled(true);
                                getActiviti().showToast(getResources().getString(R.string.MSG_no_internet));
                            }

                            break;
                    }
                }
            });

            // Each bind resets the row to closed with its bottom layer hidden, so a recycled
            // holder never shows the open state of a row it showed earlier.
            holder.swipeLayout.close(false);
            holder.swipeLayout.getChildAt(0).setVisibility(View.GONE);
            // The arrow tap keeps track of the open row. Tapping the open row closes it; tapping
            // another row while one is open closes the old one and opens this one; otherwise it
            // opens this row and records it. In the middle case p_swipeLayout stays null until
            // onStartOpen sets it.
            holder.img_swipe.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (p_swipeLayout == holder.swipeLayout) {
                        p_swipeLayout.close();
                        p_swipeLayout = null;
                    } else if (p_swipeLayout != null) {
                        p_swipeLayout.close();
                        p_swipeLayout = null;
                        holder.swipeLayout.open();
                    } else {
                        holder.swipeLayout.open();
                        p_swipeLayout = holder.swipeLayout;
                    }
                }
            });
            // Added on every bind. When a row starts to open, onStartOpen shows the bottom layer
            // and records that row as p_swipeLayout; onClose hides the layer again.
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    holder.swipeLayout.getChildAt(0).setVisibility(View.VISIBLE);
                    p_swipeLayout = layout;

                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {
                    holder.swipeLayout.getChildAt(0).setVisibility(View.GONE);
                }

                @Override
                public void onOpen(SwipeLayout layout) {

                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });

        }

    }

    /**
     * While registered, every "block_hide_user_batch" local broadcast reloads the list for the
     * current type.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause.
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(onBlockOrHiddenreceiver, new IntentFilter("block_hide_user_batch"));

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(onBlockOrHiddenreceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LocalBroadcastManager ignores a receiver it does not hold, so repeating the unregister
        // after onPause changes nothing.
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(onBlockOrHiddenreceiver);
    }

    /**
     * LocalBroadcastManager delivers broadcasts on the main thread, so the reload here can touch
     * views and the adapter directly.
     */
    private BroadcastReceiver onBlockOrHiddenreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            geBlock_hideRequests();
        }
    };
}
