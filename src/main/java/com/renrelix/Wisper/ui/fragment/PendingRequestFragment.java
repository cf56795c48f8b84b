/*
 * Shows the contacts that have pending or ignored friend requests, loaded from Realm through
 * ContactDBM. Sticky headers group the rows by is_sender: 0 appears under "pending" and any other
 * value under "ignored". Each row's action menu opens by tapping img_swipe, and p_swipeLayout
 * tracks the single open row, which scrolling closes. Accept, delete and reject send a request
 * through RequestHelper only when the socket client is connected, and then drop the row from the
 * local list. While the fragment is resumed, a "new_user_request" local broadcast reloads the
 * list. The host must be a HomeActivity, which supplies the Realm instance and the fonts.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.helper.RequestHelper;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.holder.DividerDecoration;
import com.renrelix.Wisper.ui.holder.PendingIgnore_Holder;

import io.realm.Realm;

import java.util.ArrayList;

public class PendingRequestFragment extends Fragment implements View.OnClickListener {

    /**
     * Borrowed from the host HomeActivity in onActivityCreated rather than opened here.
     */
    Realm realm;

    /**
     * Backing list read by the adapter. It is replaced on every reload and shrunk by the row
     * actions. Because the adapter reads this field on each call, it sees the replacement list.
     */
    ArrayList<Contact> contacts = new ArrayList<>();
    private FriendsRecyclerAdapter adapter;
    private RecyclerView list_lyf_messages_private;

    private TextView no_data_msg;
    ImageButton btn_back;
    TextView tv_pending_header;
    /**
     * The row whose swipe menu is currently open, or null. Every code path that opens or closes a
     * row updates it, so at most one row is open at a time.
     */
    public SwipeLayout p_swipeLayout;

    private View rootView;
    private LinearLayout statusBarBackgroundLinearLayout;

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when it
     * is not found, and the height then stays 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private boolean isPreKitkatDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    private void hideStatusBarLayout() {
        statusBarBackgroundLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Changes the existing params in place without calling requestLayout. This works because it
     * runs in onCreateView, before the view has been laid out for the first time.
     */
    private void setStatusBarLayoutHeight(int statusBarHeight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarBackgroundLinearLayout.getLayoutParams();
        layoutParams.height = statusBarHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_pending_request, container, false);

        statusBarBackgroundLinearLayout = (LinearLayout) rootView.findViewById(R.id.statusBarBackgroundLinearLayout);

        // Before KitKat the spacer is set to GONE. Its height is still assigned below but takes no
        // space.
        if (isPreKitkatDevice()) {
            hideStatusBarLayout();
        }

        int statusBarHeight = getStatusBarHeight();
        setStatusBarLayoutHeight(statusBarHeight);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // setViews must run before getPending_IgnoreRequests, because the reload calls
        // adapter.notifyDataSetChanged and needs the adapter and the empty-state views to exist.
        realm = getActiviti().realm;
        setViews();
        getPending_IgnoreRequests();
        setAction();
    }

    public HomeActivity getActiviti() {
        return (HomeActivity) getActivity();
    }

    private void setAction() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActiviti().onBackPressed();
            }
        });
    }

    /**
     * Replaces the list with the current pending and ignored contacts, redraws, and switches to
     * the no-data message when the list is empty.
     */
    private void getPending_IgnoreRequests() {
        contacts.clear();
        contacts = new ContactDBM(realm).getPendingIgnoreRequests();
        adapter.notifyDataSetChanged();

        if (contacts.size() == 0) {
            no_data_msg.setVisibility(View.VISIBLE);
            list_lyf_messages_private.setVisibility(View.GONE);
        } else {
            no_data_msg.setVisibility(View.GONE);
            list_lyf_messages_private.setVisibility(View.VISIBLE);
        }
    }

    private void setViews() {

        no_data_msg = (TextView) rootView.findViewById(R.id.no_data_msg);
        no_data_msg.setTypeface(getActiviti().font_helvatica_std);

        btn_back = (ImageButton) rootView.findViewById(R.id.btn_back);
        tv_pending_header = (TextView) rootView.findViewById(R.id.tv_pending_header);
        tv_pending_header.setTypeface(getActiviti().font_helvatica);

        list_lyf_messages_private = (RecyclerView) rootView.findViewById(R.id.list_users);
        adapter = new FriendsRecyclerAdapter();
        list_lyf_messages_private.setAdapter(adapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActiviti());
        list_lyf_messages_private.setLayoutManager(mLayoutManager);

        // The sticky header decoration caches header views, so the observer below clears them on
        // every full change. Without that, a header could keep showing a group whose rows have
        // been removed.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        list_lyf_messages_private.addItemDecoration(headersDecor);
        list_lyf_messages_private.addItemDecoration(new DividerDecoration(getActiviti(), DividerDecoration.DividerType.SETTING));

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        // Closes any open swipe row once the list scrolls
        list_lyf_messages_private.addOnScrollListener(new RecyclerView.OnScrollListener() {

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

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so broadcast reloads happen only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(onnew_user_request_receiver, new IntentFilter("new_user_request"));
    }

    private BroadcastReceiver onnew_user_request_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getPending_IgnoreRequests();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(onnew_user_request_receiver);
    }

    /**
     * Supplies both the rows and the sticky headers. Both use PendingIgnore_Holder, but headers
     * inflate a different layout and use only tv_user_name.
     */
    private class FriendsRecyclerAdapter extends RecyclerView.Adapter<PendingIgnore_Holder> implements StickyRecyclerHeadersAdapter<PendingIgnore_Holder> {
        @Override
        public PendingIgnore_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_pending_ignore, parent, false);
            PendingIgnore_Holder lyfe_holder = new PendingIgnore_Holder(itemView);

            lyfe_holder.tv_user_name.setTypeface(getActiviti().font_helvatica);
            lyfe_holder.tv_accept.setTypeface(getActiviti().font_helvatica_bold);
            lyfe_holder.tv_delete.setTypeface(getActiviti().font_helvatica_bold);
            // Added once per holder, so a rebind does not add another listener.
            lyfe_holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {

                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // Child 0 of the swipe layout is made visible when opening starts and hidden
                    // again once the row is fully closed.
                    layout.getChildAt(0).setVisibility(View.VISIBLE);
                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {
                    layout.getChildAt(0).setVisibility(View.GONE);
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

            return lyfe_holder;
        }

        @Override
        public void onBindViewHolder(final PendingIgnore_Holder holder, final int position) {
            final Contact contact = getItem(holder.getAdapterPosition());

            holder.tv_user_name.setText(contact.getWisper_user_id());

            AppGlobal.setProfileImages(getActiviti(), holder.img_profile, contact.getImage_name(),
                    contact.getWisper_user_id(), holder.tv_name);

            // Drag gestures are turned off, so a row opens only through img_swipe. A recycled
            // holder may still be open, so the row is reset to closed without animation and child
            // 0 is hidden.
            holder.swipeLayout.setSwipeEnabled(false);
            holder.swipeLayout.close(false);
            holder.swipeLayout.getChildAt(0).setVisibility(View.GONE);
            // Keeps at most one row's swipe menu open at a time
            holder.img_swipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open row closes it. Tapping another row while one is open closes
                    // the old one, then opens this one. With nothing open, this row opens. In each
                    // case p_swipeLayout ends up as the open row or null.
                    if (p_swipeLayout == holder.swipeLayout) {
                        p_swipeLayout.close();
                        p_swipeLayout = null;
                    } else {
                        if (p_swipeLayout != null) {
                            p_swipeLayout.close();
                            p_swipeLayout = null;

                            holder.swipeLayout.open();
                            p_swipeLayout = holder.swipeLayout;
                        } else {
                            holder.swipeLayout.open();
                            p_swipeLayout = holder.swipeLayout;
                        }
                    }
                }
            });

            // Stores the bound position as a string. The click handlers read it back to index
            // contacts.
            holder.tv_delete.setTag("" + position);
            holder.tv_accept.setTag("" + position);

            // With is_sender 0, only "delete" is shown over a 60dp overlay. Otherwise "accept" and
            // "reject" share a 120dp overlay.
            if (contact.getIs_sender() == 0) {
                holder.tv_accept.setVisibility(View.GONE);
                holder.tv_delete.setText("delete");
                holder.layout_overlay.getLayoutParams().width = (int) AppGlobal.dipToPixels(getActiviti(), 60.0F);
            } else {
                holder.tv_accept.setVisibility(View.VISIBLE);
                holder.tv_delete.setText("reject");
                holder.layout_overlay.getLayoutParams().width = (int) AppGlobal.dipToPixels(getActiviti(), 120.0F);
            }

            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disables the button while the request is handled. Every path below enables
                    // it again, whether the request is sent or refused.
                    v.setEnabled(false);

                    // Closes the row at once and clears the tracker only if this row was the open
                    // one, so another open row is left alone.
                    holder.swipeLayout.close(false);
                    holder.swipeLayout.getChildAt(0).setVisibility(View.GONE);
                    if (p_swipeLayout == holder.swipeLayout) {
                        p_swipeLayout = null;
                    }
                    int position = Integer.valueOf(v.getTag().toString());

                    // For both pending and ignored rows, the same type-3 request with UNHIDE and
                    // UNBLOCK is sent when the socket is connected.
                    if (contacts.get(position).getIs_sender() == 0) {

                        // Requires a non-null, connected socket client. Otherwise a no-internet
                        // toast is shown and the row stays in the list.
                        if (AppConstants.socketIOClient != null) {
                            if (AppConstants.socketIOClient.isConnected()) {
                                RequestHelper requestHelper = new RequestHelper(contacts.get(position), getActiviti());
                                requestHelper.sendRequest(3, RequestHelper.UNHIDE, RequestHelper.UNBLOCK, false);
                                // Removal happens only after the request is sent.
                                // notifyDataSetChanged then triggers the observer, which clears
                                // the cached headers.
                                contacts.remove(position);
                                adapter.notifyDataSetChanged();
                                v.setEnabled(true);
                            } else {
                                v.setEnabled(true);
                                getActiviti().showToast(getResources().getString(R.string.MSG_no_internet));
                            }
                        } else {
                            v.setEnabled(true);
                            getActiviti().showToast(getResources().getString(R.string.MSG_no_internet));
                        }

                    } else {
                        if (AppConstants.socketIOClient != null) {
                            if (AppConstants.socketIOClient.isConnected()) {
                                RequestHelper requestHelper = new RequestHelper(contacts.get(position), getActiviti());
                                requestHelper.sendRequest(3, RequestHelper.UNHIDE, RequestHelper.UNBLOCK, false);
                                contacts.remove(position);
                                adapter.notifyDataSetChanged();
                                v.setEnabled(true);
                            } else {
                                v.setEnabled(true);
                                getActiviti().showToast(getResources().getString(R.string.MSG_no_internet));
                            }
                        } else {
                            v.setEnabled(true);
                            getActiviti().showToast(getResources().getString(R.string.MSG_no_internet));
                        }
                    }
                }
            });

            // Accepting sends a type-2 request over a connected socket and then drops the row;
            // with no connection it shows the same toast as delete.
            holder.tv_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);

                    holder.swipeLayout.close(false);
                    holder.swipeLayout.getChildAt(0).setVisibility(View.GONE);
                    if (p_swipeLayout == holder.swipeLayout) {
                        p_swipeLayout = null;
                    }

                    int position = Integer.valueOf(v.getTag().toString());

                    if (AppConstants.socketIOClient != null) {
                        if (AppConstants.socketIOClient.isConnected()) {
                            RequestHelper requestHelper = new RequestHelper(contacts.get(position), getActiviti());
                            requestHelper.sendRequest(2, RequestHelper.UNHIDE, RequestHelper.UNBLOCK, false);
                            contacts.remove(position);
                            adapter.notifyDataSetChanged();
                            v.setEnabled(true);
                        } else {
                            v.setEnabled(true);
                            getActiviti().showToast(getResources().getString(R.string.MSG_no_internet));
                        }
                    } else {
                        v.setEnabled(true);
                        getActiviti().showToast(getResources().getString(R.string.MSG_no_internet));
                    }
                }
            });

        }

        /**
         * Indexes directly into contacts, so an out-of-range position throws
         * IndexOutOfBoundsException.
         */
        public Contact getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        /**
         * Uses is_sender as the header id, and adjacent rows with equal ids share one header. For
         * is_sender values 0, 0, 1 this gives a "pending" header above two rows and an "ignored"
         * header above one.
         */
        @Override
        public long getHeaderId(int position) {
            return getItem(position).getIs_sender();
        }

        @Override
        public PendingIgnore_Holder onCreateHeaderViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_pending_request, parent, false);
            PendingIgnore_Holder lyfe_holder = new PendingIgnore_Holder(itemView);

            lyfe_holder.tv_user_name.setTypeface(getActiviti().font_helvatica);

            return lyfe_holder;
        }

        @Override
        public void onBindHeaderViewHolder(PendingIgnore_Holder holder, int position) {
            // Chooses the header text and background from the first item's is_sender, using the
            // same 0 test as the row binding.
            if (getItem(position).getIs_sender() == 0) {
                holder.tv_user_name.setText("pending");
                holder.tv_user_name.setBackgroundColor(ContextCompat.getColor(getActiviti(), R.color.col_setting_header_gray));
            } else {
                holder.tv_user_name.setText("ignored");
                holder.tv_user_name.setBackgroundColor(ContextCompat.getColor(getActiviti(), R.color.action_hiden));
            }
        }
    }
}
