/*
 * Caches a lyfe list row's header, user, status, time and like labels, its profile, status and
 * indicator images, a progress bar and a live-views label. It also reports taps on the whole row
 * to the given LyfListItemClick as an adapter position. The imageLoader field is not set here.
 */
package com.renrelix.Wisper.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.interfaces.LyfListItemClick;
import com.renrelix.Wisper.views.RoundedImageView;

public class LyfeHolder extends RecyclerView.ViewHolder {

    public TextView tv_header, tv_user_name, tv_status_message, tv_recieved_time, tv_lyfe_like;
    public RoundedImageView img_profile;
    public ImageView img_lyfe_live_play, img_lyfe_favorited, img_lyfe_global, img_status_back, img_live_lyfe;
    public ProgressBar progressbar;
    /**
     * Not assigned in this class, so it stays null unless other code sets it.
     */
    public ImageLoader imageLoader;
    public TextView tv_lyfe_live_views;

    /**
     * The listener is final so the anonymous click handler below can capture it; it is called on
     * every tap of the row.
     */
    public LyfeHolder(View view, final LyfListItemClick mListItemClick) {
        super(view);
        tv_header = (TextView) view.findViewById(R.id.tv_header);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        img_profile = (RoundedImageView) view.findViewById(R.id.img_profile);
        tv_status_message = (TextView) view.findViewById(R.id.tv_status_message);
        tv_recieved_time = (TextView) view.findViewById(R.id.tv_recieved_time);
        tv_lyfe_like = (TextView) view.findViewById(R.id.tv_lyfe_like);
        img_lyfe_live_play = (ImageView) view.findViewById(R.id.img_lyfe_live_play);
        img_lyfe_favorited = (ImageView) view.findViewById(R.id.img_lyfe_favorited);
        img_lyfe_global = (ImageView) view.findViewById(R.id.img_lyfe_global);
        img_status_back = (ImageView) view.findViewById(R.id.img_status_back);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        img_live_lyfe = (ImageView) view.findViewById(R.id.img_live_lyfe);
        tv_lyfe_live_views = (TextView) view.findViewById(R.id.tv_lyfe_live_views);

        // The whole item view is clickable, not a single child, so a tap anywhere on the row
        // reports it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it reflects moves since binding; during
                // removal or a pending layout it can be RecyclerView.NO_POSITION (-1), which is
                // passed on unchecked.
                mListItemClick.onListItemClick(getAdapterPosition());
            }
        });
    }


}
