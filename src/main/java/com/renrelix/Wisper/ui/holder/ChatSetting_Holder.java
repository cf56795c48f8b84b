/*
 * Caches a chat setting row's message and distance labels, toggle, distance seek bar and go button
 * for the adapter to bind.
 */
package com.renrelix.Wisper.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renrelix.Wisper.R;

public class ChatSetting_Holder extends RecyclerView.ViewHolder {

    public TextView tv_message, tv_distance;
    public ToggleButton toggle_button;
    public SeekBar sb_distance;
    public ImageButton img_go;

    /**
     * Each cast throws ClassCastException if the view with that id is of another widget type.
     */
    public ChatSetting_Holder(View view) {
        super(view);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        toggle_button = (ToggleButton) view.findViewById(R.id.toggle_button);
        sb_distance = (SeekBar) view.findViewById(R.id.sb_distance);
        img_go = (ImageButton) view.findViewById(R.id.img_go);
    }

}
