package com.veldano.streaming.media;

import android.media.PlaybackParams;
import android.os.Build;

class PlaybackFeeder implements Runnable {

	final R5AudioController controller;
	final R5AudioController.SampleBuffer outputBuffer;
	final short[] samples;
	
	PlaybackFeeder(R5AudioController controller, short[] samples, R5AudioController.SampleBuffer sampleBuffer) {
		this.controller = controller;
		this.samples = samples;
		this.outputBuffer = sampleBuffer;
	}

	@Override
	public void run() {
		while (controller.controllerRunning) {
			boolean didPlayBack = false;
			// if there is room in the buffer, get data from stream and turn it
			// from bytes to shorts
			if (controller.playing) {

				// Refills only while fewer than frameSize × 4 shorts are queued (640 at frameSize
				// 160), which bounds playback latency.
				if (controller.sampleBuffer.getSize() < R5AudioController.frameSize * 2 * 2) {
					// Any failure reading stream stats or samples skips only this pass.
					try {
						
						float playbackSpeed = 1;
						
						// When the stream has buffered more than 0.2 beyond its configured buffer
						// time, playback runs at 1.1× to drain the excess.
						if (controller.playbackStream.getStats().buffered_time > (controller.playbackStream.connection.getConfiguration().getBufferTime()) + .2) {
							playbackSpeed = 1.1f;
						}
						else if (controller.playbackStream.getStats().buffered_time < controller.playbackStream.connection.getConfiguration().getBufferTime()) {
							playbackSpeed = .90f;
						} 
						
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							PlaybackParams pbp = new PlaybackParams();
							pbp.setSpeed(playbackSpeed);
							controller.player.setPlaybackParams(pbp);
						} else {
							// Before API 23 the speed is applied as a sample rate: 1.1 × 8000 =
							// 8800 Hz.
							controller.player.setPlaybackRate((int)(playbackSpeed * R5AudioController.SAMPLE_RATE));
						}
						
						int read = controller.playbackStream.getAudioSamples(samples, samples.length);
						if (read > 0) {
							// samples holds frameSize × 2 shorts. If sampleBuffer lacks that much
							// room, the write returns -1 and the block is dropped.
							controller.sampleBuffer.write(samples);
							didPlayBack = true;
						}
					} catch (Exception e) {
					}
				}

			}

			// write the contents of the scene buffer to the player
			writeToPlayer(outputBuffer);

			// Do this so we dont need to constantly loop. If we didnt do
			// anything this loop, sleep longer than if we did
			long sleepDelay = 5;
			if (didPlayBack) {
				sleepDelay = 2;
			}
			try {
				Thread.sleep(sleepDelay);
			} catch (Exception e) {
			}

		}
	}
	
	/**
	 * Write buffered stream audio to the player.
	 * @param outputBuffer R5AudioController.SampleBuffer instance that receives the far end signal
	 */
	private void writeToPlayer(R5AudioController.SampleBuffer outputBuffer) {
		controller.writeToPlayer(outputBuffer);
	}

}
