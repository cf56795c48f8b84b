/*
 * Caches a live chat row's message label and rounded profile image.
 */
package com.renrelix.Wisper.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.views.RoundedImageView;

public class LiveChat_Holder extends RecyclerView.ViewHolder {

    public TextView tv_message;
    public RoundedImageView img_profile;

    public LiveChat_Holder(View view) {
        super(view);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        img_profile = (RoundedImageView) view.findViewById(R.id.img_profile);
    }

}
