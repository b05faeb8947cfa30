/*
 * Drives video playback through JNI. Each public call goes to the native_ methods when
 * m_nNativeContext is nonzero, and otherwise to the android.media.MediaPlayer in m_mpSDK if one is
 * set. The expected order is construct (running native_init), setDataSource (building the event
 * handler and running native_setup), prepareAsync, then start once the prepared listener fires.
 * Native events enter through the static postEventFromNative and are queued to EventHandler, which
 * turns them into listener calls and state changes. bCanSetMix gates mixing into
 * RecorderCoreManager, and a repeating runnable reports position while playing.
 */
package com.alvaza.recorder;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

public class ExtMediaPlayer {
  private static final String TAG = "ExtMediaPlayer";

  /**
   * setup passes a WeakReference to this player here, the same kind of object postEventFromNative
   * casts its first argument to.
   */
  @SuppressWarnings("JniMissingFunction")
  private final native void native_setup(Object mediaplayer_this, boolean debug);

  private final native void native_finalize();

  private native void native_setDataSource(String path);

  private native void native_setVideoMixTarget(boolean enabled, float left, float top, float width,
      float height, boolean isRatio);

  private native void native_setVideoMixTargetOff(float fSec);

  private native void native_setVideoSurface(Surface surface);

  /**
   * Static and synchronized, so snapshot calls from all instances are serialized on the class.
   */
  private static synchronized native boolean native_getSnapshot(long seekTime, Bitmap bitmap, boolean accurate);

  private static final native void native_init();

  private native void native_seekTo(int msec);

  private native void native_setTimeRange(int nstart, int nend);

  private native void native_mute(boolean mute);

  private native void native_enableDropFrame(boolean enabled);

  private native void native_prepareAsync();

  private native void native_start();

  private native void native_setRateRange(long nStartTime, long nEndTime, float fPlaySpeed);

  private native boolean native_isPlaying();

  private native int native_getCurrentPosition();

  private native int native_getDuration();

  private native void native_pause();

  private native void native_stop();

  private native void native_reset();

  private native void native_release();

  private native void native_setAutoRepeat(boolean autoRepeat);

  private native void native_setAudioMixIndex(int index);

  public interface OnPreparedListener {
    void onPrepared(ExtMediaPlayer mp);
  }

  public interface OnCompletionListener {
    void onCompletion(ExtMediaPlayer mp);
  }

  public interface OnVideoSizeChangedListener {

    void onVideoSizeChanged(ExtMediaPlayer mp, int width, int height);
  }

  public interface OnBufferingUpdateListener {
    void onBufferingUpdate(ExtMediaPlayer mp, int percent);
  }

  public interface OnErrorListener {
    boolean onError(ExtMediaPlayer mp, int what, int extra);
  }

  public interface OnInfoListener {
    boolean onInfo(ExtMediaPlayer mp, int what, int extra);
  }

  public interface OnProgressListener {

    void onProgress(int msec);
  }

  private SurfaceHolder mSHolder;

  private Surface m_sufacePlayer;
  private OnPreparedListener mOnPreparedListener;
  private OnCompletionListener mOnCompletionListener;
  private OnErrorListener mOnErrorListener;
  private OnInfoListener mOnInfoListener;
  private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
  private OnProgressListener iProgress;
  /**
   * Pushed to native only inside setDataSource, so it must be set before the data source to take
   * effect.
   */
  private boolean m_bDropFrameEnabled;
  private boolean m_libChecking;
  private MediaPlayer m_mpSDK;
  /**
   * Nonzero selects the native backend in every dispatching method; while it is zero the handler
   * drops all events.
   */
  private long m_nNativeContext;
  /**
   * Set by setup; it stays null only if no looper at all was found, and then events and progress
   * reports are dropped.
   */
  private EventHandler m_hlrEvent;

  public ExtMediaPlayer() {
    native_init();
  }

  @Override
  public void finalize() {
    if (m_nNativeContext != 0) {
      native_finalize();
    }
  }

  /**
   * First posted 100 ms after start, then reposts itself every 300 ms. Removing before posting
   * keeps at most one copy pending. pause, stop, reset, release, completion and error remove it.
   */
  private Runnable mProgressRunnable = new Runnable() {
    @Override
    public void run() {
      if (iProgress != null) {
        int cur = getCurrentPosition();
        iProgress.onProgress(cur);
      }
      if (m_hlrEvent != null) {
        m_hlrEvent.removeCallbacks(mProgressRunnable);
        m_hlrEvent.postDelayed(mProgressRunnable, 300L);
      }
    }
  };

  /**
   * Shared by every instance: each MEDIA_PREPARED hands out the current value and increments it.
   * The first prepared player gets 1, the next 2, and nothing shown resets it.
   */
  private static int audioMixIndex = 1;

