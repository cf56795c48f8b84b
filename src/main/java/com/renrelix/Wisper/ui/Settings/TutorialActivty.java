/*
 * Plays a swipeable tutorial of eight raw-resource videos in a full-screen ViewPager and shows
 * navigation controls according to the "type" intent extra. The page-change listener keeps the
 * last settled page in selected_pos and a drag-preview target in move_pos. It uses them to stop
 * one entry's VideoView and start another's as the user drags, settles or selects a page. A
 * completion callback handed to the pager adapter advances to the next page. A downward fling on
 * the pager closes the activity with RESULT_OK.
 */
package com.renrelix.Wisper.ui.Settings;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.viewpagerindicator.CirclePageIndicator;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.interfaces.Completionlistner;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.adapter.TutorialPagerAdapter;

import java.util.ArrayList;

public class TutorialActivty extends SocketBaseActivity implements View.OnClickListener {

    ViewPager tPager; // Define ViewPagerAttribute Object
    TutorialPagerAdapter tPagerAdapter; // Define Adapter Object
    CirclePageIndicator tIndicatior; // Page Indicator Object
    /**
     * Order here is page order; onCreate wraps each id in one ABoutData, so arr always has one
     * entry per video (eight, last index 7).
     */
    Integer[] integers = {
            R.raw.video00,
            R.raw.video01,
            R.raw.video02,
            R.raw.video03,
            R.raw.video04,
            R.raw.video05,
            R.raw.video06,
            R.raw.video07
    }; // Define normal integer array
    ArrayList<ABoutData> arr = new ArrayList<>();
    TextView txtTitle;
    ImageView btn_back, btn_next;
    String type;
    /**
     * Advances one page when a clip reports completion, except on the last page (index 7 with
     * eight videos), so the tutorial stops on its final clip.
     */
    Completionlistner completionlistner = new Completionlistner() {
        @Override
        public void onComplete() {

            if (tPager.getCurrentItem() != arr.size() - 1)
                tPager.setCurrentItem(tPager.getCurrentItem() + 1);
        }

        @Override
        public void onComplete(Context mContext) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.layout_tutorial);

        // arr must be filled before init(), which hands it to the adapter.
        for (int i = 0; i < integers.length; i++) {
            ABoutData d = new ABoutData();
            d.video_id = integers[i];
            arr.add(d);
        }

        init();

        type = getIntent().getStringExtra("type");

