/*
 * Shows the contact requests that ContactDBM reports as pending or ignored in a RecyclerView,
 * grouped under sticky headers by each contact's is_sender value, and lets the user accept, reject
 * or delete them over the socket connection. The list is loaded into contacts on create, and
 * loaded again whenever a local "new_user_request" broadcast arrives while the activity is
 * resumed. Each row has a swipe layout that opens only when its swipe icon is tapped, and
 * p_swipeLayout holds the one open row. Tapping another row, scrolling, or acting on a row closes
 * it. Accept sends request type 2 and delete or reject sends type 3 through RequestHelper, and the
 * row is then removed locally. Without a connected socket, a no-internet toast is shown and the
 * list stays as it was.
 */
package com.renrelix.Wisper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.renrelix.Wisper.ui.holder.DividerDecoration;
import com.renrelix.Wisper.ui.holder.PendingIgnore_Holder;

import io.realm.Realm;

import java.util.ArrayList;

public class PendingRequestActivity extends SocketBaseActivity implements View.OnClickListener {
    /**
     * Reads the contacts field on every call, so replacing that list and then notifying is enough
     * to refresh the rows.
     */
    private FriendsRecyclerAdapter adapter;
    ImageButton btn_back;
    private RecyclerView list_lyf_messages_private;
    Realm realm;
    /**
     * Backing list for the adapter. getPending_IgnoreRequests replaces it with a new list rather
     * than filling it, and the row buttons remove entries from it by position.
     */
    ArrayList<Contact> contacts = new ArrayList<>();
    private TextView no_data_msg;
    /**
     * The row whose swipe layout is currently open, or null. The swipe icon, the row buttons and
     * scrolling all close it and clear this reference, so at most one row is open.
     */
    public SwipeLayout p_swipeLayout;
    TextView tv_pending_header;

