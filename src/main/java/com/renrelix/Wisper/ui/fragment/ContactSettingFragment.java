/*
 * Shows a fixed list of seven contact-setting rows in a RecyclerView, and each non-blank row opens
 * another fragment through HomeActivity.addFragment with an int "type" argument. onAttach captures
 * the host activity and onCreateView inflates rootView. onActivityCreated then fills the list with
 * initData and attaches the adapter, which binds rows by position. The Blank entry at index 4
 * becomes an empty spacer row with fixed height. getActiviti casts the captured activity, so the
 * host has to be a HomeActivity.
 */
package com.renrelix.Wisper.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.holder.ContactSetting_Holder;

import java.util.ArrayList;

public class ContactSettingFragment extends Fragment {
    View rootView;
    /**
     * Set in onAttach only when the context is an Activity; all of the getActiviti calls read from
     * it.
     */
    Activity activity;

    /**
     * Backing list for the adapter; a row's position is its insertion index from initData.
     */
    ArrayList<FriendsSetting_Data> friendsSetting_datas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_contact_setting, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) activity = (Activity) context;
    }

    private HomeActivity getActiviti() {
        return (HomeActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the adapter is attached, so getItemCount already sees the entries when the
        // list first lays out.
        initData();
        RecyclerView list_friends_settings = (RecyclerView) rootView.findViewById(R.id.list_friends_settings);

        FriendsRecyclerAdapter msg_adapter = new FriendsRecyclerAdapter();

        list_friends_settings.setAdapter(msg_adapter);

        // The layout manager uses LinearLayoutManager's default vertical orientation, giving one
        // row per entry from top to bottom.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActiviti());


        list_friends_settings.setLayoutManager(mLayoutManager);

    }

    /**
     * The insertion order sets the row positions. Blank must stay at index 4 because
     * onCreateViewHolder tests i == 4, so reordering here means updating that check too.
     */
    private void initData() {

        friendsSetting_datas.add(new FriendsSetting_Data(FriendsSetting.Favorites, "Favorites"));
        friendsSetting_datas.add(new FriendsSetting_Data(FriendsSetting.Blocked, "Blocked"));
        friendsSetting_datas.add(new FriendsSetting_Data(FriendsSetting.Hidden, "Hidden"));
        friendsSetting_datas.add(new FriendsSetting_Data(FriendsSetting.DeleteContacts, "Delete Contacts"));

        friendsSetting_datas.add(new FriendsSetting_Data(FriendsSetting.Blank, ""));
        friendsSetting_datas.add(new FriendsSetting_Data(FriendsSetting.PendingRequests, "Pending Requests"));
        friendsSetting_datas.add(new FriendsSetting_Data(FriendsSetting.PinnedtoInbox, "Pinned to Inbox"));


    }

    private class FriendsRecyclerAdapter extends RecyclerView.Adapter<ContactSetting_Holder> {
        @Override
        public ContactSetting_Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            ContactSetting_Holder lyfe_holder;

            // The view type is the position; position 4 is the blank spacer row
            if (i == 4) {
                // The spacer is a bare LinearLayout as wide as the list and as tall as the
                // margin_15 dimension. onBindViewHolder skips Blank entries, so nothing is ever
                // set on it.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.margin_15));
                LinearLayout view = new LinearLayout(getActiviti());
                view.setLayoutParams(lp);
                lyfe_holder = new ContactSetting_Holder(view);
            } else {
                View view = LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.listitem_right_layout_pending, viewGroup, false);
                lyfe_holder = new ContactSetting_Holder(view);

                // The Helvetica typeface from HomeActivity is applied only to inflated rows; the
                // spacer has no text.
                lyfe_holder.tv_pending_request.setTypeface(getActiviti().font_helvatica);


            }


            return lyfe_holder;
        }

        @Override
        public void onBindViewHolder(ContactSetting_Holder lyfe_holder, final int i) {

            // Blank entries are left unbound. Every other setting gets its label, icon, tint and
            // click handler.
            if (friendsSetting_datas.get(i).setting != ContactSettingFragment.FriendsSetting.Blank) {

                lyfe_holder.tv_pending_request.setText(getItem(i).name);
                // Stores the row position as a string; the click handler parses it to look up the
                // entry's setting.
                lyfe_holder.layout_actions.setTag("" + i);

                // Each setting picks its own icon and tints the swipe image with its matching
                // action color; Blank never gets this far.
                switch (friendsSetting_datas.get(i).setting) {
                    case Favorites:
                        lyfe_holder.img_profile.setImageResource(R.drawable.ic_setting_favorite);
                        lyfe_holder.img_swipe.setColorFilter(ContextCompat.getColor(getActiviti(), R.color.action_favorited));
                        break;
                    case Blocked:
                        lyfe_holder.img_profile.setImageResource(R.drawable.ic_setting_blocked);
                        lyfe_holder.img_swipe.setColorFilter(ContextCompat.getColor(getActiviti(), R.color.action_blocked));
                        break;
                    case Hidden:
                        lyfe_holder.img_profile.setImageResource(R.drawable.ic_setting_hide);
                        lyfe_holder.img_swipe.setColorFilter(ContextCompat.getColor(getActiviti(), R.color.action_hiden));
                        break;
                    case DeleteContacts:
                        lyfe_holder.img_profile.setImageResource(R.drawable.ic_setting_delete);
                        lyfe_holder.img_swipe.setColorFilter(ContextCompat.getColor(getActiviti(), R.color.action_deleted));
                        break;
                    case PinnedtoInbox:
                        lyfe_holder.img_profile.setImageResource(R.drawable.ic_setting_pin);
                        lyfe_holder.img_swipe.setColorFilter(ContextCompat.getColor(getActiviti(), R.color.action_pin));
                        break;
                    case PendingRequests:
                        lyfe_holder.img_profile.setImageResource(R.drawable.ic_setting_request);
                        lyfe_holder.img_swipe.setColorFilter(ContextCompat.getColor(getActiviti(), R.color.action_pending));
                        break;


                }

                lyfe_holder.layout_actions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Example: tapping the "Blocked" row reads tag "1", finds the Blocked
                        // entry and opens a ContactActionFragment with type REQ_BLOCK.
                        switch (friendsSetting_datas.get(Integer.valueOf(view.getTag().toString())).setting) {

                            case Favorites:

                                // The row is disabled while the fragment is built and added, then
                                // re-enabled within the same click call.
                                view.setEnabled(false);
                                ContactActionFragment contactActionFragment = new ContactActionFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", AppConstants.REQ_FAVORITE);
                                contactActionFragment.setArguments(bundle);
                                // The new fragment goes to the host through addFragment, with "0"
                                // as the second argument in every case.
                                getActiviti().addFragment(contactActionFragment,"0");
                                view.setEnabled(true);

                                break;
                            case Blocked:
                                view.setEnabled(false);
                                ContactActionFragment contactActionFragment1 = new ContactActionFragment();
                                Bundle bundle1 = new Bundle();
                                bundle1.putInt("type", AppConstants.REQ_BLOCK);
                                contactActionFragment1.setArguments(bundle1);
                                getActiviti().addFragment(contactActionFragment1,"0");
                                view.setEnabled(true);

                                break;
                            case Hidden:
                                view.setEnabled(false);
                                ContactActionFragment contactActionFragment2 = new ContactActionFragment();
                                Bundle bundle2 = new Bundle();
                                bundle2.putInt("type", AppConstants.REQ_HIDE);
                                contactActionFragment2.setArguments(bundle2);
                                getActiviti().addFragment(contactActionFragment2,"0");
                                view.setEnabled(true);

                                break;
                            // Unlike the other actions, DeleteContacts opens a
                            // SelectContactFragment, with type REQ_DELETE.
                            case DeleteContacts:
                                view.setEnabled(false);
                                SelectContactFragment selectContactFragment = new SelectContactFragment();
                                Bundle bundle3 = new Bundle();
                                bundle3.putInt("type", AppConstants.REQ_DELETE);
                                selectContactFragment.setArguments(bundle3);
                                getActiviti().addFragment(selectContactFragment,"0");
                                view.setEnabled(true);

                                break;
                            case PinnedtoInbox:
                                view.setEnabled(false);
                                ContactActionFragment contactActionFragment3 = new ContactActionFragment();
                                Bundle bundle4 = new Bundle();
                                bundle4.putInt("type", AppConstants.REQ_PINED);
                                contactActionFragment3.setArguments(bundle4);
                                getActiviti().addFragment(contactActionFragment3,"0");
                                view.setEnabled(true);

                                break;
                            // PendingRequests opens a PendingRequestFragment with type
                            // REQ_ACCCEPT.
                            case PendingRequests:
                                view.setEnabled(false);
                                PendingRequestFragment pendingRequestFragment = new PendingRequestFragment();
                                Bundle bundle5 = new Bundle();
                                bundle5.putInt("type", AppConstants.REQ_ACCCEPT);
                                pendingRequestFragment.setArguments(bundle5);
                                getActiviti().addFragment(pendingRequestFragment,"0");
                                view.setEnabled(true);


                                break;


                        }

                    }
                });
            }

        }

        public FriendsSetting_Data getItem(int i) {
            return friendsSetting_datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id comes from the entry's hashCode. FriendsSetting_Data does not override
            // hashCode, so Object's implementation supplies it.
            return getItem(i).hashCode();
        }

        @Override
        public int getItemViewType(int position) {

            // Each position is its own view type, so a holder is never reused at another position.
            // Position 4 is how onCreateViewHolder spots the spacer.
            return position;
        }

        @Override
        public int getItemCount() {
            return friendsSetting_datas.size();
        }
    }

    /**
     * One row's data: the setting that picks its icon, tint and click action, plus the label
     * shown; Blank pairs with an empty label.
     */
    public class FriendsSetting_Data {
        FriendsSetting setting;
        public String name;

        public FriendsSetting_Data(FriendsSetting setting, String name) {
            this.setting = setting;
            this.name = name;
        }
    }

    /**
     * Row positions come from initData's insertion order, not from this declaration order.
     */
    enum FriendsSetting {Favorites, Blocked, Hidden, DeleteContacts, Blank, PendingRequests, PinnedtoInbox}


}
