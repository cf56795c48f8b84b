/*
 * Lets the user pick a segment of a video file, previews it, and cuts it with FFmpeg. setViews
 * reads the duration with MediaMetadataRetriever and starts playback and the mRunnable polling
 * loop. The RangeSelector callbacks turn percentages from 0 to 100 into the mintime and maxtime
 * bounds in milliseconds. The done button limits the selection to 10 seconds and calls saveVideo,
 * whose FFmpeg callback records the save and returns the output path through SendVideoFile; the
 * result is RESULT_OK only after a successful save.
 */
package com.renrelix.Wisper.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.utility.Format;
import com.renrelix.Wisper.views.RangeSelector;
import com.renrelix.Wisper.views.WisperLoader;

import java.io.File;

public class VideoCutActivity extends SocketBaseActivity implements RangeSelector.RangeSelectorEvents, View.OnClickListener {
    private long mVideoDuration; // in ms
    private VideoView mVideoView;
    private ImageButton btn_play;
    private Button btn_video_time;
    private long mVideoPosition;
    /**
     * Start of the selected segment in ms; playback and the FFmpeg cut begin here.
     */
    private long mintime;
    /**
     * End of the segment in ms; mRunnable pauses playback when the position reaches it, and the
     * cut stops here.
     */
    private long maxtime;
    private String file_path;
    private FFmpeg ffmpeg;
    String encoded_video_file;
    /**
     * Set only by a successful FFmpeg run; it decides between RESULT_OK and RESULT_CANCELED.
     */
    boolean isSaved = false;
    Handler handler;
    /**
     * Duration label text at the last successful save, compared with the current label to tell
     * whether the range changed since then.
     */
    String saved_duration;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_cut);
        file_path = getIntent().getStringExtra("file_path");
        handler = new Handler();
        setViews();

    }

    private void setViews() {
        btn_video_time = (Button) findViewById(R.id.btn_video_time);
        mVideoView = (VideoView) findViewById(R.id.video_cuting);
        ImageButton btn_done = (ImageButton) findViewById(R.id.btn_done);
        ImageButton btn_save = (ImageButton) findViewById(R.id.btn_save);
        ImageButton btn_close = (ImageButton) findViewById(R.id.btn_close);
        btn_play = (ImageButton) findViewById(R.id.btn_play);
        btn_done.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        btn_play.setOnClickListener(this);

        final RangeSelector mSegmentSelector = (RangeSelector) findViewById(R.id.rangeSelector);
        mSegmentSelector.setEventsListener(this);

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and calls no completion listener.
                return true;
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoView.start();
            }
        });


        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(file_path);
        String time = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // METADATA_KEY_DURATION holds the length as a millisecond count in text form.
        mVideoDuration = Long.parseLong(time);
        mVideoPosition = mVideoDuration / 2;

        mintime = 0;
        maxtime = mVideoDuration;

        btn_video_time.setText(Format.duration(maxtime - mintime));
        // The selector works in percent of the duration, so 0 and 100 match mintime 0 and maxtime
        // mVideoDuration.
        mSegmentSelector.setStartPosition(0);
        mSegmentSelector.setEndPosition(100);
        mVideoView.setVideoURI(Uri.parse(file_path));
        mVideoView.requestFocus();
        mVideoView.start();

        handler.post(mRunnable);

    }


    @Override
    public void onBackPressed() {
        if (isSaved) {
            // Back after a save still reports RESULT_OK, but with an empty intent, so the caller
            // gets no path.
            setResult(Activity.RESULT_OK, new Intent());
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        close();
    }

    private void close() {
        mVideoView.stopPlayback();
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onStartPositionChanged(int startProgress) {
        // Removing before posting keeps a single polling chain, since each run reposts itself.
        handler.removeCallbacks(mRunnable);
        handler.post(mRunnable);
        // Percent becomes ms: for a 30000 ms video, startProgress 25 gives 30000 * 25 / 100 =
        // 7500, so mintime is 7500 and the preview jumps there.
        mVideoPosition = (int) (mVideoDuration * startProgress / 100L);
        mintime = mVideoPosition;
        mVideoView.seekTo((int) mVideoPosition);
        btn_video_time.setText(Format.duration(maxtime - mintime));

    }

    @Override
    public void onEndPositionChanged(int endProgress) {
        handler.removeCallbacks(mRunnable);
        handler.post(mRunnable);
        mVideoPosition = (int) (mVideoDuration * endProgress / 100L);
        maxtime = mVideoPosition;
        // The preview restarts from the segment start rather than the new end, so the whole new
        // range is shown.
        mVideoView.seekTo((int) mintime);
        btn_video_time.setText(Format.duration(maxtime - mintime));

    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            long current = mVideoView.getCurrentPosition();
            // While playing, each run checks the position every 100 ms; once it reaches maxtime
            // playback pauses, isPlaying turns false and the chain stops reposting.
            if (current >= maxtime) {
                handler.removeCallbacks(mRunnable);
                mVideoView.pause();
                btn_play.setImageResource(R.drawable.wisper_round_play);
            }
            if (mVideoView.isPlaying())
                handler.postDelayed(this, 100);
        }
    };

    private void SendVideoFile() {
        Intent intent = new Intent();
        intent.putExtra("path", encoded_video_file);
        if (isSaved) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        close();
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                saveVideo(false);
                break;
            case R.id.btn_done:
                // Cases with nothing saved yet: a diff of 12000 is rejected with the toast, 10800
                // sets maxtime to mintime + 10000 and saves a 10 s clip, and 8000 is saved as is.
                // Passing true makes a successful save return the file at once.
                long diff = maxtime - mintime;
                if (isSaved) {
                    // An unchanged label means the saved file matches the current range, so it is
                    // sent without cutting again; a changed range is limited to 10 s and saved
                    // again, without the 11 s check.
                    if (saved_duration.equalsIgnoreCase(btn_video_time.getText().toString())) {
                        if (diff > 11000) {
                            showToast("Select minimum 10 second video duration");
                        } else {
                            SendVideoFile();
                        }

                    } else {

                        if (diff > 10000) {
                            maxtime = mintime + 10000;
                        }
                        saveVideo(true);
                    }
                } else {
                    if (diff > 11000) {
                        showToast("Select minimum 10 second video duration");
                    } else {
                        if (diff > 10000) {
                            maxtime = mintime + 10000;
                        }
                        saveVideo(true);
                    }
                }
                break;

            case R.id.btn_close:
                if (ffmpeg != null) {
                    // Stops a cut that is still running before leaving.
                    ffmpeg.killRunningProcesses();
                }
                onBackPressed();
                break;

            case R.id.btn_play:
                if (mVideoView.isPlaying()) {
                    handler.removeCallbacks(mRunnable);
                    mVideoView.pause();
                    btn_play.setImageResource(R.drawable.wisper_round_play);

                } else {
                    handler.post(mRunnable);
                    // Play always restarts at the segment start, not where playback was paused.
                    mVideoView.seekTo((int) mintime);
                    mVideoView.start();
                    btn_play.setImageResource(R.drawable.wisper_round_pause);
                }
                break;
        }
    }


    private void saveVideo(final boolean isSend) {
        try {
            // Playback stops while FFmpeg runs; onFailure resumes it, while onSuccess leaves it
            // stopped.
            mVideoView.stopPlayback();
            WisperLoader.showInViewnoBlurbg(this, "Please wait..", true);
            File video_file = new File(Uri.parse(file_path).getPath());
            String video_name = AppGlobal.GetRandomNumber(12);
            // A new random name is drawn for each save, in the app's video directory.
            encoded_video_file = AppGlobal.getWisperAppVedioDirectory().getAbsolutePath() + "/" + video_name + AppConstants.FileExtension.VIDEO.extension;
            // With -ss and -to placed after -i, FFmpeg decodes from the start and keeps only
            // mintime to maxtime; -codec:a copy passes the audio through unchanged, while the
            // video is re-encoded with the ultrafast preset.
            String[] command = {"-i", video_file.getAbsolutePath(), "-ss",
                    Format.duration(mintime), "-to",
                    Format.duration(maxtime), "-preset", "ultrafast", "-codec:a", "copy", encoded_video_file};
            ffmpeg = FFmpeg.getInstance(VideoCutActivity.this);
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(String message) {
                }

                @Override
                public void onFailure(String message) {
                    WisperLoader.dismissWithMessage("Faled to save video.");
                    mVideoView.resume();
                    mVideoView.start();

                }

                @Override
                public void onSuccess(String message) {
                    WisperLoader.dismissWithMessage("Video save suceessfully.");
                    isSaved = true;
                    saved_duration = btn_video_time.getText().toString();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                    values.put(MediaStore.Video.Media.DATA, encoded_video_file);
                    // Registering the file in MediaStore makes it visible to other apps, such as
                    // the gallery.
                    getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    // With isSend the file goes back to the caller straight away; a plain save
                    // keeps the screen open.
                    if (isSend) {
                        SendVideoFile();
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
