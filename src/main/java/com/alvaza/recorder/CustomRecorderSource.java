/*
 * Adapts a Recorder to the IRecorderSourceCustom interface so a caller that draws its own GL
 * frames and supplies raw audio can record them. initialize stores the view size and hands the
 * recorder the calling thread's EGL context. start pushes the shared RecorderCoreManager config
 * into the recorder and begins output. The frame and audio methods forward data only while the
 * recorder reports it is recording, and release and the task queued by recycle lock this object so
 * they never tear the recorder down at the same moment.
 */
package com.alvaza.recorder;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.alvaza.recorder.api.IRecorderSourceCustom;

public class CustomRecorderSource implements IRecorderSourceCustom {

	private Recorder recorder;
	private int width;
	private int height;
	private GLSurfaceView surfaceView;

	public CustomRecorderSource(Context context) {
		recorder = new Recorder(context, 2, null);
	}

	/**
	 * Width and height are written into the shared config first, so the coder config copied next
	 * comes from a config already holding this size; before initialize both are 0.
	 */
	private void applyConfig() {

		if (recorder == null)
			return;

		RecorderCoreManager.getInstance().getConfig().setSize(width, height);
		recorder.setCoderConfig(RecorderCoreManager.getInstance().getConfig().getCoderConfig());
		recorder.setHardwareEnabled(RecorderCoreManager.getInstance().getConfig().isEnableHW());

		recorder.setAudioParams(RecorderCoreManager.getInstance().getConfig().getAudioParams());

	}

	public void start(int recordType, String manifestPath,
			String project, double count) throws RecorderStateException {
		if (recorder == null)
			return;

		applyConfig();

		recorder.setRecordType(recordType);

		// The config is applied before these busy checks, so a rejected start still overwrites the
		// recorder's settings; both busy states throw with code -4.
		if (recorder.isPreparing())
			throw new RecorderStateException(-4,
					"录制准备中..");

		if (recorder.isRecording())
			throw new RecorderStateException(-4,
					"录制进行中..");

		recorder.setOutput(manifestPath, project, count);
		recorder.startRecording();

	}

	/**
	 * Ends a running recording; false when none runs.
	 */
	public boolean stop() {
		if (!isRunning())
			return false;
		recorder.stopEncoder();
		recorder.uninitializeTransmit();
		return true;
	}

	public boolean isRunning() {
		return recorder != null && recorder.isRecording();
	}

	@Override
	public boolean audioEncodeAndTransmit(byte[] audioData) {
		// A negative return from encodeAudio counts as failure.
		return recorder != null && recorder.isRecording() &&
				recorder.encodeAudio(audioData) >= 0;
	}

	@Override
	public boolean audioMixEncodeAndTransmit(int channel,
			byte[] audioData, float decibel, int type, int sampleRate) {
		// Channel 0 or below is rejected before any encoding is attempted.
		return recorder != null && recorder.isRecording() && channel > 0 &&
				recorder.encodeMixAudio(channel, audioData, decibel,
						type, sampleRate) >= 0;
	}

	@TargetApi(17)
	@Override
	public boolean initialize(GLSurfaceView surfaceView, int width,
			int height) {
		
		this.surfaceView =surfaceView;
		this.width = width;
		this.height = height;

		applyConfig();

		if (recorder != null && surfaceView != null) {
			recorder.setTextureId(-1);
			// eglGetCurrentContext returns the context current on the calling thread, so this must
			// be called on the thread whose EGL context the recorder is to share; on any other
			// thread it yields EGL_NO_CONTEXT.
			recorder.setSharedContext(EGL14.eglGetCurrentContext());
			recorder.setVideoSize(width, height);
		}
		return true;
	}

	public void release(){
		// Holds the same lock as the task queued by recycle; afterwards recorder is null and every
		// method returns false or does nothing.
		synchronized (this) {
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
		}
	}
	
	@Override
	public void recycle() {
		if(surfaceView!=null) {
			// Stopping runs on the view's GL thread through queueEvent, and clearing surfaceView
			// right after makes a second recycle a no-op.
			surfaceView.queueEvent(new Runnable() {
				
				@Override
				public void run() {
					synchronized (CustomRecorderSource.this) {
						if (recorder != null) {
							recorder.stopEncoder();
							recorder.uninitializeTransmit();
						}
					}
				}
			});
			
			surfaceView=null;
		}
	}



	public boolean isPrepared() {
		return recorder != null && recorder.checkPrepared(true);
	}

	@Override
	public boolean videoEncodeAndTransmitBegin() {
		
		return recorder != null && recorder.isRecording()  && recorder.beginVideoFrame();
	}
	
	@Override
	public boolean videoEncodeAndTransmitEnd() {
		boolean running = recorder != null && recorder.isRecording() ;

		if(running){
			recorder.endVideoFrame();
			// The frame is stamped with SystemClock.elapsedRealtimeNanos at the moment it is
			// ended, not when it began.
			recorder.encodeVideoFrame(SystemClock.elapsedRealtimeNanos(), null);
		}
		
		return running;
	}
}
