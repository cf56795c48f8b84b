package com.veldano.streaming.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder.AudioSource;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.webrtc.audio.MobileAEC;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.core.SDPTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Audio capture/playback for R5Client.
 * 
 * <p>Manages all audio capture and playback for an R5Stream. Supports both
 * publishing and playback of audio stream. can do echo cancellation using com.android.webrtc.audio.MobileAEC
 * if the sample rate is not above 16khz</p>
 * 
 * 
 */
public class R5AudioController implements IDataSource, Runnable
{
	private static MobileAEC echoCanceller;
	
	static String logTag = R5AudioController.class.getSimpleName();
	private static R5AudioController instance;
	
	/**
	 * Internal mode to control if echo cancellation should be attempted.
	 * 
	 *
	 */
	public enum PlaybackMode
	{
		AEC, STANDARD
	};
	
	/**
	 * The AEC/non AEC setting.
	 */
	public static PlaybackMode mode = PlaybackMode.AEC;
	/**
	 * Internal sample rate, 8000 Hz by default.
	 */
	public static int SAMPLE_RATE = 8000;

	// How big to make read/write buffers for publisher/player
	
	
	static int frameSize = 160;
	// how many shorts to delay the near end signal
	static int aecDelay = 100;
	// How full (as a fraction of frameSize) the far end buffer must be before it is fed to MobileAEC
	static float farEndThreshold = 0.01f;
	// true if hardware AEC is enabled
	private static boolean hardwareEnabled;

	/**
	 * Returns whether hardware AEC is enabled for the device.
	 * @return true if hardware AEC is enabled
	 */
	public static boolean getHardwareEnabled()
	{
		return hardwareEnabled;
	}
	
	/**
	 * Returns an R5AudioController object.
	 * @return R5AudioController object for device
	 */
	public static R5AudioController getInstance()
	{
		if (instance == null)
		{
			instance = new R5AudioController();
		}
		return instance;
	}
	
	private AudioRecord recorder;
	AudioTrack player;
	private MediaCodec encoder;
	private int sampleFrequencyIndex;
	private int channelConfig;
	private int audioObjectType;
	private byte configBytes[];
	IDataSink dataSink;

	// Audio in buffer--used to store audio until time for player to pull it off
	SampleBuffer sampleBuffer = new SampleBuffer(100000);
	private Lock lock = new ReentrantLock();
	volatile boolean controllerRunning = false;
	private SDPTrack sdpTrack;
	private long totalReadSamples = 0;
	private long encodedSamples = 0;
	private boolean rawOutput = false;
	/** The stream time milliseconds. */
	private double streamTimeMill = 0;
	private boolean stereo = false;
	private long startTime = 0;
	/** The bitrate. */
	private int bitrateKbps = 32;
	private long audioSampleTime = 0;
	private int channelCount = 1;
	/** The sample rate. */
	private int sampleRate;

	private R5Stream recordingStream;
	R5Stream playbackStream;
	/** True if recording audio, false otherwise. */
	boolean recording = false;
	/** True if playing back audio, false otherwise. */
	boolean playing = false;
	private Context context;

