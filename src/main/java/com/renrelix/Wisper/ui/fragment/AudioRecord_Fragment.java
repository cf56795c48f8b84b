/*
 * Push-to-talk voice recording: pressing the record button starts a hold timer, and once the press
 * lasts past 200 ms a MediaRecorder and an 11-second progress timer start. Lifting the finger
 * inside the button's original bounds stops the recording and hands the file to the parent
 * ChatFragment. Dragging or lifting outside those bounds stops it without sending. The touch
 * listener and the two timers share isRecording, Action_up, diff and down, and after each send a
 * new file path and recorder are prepared for the next press.
 */
package com.renrelix.Wisper.ui.fragment;

import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.ui.ChatActivity;

import java.io.IOException;

public class AudioRecord_Fragment extends Fragment {
	View rootView;
	/**
	 * Length of the progress timer in ms (11000); progress is reported as elapsed ms, so 3000 ms
	 * into a recording the bar is set to 3000.
	 */
	int msecondsToRun = 11 * 1000;
	Button btn_record;
	RelativeLayout layout_bg_audio;
	TextView tv_message;
	ProgressBar progressBar;
	private long diff, down;
	private CountDownTimer Timer;

	private MediaRecorder myRecorder;
	private boolean isRecording = false;
	/**
	 * Set true once the finger lifts or leaves the button; the hold timer reads it to avoid
	 * starting a recording after release.
	 */
	private boolean Action_up = false;

	private String outputFile = null;

	private String File_name = null;

	/**
	 * Button bounds in parent coordinates, captured on each press and reused for the move and up
	 * checks.
	 */
	Rect rect = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_record, container, false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		btn_record = (Button) rootView.findViewById(R.id.btn_record);
		layout_bg_audio = (RelativeLayout) rootView
				.findViewById(R.id.layout_bg_audio);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		tv_message = (TextView) rootView.findViewById(R.id.tv_message);
		tv_message.setTypeface(((ChatActivity) getActivity()).font_helvatica_std);
		AppGlobal.getCurrentDateinLocal().getTime();

