/*
 * Holds a contact setting row's pending-request label, profile image, swipe button and actions
 * layout for direct binding.
 */
package com.renrelix.Wisper.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrelix.Wisper.R;

public class ContactSetting_Holder extends RecyclerView.ViewHolder {

    public TextView tv_pending_request;
    public ImageView img_profile;
    public ImageButton img_swipe;
    public RelativeLayout layout_actions;

    /**
     * Fields whose ids are not in the inflated layout stay null, so callers must check them before
     * use.
     */
    public ContactSetting_Holder(View view) {
        super(view);
        tv_pending_request = (TextView) view.findViewById(R.id.tv_pending_request);
        img_profile = (ImageView) view.findViewById(R.id.img_profile);
        img_swipe = (ImageButton) view.findViewById(R.id.img_swipe);
        layout_actions = (RelativeLayout) view.findViewById(R.id.layout_actions);
    }

}