	private void startEncoder(MediaFormat format)
	{

		if (encoder != null)
		{
			encoder.stop();
			encoder.release();
		}
		try
		{
			encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		encoder.start();

	}

	/**
	 * Runs on the feeder thread. Moves whole frames from sampleBuffer into the AudioTrack until
	 * less than a frame is queued or the track takes fewer shorts than offered. In AEC mode while
	 * recording, each written frame is also copied to outputBuffer as the far-end reference.
	 * Feeding stops when outputBuffer lacks a frame of space, rather than overflowing the
	 * reference.
	 */
	void writeToPlayer(SampleBuffer outputBuffer)
	{
		// write to player from scene buffer, if there is something to write
		short[] playerBuffer = new short[frameSize];
		boolean wrote = true;
		while (wrote)
		{
			// dont overflow the scene buffer
			if (recording && mode == PlaybackMode.AEC && outputBuffer.getFreeSpace() < frameSize)
			{

				Log.d(logTag, "Overflow on read buffer");
				break;
			}
			if (sampleBuffer.getSize() >= frameSize)
			{

				sampleBuffer.read(playerBuffer);
				if (player.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
				{
					player.play();
				}
				int wroteShorts = player.write(playerBuffer, 0, playerBuffer.length);
				// if we couldnt write the number of shorts read, there is no more space in the player buffer, so write those back to the buffer

				if (wroteShorts < frameSize)
				{
					// Shorts the track did not take go back in front of the read position, so the
					// next pass replays them in order.
					sampleBuffer.rewind(frameSize - wroteShorts);
					wrote = false;

				}
				// now lets put what we wrote in our output buffer so it can be used as the far end signal
				if (recording && mode == PlaybackMode.AEC)
				{
					// Only the shorts actually written are copied, which keeps the far-end
					// reference aligned with what was played.
					outputBuffer.write(playerBuffer, wroteShorts);
				}

			}
			else
			{
				wrote = false;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void encodeAndSend(byte[] audio)
	{

		if (encoder != null && controllerRunning)
		{
			ByteBuffer[] encoderInputBuffers = encoder.getInputBuffers();
			ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			// drain the output buffer, in case there is anything currently in it
			int outputBufferID = encoder.dequeueOutputBuffer(info, 0);
			// Finished output is drained before new input is queued, so output buffers are
			// released and the codec can keep accepting PCM. A zero timeout never waits, and any
			// negative status ends the loop.
			while (outputBufferID > -1)
			{

				// The flags are compared as a whole, so a buffer counts as config only when the
				// codec-config flag is the only one set.
				if (MediaCodec.BUFFER_FLAG_CODEC_CONFIG == info.flags)
				{
					Log.d(logTag, "Size of config: " + info.size);
					configBytes = new byte[info.size];
					encoderOutputBuffers[outputBufferID].get(configBytes, 0, info.size);
					// The codec-config buffer is the AAC audio specific config. The top 5 bits of
					// byte 0 are the object type. The next 4 bits, spanning bytes 0 and 1, are the
					// sample frequency index. The 4 bits after that are the channel config. For
					// bytes 0x12 0x10 this gives type 2, index 4 and channel config 2.
					audioObjectType = (configBytes[0] >> 3) & 0x1F;
					sampleFrequencyIndex = ((configBytes[0] & 0x07) << 1) | ((configBytes[1] >> 7) & 0x01);
					channelConfig = (configBytes[1] >> 3) & 0x0F;

				}
				else
				{
					// The 16-bit length field below holds info.size × 8, which fits only up to
					// 8191 bytes (8191 × 8 = 65528). 8192 × 8 = 65536 needs 17 bits.
					if (info.size > 8191)
					{
						System.out.println("uhoh!");
					}
					// Bytes 2-3 hold info.size in bits, big-endian, and bytes 0-1 are fixed at
					// 0x0010 (16). A 300-byte frame gives 2400 = 0x0960, so the header is 00 10 09
					// 60, followed by the 300 payload bytes.
					int length = info.size << 3;
					byte[] data = new byte[info.size + 4];
					data[0] = (byte) (0 & 0xff); // index past audiomuxlengthsize and librtmp type indicator
					data[1] = (byte) (0x10 & 0xff);
					data[2] = (byte) (length >> 8 & 0xff);
					data[3] = (byte) (length & 0xff);
					encoderOutputBuffers[outputBufferID].get(data, 4, info.size);
					IDataSink.PacketDataGroup p = new IDataSink.PacketDataGroup();
					p.source = this;
					p.timeUS = info.presentationTimeUs;
					IDataSink.PacketData d = new IDataSink.PacketData();
					d.outData = data.clone();
					p.packets.add(d);
					dataSink.write(p);

				}
				encoder.releaseOutputBuffer(outputBufferID, false);
				outputBufferID = encoder.dequeueOutputBuffer(info, 0);
			}

			// now put data in the encoder's buffer. If its to large, put in as many bytes as fit, then iterate.
			int offset = 0;
			while (offset < audio.length)
			{

				// A -1 timeout blocks this thread until an input buffer frees. A negative ID drops
				// the rest of this chunk.
				int inputBufferID = encoder.dequeueInputBuffer(-1);
				if (inputBufferID < 0)
				{
					return;
				}
				int numToWrite = 0;
				// A chunk larger than one input buffer is split across several buffers, each
				// queued with its own timestamp.
				if (audio.length - offset > encoderInputBuffers[inputBufferID].limit())
				{
					numToWrite = encoderInputBuffers[inputBufferID].limit();
				}
				else
				{
					numToWrite = audio.length - offset;
				}

				encoderInputBuffers[inputBufferID].put(audio, offset, numToWrite);
				offset += numToWrite;
				// calculate timestamp
				encodedSamples += (numToWrite / (stereo ? 4 : 2));
				// Each mono sample is 2 bytes (4 when stereo). Samples divided by
				// samples-per-millisecond gives ms, and times 1000 gives the microseconds
				// MediaCodec expects. At 8000 Hz, 160 samples → 20 ms → 20000 µs, and
				// audioSampleTime keeps the ms value. The count includes this chunk, so the stamp
				// marks the chunk's end.
				double sampleInfo = (double) encodedSamples / (sampleRate / 1000f);
				long timestamp = (long) (sampleInfo * 1000.0);
				audioSampleTime = timestamp / 1000;
				encoder.queueInputBuffer(inputBufferID, 0, numToWrite, timestamp, 0);
			}

		}

	}

	/**
	 * Inits the audio recorder.
	 */
	final void initRecorder()
	{

		Log.d(logTag, "InitRecorder");

		int bufferSize = BufferSize();
		Log.d("R5AudioController", "BUFFER SIE: " + bufferSize);
		// VOICE_COMMUNICATION, the source tuned for voice calls, is used when hardware AEC is on;
		// plain MIC otherwise.
		recorder = new AudioRecord(hardwareEnabled ? AudioSource.VOICE_COMMUNICATION : AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		// The encoder is configured with the rate the recorder reports, not with SAMPLE_RATE.
		sampleRate = recorder.getSampleRate();
		Log.d(logTag, "Sample Rate: " + sampleRate);
		recorder.startRecording();
		// create audio encoder and configure for AAC
		MediaFormat mediaFormat = new MediaFormat();
		mediaFormat.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");

		// The bit rate is scaled by 1000, so 32 becomes 32000.
		mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, recordingStream.getAudioSource().getBitRate() * 1000);
		mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
		mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
		mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

		startEncoder(mediaFormat);

		// The canceller is static and replaced on every recorder init. It is prepared before
		// recording is set, so before any frame reaches echoCancellation.
		echoCanceller = new MobileAEC(null);
		echoCanceller.setAecmMode(MobileAEC.AggressiveMode.MOST_AGGRESSIVE).prepare();

		// dataSink must already be set; RecordingStarter assigns it before calling this.
		dataSink.audioCodecReady();
		startTime = System.currentTimeMillis();

	}

	/**
	 * Inits the player.
	 */
	final void initPlayer()
	{
		// Sized from the recorder's minimum at the same rate, not from AudioTrack's own minimum.
		int bufferSize = BufferSize();
		// create the audiotrack
		player = new AudioTrack(hardwareEnabled ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
		player.setPlaybackRate(SAMPLE_RATE);
		
		// turn the speakerphone on whenever a context is set
		if (context != null)
		{
			
			// Any non-null context turns the speakerphone on, whether or not hardware AEC is
			// enabled.
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.setSpeakerphoneOn(true);
			Log.d(logTag, "SETTING SPEAKER PHONE ON FOR HADWARE ENCODING");
		}
		else if (hardwareEnabled)
		{
			Log.d(logTag, "No context set");
		}

		Log.d(logTag, "Initilized Playback");

	}

	/**
	 * Returns the minimum size for pulling the length of data from the audio input feed.
	 * @return the audio record's minimum buffer size
	 */
	public int BufferSize()
	{
		return AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
	}

	/**
	 * Start the audio controller.
	 */
	public void StartController()
	{
		Log.d(logTag, "STARTING R5AUDIOCONTROLLER");
		new Thread(this, "R5AudioController").start();
	}

	/**
	 * Initiate audio playback from a stream.
	 * @param stream
	 *            the playback stream
	 */
	public void StartPlayback(R5Stream stream)
	{
		// Setup runs later on the main thread, so this returns before the player exists.
		new Handler(Looper.getMainLooper()).post(new PlaybackStarter(this, stream));
	}

	/**
	 * Start audio recording.
	 * @param stream the "recording" stream.
	 * @param dataOutput the {@link IDataSink} implemented to add data directly to the stream.
	 */
	public void StartRecording(R5Stream stream, IDataSink dataOutput)
	{
		// Assigned here rather than in the posted task, so the stream is set before initRecorder
		// reads its audio source.
		recordingStream = stream;
		new Handler(Looper.getMainLooper()).post(new RecordingStarter(this, dataOutput));
	}

	/**
	 * Stop audio controller.
	 */
	public void StopController()
	{
		// Only clears the flag. run() and the feeder exit on their next check, and run() then
		// releases the recorder, player and encoder.
		controllerRunning = false;
	}

	/**
	 * Stop audio playback.
	 */
	public void StopPlayback()
	{
		playing = false;
		new Handler(Looper.getMainLooper()).post(new PlaybackStopper(this));
	}

	/**
	 * Stop audio recording.
	 */
	public void StopRecording()
	{
		recording = false;
		if (recorder != null)
		{
			lock.lock();
			try
			{
				if (recorder != null && recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
				{
					recorder.stop();
				}
				
				if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
					recorder.release();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// Nulled even if stop or release throws, so a second call does nothing to the
			// recorder.
			recorder = null;
			lock.unlock();
		}

		// clean up echo canceller
		if (recordingStream != null && echoCanceller != null)
		{
			// close is called only when a recording stream has been set.
			echoCanceller.close();
		}
	}

	public long getAudioSampleTime()
	{
		return audioSampleTime;
	}

	/**
	 * Name of data source: <I>AAC Encoder</I>.
	 */
	@Override
	public String getName()
	{
		return "AAC Encoder";
	}

	/**
	 * Sdp track for audio.
	 * @return the audio SDPTrack
	 */
	@Override
	public SDPTrack getSDPTrack()
	{
		return sdpTrack;
	}

	/**
	 * Stream start time.
	 * @return the start time as a long
	 */
	public long getStartTime()
	{
		return startTime;
	}

	/**
	 * Stream time in milliseconds.
	 * 
	 * @return get the known stream time.
	 */
	public double getStreamtimeMill()
	{
		return streamTimeMill;
	}

	/**
	 * True if the audio controller is running.
	 * @return true if the controller is running
	 */
	public boolean isControllerRunning()
	{
		return controllerRunning;
	}

	/**
	 * True if there is audio playback running.
	 * @return true if playback is running
	 */
	public boolean isPlaybackRunning()
	{
		return playing;
	}

	@Override
	public void run()
	{
		controllerRunning = true;
		sampleRate = SAMPLE_RATE;
		totalReadSamples = 0;
		encodedSamples = 0;
		
		if (sampleRate > 16000)
		{
			Log.d("R5AudioController", "Setting larger buffer size and disabling AEC for high sample rate");
			// frameSize and mode are static, so the 1024-short frame and STANDARD mode persist for
			// later runs. This must happen before the frame-sized arrays below are allocated.
			frameSize = 1024;
			mode = PlaybackMode.STANDARD;
		}
		
		int bufferSize = BufferSize();
		// bufferSize is in bytes. These ring buffers hold bufferSize × 100 shorts, and
		// recordBuffer holds bufferSize / 2 shorts, which is one recorder buffer of 16-bit mono.
		SampleBuffer buffer0 = new SampleBuffer(bufferSize * 100);
		final SampleBuffer outputBuffer = new SampleBuffer(bufferSize * 100);
		short[] recordBuffer = new short[bufferSize / 2];
		// create raw data buffer
		byte[] rawData = new byte[frameSize * 2];
		// PlaybackFeeder pulls up to frameSize × 2 shorts from the stream into this array on each
		// call.
		final short[] rendererData = new short[frameSize * 2];
		// create processed data buffer
		byte[] processedData = new byte[frameSize * 2];
		short[] writeBuffer = new short[frameSize];
		short[] rendererReadBuffer = new short[frameSize];
		short[] echoCancelledBuffer = new short[frameSize];
		// 'processed data' is the audio data after echo cancellation.
		// 'rawData' is not altered, but processedData is.

		Log.d(logTag, "BufferSize: " + bufferSize);
		// create a separate thread to handle the renderer buffers
		Runnable playbackRunnable = new PlaybackFeeder(this, rendererData, outputBuffer);

		Thread renderingThread = new Thread(playbackRunnable);
		renderingThread.start();

		while (controllerRunning)
		{
			int read = 0;
			// check if anything is recording before doing any processing
			if (recording)
			{
				lock.lock();
				try
				{
					read = recorder != null ? recorder.read(recordBuffer, 0, bufferSize / 2) : 0;
				}
				finally
				{
					lock.unlock();
				}
				totalReadSamples += read;
				// Samples times 1000 over the rate gives milliseconds: 12000 samples at 8000 Hz
				// gives 1500.0.
				streamTimeMill = (totalReadSamples * 1000.0 / sampleRate);

				if (read > 0)
				{
					
				
					buffer0.write(recordBuffer, read);
					// The test is strictly greater, so exactly one frame stays queued until the
					// next recorder read adds more.
					while (buffer0.getSize() > frameSize)
					{
						buffer0.read(writeBuffer, frameSize);
						// if playing and echo cancellation needed...
						if (playing)
						{
							// Cancellation runs only when the far-end buffer holds at least
							// frameSize × farEndThreshold shorts and at least one whole frame.
							if (mode == PlaybackMode.AEC)
							{
								// aec enabled. make sure
								// accumulator is full enough on scene buffer
								// to bother with pulling data off
								if (outputBuffer.getSize() >= Math.max(frameSize, frameSize * farEndThreshold))
								{
									// first, pull off stuff to referance
									// for the
									// com.android.webrtc.audio.MobileAEC
									// (removed from the accumulator)
									outputBuffer.read(rendererReadBuffer);
									try
									{
										echoCanceller.farendBuffer(rendererReadBuffer, frameSize);
										// frameSize is cast to short here; both 160 and 1024 fit.
										echoCanceller.echoCancellation(writeBuffer, null, echoCancelledBuffer, (short) frameSize, (short) aecDelay);
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}

									// Each short becomes 2 bytes, low byte first, so 160 shorts
									// fill the 320-byte processedData exactly.
									ByteBuffer.wrap(processedData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(echoCancelledBuffer);
								}
								else
								{
									// playing, but not enough sound
									// accumulated to do echo
									// cancellation. Safe to just copy
									// bytes directly in
									ByteBuffer.wrap(processedData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(writeBuffer);
								}
							}
							else
							{
								// playing back, but non aec mode, so again
								// put raw sound buffer in processed buffer
								ByteBuffer.wrap(processedData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(writeBuffer);
							}
						}
						else
						{
							// not playing, so put raw data in temp buffer
							ByteBuffer.wrap(processedData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(writeBuffer);
						}
						// An IllegalStateException from the codec drops only this frame, and the
						// loop keeps running.
						try
						{
							
							if (rawOutput)
							{
								if (recordingStream.getAudioSource() != null)
									recordingStream.getAudioSource().processData(rawData, streamTimeMill);

								encodeAndSend(rawData);
							}
							else
							{
								if (recordingStream.getAudioSource() != null)
									recordingStream.getAudioSource().processData(processedData, streamTimeMill);

								encodeAndSend(processedData);
							}
						}
						catch (IllegalStateException e)
						{
							Log.d(logTag, "Failed to encode");
						}
					}
				}
			}

			// let other threads work
			try
			{
				Thread.sleep(2);
			}
			catch (Exception e)
			{

			}
		}
		try
		{
			// The feeder loop also exits on controllerRunning, so this waits for its last pass
			// before the player is torn down.
			renderingThread.join();
		}
		catch (Exception e)
		{
		}

		// clean up recorder if it exists
		StopRecording();
		// clean up player if it exists
		StopPlayback();

		// The encoder is released only after the loop and the join, so no encodeAndSend call can
		// still be using it.
		if (encoder != null)
		{
			encoder.stop();
			encoder.release();
			encoder = null;
		}
	}

	/**
	 * Sets whether to enable hardware AEC or not.
	 * @param enable <i>true|false</i>
	 */
	public void setHardwareEnabled(boolean enable, Context context)
	{
		this.context = context;
		hardwareEnabled = enable;
	}

	/**
	 * Sets the sdp track to use for audio transcoding.
	 * @param track SDPTrack to use
	 */
	@Override
	public void setSDPTrack(SDPTrack track)
	{
		// sampleRate is zero until run() or initRecorder() assigns it, so the advertised rate
		// depends on call order.
		sdpTrack = track;
		sdpTrack.format.channels = String.valueOf(channelCount);

		Log.d(logTag, "Setting sample rate for audio track to " + sampleRate + " " + channelCount);
		sdpTrack.format.sampleRate = String.valueOf(sampleRate);
	}

	/**
	 * A fixed-capacity ring buffer of shorts, shared between the controller and feeder threads;
	 * every method locks on the instance. size counts queued shorts, from 0 to buffer.length.
	 * Reads and writes are all-or-nothing: when one cannot complete it returns -1 and changes
	 * nothing.
	 */
	static class SampleBuffer
	{

		short[] buffer;
		int writeIndex = 0;
		int readIndex = 0;
		int size = 0;

		public SampleBuffer()
		{
			buffer = new short[8192];

		}

		public SampleBuffer(int size)
		{
			buffer = new short[size];
		}

		public int getSize()
		{
			synchronized (this)
			{
				return size;
			}
		}

		/**
		 * Moves readIndex back by amount, so shorts already read are read again. writeIndex is
		 * untouched, so this relies on those shorts not having been overwritten since the read.
		 */
		int rewind(int amount)
		{
			synchronized (this)
			{
				int ret = amount;
				Log.d("SampleBuffer", "Rewinding shorts: " + amount + " " + getFreeSpace());
				// make sure theres enough room in the buffer to do this
				if (amount > getFreeSpace())
				{
					Log.d("SampleBuffer", "not enough size to rewind! " + (this.size + amount) + " " + getFreeSpace());
					ret = -1;
				}
				else
				{
					// move the read position back by the amount to rewind
					int toWriteFirst = Math.min(amount, readIndex);
					int toWriteRemaining = amount - toWriteFirst;
					if (toWriteFirst > 0)
					{
						// step back what we can before the read loc.
						readIndex -= toWriteFirst;
						this.size += toWriteFirst;
					}
					// now wrap to the end of the array for the rest
					if (toWriteRemaining > 0)
					{
						// Example: readIndex 3 and amount 5 first step back 3 to index 0, then the
						// other 2 start at buffer.length - 2.
						readIndex = buffer.length - toWriteRemaining;
						this.size += toWriteRemaining;
					}

				}
				return ret;
			}
		}

		int write(short[] input)
		{
			return write(input, input.length);
		}

		int write(short[] input, int amountToWrite)
		{
			synchronized (this)
			{
				int ret = amountToWrite;
				// make sure theres enough room in the buffer to do this
				if (amountToWrite > getFreeSpace())
				{
					Log.d("SampleBuffer", "No room in buffer!");
					try
					{
						throw new Exception();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					ret = -1;
				}
				else
				{
					// split the write at the end of the array
					int toWriteFirst = Math.min(amountToWrite, buffer.length - writeIndex);
					int toWriteRemaining = amountToWrite - toWriteFirst;
					if (toWriteFirst > 0)
					{
						// write what we can at the write loc.
						System.arraycopy(input, 0, buffer, writeIndex, toWriteFirst);
						// writeIndex may land on buffer.length here. The next write then gets
						// toWriteFirst 0 and continues at index 0.
						writeIndex += toWriteFirst;
						this.size += toWriteFirst;
					}
					// now go to the beginning of the array, and write what needs to be done there
					if (toWriteRemaining > 0)
					{
						System.arraycopy(input, toWriteFirst, buffer, 0, toWriteRemaining);
						// Example: capacity 10 and writeIndex 8, writing 5 puts 2 shorts at 8-9
						// and 3 at 0-2, leaving writeIndex at 3.
						writeIndex = toWriteRemaining;
						this.size += toWriteRemaining;
					}

				}
				return ret;
			}
		}

		/**
		 * Get the free space in the buffer
		 */
		int getFreeSpace()
		{
			synchronized (this)
			{
				// return how many shorts can be written into this buffer
				return buffer.length - size;
			}
		}

		int read(short[] output)
		{
			return read(output, output.length);
		}

		int read(short[] output, int amountToRead)
		{
			synchronized (this)
			{
				int ret = amountToRead;
				// make sure there is enough data in the buffer to do this
				if (amountToRead > size)
				{
					Log.d("SampleBuffer", "unable to read this many shorts!");
					ret = -1;
				}
				else
				{
					// split the read at the end of the array
					int toReadFirst = Math.min(amountToRead, buffer.length - readIndex);
					int toReadRemaining = amountToRead - toReadFirst;
					if (toReadFirst > 0)
					{
						// read what we can at the read loc.
						System.arraycopy(buffer, readIndex, output, 0, toReadFirst);
						this.size -= toReadFirst;
						// As with write, readIndex may equal buffer.length until the next read
						// restarts at 0.
						readIndex += toReadFirst;
					}
					// now go to the beginning of the array, and read what needs to be done there
					if (toReadRemaining > 0)
					{

						System.arraycopy(buffer, 0, output, toReadFirst, toReadRemaining);
						this.size -= toReadRemaining;
						readIndex = toReadRemaining;
					}

				}

				return ret;
			}
		}
	}

}
