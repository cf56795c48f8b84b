/*
 * Sets up recording on the thread it is posted to: installs the sink, builds the recorder and
 * encoder, then flags recording and starts the controller thread if needed.
 */
package com.veldano.streaming.media;

import android.util.Log;

class RecordingStarter implements Runnable {

	final R5AudioController controller;
	final IDataSink sink;
	
	RecordingStarter(R5AudioController controller, IDataSink dataInput) {
		this.controller = controller;
		this.sink = dataInput;
	}
	
	@Override
	public void run() {
		Log.d(R5AudioController.logTag, "StartRecording");
		
		// Set before initRecorder, which calls dataSink.audioCodecReady().
		controller.dataSink = sink;
		controller.initRecorder();
		controller.recording = true;
		if (!controller.isControllerRunning()) {
			controller.StartController();
		}
		
	}

}
