// Stand-in for the live streaming SDK: releases the audio controller's player, on the main thread.
package com.veldano.streaming.media;

class PlaybackStopper implements Runnable {

	final R5AudioController controller;

	PlaybackStopper(R5AudioController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (controller.player != null) {
			controller.player.stop();
			controller.player.release();
			controller.player = null;
		}
	}

}
