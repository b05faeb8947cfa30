/*
 * Drives a video-split screen: a horizontally scrolling strip of thumbnail frames for one scene,
 * where the centre of the view acts as the playhead. Message 6 sent to layoutHandler sizes the
 * strip from the scene's duration and lays out its frames. Scroll and touch handlers turn scroll
 * offsets into millisecond positions, update the progress label and report seeks through the
 * callback, which every use casts to EditPreviewActivity.SplitListener. The prepare button adds a
 * split at the playhead, dragging a segment away deletes it and closes the gap, and the confirm
 * button replaces the scene with one scene per part from buildMediaList before resetPreview frees
 * the video and bitmaps.
 */
package app.editor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dordavia.EditPreviewActivity;
import com.dordavia.ui.AutoView;
import com.dordavia.ui.DraggedView;
import com.dordavia.ui.PriviewLayout;
import com.dordavia.ui.PriviewLinearLayout;
import com.dordavia.ui.VideoThumbNailView;
import com.dordavia.videoeditor.widgets.TimelineHorizontalScrollView;
import app.util.StringBuilderHelper;
import app.editor.scroll.ScrollObserver;
import app.editor.scroll.ScrollTouchHandler;
import app.editor.segment.FrameBitmap;
import app.editor.model.MediaTag;
import app.editor.segment.Segment;
import app.editor.segment.SegmentFrame;
import app.editor.segment.SplitMarker;
import app.editor.prefs.AppPreferencesHolder;
import app.editor.util.LayoutSizes;
import app.editor.util.TimeFormatter;
import app.editor.util.TimeUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * The static helpers below take the panel as an explicit argument and read its public fields, so
 * the constructor must have bound the views before any of them runs.
 */
public class SplitPanel {

    // ─── Callback interface ───
    public interface SplitCallback {}

    /**
     * Must be set before message 6 is handled; its first media object is the one measured for
     * thumbnails and cloned by buildMediaList.
     */
    public Scene scene;
    /**
     * Whole scene length in milliseconds, set in message 6; when there are no segments yet, the
     * prepare button uses it as the upper bound for a split.
     */
    public int duration;
    /**
     * Read from a dimension resource in the constructor and subtracted from half the screen width
     * to give sideMargin.
     */
    public int thumbMargin = 0;

