package com.renrelix.Wisper.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.renrelix.Wisper.R;

/**
 * Row views for a pending or ignored friend request. Section headers use the same holder and
 * only have tv_user_name; the other fields are null there.
 */
public class PendingIgnore_Holder extends RecyclerView.ViewHolder {

    public TextView tv_user_name, tv_name, tv_accept, tv_delete;
    public ImageView img_profile;
    public View img_swipe, layout_overlay;
    public SwipeLayout swipeLayout;

    public PendingIgnore_Holder(View view) {
        super(view);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_accept = (TextView) view.findViewById(R.id.tv_accept);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        img_profile = (ImageView) view.findViewById(R.id.img_profile);
        img_swipe = view.findViewById(R.id.img_swipe);
        layout_overlay = view.findViewById(R.id.layout_overlay);
        swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
    }
}