    /**
     * Reloads the list when a "new_user_request" local broadcast arrives. It is registered only
     * between onResume and onPause.
     */
    private BroadcastReceiver onnew_user_request_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getPending_IgnoreRequests();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pending_request);
        // The Realm must be set and setViews must run before getPending_IgnoreRequests, which uses
        // the adapter, the list view and the empty-state text.
        realm = getRealmInstance();
        setViews();
        getPending_IgnoreRequests();
        setAction();
    }

    private void setAction() {
        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reloads contacts from the database and switches between the list and the empty-state text.
     * notifyDataSetChanged also fires the observer added in setViews, which invalidates the sticky
     * headers.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // By this point the receiver was already unregistered in onPause, so no broadcast reload
        // reaches the closed Realm.
        realm.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void setViews() {
        no_data_msg = (TextView) findViewById(R.id.no_data_msg);
        no_data_msg.setTypeface(font_helvatica_std);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_pending_header = (TextView) findViewById(R.id.tv_pending_header);
        tv_pending_header.setTypeface(font_helvatica);
        list_lyf_messages_private = (RecyclerView) findViewById(R.id.list_users);
        adapter = new FriendsRecyclerAdapter();
        list_lyf_messages_private.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        list_lyf_messages_private.setLayoutManager(mLayoutManager);
        // Header ids come from the adapter's getHeaderId, so rows with the same is_sender value
        // share a header.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration( adapter );
        list_lyf_messages_private.addItemDecoration( headersDecor );

        list_lyf_messages_private.addItemDecoration(new DividerDecoration(this, DividerDecoration.DividerType.SETTING));
        // After every full data change, the header positions are recomputed, and an empty list is
        // swapped for the empty-state text. Only the empty case is handled here;
        // getPending_IgnoreRequests is what shows the list again.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
                if (contacts.size() == 0) {
                    no_data_msg.setVisibility(View.VISIBLE);
                    list_lyf_messages_private.setVisibility(View.GONE);
                }
            }
        });
        list_lyf_messages_private.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any scroll closes the open row and forgets it, so no row stays open while the
                // list moves.
                super.onScrolled(recyclerView, dx, dy);
                if (p_swipeLayout != null) {
                    p_swipeLayout.close();
                    p_swipeLayout=null;
                }
            }
        });
    }

    /**
     * Binds contacts to swipeable rows and supplies each row's sticky header from its is_sender
     * flag.
     */
    private class FriendsRecyclerAdapter extends RecyclerView.Adapter<PendingIgnore_Holder> implements StickyRecyclerHeadersAdapter<PendingIgnore_Holder> {

        @Override
        public PendingIgnore_Holder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_pending_ignore, parent, false);
            final PendingIgnore_Holder lyfe_holder = new PendingIgnore_Holder(view);
            lyfe_holder.tv_user_name.setTypeface(font_helvatica);
            lyfe_holder.tv_accept.setTypeface(font_helvatica_bold);
            lyfe_holder.tv_delete.setTypeface(font_helvatica_bold);
            // The first child is made visible as soon as opening starts. It is hidden again only
            // after the row is fully closed. It is added once per holder, so a rebind adds no other.
            lyfe_holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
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
        public void onBindViewHolder(final PendingIgnore_Holder holder, int position) {
            // Looks up the contact at the holder's current adapter position.
            final Contact contact = getItem(holder.getAdapterPosition());
            holder.tv_user_name.setText(contact.getWisper_user_id());
            AppGlobal.setProfileImages(PendingRequestActivity.this, holder.img_profile, contact.getImage_name(), contact.getWisper_user_id(), holder.tv_name);
            // Finger swipes are turned off, so rows open only through the swipe icon below.
            // Closing without animation and hiding the first child clear any open state left on a
            // recycled holder.
            holder.swipeLayout.setSwipeEnabled(false);
            holder.swipeLayout.close(false);
            holder.swipeLayout.getChildAt(0).setVisibility(View.GONE);
            holder.img_swipe.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There are three cases. Tapping the open row closes it. If another row is
                    // open, that row closes and this one opens. If no row is open, this one opens.
                    // In every case p_swipeLayout ends up naming the open row or null.
                    if (p_swipeLayout == holder.swipeLayout) {
                        p_swipeLayout.close();
                        p_swipeLayout=null;
                    }else if(p_swipeLayout!=null){
                        p_swipeLayout.close();
                        p_swipeLayout=null;
                        holder.swipeLayout.open();
                        p_swipeLayout=holder.swipeLayout;
                    }else {
                        holder.swipeLayout.open();
                        p_swipeLayout=holder.swipeLayout;
                    }
                }
            });
            // The bind position is stored as a string tag and read back in the click handlers to
            // find the contact. After a removal, notifyDataSetChanged rebinds every row, so the
            // tags follow the shortened list.
            holder.tv_delete.setTag(position + "");
            holder.tv_accept.setTag(position + "");
            // is_sender 0 marks a pending row, with only a "delete" button in a 60dp overlay. Any
            // other value marks an ignored row, which shows accept and "reject" in a 120dp
            // overlay.
            if (contact.getIs_sender() == 0) {
                holder.tv_accept.setVisibility(View.GONE);
                holder.tv_delete.setText("delete");
                holder.layout_overlay.getLayoutParams().width = (int) AppGlobal.dipToPixels(PendingRequestActivity.this, 60.0f);
            } else {
                holder.tv_accept.setVisibility(View.VISIBLE);
                holder.tv_delete.setText("reject");
                holder.layout_overlay.getLayoutParams().width = (int) AppGlobal.dipToPixels(PendingRequestActivity.this, 120.0f);
            }
            holder.tv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled while the request is handled and re-enabled on every
                    // path. The row closes instantly, and if it was the open row the reference is
                    // cleared.
                    v.setEnabled(false);
                    holder.swipeLayout.close(false);
                    holder.swipeLayout.getChildAt(0).setVisibility(View.GONE);
                    if (p_swipeLayout == holder.swipeLayout) p_swipeLayout = null;
                    int position = Integer.valueOf(v.getTag().toString());
                    // Both branches send the same type 3 request with UNHIDE and UNBLOCK. They
                    // differ only in the label the button showed.
                    if (contacts.get(position).getIs_sender() == 0) {
                        if (AppConstants.socketIOClient != null) {
                            if (AppConstants.socketIOClient.isConnected()) {
                                RequestHelper helper = new RequestHelper(contacts.get(position), PendingRequestActivity.this);
                                helper.sendRequest(3, RequestHelper.UNHIDE, RequestHelper.UNBLOCK, false);
                                // The row is dropped locally right after sending, without waiting
                                // for a reply. If the socket is missing or disconnected, nothing
                                // is sent, the list is unchanged and a no-internet toast appears.
                                contacts.remove(position);
                                adapter.notifyDataSetChanged();
                                v.setEnabled(true);
                            } else {
                                v.setEnabled(true);
                                showToast(getResources().getString(R.string.MSG_no_internet));
                            }
                        }else {
                            v.setEnabled(true);
                            showToast(getResources().getString(R.string.MSG_no_internet));
                        }
                    } else {
                        if (AppConstants.socketIOClient != null) {
                            if (AppConstants.socketIOClient.isConnected()) {
                                RequestHelper helper = new RequestHelper(contacts.get(position), PendingRequestActivity.this);
                                helper.sendRequest(3, RequestHelper.UNHIDE, RequestHelper.UNBLOCK, false);
                                contacts.remove(position);
                                adapter.notifyDataSetChanged();
                                v.setEnabled(true);
                            } else {
                                v.setEnabled(true);
                                showToast(getResources().getString(R.string.MSG_no_internet));
                            }
                        }else {
                            v.setEnabled(true);
                            showToast(getResources().getString(R.string.MSG_no_internet));
                        }
                    }
                }
            });

            holder.tv_accept.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follows the same flow as the delete button but sends request type 2. This
                    // button is visible only on rows whose is_sender is nonzero.
                    v.setEnabled(false);
                    holder.swipeLayout.close(false);
                    holder.swipeLayout.getChildAt(0).setVisibility(View.GONE);
                    if (p_swipeLayout == holder.swipeLayout) p_swipeLayout = null;
                    int position = Integer.valueOf(v.getTag().toString());
                    if (AppConstants.socketIOClient != null) {
                        if (AppConstants.socketIOClient.isConnected()) {
                            RequestHelper helper = new RequestHelper(contacts.get(position), PendingRequestActivity.this);
                            helper.sendRequest(2, RequestHelper.UNHIDE, RequestHelper.UNBLOCK, false);
                            contacts.remove(position);
                            adapter.notifyDataSetChanged();
                            v.setEnabled(true);
                        } else {
                            v.setEnabled(true);
                            showToast(getResources().getString(R.string.MSG_no_internet));
                        }
                    }else {
                        v.setEnabled(true);
                        showToast(getResources().getString(R.string.MSG_no_internet));
                    }
                }
            });
        }

        public Contact getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        @Override
        public long getHeaderId(int position) {
            return getItem(position).getIs_sender();
        }

        @Override
        public PendingIgnore_Holder onCreateHeaderViewHolder(ViewGroup parent) {
             // Headers use their own layout but reuse the row holder class, and only tv_user_name
             // is set on them.
             View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_pending_request, parent, false);
            final PendingIgnore_Holder lyfe_holder = new PendingIgnore_Holder(view);
            lyfe_holder.tv_user_name.setTypeface(font_helvatica);
            return lyfe_holder;
        }

        @Override
        public void onBindHeaderViewHolder(PendingIgnore_Holder holder, int position) {
                // The header follows the same is_sender test as the row buttons: 0 gives "pending"
                // on gray, and any other value gives "ignored".
                if (getItem(position).getIs_sender() == 0) {
                    holder.tv_user_name.setText("pending");
                    holder.tv_user_name.setBackgroundColor(ContextCompat.getColor(PendingRequestActivity.this,R.color.col_setting_header_gray));
                }else {
                    holder.tv_user_name.setText("ignored");
                    holder.tv_user_name.setBackgroundColor(ContextCompat.getColor(PendingRequestActivity.this,R.color.action_hiden));
                }
        }
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so broadcasts reload the list only while the
        // screen is in front.
        LocalBroadcastManager.getInstance(PendingRequestActivity.this).registerReceiver(onnew_user_request_receiver, new IntentFilter("new_user_request"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(PendingRequestActivity.this).unregisterReceiver(onnew_user_request_receiver);
    }
}