  /**
   * An inner class, so besides mMediaPlayer it reads and writes the outer player's fields
   * directly.
   */
  @SuppressLint("HandlerLeak")
  public class EventHandler extends Handler {
    private ExtMediaPlayer mMediaPlayer;

    public EventHandler(ExtMediaPlayer mp, Looper looper) {
      super(looper);
      this.mMediaPlayer = mp;
    }

    @Override
    public void handleMessage(Message msg) {
      // Events that arrive while the native context is zero are ignored.
      if (mMediaPlayer.m_nNativeContext == 0) {
        return;
      }

      switch (msg.what) {
        // arg1 and arg2 carry the video width and height.
        case MEDIA_PREPARED:
          mVideoWidth = msg.arg1;
          mVideoHeight = msg.arg2;

          // Enabling mixing first lets the listener below set a mix target right away.
          bCanSetMix = true;
          setAudioMixIndex(audioMixIndex);
          audioMixIndex += 1;

          if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mMediaPlayer);

            // The player is registered with RecorderCoreManager only when a prepared listener is
            // set.
            RecorderCoreManager.getInstance().addPlayer(ExtMediaPlayer.this);
          }
          return;

        case MEDIA_PLAYBACK_COMPLETE:
          if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mMediaPlayer);
          }
          if (m_hlrEvent == null) {
            return;
          }
          removeCallbacks(mProgressRunnable);
          return;

        case MEDIA_ERROR:
          long nativecontext = m_nNativeContext;
          // Mixing is turned off before the error listener runs, so setMixVideoTarget does nothing
          // until the next preparation.
          bCanSetMix = false;
          if (mOnErrorListener != null) {
            mOnErrorListener.onError(mMediaPlayer, msg.arg1, msg.arg2);
          }

          if (m_hlrEvent == null) {
            return;
          }
          removeCallbacks(mProgressRunnable);
          return;
        case MEDIA_INFO:
          int nInfoType = msg.arg1;
          if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(mMediaPlayer, msg.arg1, msg.arg2);
          }

          return;
        case MEDIA_TIMED_TEXT:
        case MEDIA_SEEK_COMPLETE:
          return;
        case MEDIA_SET_VIDEO_SIZE:
          mVideoWidth = msg.arg1;
          mVideoHeight = msg.arg2;
          if (mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, mVideoWidth, mVideoHeight);
          }
          return;
        case MEDIA_BUFFERING_UPDATE:
        case MEDIA_NOP:
          break;
        default:
          break;
      }
    }
  }

  /**
   * Values of msg.what handled by EventHandler; MEDIA_BUFFERING_UPDATE and MEDIA_NOP are accepted
   * and ignored.
   */
  private static final int MEDIA_NOP = 0;
  private static final int MEDIA_PREPARED = 1;
  private static final int MEDIA_PLAYBACK_COMPLETE = 2;
  private static final int MEDIA_BUFFERING_UPDATE = 3;
  private static final int MEDIA_SEEK_COMPLETE = 4;
  private static final int MEDIA_SET_VIDEO_SIZE = 5;
  private static final int MEDIA_ERROR = 100;
  private static final int MEDIA_INFO = 200;
  private static final int MEDIA_TIMED_TEXT = 99;

  /**
   * These match the values of the same-named MEDIA_INFO constants in android.media.MediaPlayer,
   * for comparing with the what passed to OnInfoListener.
   */
  public static final int MEDIA_INFO_UNKNOWN = 1;

  public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;

  public static final int MEDIA_INFO_BUFFERING_START = 701;

  public static final int MEDIA_INFO_BUFFERING_END = 702;

  public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;

  public static final int MEDIA_INFO_NOT_SEEKABLE = 801;

  public static final int MEDIA_INFO_METADATA_UPDATE = 802;

  /**
   * Start at 1, and resetVideoSize restores 1, so before preparation the reported size is 1x1
   * rather than 0x0.
   */
  private int mVideoWidth = 1;
  private int mVideoHeight = 1;
  private boolean mMute = false;

  /**
   * Returns false without touching the bitmap when there is no native context.
   */
  private boolean getSnapshot(long seekTime, Bitmap bitmap, boolean accurate) {
    if (m_nNativeContext != 0) {
      return native_getSnapshot(seekTime, bitmap, accurate);
    }

    return false;
  }

  private void logd(String msg) {
    if (RecorderCoreManager.getInstance().isDebug()) {
    }
  }

  /**
   * mediaplayer_ref must be a WeakReference. The event is dropped if the player was collected or
   * has no handler. Otherwise it is queued on the handler's looper instead of being handled on the
   * calling thread.
   */
  private static void postEventFromNative(Object mediaplayer_ref, int what, int arg1, int arg2,
      Object obj) {
      ExtMediaPlayer mp = (ExtMediaPlayer)((WeakReference)mediaplayer_ref).get();
    if (mp != null) {
      EventHandler hlrEvent = mp.m_hlrEvent;
      if (hlrEvent != null) {
        Message msg = hlrEvent.obtainMessage(what, arg1, arg2, obj);
        mp.m_hlrEvent.sendMessage(msg);
      }
    }
  }

  /**
   * A null path throws at trim. Each call reruns setup, replacing the handler and calling
   * native_setup again, before the source reaches native code.
   */
  private void setDataSource(String path, boolean mute) {
    path = path.trim();

    setup();
    if (m_nNativeContext != 0) {
      native_enableDropFrame(m_bDropFrameEnabled);

      native_setDataSource(path);
    }
  }

  private void setVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    mOnVideoSizeChangedListener = listener;
  }

  private void setAudioStreamType(int streamtype) {
    if (m_mpSDK != null) {
      m_mpSDK.setAudioStreamType(streamtype);
    }
  }

  private final void resetVideoSize() {
    mVideoWidth = 1;
    mVideoHeight = 1;
  }

  public final void seekTo(int secs) {
    logd("seekTo:" + secs);
    if (m_nNativeContext != 0) {
      native_seekTo(secs);
    } else if (m_mpSDK != null) {
      m_mpSDK.seekTo(secs);
    }
  }

  private boolean useSystem() {
    return m_nNativeContext == 0;
  }

  /**
   * Listener callbacks run on the calling thread's looper; a thread without one falls back to the
   * main looper.
   */
  private void setup() {
    Looper looper = Looper.myLooper();

    if (looper != null) {
      m_hlrEvent = new EventHandler(this, looper);
    } else {
      looper = Looper.getMainLooper();
      if (looper == null) {
        m_hlrEvent = null;
      } else {
        m_hlrEvent = new EventHandler(this, looper);
      }
    }

    native_setup(new WeakReference<ExtMediaPlayer>(this), RecorderCoreManager.getInstance().isDebug());
  }

  public final void setCompletionListener(OnCompletionListener l) {
    mOnCompletionListener = l;
  }

  /**
   * Returns -1 with neither backend, whereas getDuration returns 0 in that case.
   */
  public final int getCurrentPosition() {
    if (m_nNativeContext != 0)
      return native_getCurrentPosition();
    else if (m_mpSDK != null)
      return m_mpSDK.getCurrentPosition();
    else
      return -1;
  }

  public final int getDuration() {
    if (m_nNativeContext != 0)
      return native_getDuration();
    else if (m_mpSDK != null)
      return m_mpSDK.getDuration();
    else
      return 0;
  }

  public int getVideoHeight() {
    return mVideoHeight;
  }

  public int getVideoWidth() {
    return mVideoWidth;
  }

  public final boolean isPlaying() {
    if (m_nNativeContext != 0)
      return native_isPlaying();
    else if (m_mpSDK != null)
      return m_mpSDK.isPlaying();
    else
      return false;
  }

  public final void pause() {
    logd("pause");
    if (m_nNativeContext != 0) {
      native_pause();
      if (m_hlrEvent == null) {
        return;
      }
      m_hlrEvent.removeCallbacks(mProgressRunnable);
    } else if (m_mpSDK != null) {
      m_mpSDK.pause();
      if (m_hlrEvent == null) {
        return;
      }
      m_hlrEvent.removeCallbacks(mProgressRunnable);
    }
  }

  /**
   * Readiness is reported later, through MEDIA_PREPARED, to the prepared listener.
   */
  public final void prepareAsync() {
    if (m_nNativeContext != 0)
      native_prepareAsync();
    else if (m_mpSDK != null)
      m_mpSDK.prepareAsync();
  }

  /**
   * Unregisters the player and clears every listener before releasing the backend, so events still
   * queued reach no listener; m_hlrEvent itself stays set.
   */
  public void release() {
    logd("release");

    resetVideoSize();

    RecorderCoreManager.getInstance().removePlayer(this);
    bCanSetMix = false;
    mOnCompletionListener = null;
    mOnErrorListener = null;
    mOnInfoListener = null;
    mOnPreparedListener = null;
    mOnVideoSizeChangedListener = null;
    iProgress = null;
    if (m_nNativeContext != 0) {
      native_release();
    } else if (m_mpSDK != null)
      m_mpSDK.release();

    if (m_hlrEvent != null) {
      m_hlrEvent.removeCallbacks(mProgressRunnable);
    }
    m_sufacePlayer = null;
    mSHolder = null;
    System.gc();
  }

  /**
   * bCanSetMix is cleared here, so mix targets are ignored until the next MEDIA_PREPARED.
   */
  public final void reset() {
    logd("reset");

    bCanSetMix = false;
    if (m_hlrEvent != null) {
      m_hlrEvent.removeCallbacks(mProgressRunnable);
    }

    if (m_nNativeContext != 0)
      native_reset();
    else if (m_mpSDK != null)
      m_mpSDK.reset();

    resetVideoSize();
  }

  public void setAudioMixIndex(int index) {
    if (m_nNativeContext != 0)
      native_setAudioMixIndex(index);
  }

  public final void setAutoRepeat(boolean autoRepeat) {
    if (m_nNativeContext != 0)
      native_setAutoRepeat(autoRepeat);
  }

  public final void setErrorListener(OnErrorListener l) {
    mOnErrorListener = l;
  }

  public final void setInfoListener(OnInfoListener listener) {
    mOnInfoListener = listener;
  }

  public final void setDataSource(String path) {
    setDataSource(path, false);
  }

  public final void setDisplay(SurfaceHolder sh) {
    mSHolder = sh;
    if (m_nNativeContext != 0) {
      Surface surface;
      if (sh == null) {
        surface = null;
      } else {
        surface = sh.getSurface();
      }

      native_setVideoSurface(surface);
    } else {
      if (m_mpSDK != null)
        m_mpSDK.setDisplay(sh);
    }
  }

  public final void setEnableDropFrame(boolean bEnable) {
    m_bDropFrameEnabled = bEnable;
  }

  private boolean bCanSetMix = false;

  public final void setMixVideoTarget(RectF rect) {
    setMixVideoTarget(rect, false);
  }

  /**
   * Does nothing before preparation. A null rect, or one whose width or height is not above 0,
   * turns mixing off and unregisters the player. Otherwise left, top, width and height are sent
   * with isRatio unchanged, e.g. RectF(0.5, 0.5, 1, 1) sends 0.5, 0.5, 0.5, 0.5, and the player is
   * registered.
   */
  public final void setMixVideoTarget(RectF rect, boolean isRatio) {
    if (bCanSetMix) {
      if ((rect == null) || !(rect.width() > 0.0F) || !(rect.height() > 0.0F)) {
        native_setVideoMixTarget(false, 0.0F, 0.0F, 0.0F, 0.0F, false);

        RecorderCoreManager.getInstance().removePlayer(this);
      } else {
        native_setVideoMixTarget(true, rect.left, rect.top, rect.width(), rect.height(),
            isRatio);

        RecorderCoreManager.getInstance().addPlayer(this);
      }
    }
  }

  public final void setMixVideoTargetOff(float fSec) {
    if (bCanSetMix) {
      native_setVideoMixTargetOff(fSec);
    }
  }

  /**
   * mMute is recorded even without a native context, but only the native backend is told.
   */
  public final void setMute(boolean mute) {
    mMute = mute;
    if (m_nNativeContext != 0)
      native_mute(mute);
  }

  public final void setPreparedListener(OnPreparedListener l) {

    mOnPreparedListener = l;
  }

  public final void setProgressListener(OnProgressListener progress) {
    iProgress = progress;
  }

  /**
   * Like setAudioMixIndex, setAutoRepeat and setTimeRange, this has an effect only with a native
   * context.
   */
  public final void setRateRange(long startUs, long endUs, float fPlaySpeed) {
    if (m_nNativeContext != 0)
      native_setRateRange(startUs, endUs, fPlaySpeed);
  }

  public final void setSurface(Surface surface) {
    m_sufacePlayer = surface;
    if (m_nNativeContext != 0)
      native_setVideoSurface(surface);
    else if (m_mpSDK != null)
      m_mpSDK.setSurface(surface);
  }

  public final void setTimeRange(int nStartMs, int nEndMs) {
    if (m_nNativeContext != 0)
      native_setTimeRange(nStartMs, nEndMs);
  }

  /**
   * An exception from native_start is printed and swallowed, and the first progress report is
   * still scheduled 100 ms later.
   */
  public final void start() {
    logd("start");
    if (m_nNativeContext != 0) {
      try {
        native_start();
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (m_hlrEvent == null)
        return;
      m_hlrEvent.postDelayed(mProgressRunnable, 100L);
    } else {
      if (m_mpSDK == null)
        return;
      m_mpSDK.start();
      if (m_hlrEvent == null)
        return;
      m_hlrEvent.postDelayed(mProgressRunnable, 100L);
    }
  }

  public final void stop() {
    logd("stop");
    if (m_nNativeContext != 0) {
      native_stop();
      if (m_hlrEvent == null) {
        return;
      }
      m_hlrEvent.removeCallbacks(mProgressRunnable);
    } else if (m_mpSDK != null) {
      m_mpSDK.stop();
      if (m_hlrEvent == null) {
        return;
      }
      m_hlrEvent.removeCallbacks(mProgressRunnable);
    }
  }

}
