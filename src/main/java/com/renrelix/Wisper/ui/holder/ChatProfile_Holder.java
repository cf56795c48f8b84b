/*
 * Keeps a row's profile image, swipe button, pending-request label and toggle so the adapter can
 * bind them directly.
 */
package com.renrelix.Wisper.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renrelix.Wisper.R;

public class ChatProfile_Holder extends RecyclerView.ViewHolder {

    public ImageView img_profile;
    public ImageButton img_swipe;
    public TextView tv_pending_request;
    public ToggleButton toggle_button;

    /**
     * An id missing from the inflated layout leaves its field null without an error here.
     */
    public ChatProfile_Holder(View view) {
        super(view);
        tv_pending_request = (TextView) view.findViewById(R.id.tv_pending_request);
        img_profile = (ImageView) view.findViewById(R.id.img_profile);
        img_swipe = (ImageButton) view.findViewById(R.id.img_swipe);
        toggle_button = (ToggleButton) view.findViewById(R.id.toggle_button);
    }
}