		File_name = AppGlobal.GetRandomNumber(12);
		// setOutputFile must come before prepare, so the path is fixed here before the recorder is
		// configured.
		outputFile = AppGlobal.getWisperAppAudioDirectory().getAbsolutePath()
				+ "/" + File_name + AppConstants.FileExtension.AUDIO.extension;
		initMediarecorder();
		// Consuming every touch keeps touches on the background from reaching views underneath.
		layout_bg_audio.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				return true;
			}
		});

		btn_record.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {

				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// Event x and y are relative to the button, so left and top are added before
					// testing against this rect: for a button at (100,50)-(200,150), x 30 and y 40
					// give (130,90), which is inside.
					rect = new Rect(v.getLeft(), v.getTop(), v.getRight(),
							v.getBottom());
					btn_record.setBackgroundResource(R.drawable.ic_audio_pressed);
					Action_up = false;
					down = System.currentTimeMillis();
					Timer.start();
					break;
				}
				case MotionEvent.ACTION_UP:
					btn_record.setBackgroundResource(R.drawable.ic_audio_press);
					diff = System.currentTimeMillis() - down;
					Action_up = true;

					// A release before the 200 ms threshold leaves nothing to stop; the hold timer
					// handles that case on its next tick.
					if (isRecording) {
						if (!rect.contains(
								v.getLeft() + (int) motionEvent.getX(),
								v.getTop() + (int) motionEvent.getY())) {
							stopRecording(false);
						} else {
							stopRecording(true);
						}
					}

					break;
				case MotionEvent.ACTION_MOVE:
					// Moves that stay inside the bounds change nothing.
					if (rect
							.contains(v.getLeft() + (int) motionEvent.getX(),
									v.getTop() + (int) motionEvent.getY())) {
					} else {
						btn_record
								.setBackgroundResource(R.drawable.ic_audio_press);
						diff = System.currentTimeMillis() - down;
						Action_up = true;

						if (isRecording) {
							stopRecording(false);
						}
					}

					break;
				default:
					break;
				}

				// Returning false lets the Button's own touch handling run, and because a Button
				// claims the gesture, move and up events keep arriving here.
				return false;
			}
		});

		// starts recording once the button is held longer than 200 ms;
		// a release within 1 second cancels it
		Timer = new CountDownTimer(10000, 10) {
			public void onTick(long millisUntilFinished) {

				// Elapsed ms since the press: at 9780 ms remaining it is 220, which passes 200 and
				// starts recording if the finger is still down.
				long timerProgress = 10000 - millisUntilFinished;
				if (Action_up) {
					if (diff < 1000) {
						isRecording = false;
						Timer.cancel();
					}

				} else {
					if (timerProgress > 200 && !isRecording) {

						isRecording = true;
						// Cancelled before starting so no later tick can call startRecording
						// again.
						Timer.cancel();
						startRecording();
					}
				}
			}

			public void onFinish() {

			}
		};

	}

	/**
	 * Stops and sends automatically when 11 s elapse while still recording.
	 */
	CountDownTimer mCountDownTimer = new CountDownTimer(msecondsToRun, 10) {
		public void onTick(long millisUntilFinished) {
			long timerProgress = msecondsToRun - millisUntilFinished;
			if (isRecording)
				progressBar.setProgress((int) timerProgress);
		}

		public void onFinish() {
			if (isRecording) {
				stopRecording(true);
				isRecording = false;
			}
		}
	};

	@Override
	public void onDestroyView() {
		if (Timer != null)
			Timer.cancel();
		// Both timers are cancelled before the recorder is released so no tick touches a released
		// recorder.
		mCountDownTimer.cancel();
		isRecording = false;
		if (myRecorder != null) {
			myRecorder.release();
			myRecorder = null;
		}
		super.onDestroyView();
	}

	public void initMediarecorder() {
		myRecorder = new MediaRecorder();
		// MediaRecorder requires the source before the format, and the format before the encoder
		// and output file.
		myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		myRecorder.setOutputFile(outputFile);

	}

	/**
	 * With IsSend false the recorder stays null, and startRecording later rebuilds it on the same
	 * outputFile.
	 */
	private void stopRecording(Boolean IsSend) {
		try {
			isRecording = false;
			myRecorder.stop();
			myRecorder.release();
			myRecorder = null;
			mCountDownTimer.cancel();
			progressBar.setVisibility(View.GONE);

			// if send then pass the file to the parent chat fragment
			if (IsSend) {

				ChatFragment chatFragment = (ChatFragment) getParentFragment();
				chatFragment.sendAudio(outputFile, File_name);
				File_name = AppGlobal.GetRandomNumber(12);
				outputFile = AppGlobal.getWisperAppAudioDirectory()
						.getAbsolutePath()
						+ "/"
						+ File_name
						+ AppConstants.FileExtension.AUDIO.extension;
				initMediarecorder();
			}
		}

		catch (IllegalStateException e) {
			// Both handlers release any recorder, build a fresh one on the same path, and reset
			// the progress bar, so the next press starts from a prepared state.
			e.printStackTrace();
			if (myRecorder != null)
				myRecorder.release();
			myRecorder = null;
			initMediarecorder();
			mCountDownTimer.cancel();
			progressBar.setVisibility(View.GONE);
			progressBar.setProgress(0);
		} catch (Exception e) {
			e.printStackTrace();
			myRecorder.release();
			myRecorder = null;
			initMediarecorder();
			mCountDownTimer.cancel();
			progressBar.setVisibility(View.GONE);
			progressBar.setProgress(0);
		}
	}

	private void startRecording() {
		try {
			if (myRecorder == null) {
				// the recorder is released after a cancelled recording
				initMediarecorder();
			}
			// Set before prepare so a failure below can reset it to false.
			isRecording = true;
			myRecorder.prepare();
			myRecorder.start();
			progressBar.setProgress(0);
			progressBar.setVisibility(View.VISIBLE);
			mCountDownTimer.start();
			isRecording = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			isRecording = false;
			myRecorder.release();
			myRecorder = null;
		} catch (IOException e) {
			e.printStackTrace();
			isRecording = false;
			myRecorder.release();
			myRecorder = null;
		}
	}

}
