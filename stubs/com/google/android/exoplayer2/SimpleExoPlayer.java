// Stand-in for com.google.android.exoplayer2.SimpleExoPlayer (ExoPlayer 2, not served here): hands playback
// on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Plays one ExtractorMediaSource with a MediaPlayer (prepared asynchronously; its callbacks arrive on
 * the main looper). States: IDLE until prepare, BUFFERING while preparing, READY, ENDED at completion,
 * IDLE again after an error, stop or release. Listeners hear every state or playWhenReady change.
 */
public class SimpleExoPlayer implements ExoPlayer {

    /** Told the video size and when the first frame is drawn. */
    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final Context context;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private VideoListener videoListener;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long positionMs;
    private Surface surface;
    private SurfaceHolder surfaceHolder;

    private final SurfaceHolder.Callback holderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null && holder == surfaceHolder) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null && holder == surfaceHolder) {
                mediaPlayer.setDisplay(null);
            }
        }
    };

    public SimpleExoPlayer(Context context) {
        this.context = context;
    }

    /** Opens the source's Uri (file, content or http(s)) in a new MediaPlayer and prepares it. */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        // resetState is ignored here, unlike ExoPlayer, where it decides whether the old timeline
        // and manifest are dropped.
        releaseMediaPlayer();
        if (resetPosition) {
            positionMs = 0;
        }
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (positionMs > 0) {
                mp.seekTo((int) positionMs);
            }
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        player.setOnCompletionListener(mp -> setState(STATE_ENDED));
        // An error only drops the MediaPlayer and returns to IDLE; this EventListener has no
        // onPlayerError, which ExoPlayer calls.
        player.setOnErrorListener((mp, what, extra) -> {
            releaseMediaPlayer();
            setState(STATE_IDLE);
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (videoListener != null) {
                // Rotation is always 0 and the pixel ratio 1 here, where ExoPlayer passes the
                // stream's own values.
                videoListener.onVideoSizeChanged(width, height, 0, 1f);
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && videoListener != null) {
                videoListener.onRenderedFirstFrame();
            }
            return false;
        });
        try {
            // A source that is not an ExtractorMediaSource fails this cast and, like an unreadable
            // Uri, ends in IDLE below with no error reported.
            player.setDataSource(context, ((ExtractorMediaSource) mediaSource).uri);
            attachOutput();
            player.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (Exception e) {
            releaseMediaPlayer();
            setState(STATE_IDLE);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady && !mediaPlayer.isPlaying()) {
                // After completion MediaPlayer.start plays again from the beginning and the state
                // turns READY, whereas ExoPlayer stays ENDED until a seek.
                mediaPlayer.start();
                state = STATE_READY;
            } else if (!playWhenReady && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        // Listeners are told even when nothing changed, where ExoPlayer notifies only on a change.
        notifyListeners();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    /** There is one window (index 0); the position is kept for a later prepare if not prepared yet. */
    public void seekTo(int windowIndex, long positionMs) {
        this.positionMs = positionMs;
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : positionMs;
    }

    /** The duration in ms, or ExoPlayer's C.TIME_UNSET while not known. */
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : Long.MIN_VALUE + 1;
    }

    /** Drops the MediaPlayer, keeping the position; back to IDLE. */
    public void stop() {
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        setVideoSurface(null);
        listeners.clear();
        videoListener = null;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setVideoSurface(Surface surface) {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(holderCallback);
            surfaceHolder = null;
        }
        this.surface = surface;
        attachOutput();
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        setVideoSurface(null);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(holderCallback);
        attachOutput();
    }

    /** Draws into the TextureView once its SurfaceTexture is available. */
    public void setVideoTextureView(TextureView textureView) {
        setVideoSurface(textureView.isAvailable() ? new Surface(textureView.getSurfaceTexture()) : null);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                setVideoSurface(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                setVideoSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    private void attachOutput() {
        if (mediaPlayer == null) {
            return;
        }
        if (surfaceHolder != null) {
            Surface held = surfaceHolder.getSurface();
            mediaPlayer.setDisplay(held != null && held.isValid() ? surfaceHolder : null);
        } else {
            mediaPlayer.setSurface(surface);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            if (prepared) {
                positionMs = mediaPlayer.getCurrentPosition();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
