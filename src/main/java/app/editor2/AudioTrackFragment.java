/*
 * Adds and edits overlay clips on a timeline. Either pick listener, or the picker activity's
 * result, passes a path to addMedia. addMedia mutes a new MediaObject and hands it to a background
 * LoadMediaTask, and it starts no new load while isMediaLoading is set. showOverlay places a
 * TimelineItemView over the preview for a clip. commitOverlay writes that view's rotated bounds,
 * angle, flip and scale back into the clip's media and then removes the view. confirm, cancelEdit,
 * onLayoutReady, startPlayback and onItemSelected move through adding, editing and playing states
 * via the shared flags isAdding, isEditing and isPlaying, updating the clip list, the thumbnail
 * strip and CollageDrawer together.
 */
package app.editor2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.dordavia.SelectMediaActivity2;
import com.dordavia.demo.VideoEditAloneActivity;
import com.dordavia.ui.ScrollLayout;

import app.editor.TimelineData;
import app.editor.model.MediaClip;
import app.editor.model.MediaEntry;
import app.dialog.ui.ClipInfo;
import app.dialog.ui.TimelineItemView;
import app.editor.util.CollageDrawer;
import app.editor.util.DialogUtils;
import app.editor.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 画中画（拼贴）编辑Fragment
 */
public class AudioTrackFragment extends MediaSelectFragment {
    public static final int DEFAULT_MODE = 0;
    /**
     * True while a picked clip waits to be placed; the next confirm then puts it on the strip at
     * the current progress.
     */
    public boolean isAdding = false;
    public VideoEditAloneActivity.PanelListener host;
    /** The menu of a clip taken up from the strip (ItemSelectedHandler): its delete button. */
    public View menuLayout;
    /** The speed factor of the clip taken up (its ClipInfo.factor). */
    public float currentFactor = 1f;
    /** Whether the clip taken up was changed since. */
    public boolean hasChanged;
    /** A clip taken up (selectClip) is previewed: while it plays, its end follows the player. */
    public boolean isPreviewing;

