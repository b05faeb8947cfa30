/*
 * Carries recorder events as broadcast intents. The static factories build intents with the
 * RECORDER_MESSAGE action, a message-type code and optional result, info and record-type extras,
 * and onReceive reads them back and dispatches to the abstract callbacks a subclass implements.
 * Because the extra keys are private, only intents built by these factories carry keys onReceive
 * recognises. Any exception thrown while dispatching, including one from a subclass callback, is
 * written to CrashLogger and printed instead of leaving onReceive.
 */
package com.alvaza.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvaza.recorder.utils.CrashLogger;

public abstract class RecorderMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Intents with any other action are ignored. A missing message type reads as 0, which
			// matches no case, and a missing result reads as -1, so readyIntent, which carries no
			// result, reaches onReady with result -1 and null info.
			if (intent != null && RECORDER_MESSAGE.equals(intent.getAction())) {

				int messageType = intent.getIntExtra(RECORDER_MESSAGE_TYPE, 0);
				int result = intent.getIntExtra(RECORDER_MESSAGE_RESULT, -1);
				String info = intent.getStringExtra(RECORDER_MESSAGE_RESULT_INFO);
				switch (messageType) {

				case RECORDER_MESSAGE_TYPE_INIT:
					onInitialized(context);
					break;

				case RECORDER_MESSAGE_TYPE_CONFIG:
					onReady(context,result,info);
					break;
				
				case RECORDER_MESSAGE_TYPE_RECORDING_START:
					int type = intent.getIntExtra(RECORDER_MESSAGE_TYPE_RECORDER_TYPE, 0);
					// Record type 2 goes to the video callbacks and 1 to the audio ones; a missing
					// or other type is dropped. For example, recordStartIntent with type 1 calls
					// onAudioStarted with result -1.
					if (type == 2)
						onVideoStarted(context,result,info);
					else if (type == 1)
						onAudioStarted(context,result,info);
					break;

				case RECORDER_MESSAGE_TYPE_RECORDING_STOP:
					int type2 = intent.getIntExtra(RECORDER_MESSAGE_TYPE_RECORDER_TYPE, 0);
					if (type2 == 2)
						onVideoStopped(context,result,info);
					else if (type2 == 1)
						onAudioStopped(context,result,info);
					break;
					
				case RECORDER_MESSAGE_TYPE_RECORDING_RESULT:
					int type3 = intent.getIntExtra(RECORDER_MESSAGE_TYPE_RECORDER_TYPE, 0);
					if (type3 == 2)
						onVideoResult(context,result,info);
					else if (type3 == 1)
						onAudioResult(context,result,info);
					break;
				
				case RECORDER_MESSAGE_TYPE_FINISHED:
					onFinished();
					break;

				case RECORDER_MESSAGE_TYPE_ERROR:
					onError(result,info);
					break;

				case RECORDER_MESSAGE_TYPE_RESULT:
					onResult(context,result,info);
					break;
				// Clip messages share onResult with plain results, so a subclass cannot tell them
				// apart by callback.
				case RECORDER_MESSAGE_TYPE_CLIP:
					onResult(context,result,info);
					break;
				case RECORDER_MESSAGE_TYPE_WARNING:
					onWarning(result,info);
					break;
				// Fail and info messages both go to onMessage, and only the result tells them
				// apart: -23 from failIntent and 2 from infoIntent.
				case RECORDER_MESSAGE_TYPE_FAIL:
				case RECORDER_MESSAGE_TYPE_INFO:
					onMessage(result,info);
					break;
				}
			}
		} catch (Exception e) {
			CrashLogger.writeThrowable(e);
			e.printStackTrace();
		}
	}

	private static final String TAG = RecorderMessageReceiver.class.getSimpleName();

	public static final String RECORDER_MESSAGE = "com.rd.recorder.RECORDER_MESSAGE";

	private static final String RECORDER_MESSAGE_RESULT = "result";
	private static final String RECORDER_MESSAGE_RESULT_INFO = "result_info";
	private static final String RECORDER_MESSAGE_TYPE = "com.rd.recorder.messageType";
	private static final String RECORDER_MESSAGE_TYPE_RECORDER_TYPE = "recordType";

	private static final String RECORDER_RECORDER_SOURCE_TYPE = "recorderSourceType";

	/**
	 * Message-type codes read by the switch in onReceive. Each value is distinct, so a new type
	 * needs an unused code such as 0x04, 0x05 or 0x08.
	 */
	private static final int RECORDER_MESSAGE_TYPE_INIT = 0x01;
	private static final int RECORDER_MESSAGE_TYPE_CONFIG = 0x02;
	private static final int RECORDER_MESSAGE_TYPE_RECORDING_START = 0x03;
	private static final int RECORDER_MESSAGE_TYPE_RECORDING_STOP = 0x06;
	private static final int RECORDER_MESSAGE_TYPE_RECORDING_RESULT = 0x07;
	private static final int RECORDER_MESSAGE_TYPE_RESULT = 0x09;
	private static final int RECORDER_MESSAGE_TYPE_CLIP = 0x0B;
	private static final int RECORDER_MESSAGE_TYPE_ERROR = 0x0A;
	private static final int RECORDER_MESSAGE_TYPE_WARNING = 0x0C;
	private static final int RECORDER_MESSAGE_TYPE_FINISHED = 0x0F;
	private static final int RECORDER_MESSAGE_TYPE_FAIL = 0x0D;
	private static final int RECORDER_MESSAGE_TYPE_INFO = 0x0E;
	/**
	 * 开始录制
	 * 
	 * @param recorderType
	 *            录制来源
	 * @param recordType
	 *            录制目标
	 */
	public static Intent recordStartIntent(int recorderType, int recordType) {
		Intent intent = createMessage(RECORDER_MESSAGE_TYPE_RECORDING_START);
		intent.putExtra(RECORDER_RECORDER_SOURCE_TYPE, recorderType);
		intent.putExtra(RECORDER_MESSAGE_TYPE_RECORDER_TYPE, recordType);
		// No result is attached, so the started callbacks receive -1.
		return intent;
	}

	/**
	 * 停止完后录制的结果
	 * 
	 * @param recorderType
	 *            录制来源
	 * @param recordType
	 *            录制目标
	 * @param result
	 *            结果
	 */
	public static Intent recordResultIntent(int recorderType, int recordType,
			int result, String resultInfo) {
		Intent intent = createMessage(RECORDER_MESSAGE_TYPE_RECORDING_RESULT);
		intent.putExtra(RECORDER_RECORDER_SOURCE_TYPE, recorderType);
		intent.putExtra(RECORDER_MESSAGE_TYPE_RECORDER_TYPE, recordType);
		// These two extras are what onVideoResult or onAudioResult receive.
		intent.putExtra(RECORDER_MESSAGE_RESULT, result);
		intent.putExtra(RECORDER_MESSAGE_RESULT_INFO, resultInfo);
		return intent;
	}

	public static Intent errorIntent(String errorInfo) {
		Intent intent = createMessage(RECORDER_MESSAGE_TYPE_ERROR);
		// This overload always reports result -2; the other one takes a specific code.
		intent.putExtra(RECORDER_MESSAGE_RESULT, -2);
		intent.putExtra(RECORDER_MESSAGE_RESULT_INFO, errorInfo);
		return intent;

	}

	public static Intent errorIntent(int result, String errorInfo) {
		Intent intent = createMessage(RECORDER_MESSAGE_TYPE_ERROR);
		intent.putExtra(RECORDER_MESSAGE_RESULT, result);
		intent.putExtra(RECORDER_MESSAGE_RESULT_INFO, errorInfo);
		return intent;
	}

	/** An error from a recorder source; the sender adds its source type, result and info. */
	public static Intent sourceErrorIntent() {
		return createMessage(RECORDER_MESSAGE_TYPE_ERROR);
	}

	/**
	 * Warning intents carry result -2, the camera failure.
	 */
	public static Intent warningIntent(String info) {
		Intent intent = createMessage(RECORDER_MESSAGE_TYPE_WARNING);
		intent.putExtra(RECORDER_MESSAGE_RESULT, -2);
		intent.putExtra(RECORDER_MESSAGE_RESULT_INFO, info);
		return intent;
	}

	public static Intent resultIntent(int result, String path) {
		Intent intent = createMessage(RECORDER_MESSAGE_TYPE_RESULT);
		intent.putExtra(RECORDER_MESSAGE_RESULT, result);
		// The path travels in the info extra and reaches onResult as resultInfo.
		intent.putExtra(RECORDER_MESSAGE_RESULT_INFO, path);
		return intent;

	}

	public static Intent infoIntent(String errorInfo) {
		Intent intent = createMessage(RECORDER_MESSAGE_TYPE_INFO);
		intent.putExtra(RECORDER_MESSAGE_RESULT, 2);
		intent.putExtra(RECORDER_MESSAGE_RESULT_INFO, errorInfo);
		return intent;

	}

	public static Intent readyIntent() {
		Intent intent = createMessage(RECORDER_MESSAGE_TYPE_CONFIG);
		return intent;
	}

	public static Intent failIntent(String errorInfo) {
		Intent intent = createMessage(RECORDER_MESSAGE_TYPE_FAIL);
		intent.putExtra(RECORDER_MESSAGE_RESULT, -23);
		intent.putExtra(RECORDER_MESSAGE_RESULT_INFO, errorInfo);
		return intent;

	}

	private static Intent createMessage(int messageType) {
		// Every factory starts here, so all messages share one action and differ only by the type
		// extra.
		Intent intent = new Intent(RECORDER_MESSAGE);
		intent.putExtra(RECORDER_MESSAGE_TYPE, messageType);
		return intent;
	}

	/**
	 * Called with no arguments, so finished messages pass on no result or info.
	 */
	public abstract void onFinished();

	public abstract void onVideoStarted(Context context,int result, String resultInfo);

	public abstract void onAudioStarted(Context context,int result, String resultInfo);

	public abstract void onVideoStopped(Context context,int result, String resultInfo);

	public abstract void onAudioStopped(Context context,int result, String resultInfo);

	public abstract void onVideoResult(Context context,int result, String resultInfo);

	public abstract void onAudioResult(Context context,int result, String resultInfo);

	public abstract void onResult(Context context,int result, String resultInfo);

	/**
	 * Receives the result code first, such as -2 from errorIntent(String), then the info text.
	 */
	public abstract void onError(int resultInfo, String errorInfo);

	public abstract void onWarning(int warn, String info);

	public abstract void onInitialized(Context context);
	
	public abstract void onStateChanged(Context context,int result,int isRecording);
	
	public abstract void onReady(Context context,int result, String resultInfo);
	
	public abstract void onMessage(int result, String resultInfo);

}
