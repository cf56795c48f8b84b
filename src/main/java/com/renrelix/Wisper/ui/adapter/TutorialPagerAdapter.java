package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.renrelix.Wisper.interfaces.Completionlistner;
import com.renrelix.Wisper.ui.Settings.TutorialActivty;

import java.util.ArrayList;

/**
 * One tutorial video per page. Each page's VideoView is stored in its ABoutData so the pager's
 * listeners can start and stop it; the first page starts by itself. The listener hears when a
 * video ends.
 */
public class TutorialPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<TutorialActivty.ABoutData> arr;
    private final Completionlistner completionlistner;

    public TutorialPagerAdapter(Context context, ArrayList<TutorialActivty.ABoutData> arr, Completionlistner completionlistner) {
        this.context = context;
        this.arr = arr;
        this.completionlistner = completionlistner;
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VideoView videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + arr.get(position).video_id));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completionlistner.onComplete();
            }
        });
        arr.get(position).videoView = videoView;
        if (position == 0)
            videoView.start();
        container.addView(videoView);
        return videoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
