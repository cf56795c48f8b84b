/*
 * Holds a live lyfe row's user name, message, received time and viewer labels, its live thumbnail
 * and its rounded profile image, for the adapter to fill in.
 */
package com.renrelix.Wisper.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.views.RoundedImageView;

public class LiveLyfe_Holder extends RecyclerView.ViewHolder {

    public TextView tv_user_name, tv_message, tv_recieved_time, tv_lyfe_viewer;
    public ImageView img_live_thumb;
    public RoundedImageView img_profile;

    /**
     * Ids missing from the layout give null fields; mismatched widget types fail when the cast
     * runs.
     */
    public LiveLyfe_Holder(View view) {
        super(view);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_recieved_time = (TextView) view.findViewById(R.id.tv_recieved_time);
        tv_lyfe_viewer = (TextView) view.findViewById(R.id.tv_lyfe_viewer);
        img_profile = (RoundedImageView) view.findViewById(R.id.img_profile);
        img_live_thumb = (ImageView) view.findViewById(R.id.img_live_thumb);
    }

}
