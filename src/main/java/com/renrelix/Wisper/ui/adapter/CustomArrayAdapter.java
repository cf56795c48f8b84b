/*
 * Shows search results for adding friends as rows that contain only a rounded profile image. The
 * ArrayAdapter superclass holds the SearchedFriendsObj values and supplies getItem and the count.
 * getView reuses rows through a Holder stored in the view's tag and loads each image by its
 * image_name through AppGlobal.
 */
package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.SearchedFriendsObj;
import com.renrelix.Wisper.views.RoundedImageView;

import java.util.ArrayList;

public class CustomArrayAdapter extends ArrayAdapter<SearchedFriendsObj> {
    private LayoutInflater mInflater;
    private Context context;

    public CustomArrayAdapter(Context context, ArrayList<SearchedFriendsObj> values) {
        // The layout id given to the superclass is the same one inflated in getView.
        super(context, R.layout.listitem_add_friends, values);
        this.context = context;
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the layout's own root params.
            convertView = mInflater.inflate(R.layout.listitem_add_friends, parent, false);
            holder = new Holder();

            holder.img_profile = (RoundedImageView) convertView.findViewById(R.id.img_profile);


            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The image is set again on every call, so a recycled row never keeps the previous
        // friend's picture.
        AppGlobal.setFriendsProfileImage(context, holder.img_profile, ((SearchedFriendsObj) getItem(position)).image_name);

        return convertView;
    }

    private class Holder {
        public RoundedImageView img_profile;
    }
}
