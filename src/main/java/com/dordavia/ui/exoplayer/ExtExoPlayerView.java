/*
 * Hosts video playback. The constructor inflates the layout, puts a SurfaceView at the back of the
 * aspect-ratio content frame, and adds a playback control view on top. PlayerEventListener handles
 * player events: it resizes the content frame to the video's aspect ratio when the video size
 * changes, and it refreshes the controller on every state change. Touch and trackball input only
 * act while the view is interactive and a player is attached. releasePlayer saves the window index
 * and position, then detaches and releases the player, leaving the player field null.
 */
package com.dordavia.ui.exoplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.source.MediaSource;
import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.AEDetailActivity;

import app.dialog.ui.controls.PlaybackControlView;
import app.player.Playback;
import app.player.PlayerError;
import app.player.Timeline;
import app.player.VideoPlayer;
import app.player.selection.TrackSelections;
import app.player.tracks.TrackGroups;
import app.player.tracks.TrackSelector;

/**
 * A high level view for {@link VideoPlayer} media playbacks using
 * {@link PlaybackControlView}.
 * 播放容器：SurfaceView + 底部控制
 */
@TargetApi(16)
public class ExtExoPlayerView extends FrameLayout {

    public static final int SHOW_BUFFERING_NEVER = 0;

    /**
     * Playback state codes, compared with getPlaybackState() and with the state passed to
     * onPlayerStateChanged. TRACK_TYPE_VIDEO is compared with renderer types.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_READY = 3;
    private static final int STATE_ENDED = 4;
    private static final int TRACK_TYPE_VIDEO = 2;

    /**
     * Null when the inflated layout has no content frame. Otherwise it is child 0 of contentFrame,
     * so it is drawn under the frame's other children.
     */
    public final View surfaceView;
    public final AspectRatioFrameLayout contentFrame;

    public final PlaybackControlView controlView;

    public boolean useController;

    public TrackSelector trackSelector;

    /**
     * Null until a player is attached, and null again after releasePlayer. Touch, trackball and
     * controller updates do nothing while it is null.
     */
    public VideoPlayer player;
    public boolean playWhenReady;
    /**
     * Set to -1 here. releasePlayer overwrites it with the player's window index and stores a
     * position of zero or more.
     */
    public int resumeWindow;
    public long resumePosition;

    public PlaybackListener playbackListener;
    /** The media the screen plays; prepared each time the screen builds a player. */
    public MediaSource mediaSource;
    /** True while no player is built (at first and after a pause): the screen builds one on resume. */
    public boolean isPaused = true;
    /** Whether playback was paused when the player was released, to resume it paused. */
    public boolean resumePaused;


    /**
     * releasePlayer removes this exact instance from the engine, so this is the object that must
     * be registered when a player is attached.
     */
    public final PlayerEventListener playerListener;
    /**
     * Auto-hide delay given to the controller while playing; 1000 ms by default.
     */
    public int controllerShowTimeoutMs;
    public boolean interactive;

    public ExtExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        resumeWindow = -1;
        resumePosition = 0;
        useController = true;
        playWhenReady = false;
        int controllerLayoutId = R.layout.ve_exo_simple_player_view;
        LayoutInflater.from(context).inflate(controllerLayoutId, this);
        playerListener = new PlayerEventListener();
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        contentFrame = findViewById(R.id.rd_exo_content_frame);
        // Mode 0 is fit. The frame is forced to it, and re-laid out, only when the layout gave it
        // another mode.
        if (contentFrame != null && contentFrame.resizeMode != 0) {
            //默认fit模式
            contentFrame.resizeMode = 0;
            contentFrame.requestLayout();
        }
        if (contentFrame != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            surfaceView = new SurfaceView(context);
            surfaceView.setLayoutParams(params);
            contentFrame.addView(surfaceView, 0);
        } else {
            surfaceView = null;
        }
        // Added after the inflated layout, so the controller is drawn above the video. It starts
        // hidden.
        controlView = new PlaybackControlView(context, attrs);
        addView(controlView);
        controllerShowTimeoutMs = 1000;//控制view消失的毫秒
        interactive = true;
        controlView.hideController();
    }

    //检查轨道
    public final void checkVideoTrack() {
        if (player != null) {
            TrackSelections trackSelections = player.engine.getCurrentTrackSelections();
            // Renderer index i lines up with slot i of the current track selections.
            for (int i = 0; i < trackSelections.length; i++) {
                if (player.engine.getRendererType(i) == TRACK_TYPE_VIDEO
                        && trackSelections.items[i] != null) {
                    return;
                }
            }
        }
    }

    /**
     * Called when there's a change in the player state.
     */
    public final class PlayerEventListener implements Playback.EventListener, VideoPlayer.VideoListener {

        @Override
        public void onPositionDiscontinuity() {
        }

        @Override
        public void onRenderedFirstFrame() {
        }

        @Override
        public void onTracksChanged(TrackGroups trackGroups, TrackSelections trackSelections) {
            checkVideoTrack();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Every state change refreshes the controller without forcing it to show. The cast
            // means playbackListener must be an AEDetailActivity.PlayerCallback, otherwise it
            // throws ClassCastException.
            updateController(false);
            if (playbackState == STATE_READY) {
                if (null != playbackListener) {
                    ((AEDetailActivity.PlayerCallback) playbackListener).activity.loadingView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerError(PlayerError error) {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {

        }


        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (contentFrame != null) {
                // Display width is corrected by the pixel ratio before dividing by height. For
                // example, 1920x1080 with ratio 1.0 gives about 1.778. A height of 0 falls back to
                // 1. A layout pass is requested only when the value changes.
                float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
                if (contentFrame.aspectRatio != aspectRatio) {
                    contentFrame.aspectRatio = aspectRatio;
                    contentFrame.requestLayout();
                }
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is consumed: it hides a visible controller or forces a hidden one to
        // show. Every other action returns false.
        if (!interactive || player == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (controlView.isControllerVisible()) {
                    controlView.hideController();
                } else {
                    updateController(true);//显示
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (interactive && player != null) {
            updateController(true);
            return true;
        }
        return false;
    }

    /**
     * While idle, ended or not set to play, the controller stays up with timeout 0. Otherwise its
     * timeout is controllerShowTimeoutMs. It is shown when forced, when it must stay up, or when
     * it was already up with no timeout, so leaving a paused state re-shows it with the new
     * timeout.
     */
    public final void updateController(boolean isForced) {
        if (interactive && player != null) {
            int playbackState = player.getPlaybackState();
            boolean showForever = playbackState == STATE_IDLE || playbackState == STATE_ENDED
                    || !player.getPlayWhenReady();//不在播放
            boolean wasShowingForever = controlView.isControllerVisible() && controlView.showTimeoutMs <= 0;
            controlView.showTimeoutMs = showForever ? 0 : controllerShowTimeoutMs;
            if (isForced || showForever || wasShowingForever) {
                controlView.showController();
            }
        }
    }

    /**
     * Releases resources used by this view.
     * 释放改view所用的资源
     */
    public void releasePlayer() {
        if (player != null) {
            // The index and position are read before the player is nulled. A negative position is
            // stored as 0.
            resumeWindow = player.getCurrentWindowIndex();
            resumePosition = Math.max(0, player.getCurrentPosition());
        }
        if (player != null) {
            // The listener is removed first, then the engine is stopped and the player released.
            // Nulling the field turns off touch and controller handling.
            player.engine.removeListener(playerListener);
            player.engine.stop();
            player.release();
            player = null;
        }
    }

    public interface PlaybackListener {
    }

}
