/*
 * A RecyclerView holder for a blocked or hidden user row: it looks up the name labels, rounded
 * profile image, unhide label, swipe button, profile and selection layouts, and the swipe
 * container once, so the adapter can bind without searching the view again.
 */
package com.renrelix.Wisper.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.views.RoundedImageView;

public class BlockHide_Holder extends RecyclerView.ViewHolder {

    public TextView tv_user_name, tv_name, tv_unhide;
    public RoundedImageView img_profile;
    public RelativeLayout layout_profile;
    public LinearLayout layout_selcted;
    public ImageButton img_swipe;
    public SwipeLayout swipeLayout;

    public BlockHide_Holder(View view) {
        super(view);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        img_profile = (RoundedImageView) view.findViewById(R.id.img_profile);
        tv_unhide = (TextView) view.findViewById(R.id.tv_unhide);
        img_swipe = (ImageButton) view.findViewById(R.id.img_swipe);
        layout_profile = (RelativeLayout) view.findViewById(R.id.layout_profile);
        // R.id.swipe must be a SwipeLayout, or the cast fails when the holder is created; if it is
        // absent, the next line throws.
        swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
        layout_selcted = (LinearLayout) view.findViewById(R.id.layout_selcted);
        // Dragging is turned off on every new row, so the swipe layer stays hidden unless code
        // enables it through swipeLayout.
        swipeLayout.setSwipeEnabled(false);
    }

}
