// Stands in for the native renderer's preview surface: a SurfaceView whose player is the
// EnhanceVideoEditor clock. It reports prepared, position, completion and errors; it draws no
// frames.
package com.alvaza.internal.editor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VisualM;

/**
 * Plays the objects added to it. Adding sources prepares the player in the next main-thread
 * turn, then onPlayerPrepared is reported. Times are in ms.
 */
public class EnhancePlaybackView extends SurfaceView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EnhanceVideoEditor player;
    private PlaybackListener playbackListener;
    private EnhanceVideoEditor.OnSeekCompleteListener seekCompleteListener;
    private int audioNsLevel;
    private boolean releasePlaybackOnPause;
    private boolean preparePosted;

    private final Runnable prepareTask = new Runnable() {
        @Override
        public void run() {
            preparePosted = false;
            if (player.prepare() && playbackListener != null) {
                playbackListener.onPlayerPrepared(EnhancePlaybackView.this);
            }
        }
    };

    public EnhancePlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new EnhanceVideoEditor(context) {
            @Override
            void onPosition(int ms) {
                if (playbackListener != null) {
                    playbackListener.onGetCurrentPosition(EnhancePlaybackView.this, ms);
                }
            }
        };
        player.setOnCompletionListener(editor -> {
            if (playbackListener != null) {
                playbackListener.onPlayerCompletion(this);
            }
        });
        player.setOnErrorListener((editor, what, extra) -> playbackListener != null && playbackListener.onPlayerError(this, what, extra));
    }

    private void schedulePrepare() {
        if (!preparePosted) {
            preparePosted = true;
            handler.post(prepareTask);
        }
    }

    public void addDataSource(M source) {
        player.addDataSource(source);
        schedulePrepare();
    }

    /** Adds a sound; first puts it before the other sources. */
    public void addAudioSource(AudioObject audio, boolean first) {
        if (first) {
            player.addFirstDataSource(audio);
        } else {
            player.addDataSource(audio);
        }
        schedulePrepare();
    }

    /** Replaces old with source (adds source when old isn't playing); isDestroy recycles old. */
    public boolean addOrUpdateSource(VisualM old, VisualM source, boolean prepareForPlay, boolean isDestroy) {
        boolean done = player.replaceDataSource(old, source);
        if (isDestroy && old != null && old != source) {
            old.recycle();
        }
        if (prepareForPlay) {
            schedulePrepare();
        }
        return done;
    }

    public boolean removePreparedSource(VisualM source, boolean prepareForPlay) {
        boolean removed = player.removeDataSource(source);
        if (prepareForPlay) {
            schedulePrepare();
        }
        return removed;
    }

    /** Stops and drops every source. */
    public void reset() {
        player.reset();
        handler.removeCallbacks(prepareTask);
        preparePosted = false;
    }

    public void cleanUp() {
        reset();
    }

    /** Shows the current position again (reported to the playback listener). */
    public void refresh() {
        if (playbackListener != null) {
            playbackListener.onGetCurrentPosition(this, player.getCurrentPostion());
        }
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** Moves to ms; the seek-complete listener hears it in the next main-thread turn. */
    public void seekTo(int ms, int option) {
        player.seekTo(ms);
        final int pos = player.getCurrentPostion();
        handler.post(() -> {
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(player, pos);
            }
        });
    }

    public int getCurrentPosition() {
        return player.getCurrentPostion();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public int getAudioNsLevel() {
        return audioNsLevel;
    }

    /** The audio noise-suppression level. */
    public boolean setAudioNsLevel(int level) {
        this.audioNsLevel = level;
        return true;
    }

    public void setAutoRepeat(boolean autoRepeat) {
        player.setAutoRepeat(autoRepeat);
    }

    /** The preview's aspect ratio; 0 uses the sources' own. */
    public void setFixedAspectRatio(float aspectRatio) {
        player.aspectRatio = aspectRatio;
    }

    /** The preview's longest side in pixels. */
    public void setMaximumWH(int maxSide) {
        player.maxSide = maxSide;
    }

    // Drawing and decoding options of the native preview. The stand-in draws no frames, so they
    // have no effect.

    public void setCalcSquare(boolean calcSquare) {
    }

    public void setClearFirst(boolean clearFirst) {
    }

    public void setLayoutMode(int layoutMode) {
    }

    public void setPreviewFrameRate(int frameRate) {
    }

    public void setRequestAudioFocus(boolean request) {
    }

    public void setSWDecoderSize(int width) {
    }

    public boolean isReleasePlaybackOnPause() {
        return releasePlaybackOnPause;
    }

    public void setReleasePlaybackOnPause(boolean release) {
        this.releasePlaybackOnPause = release;
    }

    /** Registers a custom filter; returns its filter id. */
    public int registerCustomFilter(Object filter) {
        return EnhanceVideoEditor.registerCustomFilterGlobal(filter);
    }

    public void setOnInfoListener(EnhanceVideoEditor.OnInfoListener listener) {
        player.setOnInfoListener(listener);
    }

    public void setOnSeekCompleteListener(EnhanceVideoEditor.OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public void setOnPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    /** Hears the player: position while playing, completion, errors and readiness. */
    public interface PlaybackListener {
        void onGetCurrentPosition(EnhancePlaybackView view, int positionMs);

        void onPlayerCompletion(EnhancePlaybackView view);

        boolean onPlayerError(EnhancePlaybackView view, int what, int extra);

        void onPlayerPrepared(EnhancePlaybackView view);
    }
}
