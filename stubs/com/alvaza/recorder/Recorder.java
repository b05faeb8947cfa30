// Stands in for the SDK's native encoder and RTMP muxer (libLiveRecorder), which can't be had here.
// A local recording (type 2) writes the raw 16-bit PCM it is given to the output file, paced to real
// time as a live encoder is, and reports its end with a RECORDER_MESSAGE broadcast; no video is
// encoded and a live stream (type 1) never connects. Settings the native encoder would take are
// accepted and have no effect.
package com.alvaza.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.os.Handler;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encoder of one recorder: type 0 for the camera views, 2 for a custom source.
 */
public class Recorder {
    private final Context context;
    private final int type;
    private int recordType;
    private String output;
    private int sampleRate = 44100;
    private int channels = 1;
    private volatile boolean recording;
    private volatile boolean audioWriting;
    private volatile boolean audioPaused;
    private OutputStream out;
    private long startTime;
    private long written;

    public Recorder(Context context, int type, Handler handler) {
        this.context = context;
        this.type = type;
    }

    /** 0: the file is not encrypted (the stand-in encrypts nothing). */
    public static int apiIsRDEncyptVideo(String path) {
        return 0;
    }

    /** -1: encryption needs the native library. */
    public static int apiRDVideoEncypt(String path) {
        return -1;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Connecting a stream; a local file needs no preparing. */
    public boolean isPreparing() {
        return false;
    }

    /** Audio is being written. */
    public boolean isAudioRecording() {
        return audioWriting;
    }

    /** 1 live, 2 local file. */
    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getRecordType() {
        return recordType;
    }

    /** url is the stream address, or the output file of a local recording. */
    public void setOutput(String url, String outputFile, double duration) {
        output = url;
    }

    /** Opens the output file; a live stream fails with -8 (no stream server here). */
    public void startRecording() throws RecorderStateException {
        if (recordType == 1) {
            throw new RecorderStateException(-8, "连接失败");
        }
        try {
            out = new FileOutputStream(output);
        } catch (IOException e) {
            throw new RecorderStateException(-1, "无法写入 " + output, e);
        }
        written = 0;
        startTime = System.currentTimeMillis();
        recording = true;
    }

    /** With true, ends the recording: the file is closed and the end broadcast sent. */
    public boolean setAudioStarted(boolean finished) {
        if (finished && recording) {
            finish();
            return true;
        }
        return false;
    }

    private synchronized void finish() {
        recording = false;
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (context != null) {
            context.sendBroadcast(RecorderMessageReceiver.recordResultIntent(type, recordType, 1, output));
        }
    }

    public void setAudioPaused(boolean paused) {
        audioPaused = paused;
    }

    public void setAudioWriting(boolean writing) {
        audioWriting = writing;
    }

    /** Writes size samples of pcm, then waits while the file runs ahead of real time. */
    public void audioEncodeAndTransmit(short[] pcm, int size) {
        byte[] data = new byte[size * 2];
        for (int i = 0; i < size; i++) {
            data[2 * i] = (byte) pcm[i];
            data[2 * i + 1] = (byte) (pcm[i] >> 8);
        }
        if (write(data) && !audioPaused) {
            long ahead = written * 1000 / (2L * channels * sampleRate) - (System.currentTimeMillis() - startTime);
            if (ahead > 0) {
                try {
                    Thread.sleep(ahead);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private synchronized boolean write(byte[] data) {
        if (!recording || audioPaused) {
            return false;
        }
        try {
            out.write(data);
            written += data.length;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Recorded ms. */
    public int getDuration() {
        return recording ? (int) (System.currentTimeMillis() - startTime) : 0;
    }

    /** 0: no encoder error. */
    public int getStatus() {
        return 0;
    }

    public void setAudioParams(AudioParams params) {
        sampleRate = params.getInSamplerate();
        channels = params.getNumChannels();
    }

    /** Ends a running recording. */
    public void release() {
        setAudioStarted(true);
    }

    public void setEncodingEnabled(boolean enabled) {
    }

    public void updateOSD(Bitmap bmp, float left, float top, float right, float bottom) {
    }

    public void setRotation(int rotation) {
    }

    public void setAudioFilter(int ordinal) {
    }

    public void setAudioLevel(int level) {
    }

    public void enableMixAudio(boolean mix) {
    }

    /** The noise suppression level taken (0). */
    public int setAudioNsLevel(int level) {
        return 0;
    }

    public void setAudioMute(boolean mute) {
    }

    public void setCoderConfig(CoderConfig config) {
    }

    public void setHardwareEnabled(boolean enabled) {
    }

    /** The mixed players' frames and sound would be encoded in; the stand-in takes none. */
    public void onBind(ExtMediaPlayer[] players) {
    }

    public void setPreviewTarget(View target) {
    }

    /** One NV21 preview frame (the stand-in encodes no video). */
    public void onFrame(byte[] nv21) {
    }

    // Custom source side: PCM bytes and GL frames from the caller.

    /** Writes 16-bit PCM bytes; 0 when taken, -1 when not recording. */
    public int encodeAudio(byte[] data) {
        return write(data) ? 0 : -1;
    }

    /** The same for a mixed channel (written unmixed). */
    public int encodeMixAudio(int channel, byte[] data, float decibel, int type, int sampleRate) {
        return encodeAudio(data);
    }

    public void setTextureId(int textureId) {
    }

    public void setSharedContext(EGLContext context) {
    }

    public void setVideoSize(int width, int height) {
    }

    /** Ends the custom source's recording. */
    public void stopEncoder() {
        setAudioStarted(true);
    }

    public void uninitializeTransmit() {
    }

    public boolean checkPrepared(boolean wait) {
        return recording;
    }

    public boolean beginVideoFrame() {
        return recording;
    }

    public void endVideoFrame() {
    }

    /** Takes the frame just drawn (the stand-in encodes no video). */
    public int encodeVideoFrame(long timestampNs, Object extra) {
        return recording ? 0 : -1;
    }
}
