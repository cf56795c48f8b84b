// Stand-in for the live streaming SDK: starts the audio controller's playback of a stream, on the main thread.
package com.veldano.streaming.media;

import com.veldano.streaming.R5Stream;

class PlaybackStarter implements Runnable {

	final R5AudioController controller;
	final R5Stream stream;

	PlaybackStarter(R5AudioController controller, R5Stream stream) {
		this.controller = controller;
		this.stream = stream;
	}

	@Override
	public void run() {
		controller.playbackStream = stream;
		controller.initPlayer();
		controller.playing = true;
		if (!controller.isControllerRunning()) {
			controller.StartController();
		}
	}

}
