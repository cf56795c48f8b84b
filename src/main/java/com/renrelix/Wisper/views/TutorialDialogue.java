/*
 * Shows a full-screen tutorial of six videos, one per ViewPager page, with a circle indicator and
 * a Skip/Done title that dismisses it. The constructor builds one ABoutData per raw video id, and
 * onCreateDialog() builds the dialog and then calls init() to wire the views. A page-change
 * listener stops the video being left and starts the one being shown, expecting each entry's
 * videoView to be set by then. completionlistner moves to the next page when onComplete() is
 * called.
 */
package com.renrelix.Wisper.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.VideoView;

import com.viewpagerindicator.CirclePageIndicator;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.interfaces.Completionlistner;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.adapter.TutorialPagerAdapter;

import java.util.ArrayList;

public class TutorialDialogue extends DialogFragment {
  private Dialog requestdialog;
  /**
   * Raw video resource ids in page order; the constructor copies them into arr.
   */
  Integer[] integers = {R.raw.video01, R.raw.video02, R.raw.video03, R.raw.video04, R.raw.video05, R.raw.video06};
  ViewPager tPager;
  CirclePageIndicator tIndicatior;
  TutorialPagerAdapter tPagerAdapter;
  ArrayList<ABoutData> arr = new ArrayList<>();
  TextView txtTitle;

  Completionlistner completionlistner = new Completionlistner() {

    @Override
    public void onComplete(Context mContext) {

    }

    @Override
    public void onComplete() {
      // Advances one page unless already on the last, index arr.size() - 1, which is 5 for six
      // videos.
      if (tPager.getCurrentItem() != arr.size() - 1)
        tPager.setCurrentItem(tPager.getCurrentItem() + 1);

    }

  };

  public TutorialDialogue() {
    // One entry per id, in the same order, so page index equals arr index.
    for (int i = 0; i < integers.length; i++) {
      ABoutData data = new ABoutData();
      data.video_id = integers[i];
      arr.add(data);
    }
  }

  public void showInView(Context context) {
    // Shows a new instance rather than this one; the context must be an Activity to reach its
    // fragment manager.
    TutorialDialogue playVideoDialog = new TutorialDialogue();
    playVideoDialog.show(((Activity) context).getFragmentManager(), "");
  }

  protected void init() {


    txtTitle = (TextView) requestdialog.findViewById(R.id.txtTitle);
    // Tapping the title dismisses the dialog, whether it reads Skip or Done.
    txtTitle.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    // The hosting activity must be a SocketBaseActivity to supply the font.
    txtTitle.setTypeface(((SocketBaseActivity) getActivity()).font_helvatica_std);
    tPager = (ViewPager) requestdialog.findViewById(R.id.pager);// ViewPager
    tPager.setAdapter(tPagerAdapter);// set adapter
    tIndicatior = (CirclePageIndicator) requestdialog.findViewById(R.id.indicator);// Indicator
    tIndicatior.setViewPager(tPager);// set view pager to circle indicator
    tPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      private int selected_pos;
      private int move_pos;
      private boolean scrollStarted;
      private boolean checkDirection;
      private static final float thresholdOffset = 0.5f;

      @Override
      public void onPageSelected(int pos) {
        tIndicatior.setCurrentItem(pos);
        // The last page relabels the title Done; every other page shows Skip.
        if (pos == arr.size() - 1)
          txtTitle.setText("Done");
        else
          txtTitle.setText("Skip");
        // Stops the video of the page being left before starting the newly selected one.
        if (pos != selected_pos)
          arr.get(selected_pos).videoView.stopPlayback();
        selected_pos = pos;
        arr.get(pos).videoView.start();
        arr.get(pos).videoView.resume();
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // checkDirection is only set when a drag starts, so this runs once per drag, using the
        // first scroll callback to guess the target page.
        if (checkDirection) {
          // An offset below 0.5 means moving forward: on page 2 with offset 0.1 the target is 3.
          // At or above 0.5 means moving back: position 1 with offset 0.9 targets 1.
          if (thresholdOffset > positionOffset) {
            move_pos = position + 1;
            // Returns before indexing past the last entry when the target would be out of range.
            if (arr.size() <= (position + 1))
              return;
            arr.get(selected_pos).videoView.stopPlayback();
            arr.get(move_pos).videoView.start();
            arr.get(move_pos).videoView.resume();
          } else {
            move_pos = position;
            if (arr.size() <= (position))
              return;
            arr.get(selected_pos).videoView.stopPlayback();
            arr.get(move_pos).videoView.start();
            arr.get(move_pos).videoView.resume();
          }
          checkDirection = false;
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

        // The first DRAGGING event arms the direction check; any later state change disarms it.
        if (!scrollStarted && state == ViewPager.SCROLL_STATE_DRAGGING) {
          scrollStarted = true;
          checkDirection = true;
        } else {
          scrollStarted = false;
          // If the swipe did not end on the page whose video was started early, the selected
          // page's video is restarted, since a snap back fires no onPageSelected.
          if (selected_pos != move_pos) {
            arr.get(selected_pos).videoView.start();
            arr.get(selected_pos).videoView.resume();
          }
        }
      }
    });

  }

  public void dismissed(Context context) {
    dismiss();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // A full-screen light theme with the title bar removed; init() must follow setContentView
    // because it looks up views in this dialog.
    requestdialog = new Dialog(getActivity(), android.R.style.Theme_Light);
    requestdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    requestdialog.setContentView(R.layout.layout_tutorial);
    Drawable d = new ColorDrawable(getResources().getColor(R.color.wisper_bg));
    requestdialog.getWindow().setBackgroundDrawable(d);
    requestdialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

    requestdialog.setCancelable(true);
    init();
    return requestdialog;
  }

  /**
   * Pairs a raw video id with the VideoView that plays it, which the page listener starts and
   * stops.
   */
  public class ABoutData {
    public int video_id;
    public VideoView videoView;
  }
}