        // "NewContent" is matched ignoring case: that mode hides back, indicator and title and
        // keeps next. Any other value hides both arrows and leaves the title as the way out.
        if (type.equalsIgnoreCase("NewContent")) {
            btn_back.setVisibility(View.GONE);
            tIndicatior.setVisibility(View.GONE);
            txtTitle.setVisibility(View.GONE);

        } else {
            btn_back.setVisibility(View.GONE);
            btn_next.setVisibility(View.GONE);
        }
    }

    protected void init() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setOnClickListener(this);
        txtTitle.setTypeface(font_helvatica_std);

        btn_next = (ImageView) findViewById(R.id.btn_next);
        btn_back = (ImageView) findViewById(R.id.btn_back);

        btn_next.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        tPager = (ViewPager) findViewById(R.id.pager);
        tPagerAdapter = new TutorialPagerAdapter(this, arr, completionlistner);
        tPager.setAdapter(tPagerAdapter);
        // Touch events on the pager also go to a gesture detector, so a downward fling can close
        // the screen.
        tPager.setOnTouchListener(new OnFocusTouch(this));

        tIndicatior = (CirclePageIndicator) findViewById(R.id.indicator);
        tIndicatior.setViewPager(tPager);

        tPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int selected_pos, move_pos;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // checkDirection is set only by the first DRAGGING state of a drag, so this block
                // runs once per drag. If the offset is below 0.5 the drag is taken as moving
                // forward, otherwise back. Example: from page 2, position 2 with offset 0.1 gives
                // move_pos 3; position 1 with offset 0.9 gives move_pos 1. The selected clip stops
                // and the target clip starts early.
                if (checkDirection) {
                    if (thresholdOffset > positionOffset) {
                        move_pos = (position + 1);
                        // Dragging forward from the last page would give move_pos == arr.size(),
                        // so no preview starts.
                        if (arr.size() <= (position + 1)) {
                            return;
                        }

                        arr.get((selected_pos)).videoView.stopPlayback();
                        arr.get(move_pos).videoView.start();
                        arr.get(move_pos).videoView.resume();
                        // The prepared listener starts playback once the player is ready, covering
                        // clips not yet prepared when start() is called.
                        arr.get(move_pos).videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                    } else {
                        move_pos = position;
                        if (arr.size() <= position) {
                            return;
                        }
                        arr.get((selected_pos)).videoView.stopPlayback();
                        arr.get(move_pos).videoView.start();
                        arr.get(move_pos).videoView.resume();
                        arr.get(move_pos).videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                    }

                    checkDirection = false;
                }
            }


            private boolean checkDirection;
            private boolean scrollStarted;


            private static final float thresholdOffset = 0.5f;

            // A new drag arms direction checking. Any other state clears scrollStarted. If a
            // preview moved to another page than the selected one, the preview is stopped when the
            // pager goes IDLE, and the selected clip is started again.
            @Override
            public void onPageScrollStateChanged(int state) {
                if (!scrollStarted && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    scrollStarted = true;
                    checkDirection = true;
                } else {
                    scrollStarted = false;
                    if (selected_pos != move_pos) {
                        if (state == ViewPager.SCROLL_STATE_IDLE && move_pos < arr.size()) {
                            arr.get(move_pos).videoView.stopPlayback();
                        }


                        arr.get(selected_pos).videoView.start();
                        arr.get(selected_pos).videoView.resume();
                        arr.get(selected_pos).videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                    }
                }
            }

            @Override
            public void onPageSelected(int pos) {
                tIndicatior.setCurrentItem(pos);
                // Example with eight pages: in "NewContent" mode back hides at 0 and next at 7.
                // Otherwise the title reads "Done" at 7 and "Skip" elsewhere.
                if (type.equalsIgnoreCase("NewContent")) {
                    if (pos == 0) {
                        btn_back.setVisibility(View.GONE);
                    } else {

                        btn_back.setVisibility(View.VISIBLE);
                    }

                    if (pos == arr.size() - 1) {
                        btn_next.setVisibility(View.GONE);
                    } else {
                        btn_next.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (pos == arr.size() - 1) {
                        txtTitle.setText("Done");
                    } else {
                        txtTitle.setText("Skip");
                    }
                }
                // The old clip is stopped before selected_pos is overwritten; afterwards the old
                // index is no longer known.
                if (pos != selected_pos) {
                    arr.get((selected_pos)).videoView.stopPlayback();
                }
                selected_pos = pos;

                arr.get(pos).videoView.start();
                arr.get(pos).videoView.resume();
                arr.get(pos).videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            }
        });
    }

    /**
     * One entry per tutorial page; video_id is the raw resource id and videoView is the view whose
     * playback the listeners start and stop.
     */
    public class ABoutData {
        public int video_id;
        public VideoView videoView;
    }

    @Override
    public void onBackPressed() {
        // The result is set before the activity finishes, so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();

        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    /**
     * Reached from a downward fling; closes the screen via onBackPressed, which also applies its
     * own push-down transition.
     */
    private void onSwipeBottom() {
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // next and back move one page with smooth scrolling. Tapping the title ("Skip"/"Done")
        // closes the tutorial.
        switch (v.getId()) {
            case R.id.btn_next: {
                tPager.setCurrentItem((tPager.getCurrentItem() + 1), true);
            }
            break;
            case R.id.btn_back: {
                tPager.setCurrentItem(tPager.getCurrentItem() - 1, true);
            }
            break;
            case R.id.txtTitle: {
                onBackPressed();
            }
            break;
        }
    }


    public class OnFocusTouch implements View.OnTouchListener {


        private final GestureDetector gesture;

        public OnFocusTouch(Context ctx) {
            gesture = new GestureDetector(ctx, new GestureListener());
        }

        public boolean onTouch(final View v, final MotionEvent event) {
            return gesture.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                try {
                    float diffY = e2.getY() - e1.getY();
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            result = true;
                            TutorialActivty.this.onSwipeBottom();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return result;
            }
        }


        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;
    }
}