    /**
     * Message 120 switches into adding mode, leaves editing, and shows the overlay of the selected
     * clip if one exists.
     */
    public Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 120) {
                isAdding = true;
                isEditing = false;
                if (selectedClip != null) {
                    showOverlay(selectedClip);
                }
            }
        }

    };
    /**
     * Guards addMedia: while true, a new pick is dropped instead of queued.
     */
    public boolean isMediaLoading = false;

    /**
     * Audio-side picker, also stored in pickAudioListener by the chained assignment: a null entry
     * opens SelectMediaActivity2 with media_type true under request code 300, which
     * onActivityResult handles; a real entry collapses the scroll layout and adds the entry's data
     * path.
     */
    public MediaPagerFragment.MediaSelectListener primaryPickListener = pickAudioListener = new MediaPagerFragment.MediaSelectListener() {
        @Override
        public void onMediaSelected(MediaEntry entry) {
            if (entry == null) {
                // 没有选中项时打开媒体选择页
                Context context = getContext();
                Intent intent = new Intent(context, SelectMediaActivity2.class);
                intent.putExtra("media_type", true);
                ((Activity) context).startActivityForResult(intent, 300);
            } else {
                ScrollLayout layout = scrollLayout;
                layout.expanded = false;
                layout.requestLayout();
                addMedia(entry.media.getDataPath());
            }
        }
    };

    /**
     * Same as primaryPickListener, but the picker is opened with media_type false; the chained
     * assignment also stores it in pickVideoListener.
     */
    public MediaPagerFragment.MediaSelectListener secondaryPickListener = pickVideoListener = new MediaPagerFragment.MediaSelectListener() {
        @Override
        public void onMediaSelected(MediaEntry entry) {
            if (entry == null) {
                // 没有选中项时打开媒体选择页
                Context context = getContext();
                Intent intent = new Intent(context, SelectMediaActivity2.class);
                intent.putExtra("media_type", false);
                ((Activity) context).startActivityForResult(intent, 300);
            } else {
                ScrollLayout layout = scrollLayout;
                layout.expanded = false;
                layout.requestLayout();
                addMedia(entry.media.getDataPath());
            }
        }
    };

    public interface Callback {

    }

    /**
     * 添加媒体
     */
    public final void addMedia(String sPath) {
        // An InvalidArgumentException from the MediaObject constructor is only printed, so an
        // unusable path adds nothing.
        try {
            MediaObject mediaObject = new MediaObject(sPath);
            mediaObject.setAudioMute(true);
            // Only one load runs from here at a time; if a load is already flagged, the object
            // built above is discarded.
            if (!isMediaLoading) {
                isMediaLoading = true;
                ThreadPoolUtils.executeEx(new LoadMediaTask(this, mediaObject));
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /** Takes clip up for editing: its overlay is shown over the preview. */
    public void selectClip(MediaClip clip) {
        selectedClip = clip;
        isPreviewing = true;
        showOverlay(clip);
    }

    /** Ends the preview: the clip's end is shown at the paused time on the line. */
    public void stopPreview() {
        isPreviewing = false;
        seekTo(player.getProgress());
    }

    /** Plays the clip taken up at factor (its media's speed). */
    public void applyFactor(float factor) {
        currentFactor = factor;
        // Precondition: a clip must be selected, since selectedClip is used without a null check.
        selectedClip.media.setSpeed(factor);
    }

    /**
     * Reuses an existing overlay view by refreshing only its flip and content, keeping its current
     * position, size, angle and scale; otherwise builds a new view from the media's show
     * rectangle, angle and the clip's scale.
     */
    public final void showOverlay(MediaClip mediaClip) {
        // 构造Overlay
        MediaObject object = mediaClip.media;  // MediaObject

        int[] mVideoSize = new int[]{overlayFrame.getWidth(), overlayFrame.getHeight()};
        RectF rect = object.getShowRectF();
        // A missing or empty show rectangle falls back to the top-left quarter (0 to 0.5 on both
        // axes), so the view starts centred at (0.25, 0.25).
        if (rect == null || rect.isEmpty()) {
            rect = new RectF(0, 0, 0.5f, 0.5f);
        }

        if (timelineItemView != null) {
            timelineItemView.flipType = object.getFlipType();
            timelineItemView.applyFlip();
            timelineItemView.setContent(mediaClip.content);
            timelineItemView.refresh(timelineItemView.position, timelineItemView.size,
                    timelineItemView.degree, timelineItemView.scale);
            timelineItemView.invalidate();
            // Returning here keeps a second view from being added to overlayFrame.
            return;
        }

        PointF showPotO = new PointF(rect.centerX(), rect.centerY());

        // The media angle is negated for the view, and commitOverlay negates the view's degree
        // back when storing it, so the two stay in step.
        timelineItemView = new TimelineItemView(this.overlayFrame.getContext(),
                -object.getAngle(), mediaClip.scale, mVideoSize, showPotO,
                mediaClip.content, object.getFlipType());

        timelineItemView.showControls = true;
        timelineItemView.invalidate();

        timelineItemView.editListener = new TimelineItemView.EditListener() {
        };

        timelineItemView.addChecker = new TimelineItemView.AddChecker() {
        };
        // The view id is the clip's ClipInfo id, so clipInfo must already be set on the clip.
        timelineItemView.setId(mediaClip.clipInfo.id);
        overlayFrame.addView(timelineItemView);
    }

    /**
     * Returns false only when no overlay view is showing. With a null clip, the view is still
     * removed and recycled, but nothing is stored.
     */
    public final boolean commitOverlay(MediaClip mediaClip) {
        if (timelineItemView != null) {

            int mDegree = timelineItemView.degree;

            if (mediaClip != null) {
                MediaObject mediaObject = mediaClip.media;

                Rect rect = new Rect(timelineItemView.getLeft(),
                        timelineItemView.getTop(), timelineItemView.getRight(),
                        timelineItemView.getBottom());

                // The view's corner points are rotated by -degree around the centre of its own
                // box, undoing the on-screen rotation before the rectangle is stored.
                int degree = timelineItemView.degree;
                Matrix matrix = new Matrix();
                Point pF = new Point(rect.width() / 2, rect.height() / 2);
                matrix.setRotate(-degree, pF.x, pF.y);
                float[] pStart = new float[2];
                float[] pEnd = new float[2];
                float[] pLF = new float[]{timelineItemView.leftTop.x,
                        timelineItemView.leftTop.y};
                float[] pRB = new float[]{timelineItemView.rightBottom.x,
                        timelineItemView.rightBottom.y};
                matrix.mapPoints(pStart, pLF);
                matrix.mapPoints(pEnd, pRB);

                Rect nRect = new Rect((int) pStart[0], (int) pStart[1],
                        (int) pEnd[0], (int) pEnd[1]);

                // The mapped corners are relative to the view, so they are shifted by its left and
                // top into parent coordinates.
                nRect.offset(rect.left, rect.top);

                // 以父容器尺寸换算相对显示区域
                float showWidth = timelineItemView.parentSize.x;
                float showHeight = timelineItemView.parentSize.y;

                // Dividing by the parent size gives fractions: with a 1000x500 parent and corners
                // (250,125)-(750,375), the stored rectangle is (0.25,0.25)-(0.75,0.75).
                RectF rectF = new RectF(nRect.left / showWidth, nRect.top
                        / showHeight, nRect.right / showWidth, nRect.bottom
                        / showHeight);

                mediaObject.setShowRectF(rectF);

                mediaObject.setAngle(-mDegree);
                mediaObject.setFlipType(timelineItemView.flipType);
                mediaClip.scale = timelineItemView.scale;
            }

            // Clearing the field makes the next showOverlay build a fresh view.
            overlayFrame.removeView(timelineItemView);
            timelineItemView.recycle();
            timelineItemView = null;
            return true;
        }
        return false;
    }


    /**
     * 点击对号键的行为
     */
    @Override
    public void confirm() {
        // In adding mode, the picked clip is committed and placed starting at the current
        // progress.
        if (isAdding) {
            int curTime = timelineController.getProgress();
            commitOverlay(selectedClip);
            if (selectedClip != null) {
                // The media timeline runs from the current progress to the end of the whole
                // timeline, while the strip item is only 5 units long from curTime; onLayoutReady
                // or startPlayback later set the end from the playback progress.
                selectedClip.setTimeline(TimeUtil.toSeconds(curTime),
                        TimeUtil.toSeconds(totalDuration));
                ClipInfo info = new ClipInfo(curTime, curTime + 5, selectedClip.id);
                selectedClip.clipInfo = info;
                clipListAdapter.items.add(selectedClip);
                fallbackPosition = selectedClip.clipInfo.start;
                MediaObject media = selectedClip.media;
                // The media is registered in both CollageDrawer.drawObject and
                // CollageDrawer.mediaList; onLayoutReady and startPlayback call removeClip before
                // adding it again.
                CollageDrawer.drawObject.addMediaObject(media);
                CollageDrawer.mediaList.add(media);
                thumbNailLine.addItem(info.rect.left, info.rect.right, "", info.id);
                thumbNailLine.selectItem(info.id);
                thumbNailLine.relayoutItems();
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                addButton.setText(R.string.complete);
                if (progressPanel != null) {
                    progressPanel.setInteractionEnabled(false);
                }
                // With isEditing set, the next confirm pauses playback and makes the progress
                // reached the clip's end.
                isEditing = true;
            }
            showMainPanel();
            clipAdapter.setItems(clipListAdapter.items, -1);
            timelineController.seekTo(curTime);
            // Playback restarts at curTime with the pause icon shown, while the clip's end is
            // still open.
            timelineController.start();
            playerStateIcon.setImageResource(R.drawable.edit_music_pause);
            isAdding = false;
            updateButtons();
            isAdding = false;
        } else {
            // Outside adding mode: while editing, playback is paused, isPlaying is forced on, and
            // the progress is passed to startPlayback as the clip's end.
            int playTime = 0;
            if (isEditing) {
                pausePlayback();
                isPlaying = true;
                playTime = timelineController.getProgress();
            }

            if (isPlaying) {
                updateEmptyState();
                startPlayback(true, playTime);
            } else {
                // With the edit panel visible, confirm deletes the current item; otherwise the
                // clip list goes to clipTimer, which must be a
                // VideoEditAloneActivity.CollageResult for the cast.
                if (isEditPanelVisible()) {
                    deleteCurrentItem();

                } else {
                    // 跳转到下一步
                    Callback callback = clipTimer;
                    List<MediaClip> clipList = clipListAdapter.items;

                    ((VideoEditAloneActivity.CollageResult) callback).done(clipList);
                }
            }
        }
    }

    /**
     * 添加放弃时点击取消键的行为。
     */
    @Override
    public void cancelEdit() {
        // Checks run in this order: edit panel first (delete the item being added), then playing
        // (commit through startPlayback from time 0), then dropping a selected clip; only when no
        // clip was selected does cancel compare and leave.
        if (isEditPanelVisible()) {
            deleteCurrentItem();
            isAdding = false;
            isPlaying = false;
        } else if (isPlaying) {
            startPlayback(true, 0);
        } else {
            if (onItemSelected(timelineItemView)) {
                return;
            }

            // 比较当前片段与已保存片段是否一致
            List<MediaClip> clipList = clipListAdapter.items;
            // The lists are compared position by position; any difference in path, id, timeline
            // range, show rectangle or angle counts as changed, and different sizes count as
            // changed without any comparison.
            ArrayList<MediaClip> savedList = TimelineData.instance.getMediaItems();
            boolean unchanged = false;
            int size = clipList.size();
            if (size == savedList.size()) {
                unchanged = true;
                for (int i = 0; i < size; i++) {
                    MediaClip current = clipList.get(i);
                    MediaClip saved = savedList.get(i);
                    if (saved == null
                            || !TextUtils.equals(current.media.getMediaPath(), saved.media.getMediaPath())
                            || current.id != saved.id
                            || current.media.getTimelineFrom() != saved.media.getTimelineFrom()
                            || current.media.getTimelineTo() != saved.media.getTimelineTo()
                            || !(current.media.getShowRectF() == null
                                    ? saved.media.getShowRectF() == null
                                    : current.media.getShowRectF().equals(saved.media.getShowRectF()))
                            || current.media.getAngle() != saved.media.getAngle()) {
                        unchanged = false;
                        break;
                    }
                }
            }

            // Changes bring up a discard dialog with DiscardCancelListener and
            // DiscardConfirmListener; an unchanged list closes directly through clipTimer.
            if (!unchanged) {
                Context context = hostContext;
                Dialog dialog = DialogUtils.createAlertDialog(context,
                        context.getString(R.string.dialog_tips),
                        hostContext.getString(R.string.cancel_all_changed),
                        hostContext.getString(R.string.cancel), new DiscardCancelListener(this),
                        hostContext.getString(R.string.sure), new DiscardConfirmListener(this), false, null);
                dialog.show();
            } else {
                ((VideoEditAloneActivity.CollageResult) clipTimer).close();
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // menuLayout refers to the same view as deleteButton.
        menuLayout = deleteButton;
        isAdding = false;
        isEditing = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results come back under request code 300 with the path in extra_media_list; other
        // codes, non-OK results and empty paths are ignored.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 300) {
            String path = data.getStringExtra(
                    "extra_media_list");
            if (!TextUtils.isEmpty(path)) {
                addMedia(path);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagName = "CollageFragment";
        // host is taken from the base class's editListener at creation.
        host = editListener;
    }

    /**
     * 按当前播放进度确定选中片段的结束时间并加入列表
     */
    @Override
    public void onLayoutReady() {
        // The clip's end is the current progress capped at totalDuration: a progress of 12000 with
        // a totalDuration of 10000 gives 10000.
        int maxDuration = timelineController.getProgress();
        //更新对应的片段的时长
        if (selectedClip != null) {
            MediaObject mediaObject = selectedClip.media;
            selectedClip.setTimeline(mediaObject.getTimelineFrom(),
                    TimeUtil.toSeconds(Math.min(maxDuration, totalDuration)));
            ClipInfo clipInfo = new ClipInfo(TimeUtil.toMillis(mediaObject.getTimelineFrom()),
                    TimeUtil.toMillis(mediaObject.getTimelineTo()), selectedClip.id);
            selectedClip.clipInfo = clipInfo;
            // The clip is appended only if no list item has the same id, so a clip already in the
            // list keeps its place.
            boolean exists = false;
            int size = clipListAdapter.items.size();
            for (int i = 0; i < size; i++) {
                if (clipListAdapter.items.get(i).id == selectedClip.id) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                clipListAdapter.items.add(selectedClip);
            }
            fallbackPosition = clipInfo.end;
            // The clip is taken out of CollageDrawer, then its updated media is added again.
            CollageDrawer.removeClip(selectedClip);
            MediaObject media = selectedClip.media;
            CollageDrawer.drawObject.addMediaObject(media);
            CollageDrawer.mediaList.add(media);
            clipAdapter.setItems(clipListAdapter.items, -1);
            thumbNailLine.moveItem(clipInfo.id, clipInfo.start, clipInfo.end);
        }
        thumbNailLine.relayoutItems();
        thumbNailLine.invalidate();
        // The fragment then returns to idle: not editing, the add button reads add, the edit and
        // delete buttons are hidden, the progress panel is interactive, and no clip is selected.
        isEditing = false;
        timelineController.seekTo(maxDuration);
        editButton.setVisibility(View.GONE);
        addButton.setText(R.string.add);
        deleteButton.setVisibility(View.GONE);

        if (progressPanel != null) {
            progressPanel.setInteractionEnabled(true);
        }
        selectedClip = null;
        updateEmptyState();
        if (progressPanel != null) {
            progressPanel.setInteractionEnabled(true);
        }
        updateButtons();

    }

    @Override
    public boolean onItemSelected(TimelineItemView itemView) {
        // Removes the given overlay view, and drops the selected clip, if any, from the adapter,
        // the strip and CollageDrawer; returns true only when a clip was dropped, which lets
        // cancelEdit stop there.
        if (itemView != null) {
            overlayFrame.removeView(itemView);
            itemView.recycle();
        }

        boolean bRet = false;
        if (selectedClip != null) {
            clipListAdapter.remove(selectedClip);
            thumbNailLine.removeItem(selectedClip.clipInfo.id);
            CollageDrawer.removeClip(selectedClip);
            selectedClip = null;
            bRet = true;
        }

        // The fallback position becomes the current progress.
        fallbackPosition = timelineController.getProgress();
        clipAdapter.setItems(clipListAdapter.items, -1);
        thumbNailLine.relayoutItems();
        thumbNailLine.invalidate();

        timelineItemView = null;
        isPlaying = false;
        isAdding = false;
        resetButtons();

        return bRet;
    }

    @Override
    public void startPlayback(boolean displayController, int playTime) {
        // Does nothing unless isPlaying; otherwise it commits the selected clip and leaves playing
        // state.
        if (isPlaying) {
            MediaClip clip = selectedClip;
            if (clip != null) {
                if (isEditing) {
                    // A playTime of 0 means the clip's stored end is used.
                    if (playTime == 0) {
                        playTime = TimeUtil.toMillis(clip.media.getTimelineTo());
                    }

                    float tFrom = clip.media.getTimelineFrom();
                    int startTime = TimeUtil.toMillis(tFrom);
                    int endTime = playTime;
                    // An end at or before the start becomes start + 5: a start of 3000 and a
                    // playTime of 2000 give an end of 3005.
                    if (playTime <= startTime) {
                        endTime = startTime + 5;
                    }
                    // moveItem returns the strip's resulting ClipInfo; the clip stores a copy with
                    // the same rect, and a null result leaves clip.clipInfo unchanged.
                    ClipInfo clipInfo = thumbNailLine.moveItem(clip.clipInfo.id,
                            startTime, endTime);
                    if (clipInfo != null) {
                        ClipInfo clipInfo2 = new ClipInfo(clipInfo.start,
                                clipInfo.end, clipInfo.id);

                        if (clipInfo.rect != null) {
                            clipInfo2.rect.set(clipInfo.rect);
                        }
                        clip.clipInfo = clipInfo2;
                    }

                    clip.setTimeline(tFrom, TimeUtil.toSeconds(endTime));
                } else {
                    thumbNailLine.relayoutItems();
                    thumbNailLine.invalidate();
                }

                commitOverlay(clip);
                isAdding = false;
                if (!clipListAdapter.items.contains(clip)) {
                    clipListAdapter.items.add(clip);
                }
                if (displayController) {
                    clipAdapter.setItems(clipListAdapter.items, -1);
                    // If playTime equals totalDuration, the fallback rewinds to 0; otherwise it is
                    // the current progress, and the controller seeks there.
                    fallbackPosition = (playTime == totalDuration) ? 0 : timelineController.getProgress();
                    CollageDrawer.removeClip(clip);
                    MediaObject media = clip.media;
                    CollageDrawer.drawObject.addMediaObject(media);
                    CollageDrawer.mediaList.add(media);
                    timelineController.seekTo(fallbackPosition);
                }
            } else {
                isAdding = false;
            }

            isEditing = false;
            thumbNailLine.relayoutItems();
            thumbNailLine.invalidate();
            addButton.setText(R.string.add);
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            if (progressPanel != null) progressPanel.setInteractionEnabled(true);

            updateButtons();
            // The selection and playing state are cleared last, after the buttons have been
            // updated.
            selectedClip = null;
            isPlaying = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the thumbnail strip, then empties and drops the clip list and its adapter.
        thumbNailLine.release(true);
        thumbNailLine = null;
        clipListAdapter.items.clear();
        clipListAdapter.items = null;
        clipListAdapter = null;
    }


}
