/*
 * Looks up a lyfe row's name, time and like labels, rounded profile image, progress bar and
 * disabe_layout once per row, for the adapter to bind.
 */
package com.renrelix.Wisper.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.views.RoundedImageView;

public class Lyfe_Holder extends RecyclerView.ViewHolder {

    public TextView tv_user_name, tv_recieved_time, tv_lyfe_like;
    public RoundedImageView img_profile;
    public ProgressBar progressBar;
    public RelativeLayout disabe_layout;

    public Lyfe_Holder(View view) {
        super(view);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_recieved_time = (TextView) view.findViewById(R.id.tv_recieved_time);
        tv_lyfe_like = (TextView) view.findViewById(R.id.tv_lyfe_like);
        img_profile = (RoundedImageView) view.findViewById(R.id.img_profile);
        // The id here is progressBar, which differs from the progressbar id used by LyfeHolder and
        // MessageHolder.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        disabe_layout = (RelativeLayout) view.findViewById(R.id.disabe_layout);
    }

}