    // ─── Drag listener ───
    public DraggedView.OnDragListener dragListener = new DraggedView.OnDragListener() {

        @Override
        public void onDragEnd() {
            VideoThumbNailView thumbView = thumbnailView;
            Segment seg = thumbView.draggedSegment;
            // A segment was dropped on the delete target: it is removed, and every later segment
            // is pulled left in pixels and back in time to close the gap.
            if (seg != null) {
                thumbView.segments.remove(seg);
                // Shift the following segments left to close the gap
                int shift = seg.bounds.width() + 40;
                int segCount = thumbView.segments.size();
                for (int i = 0; i < segCount; i++) {
                    Segment next = thumbView.segments.get(i);
                    // Only segments starting at or after the removed end move; removing 2000–5000
                    // ms turns a segment at 5000–8000 into 2000–5000, and earlier segments keep
                    // their place.
                    if (next.startTime >= seg.endTime) {
                        Rect bounds = next.bounds;
                        int offset = -shift;
                        bounds.offset(offset, 0);
                        int frameCount = next.frames.size();
                        for (int k = 0; k < frameCount; k++) {
                            // Frame destination rects move by the same offset so the frames stay
                            // inside the shifted bounds.
                            next.frames.get(k).destRect.offset(offset, 0);
                        }
                        next.startTime -= seg.duration();
                        next.endTime -= seg.duration();
                    }
                }
                int frameCount = seg.frames.size();
                for (int i = 0; i < frameCount; i++) {
                    SegmentFrame frame = seg.frames.get(i);
                    // Only interior frames have their bitmaps taken out of frameBitmaps and
                    // recycled; frames flagged first or last keep theirs.
                    if (frame != null && !frame.first && !frame.last) {
                        FrameBitmap frameBitmap = thumbView.frameBitmaps.remove(frame.index);
                        if (frameBitmap != null) {
                            frameBitmap.recycle();
                        }
                    }
                }
                thumbView.draggedSegment = null;
                thumbView.invalidate();

                // Remove markers inside deleted range
                int markerCount = thumbView.markers.size();
                // After a removal, both i and markerCount are decremented, so the marker that slid
                // into slot i is checked next and the loop bound tracks the shorter list; markers
                // in [start, end) of the removed segment are dropped.
                for (int i = 0; i < markerCount; i++) {
                    SplitMarker marker = thumbView.markers.get(i);
                    int start = seg.startTime;
                    int position = marker.position;
                    if (start <= position && position < seg.endTime) {
                        thumbView.markers.remove(i);
                        markerCount--;
                        i--;
                    }
                }

                int remaining = thumbView.markers.size();
                // Markers past the removed range move back by its duration, matching the segment
                // time shift above.
                for (int i = 0; i < remaining; i++) {
                    if (thumbView.markers.get(i).position >= seg.endTime) {
                        thumbView.markers.get(i).position -= seg.duration();
                    }
                }
            }

            // The content width is passed to the time formatter, so the label shows the new total
            // length.
            endTimeText.setText(TimeFormatter.format(thumbnailView.getContentWidth(), true, true));

            // Restores the same touch state as onDragCancel: drag overlay hidden, root stops
            // intercepting, content scrolling allowed again.
            if (draggedLayout.getVisibility() == View.VISIBLE) draggedLayout.setVisibility(View.GONE);
            rootLayout.intercepting = false;
            contentLayout.scrollEnabled = true;

            if (thumbnailView.segments.size() >= 0) {
                // The strip is resized to its new right edge first; the split list and position
                // are reported 200 ms later, reading the scroll offset at that moment.
                updateTimelineLayout(SplitPanel.this);
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int scrollX = scrollView.getScrollX();
                        int pos = getPositionForScroll(SplitPanel.this, scrollX);
                        ((EditPreviewActivity.SplitListener) callback).onSplitChanged(buildMediaList(), pos);
                        seekToScroll(SplitPanel.this, scrollView.getScrollX());
                    }
                }, 200L);
            } else {
                onDragCancel();
            }
        }

        @Override
        public void onDragCancel() {
            if (draggedLayout.getVisibility() == View.VISIBLE) draggedLayout.setVisibility(View.GONE);
            VideoThumbNailView thumbView = thumbnailView;
            thumbView.draggedSegment = null;
            thumbView.invalidate();
            rootLayout.intercepting = false;
            contentLayout.scrollEnabled = true;
        }
    };
    /**
     * Screen metrics; renderSegmentBitmap caps its drag image at two thirds of widthPixels.
     */
    public DisplayMetrics metrics = CoreUtils.getMetrics();
    /**
     * Registered on scrollView.listeners in the constructor; each callback acts only when not
     * dragging and scrubbing is true.
     */
    public ScrollObserver timelineListener = new ScrollObserver() {
        @Override
        public void onScrolled(View view, int scrollX, int scrollY, boolean dragging) {
            // Keep the hint label pinned in place
            int[] loc = new int[2];
            // Keeps the hint label moving with the strip while its on-screen x is positive, by
            // translating it by -scrollX; at scrollX 0 the translation is cleared.
            firstDialog.contentView.getLocationOnScreen(loc);
            if (loc[0] > 0) {
                firstDialog.setTranslationX(-scrollX);
            }
            if (scrollX == 0) firstDialog.setTranslationX(0.0F);

            // The three callbacks differ only in what they report: onScrolled sends onSeeking,
            // onScrollSettled seeks the player, onScrollDragging sends onSeekFinished.
            if (!dragging && scrubbing) {
                int pos = getPositionForScroll(SplitPanel.this, scrollX);
                seekToScroll(SplitPanel.this, scrollX);
                if (seekEnabled) {
                    ((EditPreviewActivity.SplitListener) callback).onSeeking(pos);
                }
            }
        }

        @Override
        public void onScrollSettled(View view, int scrollX, int scrollY, boolean dragging) {
            if (!dragging && scrubbing) {
                int pos = getPositionForScroll(SplitPanel.this, scrollX);
                seekToScroll(SplitPanel.this, scrollX);
                if (seekEnabled) {
                    EditPreviewActivity.SplitListener splitListener = (EditPreviewActivity.SplitListener) callback;
                    // Negative positions are not sent to the player; the millisecond position is
                    // converted with TimeUtil.toSeconds before seekTo.
                    if (pos >= 0) {
                        splitListener.activity.videoView.seekTo(TimeUtil.toSeconds(pos));
                    }
                }
            }
        }

        @Override
        public void onScrollDragging(View view, int scrollX, int scrollY, boolean dragging) {
            if (!dragging && scrubbing) {
                int pos = getPositionForScroll(SplitPanel.this, scrollX);
                seekToScroll(SplitPanel.this, scrollX);
                if (seekEnabled) {
                    ((EditPreviewActivity.SplitListener) callback).onSeekFinished(pos);
                }
            }
        }
    };
    /**
     * Gates reporting of seek positions to the callback and pausing playback when a touch starts.
     */
    public boolean seekEnabled = false;
    /**
     * Adds a split at the playhead, rejecting points within 400 ms of either end of the clip or of
     * the segment under the playhead.
     */
    public View.OnClickListener prepareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((EditPreviewActivity.SplitListener) callback).onSeekFinished(-1);
            int position;

            // With no segments, the scaled scroll offset is the time in milliseconds: with a 3000
            // ms clip, 300 or 2700 is rejected and 1500 splits at 1500.
            if (!hasSegments()) {
                int scaledScrollX = scrollView.getScaledScrollX();
                if (scaledScrollX < 400L) {
                    showDurationWarning(SplitPanel.this);
                    return;
                }
                if (duration - scaledScrollX < 400L) {
                    showDurationWarning(SplitPanel.this);
                    return;
                }
                position = (int) scaledScrollX;
                thumbnailView.setPosition(position);
                // After the split, the strip is scrolled 40 pixels further, so the playhead moves
                // past the new split point.
                scrollView.userScrolling = true;
                scrollView.smoothScrollBy(40, 0);
                ((EditPreviewActivity.SplitListener) callback).onSplitChanged(buildMediaList(), position);
            } else {
                int scrollX = scrollView.getScrollX();
                Segment segment = thumbnailView.segmentAt(scrollX);
                // If no segment lies under the playhead, the click does nothing.
                if (segment == null) return;

                int time = getPositionForScroll(SplitPanel.this, scrollX);
                // Offset of the playhead into the segment, clamped at zero for positions left of
                // its start.
                int currentTime = time - segment.startTime;
                if (currentTime < 0) currentTime = 0;

                // Both sides must be longer than 400 ms: a 1000–3000 ms segment at offset 300 is
                // rejected, at offset 1000 it splits.
                if (currentTime <= 400 || segment.endTime - segment.startTime - currentTime <= 400) {
                    showDurationWarning(SplitPanel.this);
                    return;
                }

                // Interpolates linearly across the segment's pixel bounds: start 1000, left 500,
                // width 400, duration 2000, scrollX 700 gives 1000 + 200/400 × 2000 = 2000.
                double scaledPosition = (double) segment.startTime + (double) (scrollX - segment.bounds.left) /
                        (double) segment.bounds.width() * (double) segment.duration();
                position = (int) scaledPosition;
                thumbnailView.setPosition(position);
                scrollView.userScrolling = true;
                scrollView.smoothScrollBy(40, 0);
                ((EditPreviewActivity.SplitListener) callback).onSplitChanged(buildMediaList(), position);
            }
            // The progress label returns to +0 and the strip is resized after either accepted
            // branch.
            showProgress(0);
            updateTimelineLayout(SplitPanel.this);
        }
    };
    /**
     * When false, timelineListener ignores scroll events; resetPreview and the constructor set it
     * false.
     */
    public boolean scrubbing = false;
    /**
     * Half the screen width minus thumbMargin; used as both side margins of the strip and as the
     * scroll view's centre X.
     */
    public int sideMargin = 0;

    /**
     * Only message 6 is handled, and scene must be set before it arrives.
     */
    public Handler layoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 6) {
                sideMargin = CoreUtils.getMetrics().widthPixels / 2 - thumbMargin;
                scrollView.setCenterX(sideMargin);

                // The VirtualVideo wrapping the scene supplies its duration and is handed to the
                // thumbnail view; resetPreview releases it.
                VirtualVideo vv = new VirtualVideo();
                vv.addScene(scene);
                duration = TimeUtil.toMillis(vv.getDuration());

                // Work out the thumbnail strip size for the scene
                VideoThumbNailView thumbView = thumbnailView;
                Scene currentScene = scene;
                thumbView.video = vv;
                int videoDuration = TimeUtil.toMillis(vv.getDuration());
                // Frame count by length: under 5 s gives 2, under 10 s gives 8, under 60 s gives
                // one per 3 s (30000 ms gives 10), longer clips give 25.
                if (videoDuration < 5000) {
                    thumbView.frameCount = 2;
                } else {
                    thumbView.frameCount = videoDuration < 10000 ? 8 : videoDuration < 60000 ? videoDuration / 3000 : 25;
                }
                thumbView.duration = videoDuration;
                // Integer division: 7000 ms over 8 frames gives an interval of 875 ms.
                thumbView.frameInterval = videoDuration / thumbView.frameCount;
                double mediaWidth = (thumbView.media = currentScene.getAllMedia().get(0)).getWidth();
                double mediaHeight = thumbView.media.getHeight();
                int thumbHeight = thumbView.thumbHeight;
                // Thumb width keeps the media aspect ratio at the fixed thumb height, so 1920×1080
                // media at height 60 gives width 106.
                int thumbWidth = (int) ((double) thumbHeight * (mediaWidth / (mediaHeight + 0.0)));
                thumbView.thumbWidth = thumbWidth;
                int[] size = thumbView.size;
                int frameCount = thumbView.frameCount;
                size[0] = thumbWidth * frameCount;
                // If the interval doesn't divide the duration, an extra half-width frame is added:
                // 7001 ms gives interval 875, remainder 1, lastFrameTime 7.9 × 875 = 6912, and the
                // strip grows by half a thumb.
                if (thumbView.duration % thumbView.frameInterval != 0) {
                    thumbView.lastFrameTime = (int) (((double) frameCount - 0.1) * (double) thumbView.frameInterval);
                    size[0] = thumbWidth / 2 + size[0];
                }
                size[1] = thumbHeight;

                // Strip pixel width goes to setScale and duration to maxWidth, so getScaledScrollX
                // yields milliseconds when there are no segments.
                scrollView.setScale(size[0]);
                scrollView.maxWidth = duration;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size[0], size[1]);
                lp.setMargins(sideMargin, 0, sideMargin, 0);
                thumbnailView.setLayoutParams(lp);
                // The container spans the strip plus both side margins, so each end of the strip
                // can be scrolled to the centre.
                FrameLayout.LayoutParams ll2 = new FrameLayout.LayoutParams(lp.width + lp.leftMargin + lp.rightMargin, lp.height);
                ll2.setMargins(0, 10, 0, 0);
                timelineContainer.setLayoutParams(ll2);

                // Lay out the thumbnail frames; the last one may be half width
                Rect dest = new Rect(0, 0, thumbView.thumbWidth, thumbView.thumbHeight);
                Rect src = new Rect(0, 0, thumbView.thumbWidth, thumbView.thumbHeight);
                int time = thumbView.frameInterval / 2;
                thumbView.addFrame(time, src, new Rect(dest), true, false);
                for (int i = 1; i < thumbView.frameCount - 1; i++) {
                    int right = dest.right;
                    dest = new Rect(right, dest.top, thumbView.thumbWidth + right, dest.bottom);
                    time += thumbView.frameInterval;
                    thumbView.addFrame(time, src, dest, false, false);
                }
                Rect lastDest;
                int lastTime;
                // With a remainder, one more full frame follows, then a frame cropped to its left
                // half, right-aligned to the strip end at lastFrameTime; otherwise the last full
                // frame samples at duration minus half an interval. A 2-frame clip skips the
                // interior loop.
                if (thumbView.lastFrameTime > 0) {
                    int nextTime = time + thumbView.frameInterval;
                    int right = dest.right;
                    Rect nextDest = new Rect(right, dest.top, thumbView.thumbWidth + right, dest.bottom);
                    thumbView.addFrame(nextTime, src, nextDest, false, false);
                    int halfWidth = thumbView.thumbWidth / 2;
                    src = new Rect(0, 0, halfWidth, thumbView.thumbHeight);
                    int[] stripSize = thumbView.size;
                    lastDest = new Rect(stripSize[0] - halfWidth, nextDest.top, stripSize[0], nextDest.bottom);
                    lastTime = thumbView.lastFrameTime;
                } else {
                    int right = dest.right;
                    lastDest = new Rect(right, dest.top, thumbView.thumbWidth + right, dest.bottom);
                    lastTime = thumbView.duration - thumbView.frameInterval / 2;
                }
                thumbView.addFrame(lastTime, src, lastDest, false, true);

                // The flag is cleared and committed before the hint is shown, so the hint and its
                // overlay appear only on the first run; tapping the overlay hides both.
                if (AppPreferencesHolder.preferences.getBoolean("isfirstshow_dialog_split", true)) {
                    SharedPreferences.Editor prefsEditor = AppPreferencesHolder.preferences.edit();
                    prefsEditor.putBoolean("isfirstshow_dialog_split", false);
                    prefsEditor.commit();
                    firstDialog.offsetY = 0;
                    firstDialog.show(false, Gravity.BOTTOM, R.string.drag_for_split, true, 0.5);
                    splitScreenLayout.setVisibility(View.VISIBLE);
                    splitScreenLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            splitScreenLayout.setVisibility(View.GONE);
                            firstDialog.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    };

    public View rootView;
    public Context context;
    public SplitCallback callback;
    public LinearLayout timelineContainer;
    public TimelineHorizontalScrollView scrollView;
    public VideoThumbNailView thumbnailView;
    public RelativeLayout splitScreenLayout;
    public FrameLayout draggedLayout;
    public DraggedView trashView;
    public PriviewLinearLayout contentLayout;
    public PriviewLayout rootLayout;
    public View splitLayout;
    public TextView endTimeText;
    public TextView progressText;
    public AutoView firstDialog;

    /**
     * Binds views and wires the buttons, scroll listener and touch handler; the timeline itself is
     * built only when message 6 is handled.
     */
    public SplitPanel(Context context, View view, SplitCallback listener) {
        scrubbing = false;
        this.rootView = view;
        this.context = context;
        this.callback = listener;

        timelineContainer = view.findViewById(R.id.timeline_media);
        scrollView = rootView.findViewById(R.id.priview_edit_split);
        scrollView.touchEnabled = true;
        scrollView.setFadingEdgeLength(0);
        thumbMargin = this.context.getResources().getDimensionPixelSize(R.dimen.split_thumb_margin);
        scrollView.setHorizontalFadingEdgeEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);

        thumbnailView = rootView.findViewById(R.id.split_videoview);
        splitScreenLayout = rootView.findViewById(R.id.rlSplitScreen);
        draggedLayout = rootView.findViewById(R.id.thelinearDraggedLayout);
        trashView = rootView.findViewById(R.id.dragged_info_trash_View);
        contentLayout = rootView.findViewById(R.id.the_priview_layout_content);
        rootLayout = rootView.findViewById(R.id.mroot_priview_layout);
        splitLayout = rootView.findViewById(R.id.split_layout);
        endTimeText = rootView.findViewById(R.id.tvEnd);
        progressText = rootView.findViewById(R.id.split_item_progress);
        firstDialog = rootView.findViewById(R.id.split_first_dialog);
        rootView.findViewById(R.id.prepare_split).setOnClickListener(prepareClickListener);
        ((TextView) rootView.findViewById(R.id.tvBottomTitle)).setText(R.string.preview_spilt);

        // Confirm: with at least one part, the activity restores its editing views and the current
        // scene is replaced by the parts; with none, it behaves like cancel.
        rootView.findViewById(R.id.ivSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MediaObject> mediaObjects = buildMediaList();
                if (mediaObjects.size() >= 1) {
                    EditPreviewActivity activity = ((EditPreviewActivity.SplitListener) listener).activity;
                    activity.clipsEdited = true;
                    activity.applyEdit();
                    activity.splitContainer.setVisibility(View.GONE);
                    activity.titleBar.setVisibility(View.VISIBLE);
                    activity.menuBar.setVisibility(View.VISIBLE);
                    activity.playerControls.setVisibility(View.VISIBLE);
                    activity.subMenuContainer.setVisibility(View.GONE);
                    activity.restoreEditViews();
                    // Replace the original scene with one scene per split part
                    Scene removedScene = activity.sceneList.remove(activity.currentIndex);
                    activity.sceneAdapter.removeScene(removedScene);
                    MediaObject media = removedScene.getAllMedia().get(0);
                    MediaTag tag = (MediaTag) media.getTag();
                    float speed = media.getSpeed();
                    if (media.getTag() != null) {
                        int count = mediaObjects.size();
                        for (int i = 0; i < count; i++) {
                            MediaObject part = mediaObjects.get(i);
                            MediaTag partTag = new MediaTag(tag);
                            partTag.trimStart = part.getTrimStart();
                            float trimEnd = part.getTrimEnd();
                            partTag.trimEnd = trimEnd;
                            float trimStart = partTag.trimStart;
                            partTag.start = trimStart / speed;
                            partTag.end = trimEnd / speed;
                            partTag.originalStart = trimStart;
                            partTag.originalEnd = trimEnd;
                            part.setTag(partTag);
                            Scene partScene = VirtualVideo.createScene();
                            partScene.addMedia(part);
                            activity.sceneAdapter.scenes.add(activity.currentIndex + i, partScene);
                            activity.sceneList.add(activity.currentIndex + i, partScene);
                        }
                    }
                    // The original scene's media list and the built list are cleared once the
                    // parts are placed.
                    removedScene.getAllMedia().clear();
                    mediaObjects.clear();
                    activity.refreshScene(activity.currentIndex);
                    activity.previewLayout.intercepting = false;
                    activity.updatePreview();
                    activity.sceneChanged = true;
                    activity.reloadScene(activity.currentIndex, false);
                } else {
                    ((EditPreviewActivity.SplitListener) listener).activity.onBackPressed();
                }
                // Runs on both branches, so the split view is torn down whether or not anything
                // was applied.
                resetPreview();
            }
        });
        rootView.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditPreviewActivity.SplitListener) listener).activity.onBackPressed();
            }
        });
        scrollView.listeners.add(timelineListener);
        // A touch start pauses playback only when seekEnabled; moves always report onSeeking; the
        // end of a touch finishes the scroll.
        scrollView.touchHandler = new ScrollTouchHandler() {
            @Override
            public void onTouchStart() {
                if (seekEnabled) {
                    ((EditPreviewActivity.SplitListener) listener).activity.pausePlayback();
                    seekToScroll(SplitPanel.this, scrollView.getScrollX());
                }
            }

            @Override
            public void onTouchMove() {
                int scrollX = scrollView.getScrollX();
                seekToScroll(SplitPanel.this, scrollX);
                int pos = getPositionForScroll(SplitPanel.this, scrollX);
                ((EditPreviewActivity.SplitListener) listener).onSeeking(pos);
            }

            @Override
            public void onTouchEnd() {
                int scrollX = scrollView.getScrollX();
                seekToScroll(SplitPanel.this, scrollX);
                scrollView.finishScroll();
            }
        };
        scrollView.listener = new TimelineHorizontalScrollView.ScrollListener() {};
    }

    /**
     * The 0.4 s shown matches the 400 ms minimum checked by the prepare button.
     */
    public static void showDurationWarning(SplitPanel splitPanel) {
        String msg = splitPanel.context.getString(R.string.split_duration_less_than, 0.4f);
        TimeUtil.showToast(splitPanel.context, msg);
    }

    /**
     * Draws a segment's frames into a bitmap as wide as the segment but no more than two thirds of
     * the screen, shifting frames left by scrollX. Frames with missing or recycled bitmaps, or
     * starting past the right edge, are skipped. A frame crossing the edge is cut by the same
     * overflow in source and destination: with maxWidth 720, dest 700–800 becomes 700–720 and its
     * source loses 80 pixels on the right.
     */
    public static Bitmap renderSegmentBitmap(SplitPanel splitPanel, int scrollX, Segment segment) {
        int thumbHeight = LayoutSizes.thumbHeight;
        ArrayList<SegmentFrame> frames = segment.frames;
        int segWidth = segment.bounds.width();
        int maxWidth = Math.min(splitPanel.metrics.widthPixels / 3 * 2, segWidth);

        Bitmap result = Bitmap.createBitmap(maxWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect clipRect = new Rect();
        for (int i = 0, n = frames.size(); i < n; i++) {
            SegmentFrame frame = frames.get(i);
            Bitmap bmp = splitPanel.thumbnailView.getBitmap(frame.index);
            if (bmp != null && !bmp.isRecycled()) {
                Rect destRect = frame.destRect;
                clipRect.set(destRect.left - scrollX, destRect.top,
                        destRect.right - scrollX, destRect.bottom);
                if (clipRect.left < maxWidth) {
                    if (clipRect.right > maxWidth) {
                        int overflow = clipRect.right - maxWidth;
                        clipRect.set(clipRect.left, clipRect.top,
                                clipRect.right - overflow, clipRect.bottom);
                        Rect srcRect = frame.srcRect;
                        Rect clippedSrc = new Rect(srcRect.left, srcRect.top,
                                srcRect.right - overflow, srcRect.bottom);
                        canvas.drawBitmap(bmp, clippedSrc, clipRect, null);
                    } else {
                        canvas.drawBitmap(bmp, frame.srcRect, clipRect, null);
                    }
                }
            }
        }
        canvas.save();
        return result;
    }

    /**
     * Sizes the strip to the right-most segment edge, which is 0 with no segments, and resets the
     * scale, margins and container width to match; the top margin is 3 here against 10 in the
     * first layout.
     */
    public static void updateTimelineLayout(SplitPanel splitPanel) {
        VideoThumbNailView thumbView = splitPanel.thumbnailView;
        // Right edge of the right-most segment
        Rect bounds = new Rect(0, 0, 0, 0);
        for (int i = 0; i < thumbView.segments.size(); i++) {
            Rect segmentBounds = thumbView.segments.get(i).bounds;
            if (bounds.right < segmentBounds.right) {
                bounds = segmentBounds;
            }
        }
        splitPanel.scrollView.setScale(bounds.right);
        splitPanel.scrollView.maxWidth = splitPanel.thumbnailView.getContentWidth();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bounds.right, LayoutSizes.thumbHeight);
        lp.setMargins(splitPanel.sideMargin, 0, splitPanel.sideMargin, 0);
        splitPanel.thumbnailView.setLayoutParams(lp);
        FrameLayout.LayoutParams ll2 = new FrameLayout.LayoutParams(lp.width + lp.leftMargin + lp.rightMargin, lp.height);
        ll2.setMargins(0, 3, 0, 0);
        splitPanel.timelineContainer.setLayoutParams(ll2);
    }

    /**
     * Returns an absolute time: segment start plus the offset inside it, 0 when no segment is
     * under scrollX, or the scaled scroll offset before any split.
     */
    public static int getPositionForScroll(SplitPanel splitPanel, int scrollX) {
        int result;
        if (splitPanel.hasSegments()) {
            Segment seg = splitPanel.thumbnailView.segmentAt(scrollX);
            if (seg != null) {
                result = seg.startTime + splitPanel.positionToTime(seg, scrollX);
                result = Math.max(result, Math.min(result, seg.endTime));
            } else {
                result = 0;
            }
        } else {
            result = splitPanel.scrollView.getScaledScrollX();
        }
        return result;
    }

    /**
     * Unlike getPositionForScroll, shows the offset inside the current segment, not the absolute
     * time, so the label counts from each segment's start.
     */
    public static void seekToScroll(SplitPanel splitPanel, int scrollX) {
        int progress;
        if (splitPanel.hasSegments()) {
            Segment seg = splitPanel.thumbnailView.segmentAt(scrollX);
            progress = seg != null ? splitPanel.positionToTime(seg, scrollX) : 0;
        } else {
            progress = splitPanel.scrollView.getScaledScrollX();
        }
        splitPanel.showProgress(progress);
    }

    public final boolean hasSegments() {
        return thumbnailView.segments.size() >= 1;
    }

    /**
     * Builds one clone per segment in strip order, trimmed to the segment's range in seconds, with
     * its tag cleared. When the first effect's filter id isn't -1, a copy of it spans each whole
     * part; otherwise effects are removed. With no segments the list is empty, and confirm then
     * backs out.
     */
    public ArrayList<MediaObject> buildMediaList() {
        ArrayList<MediaObject> result = new ArrayList<>();
        int segCount = thumbnailView.segments.size();
        MediaObject mediaObject = scene.getAllMedia().get(0);
        ArrayList<EffectInfo> effectInfos = mediaObject.getEffectInfos();
        EffectInfo effectInfo = effectInfos != null && effectInfos.size() != 0 ? effectInfos.get(0) : null;
        for (int i = 0; i < segCount; i++) {
            MediaObject clonedMedia = mediaObject.clone();
            Segment seg = thumbnailView.segments.get(i);
            clonedMedia.setSpeed(mediaObject.getSpeed());
            clonedMedia.setTimeRange(TimeUtil.toSeconds(seg.trimStart), TimeUtil.toSeconds(seg.trimEnd));
            clonedMedia.setTag(null);
            if (effectInfo != null && effectInfo.getFilterId() != -1) {
                EffectInfo clonedEffect = effectInfo.clone();
                clonedEffect.setTimeRange(0.0F, clonedMedia.getDuration());
                ArrayList<EffectInfo> singleEffects = new ArrayList<>();
                singleEffects.add(clonedEffect);
                clonedMedia.setEffectInfos(singleEffects);
            } else {
                clonedMedia.setEffectInfos(null);
            }
            result.add(clonedMedia);
        }
        return result;
    }

    /**
     * Releases the VirtualVideo, clears segments, recycles every thumbnail bitmap, hides the split
     * layout, scrolls back to 0 and stops scrubbing, then asks the runtime to collect garbage.
     */
    public final void resetPreview() {
        VideoThumbNailView thumbView = thumbnailView;
        VirtualVideo video = thumbView.video;
        if (video != null) {
            video.release();
            thumbView.video = null;
        }
        thumbView.segments.clear();
        for (Map.Entry<Integer, FrameBitmap> entry : thumbView.frameBitmaps.entrySet()) {
            FrameBitmap frameBitmap = entry.getValue();
            if (frameBitmap != null) {
                frameBitmap.recycle();
            }
        }
        thumbView.frameBitmaps.clear();
        thumbView.invalidate();
        splitLayout.setVisibility(View.GONE);
        contentLayout.scrollEnabled = true;
        scrollView.scrollToPosition(0, true);
        scrubbing = false;
        System.gc();
        System.runFinalization();
    }

    /**
     * Maps scrollX linearly across the segment's pixel bounds to a time within it: left 500, width
     * 400, duration 2000, scrollX 600 gives 500; a scrollX left of the bounds gives a negative
     * value.
     */
    public final int positionToTime(Segment seg, int scrollX) {
        int result = (int) (((double) (scrollX - seg.bounds.left) + 0.0) / (double) seg.bounds.width() * (double) seg.duration());
        return Math.max(result, Math.min(result, seg.duration()));
    }

    /**
     * Formats the time with a leading plus sign, e.g. +0 after a split.
     */
    public final void showProgress(int timeMs) {
        progressText.setText(StringBuilderHelper.begin("+").append(TimeFormatter.format(timeMs, false, true)).toString());
    }
}
