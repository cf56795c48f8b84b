/*
 * Shows a list of searched friends as tappable rows, with each row's selection kept in its
 * object's isselected flag. getView binds a new or recycled row, writes the row position as a
 * string tag on the selection marker, sets the holder as the row's tag, and shows or hides the
 * marker from the flag. A tap reads the holder back from the row, looks up the object at the
 * tagged position and flips both its flag and the marker. Selections therefore live in the shared
 * objects rather than in the views and survive recycling.
 */
package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.SearchedFriendsObj;
import com.renrelix.Wisper.ui.SelectContactForAddFriendsActivity;
import com.renrelix.Wisper.views.RoundedImageView;

import java.util.ArrayList;

public class SelectedFriendsListAdapter extends ArrayAdapter<SearchedFriendsObj> {
    SelectedFriendsListAdapter.ViewHolder holder;
    ArrayList<SearchedFriendsObj> list;
    Context mContext;


    public SelectedFriendsListAdapter(Context context, int resource,
                                      ArrayList<SearchedFriendsObj> objects) {
        // The superclass gets no items; counting and lookups are overridden to use the list passed
        // here.
        super(context, resource);
        // The list is held by reference, so flag changes made by taps are visible to whoever
        // passed it in.
        this.list = objects;
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new SelectedFriendsListAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_selectedusers_friends, parent, false);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tv_wisper_user_name = (TextView) convertView.findViewById(R.id.tv_wisper_user_name);
            holder.img_profile = (RoundedImageView) convertView.findViewById(R.id.img_profile);
            holder.selected_view = (LinearLayout) convertView.findViewById(R.id.selected_view);
            // The context must be a SelectContactForAddFriendsActivity, which supplies the light
            // Helvetica font.
            holder.tv_user_name.setTypeface(((SelectContactForAddFriendsActivity) mContext).font_helvatica_light);
            holder.tv_wisper_user_name.setTypeface(((SelectContactForAddFriendsActivity) mContext).font_helvatica_light);
        } else {
            holder = (SelectedFriendsListAdapter.ViewHolder) convertView.getTag();
        }

        SearchedFriendsObj obj = list.get(position);
        // The position tag lets the click handler find the object that this recycled row currently
        // shows.
        holder.selected_view.setTag("" + position);
        holder.tv_user_name.setText(list.get(position).facebookName);
        holder.tv_wisper_user_name.setText(list.get(position).wisper_user_name);
        // Visibility is set in both branches because a recycled row may still show the marker left
        // from its previous position.
        if (obj.isselected) {
            holder.selected_view.setVisibility(View.VISIBLE);
        } else {
            holder.selected_view.setVisibility(View.INVISIBLE);
        }
        AppGlobal.setFriendsProfileImage(mContext,holder.img_profile,obj.image_name);
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectedFriendsListAdapter.ViewHolder holder = (SelectedFriendsListAdapter.ViewHolder) v.getTag();
                LinearLayout btn = holder.selected_view;
                // Example: a tap on the row tagged "2" toggles list.get(2), so a hidden marker
                // becomes visible and isselected becomes true.
                SearchedFriendsObj obj = list.get(Integer.valueOf(holder.selected_view.getTag().toString()));
                if (!obj.isselected) {
                    obj.isselected = true;
                    btn.setVisibility(View.VISIBLE);
                } else {
                    obj.isselected = false;
                    btn.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Set after binding so both new and recycled rows carry the holder the click listener
        // reads.
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public SearchedFriendsObj getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    class ViewHolder {
        private TextView tv_user_name,tv_wisper_user_name;
        private RoundedImageView img_profile;
        private LinearLayout selected_view;
    }

}
