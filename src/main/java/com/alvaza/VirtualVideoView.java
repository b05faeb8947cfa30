/*
 * A FrameLayout that stacks a playback surface (EnhancePlaybackView) over the whole view, with a
 * centered preview layer on top that holds a layer for caption views. Most player calls are
 * forwarded to the playback surface, and times are converted between seconds on this side and
 * milliseconds on the surface side. Caller listeners are wrapped in the surface's own listener
 * types, and every position report or seek also refreshes the caption views. A lazily created
 * VirtualVideo is built against this view. Sources queued with addPendingSource reach the surface
 * only when applyPendingSources runs. Both reset and cleanUp clear the queue and the bound video.
 */
package com.alvaza;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.caption.CaptionObject;

import java.util.ArrayList;
import java.util.List;

public final class VirtualVideoView extends FrameLayout implements
        PlayerControl {

    @Deprecated
    public static int MEDIA_INFO_GET_VIDEO_HIGHTLIGHTS = 201;

    /**
     * The two seek options accepted by seekTo(float, int); any other value is clamped into this
     * range before the playback surface sees it.
     */
    public static final int SEEK_OPTION_CLOSEST_SYNC = 0;
    public static final int SEEK_OPTION_CLOSEST = 1;
    @Deprecated
    public static int INFO_WHAT_PLAYBACK_PREPARING = 2;
    private final EnhancePlaybackView playbackView;
    /**
     * Stored by setPreviewAspectRatio and read back only through getPreviewAspectRatio.
     */
    private float previewAspectRatio = 0;
    private int backgroundColor;
    /**
     * Zero means no explicit preview size. When it is positive, configurePreview leaves the
     * surface's maximum edge alone and getPreviewMaxWH returns this value directly.
     */
    private int previewMaxWH = 0;
    /**
     * Queued by addPendingSource and handed to the surface only by applyPendingSources; emptied by
     * reset and cleanUp.
     */
    private List<M> pendingSources = new ArrayList<M>();
    private PreviewFrameLayout previewLayout;
    private FrameLayout wordLayout;
    /**
     * Null until getVirtualVideo first runs. cleanUp and setAudioNsLevel test this field directly,
     * so they never create an instance.
     */
    private VirtualVideo virtualVideo;
    private AspectRatioFitMode aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;
    /**
     * Set only when setOnPlaybackListener receives a non-null listener. Passing null there
     * detaches the surface listener but leaves this field as it was; cleanUp clears it.
     */
    private PlayerControl.PlayerListener playerListener;
    /**
     * Notified after each non-negative seek and on playback completion.
     */
    private VirtualVideo boundVideo = null;

    public VirtualVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.playbackView = new EnhancePlaybackView(context, attrs);
        // -1, -1 is MATCH_PARENT in both directions, so the playback surface fills this view.
        addView(this.playbackView,
                new FrameLayout.LayoutParams(-1, -1));

        this.previewLayout = new PreviewFrameLayout(context, null);

        this.wordLayout = new FrameLayout(context);

        // Full width, wrap-content height, centered. Its aspect ratio is set when playback reports
        // prepared.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                -1, -2);
        lp.gravity = Gravity.CENTER;
        // The word layer fills the preview layer, so caption views share the preview's area.
        this.previewLayout.addView(this.wordLayout,
                new FrameLayout.LayoutParams(-1, -1));
        addView(this.previewLayout, lp);

        // Audio focus is requested by default; callers can turn it off with
        // setRequestAudioFocus(false).
        setRequestAudioFocus(true);
    }

    /**
     * 获取播放控件
     */
    public EnhancePlaybackView playbackView() {
        return this.playbackView;
    }

    /**
     * 设置预览
     *
     * @param maxEdge      最长边
     * @param ratio        预览比例
     */
    public void configurePreview(int maxEdge, float ratio, boolean autoAdaptive) {
        // A positive previewMaxWH means setPreviewAspectRatio already set the maximum edge, so
        // maxEdge applies only when no explicit size exists. The ratio and the adaptive flag are
        // applied in every case.
        if (this.previewMaxWH <= 0) {
            this.playbackView.setMaximumWH(maxEdge);
        }
        this.playbackView.setFixedAspectRatio(ratio);
        this.playbackView.setCalcSquare(autoAdaptive);
    }

    public void setBoundVideo(VirtualVideo bv) {
        this.boundVideo = bv;
    }

    public void addAudioSource(AudioObject a, boolean first) {
        this.playbackView.addAudioSource(a, first);
    }

    public void addPendingSource(M sourceToAdd) {
        this.pendingSources.add(sourceToAdd);
    }

    /**
     * Codes -2, -4, -7, -9, -10 and -11 are passed through with their extra value. Any other code
     * is reported as -101, with the original code in the extra slot. For example, what = -3 gives
     * onPlayerError(-101, -3, msg). Returns false when no listener is set.
     */
    public boolean dispatchError(int what, int extra, String msg) {
        if (null != this.playerListener) {
            // Only these error codes are passed through as-is; all others are reported as -101
            return what != -2 && what != -4 && what != -9 && what != -7
                    && what != -10 && what != -11 ? this.playerListener
                    .onPlayerError(-101, what, msg) : this.playerListener
                    .onPlayerError(what, extra, msg);
        }
        return false;
    }

    public boolean addOrUpdateVisualSource(VisualM m, VisualM n, boolean prepareForPlay, boolean isDestroy) {
        return this.playbackView.addOrUpdateSource(m, n, prepareForPlay, isDestroy);
    }

    public boolean removeVisualSource(VisualM m, boolean prepareForPlay) {
        return this.playbackView.removePreparedSource(m, prepareForPlay);
    }

    @Override
    public void build() {
        // The surface is reset first, so the build starts from an empty surface. A failed build is
        // reported with code -11, which dispatchError would also pass through unchanged.
        this.playbackView.reset();
        try {
            getVirtualVideo().build(this);
        } catch (InvalidStateException e) {
            if (null != this.playerListener) {
                this.playerListener.onPlayerError(-11, 0, e.getMessage());
            }
        }
    }

    public void cleanUp() {
        // Tests the field rather than calling getVirtualVideo, so cleanUp does not create a
        // VirtualVideo just to release it.
        if (this.virtualVideo != null) {
            getVirtualVideo().release();
        }
        this.pendingSources.clear();
        this.playbackView.cleanUp();
        // Restores the fit-mode field without calling setAspectRatioFitMode, so the surface's
        // layout mode is not changed here.
        this.aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;
        this.playerListener = null;
        this.boundVideo = null;
    }

    public AspectRatioFitMode getAspectRatioFitMode() {
        return this.aspectRatioFitMode;
    }

    public int getAudioNsLevel() {
        return this.playbackView.getAudioNsLevel();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public float getCurrentPosition() {
        // The surface reports milliseconds; 2500 becomes 2.5 seconds.
        return this.playbackView.getCurrentPosition() / 1000f;
    }

    @Override
    public float getDuration() {
        return this.playbackView.getDuration() / 1000f;
    }

    public EnhancePlaybackView getPlaybackView() {
        return playbackView;
    }

    public float getPreviewAspectRatio() {
        return this.previewAspectRatio;
    }

    public int getPreviewMaxWH() {
        // Without an explicit size, the screen width decides. A width of 1080 gives min(1080, 960)
        // = 960, which is returned. A width of 720 is below 960, so min(640, 720) = 640 is
        // returned. A width of 480 gives 480.
        if (previewMaxWH > 0) {
            return previewMaxWH;
        }
        int maxWH = Math.min(CoreUtils.getMetrics().widthPixels,
                960);
        if (maxWH < 960) {
            return Math.min(640, CoreUtils.getMetrics().widthPixels);
        }
        return maxWH;
    }

    public int getVideoHeight() {
        return this.playbackView.getVideoHeight();
    }

    public int getVideoWidth() {
        return this.playbackView.getVideoWidth();
    }

    public VirtualVideo getVirtualVideo() {
        // Created on first access, so this never returns null.
        if (this.virtualVideo == null) {
            this.virtualVideo = new VirtualVideo();
        }
        return this.virtualVideo;
    }

    public FrameLayout getWordLayout() {
        return this.wordLayout;
    }

    /**
     * 判断是否在播放
     */
    @Override
    public boolean isPlaying() {
        return this.playbackView.isPlaying();
    }

    public boolean isReleasePlaybackOnPause() {
        return this.playbackView.isReleasePlaybackOnPause();
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        this.playbackView.pause();
    }

    @SuppressWarnings("deprecation")
    public void refresh() {
        this.playbackView.refresh();
    }

    /**
     * 注册自定义滤镜 资源
     *
     * @param data
     *      data 滤镜参数
     */
    public int registerCustomFilter(VisualCustomFilter data) {
        return this.playbackView.registerCustomFilter(data
                .getFilterInternl());
    }

    @Override
    public void reset() {
        this.boundVideo = null;
        this.playbackView.reset();
        this.pendingSources.clear();
        // getVirtualVideo creates an instance when none exists, so this test always passes and
        // reset always reaches a VirtualVideo.
        if (getVirtualVideo() != null) {
            getVirtualVideo().reset();
        }
    }

    @Override
    public void seekTo(float time) {
        // The one-argument seek uses the closest-sync option.
        seekTo(time, SEEK_OPTION_CLOSEST_SYNC);
    }

    public void seekTo(float time, int seekOption) {
        // Captions are refreshed even for a negative time, although the seek itself is skipped.
        refreshCaptions(time);
        if (time >= 0) {
            // Clamps the option to 0..1 and then sets bit 0x2. An option of 5 becomes 1 and then
            // 3; an option of -1 becomes 0 and then 2.
            seekOption = Math.min(SEEK_OPTION_CLOSEST, seekOption);
            seekOption = Math.max(SEEK_OPTION_CLOSEST_SYNC, seekOption);
            seekOption |= 0x2;
            // Seconds are truncated to milliseconds: 1.2345 becomes 1234.
            this.playbackView.seekTo((int) (time * 1000), seekOption);
            if (this.boundVideo != null) {
                this.boundVideo.onPlaybackPositionChanged();
            }
        }
    }

    /**
     * Each caption view (tagged with a CaptionObject) whose time span excludes the time leaves
     * edit mode. Any child without such a tag is removed from the word layer.
     */
    private void refreshCaptions(float time) {
        int childCount = this.wordLayout.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = this.wordLayout.getChildAt(i);
            if (null != child) {
                Object obj = child.getTag();
                if (obj instanceof CaptionObject) {
                    CaptionObject wordObj = (CaptionObject) obj;
                    if (null != wordObj) {
                        // The span is inclusive, so a time exactly equal to the start or the end
                        // keeps the caption in edit mode.
                        if (wordObj.getTimelineStart() > time || time > wordObj.getTimelineEnd()) {
                            wordObj.quitEditCaptionMode(false);
                        }
                    }
                } else {
                    this.wordLayout.removeView(child);
                }
            }
        }
    }

    /**
     * Maps the fit modes to surface layout modes 0, 1 and 2. Any other value, including null, is
     * stored but leaves the surface's layout mode unchanged.
     */
    public void setAspectRatioFitMode(AspectRatioFitMode m) {
        this.aspectRatioFitMode = m;
        if (m == AspectRatioFitMode.IGNORE_ASPECTRATIO) {
            this.playbackView.setLayoutMode(0);
        } else if (m == AspectRatioFitMode.KEEP_ASPECTRATIO) {
            this.playbackView.setLayoutMode(1);
        } else if (m == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
            this.playbackView.setLayoutMode(2);
        }
    }

    public boolean setAudioNsLevel(int level) {
        // Forwarded to the VirtualVideo only if one exists; the result comes from the surface
        // alone.
        if (null != this.virtualVideo) {
            this.virtualVideo.setAudioNsLevel(level);
        }
        return this.playbackView.setAudioNsLevel(level);
    }

    public void setAutoRepeat(boolean un) {
        this.playbackView.setAutoRepeat(un);
    }

    @Override
    public void setBackgroundColor(final int color) {
        this.backgroundColor = color;
        this.playbackView.setBackgroundColor(color);
    }

    @Deprecated
    public void setClearFirst(boolean un) {
        this.playbackView.setClearFirst(un);
    }

    @Deprecated
    public void setFilterType(int type) {
    }

    @Override
    public void setOnInfoListener(final PlayerControl.OnInfoListener listener) {
        // The wrapper drops the player argument and passes the remaining values through unchanged.
        if (listener == null) {
            this.playbackView.setOnInfoListener(null);
        } else {
            this.playbackView
                    .setOnInfoListener(new EnhanceVideoEditor.OnInfoListener() {
                        @Override
                        public boolean onInfo(EnhanceVideoEditor player,
                                              int what, int extra, Object object) {
                            return listener.onInfo(what, extra, object);
                        }
                    });
        }
    }

    @Override
    public void setOnPlaybackListener(final PlayerControl.PlayerListener listener) {
        EnhancePlaybackView.PlaybackListener l;
        // A null listener detaches the surface listener.
        if (null == listener) {
            l = null;
        } else {
            this.playerListener = listener;
            l = new EnhancePlaybackView.PlaybackListener() {
                @Override
                public void onGetCurrentPosition(EnhancePlaybackView playbackView, int pos) {
                    // Every position report is converted to seconds and refreshes the captions
                    // before the caller is told.
                    float time = pos / 1000f;
                    refreshCaptions(time);
                    if (null != playerListener) {
                        playerListener.onGetCurrentPosition(time);
                    }
                }

                @Override
                public void onPlayerCompletion(EnhancePlaybackView playbackView) {
                    // The bound video is notified before the caller's completion callback runs.
                    if (boundVideo != null) {
                        boundVideo.onPlaybackPositionChanged();
                    }
                    if (null != playerListener) {
                        playerListener.onPlayerCompletion();
                    }
                }

                @Override
                public boolean onPlayerError(EnhancePlaybackView playbackView, int what, int extra) {
                    // Errors from the surface go through dispatchError with no message, so the
                    // same code mapping applies.
                    return dispatchError(what, extra, null);
                }

                @Override
                public void onPlayerPrepared(EnhancePlaybackView playbackView) {
                    // Expanding mode sizes the preview from the surface's on-screen size; the
                    // other modes use the video's pixel size. Adding 0.0f forces float division,
                    // so 1920 by 1080 gives about 1.78 rather than 1.
                    if (aspectRatioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                        if (null != previewLayout) {
                            previewLayout.setAspectRatio(VirtualVideoView.this.playbackView.getWidth() / (VirtualVideoView.this.playbackView.getHeight() + 0.0f));
                        }
                    } else if (null != previewLayout) {
                        previewLayout.setAspectRatio(VirtualVideoView.this.playbackView.getVideoWidth() / (VirtualVideoView.this.playbackView.getVideoHeight() + 0.0f));
                    }
                    if (null != playerListener) {
                        playerListener.onPlayerPrepared();
                    }
                }
            };
        }
        this.playbackView.setOnPlaybackListener(l);
    }

    @Deprecated
    public void setOnPlaybackListener(VideoViewListener listener) {
        // Casting works because VideoViewListener extends PlayerListener.
        setOnPlaybackListener((PlayerListener) listener);
    }

    @Override
    public void setOnSeekCompleteListener(
            final PlayerControl.OnSeekCompleteListener listener) {
        if (listener != null) {
            this.playbackView
                    .setOnSeekCompleteListener(new EnhanceVideoEditor.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(EnhanceVideoEditor player,
                                                   int pos) {
                            // Converts the reported millisecond position to seconds.
                            listener.onSeekComplete(pos / 1000f);
                        }
                    });
        } else {
            this.playbackView.setOnSeekCompleteListener(null);
        }
    }

    public void setPreviewAspectRatio(float ratio) {
        setPreviewAspectRatio(0, ratio);
    }

    /**
     * 设置预览比例
     *
     * @param previewWH          预览尺寸
     * @param previewAspectRatio 预览比例，如果[预览尺寸 > 0]
     *                           则直接采取预览尺寸
     */
    public void setPreviewAspectRatio(int previewWH, float previewAspectRatio) {
        // Stored even when zero, which is what the one-argument overload passes. A zero here lets
        // a later configurePreview set the maximum edge again.
        this.previewMaxWH = previewWH;
        this.playbackView.setFixedAspectRatio(previewAspectRatio);
        if (this.previewMaxWH > 0) {
            this.playbackView.setMaximumWH(previewWH);
        }
        this.previewAspectRatio = previewAspectRatio;
    }

    /**
     * 帧率
     *
     * @param frameRate [0,30]
     */
    public void setPreviewFrameRate(int frameRate) {
        // Clamps the rate to 0..30; 60 becomes 30 and -5 becomes 0.
        frameRate = Math.max(0, frameRate);
        frameRate = Math.min(30, frameRate);
        this.playbackView.setPreviewFrameRate(frameRate);
    }

    public void setReleasePlaybackOnPause(boolean un) {
        this.playbackView.setReleasePlaybackOnPause(un);
    }

    public void setRequestAudioFocus(boolean request) {
        this.playbackView.setRequestAudioFocus(request);
    }

    public void setSWDecoderSize(int width) {
        this.playbackView.setSWDecoderSize(width);
    }

    public void setZOrder(boolean onTop, boolean mediaOverlay) {
        // Both flags are forwarded to the playback surface, not applied to this layout.
        setZOrderOnTop(onTop);
        setZOrderMediaOverlay(mediaOverlay);
    }

    public void setZOrderMediaOverlay(boolean mediaOverlay) {
        this.playbackView.setZOrderMediaOverlay(mediaOverlay);
    }

    public void setZOrderOnTop(boolean onTop) {
        this.playbackView.setZOrderOnTop(onTop);
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        this.playbackView.start();
    }

    @Override
    public void stop() {
        this.playbackView.stop();
    }

    public void applyPendingSources() {
        // Holds the surface's lock while adding, so the additions are not interleaved with other
        // code that locks the surface. The queue is left intact; only reset or cleanUp empties it.
        synchronized (this.playbackView) {
            for (M m : this.pendingSources) {
                this.playbackView.addDataSource(m);
            }
        }
    }

    /**
     * Kept so the deprecated setOnPlaybackListener overload has a type to accept.
     */
    @Deprecated
    public abstract static class VideoViewListener
            extends
            PlayerControl.PlayerListener {
    }
}
