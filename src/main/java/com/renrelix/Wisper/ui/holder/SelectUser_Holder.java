package com.renrelix.Wisper.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.Wisper.R;

/**
 * Row views for a selectable friend; layout_selcted marks the row as chosen. Section headers use
 * the same holder and only have tv_user_name.
 */
public class SelectUser_Holder extends RecyclerView.ViewHolder {

    public TextView tv_user_name, tv_name;
    public ImageView img_profile;
    public View layout_profile, layout_selcted;

    public SelectUser_Holder(View view) {
        super(view);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        img_profile = (ImageView) view.findViewById(R.id.img_profile);
        layout_profile = view.findViewById(R.id.layout_profile);
        layout_selcted = view.findViewById(R.id.layout_selcted);
    }
}
