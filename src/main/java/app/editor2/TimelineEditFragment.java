/*
 * Base fragment for editing a collage timeline, built from a thumbnail strip inside a horizontal
 * scroll view, a clip list and add, edit and delete buttons. Attaching takes the host as the
 * TimelineController and finds the activity's overlay frame. View creation loads the clips from
 * TimelineData, and view setup sizes the strip from the total duration and wires the listeners.
 * Time and position are kept in step both ways: controller progress calls seekTo, which turns
 * milliseconds into scroll pixels, while scroll events whose touch flag is false seek the
 * controller back. onDestroyView detaches the controller listener, the scroll listener, the
 * thumbnail listener and any pending seek.
 */
package app.editor2;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dordavia.demo.VideoEditAloneActivity;
import com.dordavia.ui.ScrollLayout;
import com.dordavia.ui.ThumbNailLine;
import com.dordavia.videoeditor.widgets.TimelineHorizontalScrollView;

import app.download.sticker.TimelineAdapter;
import app.dialog.ui.ClipInfo;
import app.dialog.ui.TimelineItemView;
import app.editor.TimelineController;
import app.editor.TimelineData;
import app.editor.model.MediaClip;
import app.editor.clips.data.ClipListAdapter;
import app.editor.util.TimeFormatter;
import app.editor.widget.scroll.ScrollObserver;

import java.util.ArrayList;

public abstract class TimelineEditFragment extends TimelineBaseFragment {
    public RecyclerView clipRecycler;
    public TextView addedText;
    public ImageView playerStateIcon;
    public LinearLayout subtitleLine;
    public RadioGroup formatGroup;
    public RadioButton videoRadio;
    public RadioButton photoRadio;
    public Button addButton;
    public View editButton;
    public ViewGroup addLayout;
    public ViewGroup fragmentParent;
    public View mediaTypeLayout;
    public View recycleParent;
    /**
     * Divided by the parent's visible height to give scrollLayout.collapsedFraction. For example, 500 over a 1000
     * px height gives 0.5.
     */
    public int scrollAnchor = 500;

    public TimelineAdapter clipAdapter;
    public ClipListAdapter clipListAdapter;
    public ScrollLayout scrollLayout;
    public TimelineItemView timelineItemView;
    public TimelineController timelineController;
    public DisplayMetrics displayMetrics;
    public FrameLayout overlayFrame;
    public View wordHintView;
    public TimelineHorizontalScrollView timelineScroll;
    public ThumbNailLine thumbNailLine;
    public TextView progressText;
    public TextView titleText;
    public int scrollOffset = 0;
    public MediaClip selectedClip;
    public ClipEditFragment.ClipTimer clipTimer;
    public View deleteButton;
    public int totalDuration = 1000;
    public boolean hasLoaded = false;
    public int thumbSize;
    /**
     * Keeps the strip aligned with the raw scroll on every event. Only events whose touch flag is
     * false seek the controller, passing getScaledScrollX as the time in ms.
     */
    public ScrollObserver scrollListener = new ScrollObserver() {
        @Override public void onScrolling(View view, int x, int y, boolean touch) {
            thumbNailLine.setScrollPosition(timelineScroll.getScrollX());

            if (!touch) {
                int scrollPos = timelineScroll.getScaledScrollX();
                timelineController.seek(scrollPos);
                updateTimeDisplay(scrollPos);
            }
        }

        @Override public void onScrollFinished(View view, int x, int y, boolean touch) {
            int scrollPos = timelineScroll.getScaledScrollX();

            thumbNailLine.setScrollPosition(timelineScroll.getScrollX());

            // When a scroll ends, the time label updates even for touch-flagged scrolls, but only
            // the others seek.
            if (!touch) timelineController.seek(scrollPos);
            updateTimeDisplay(scrollPos);
        }

        @Override public void onScrollStarted(View view, int x, int y, boolean touch) {
            thumbNailLine.setScrollPosition(timelineScroll.getScrollX());

            if (!touch) {
                int scrollPos = timelineScroll.getScaledScrollX();
                // A start whose touch flag is false pauses playback and shows the play icon before
                // the position moves.
                pausePlayback();
                updateTimeDisplay(scrollPos);
            }
        }
    };

    public int[] thumbPositions;
    public int fallbackPosition = 0;
    public boolean isPlaying = false;
    public MediaPagerFragment childFragment;
    /**
     * Used only to post and cancel seekRunnable; the no-argument constructor binds it to the
     * looper of the thread that builds the fragment.
     */
    public Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    public boolean isEditing = false;
    /**
     * Runs 100 ms after view setup. It resets to time 0, rebuilds the thumbnail strip from each
     * clip's ClipInfo and reloads the clip list adapter with the same clips.
     */
    public Runnable seekRunnable = new Runnable() {
        @Override public void run() {
            seekTo(0);
            thumbNailLine.setScrollPosition(timelineScroll.getScrollX());

            ArrayList<ClipInfo> allClips = new ArrayList<>();
            for (int i = 0, size = clipListAdapter.items.size(); i < size; i++) {
                allClips.add(clipListAdapter.items.get(i).clipInfo);
            }
            thumbNailLine.setItems(allClips);
            clipAdapter.setItems(clipListAdapter.items, -1);
        }
    };
    public TimelineController.TimelineListener timelineListener = new TimelineController.TimelineListener() {
        @Override public void onLoaded() {
            totalDuration = timelineController.getDuration();
            // The first load after a view is created only records the duration. Later loads jump
            // to the selected clip's start, or to fallbackPosition when no clip is selected.
            if (!hasLoaded)
                hasLoaded = true;
            else
                seekTo(selectedClip != null ? selectedClip.clipInfo.start : fallbackPosition);
        }

        @Override public void onPlaybackEnded() {
            // While editing, playback restarts over the whole duration; the strip and label still
            // return to 0 and the icon shows play.
            if (isEditing) {
                isPlaying = true;
                startPlayback(true, totalDuration);
            }
            scrollTimelineTo(0);
            updateTimeDisplay(0);
            playerStateIcon.setImageResource(R.drawable.edit_music_play);
        }

        @Override public void onProgress(int currentMs, int totalMs) {
            seekTo(currentMs);
        }
    };

    public abstract void startPlayback(boolean fromStart, int duration);
    public abstract void onLayoutReady();
    public abstract boolean onItemSelected(TimelineItemView item);

    // Maps a playback time in ms to a scroll position on the timeline.
    public void seekTo(int ms) {
        // While a clip is being edited, that clip's item on the strip is moved using its start and
        // the new time.
        if (isEditing && selectedClip != null) {
            ClipInfo info = selectedClip.clipInfo;
            thumbNailLine.moveItem(info.id, info.start, ms);
        }
        long lMs = ms;
        double totalWidth = thumbNailLine.getLineWidth();
        // For example, a 2000 px line over 10000 ms gives 0.2 px per ms, so 2500 ms scrolls to 500
        // px; the double result is truncated to int.
        double pixelsPerMs = totalWidth / totalDuration;
        double scrollPos = pixelsPerMs * lMs;
        scrollTimelineTo((int) scrollPos);
        updateTimeDisplay(ms);
    }

    public void pausePlayback() {
        timelineController.pause();
        playerStateIcon.setImageResource(R.drawable.edit_music_play);
    }

    public void updateButtons() {
        // updateEmptyState runs first so that embedded mode can hide the title it may have just
        // shown. tmpBar goes INVISIBLE rather than GONE when the list is empty, so it keeps its
        // space.
        updateEmptyState();
        if (embedded) {
            findView(R.id.btnLeft).setVisibility(View.GONE);
            findView(R.id.btnRight).setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            findView(R.id.tmpBar).setVisibility(clipAdapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        } else {
            findView(R.id.btnLeft).setVisibility(View.VISIBLE);
            findView(R.id.btnRight).setVisibility(View.VISIBLE);
        }
    }

    public final void updateTimeDisplay(int timeMs) {
        progressText.setText(TimeFormatter.format(timeMs));
        thumbNailLine.setCurrentTime(timeMs);
        clipAdapter.currentTime = timeMs;
        // Counts the clips that strictly contain the current time and already have a cached thumb;
        // a clip from 1000 to 3000 ms counts at 2000 but not at 1000 or 3000.
        int cacheSize = 0;
        int i = 0;
        for (int size = clipAdapter.items.size(); i < size; i++) {
            ClipInfo info = clipAdapter.items.get(i).clipInfo;
            if (info.start >= clipAdapter.currentTime || info.end <= clipAdapter.currentTime) continue;
            // Cache entries are keyed by list position, and the first covering clip with no entry
            // drops the whole cache and redraws the list.
            if (clipAdapter.thumbCache.get(i) == null) {
                clipAdapter.thumbCache.clear();
                clipAdapter.notifyDataSetChanged();
                break;
            }
            cacheSize++;
        }
        // Reached only when the loop ran to the end. If the cache size differs from that count,
        // for example 3 entries against 2 covering clips, the cache is cleared as well.
        if (i >= clipAdapter.items.size() && clipAdapter.thumbCache.size() > 0 && cacheSize != clipAdapter.thumbCache.size()) {
            clipAdapter.thumbCache.clear();
            clipAdapter.notifyDataSetChanged();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Clips are read from the static TimelineData instance each time the view is created.
        ArrayList<MediaClip> items = TimelineData.instance.getMediaItems();
        clipListAdapter = new ClipListAdapter(items);

        rootView = inflater.inflate(R.layout.fragment_collage_layout, container, false);
        scrollLayout = (ScrollLayout) findView(R.id.collageScrollLayout);

        Rect previewRect = new Rect();
        container.getGlobalVisibleRect(previewRect);

        Rect videoTrackRect = new Rect();
        ((ViewGroup) container.getParent()).getGlobalVisibleRect(videoTrackRect);
        // The fraction uses the visible height of the container's parent, not of the container.
        scrollLayout.collapsedFraction = scrollAnchor / (videoTrackRect.height() + 0.0F);
        scrollLayout.requestLayout();

        addedText = (TextView) findView(R.id.tvAdded);
        addedText.setVisibility(View.GONE);

        addLayout = (ViewGroup) findView(R.id.add_layout);
        fragmentParent = (ViewGroup) findView(R.id.fragmentParent);
        fragmentParent.setVisibility(View.GONE);

        // Reset so that the first onLoaded for this view only records the duration instead of
        // seeking.
        hasLoaded = false;
        displayMetrics = CoreUtils.getMetrics();
        thumbSize = hostContext.getResources().getDimensionPixelSize(R.dimen.add_sub_play_state_size);
        wordHintView = findView(R.id.word_hint_view);
        progressText = (TextView) findView(R.id.tvAddProgress);
        playerStateIcon = (ImageView) findView(R.id.ivPlayerState);
        timelineScroll = (TimelineHorizontalScrollView) findView(R.id.priview_subtitle_line);
        subtitleLine = (LinearLayout) findView(R.id.subtitleline_media);
        thumbNailLine = (ThumbNailLine) findView(R.id.subline_view);
        thumbNailLine.selectable = true;
        addButton = (Button) findView(R.id.btn_add_item);
        editButton = findView(R.id.btn_edit_item);
        deleteButton = findView(R.id.btn_del_item);

        titleText = (TextView) findView(R.id.tvTitle);
        // Needs onAttach to have set timelineController; onDestroyView removes this listener
        // again.
        timelineController.addListener(timelineListener);
        addButton.setText(R.string.add);
        clipRecycler = (RecyclerView) findView(R.id.recyclerView);
        clipRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        clipRecycler.setItemAnimator(new DefaultItemAnimator());

        // clipAdapter is built from clipListAdapter.items, which deleteCurrentItem edits and
        // seekRunnable reads.
        clipAdapter = new TimelineAdapter(addedText, clipListAdapter.items);
        clipAdapter.titleText = titleText;
        clipRecycler.setAdapter(clipAdapter);

        mediaTypeLayout = findView(R.id.mediaTypeLayout);
        recycleParent = findView(R.id.recycleParent);
        formatGroup = (RadioGroup) findView(R.id.rgFormat);
        videoRadio = (RadioButton) findView(R.id.rbVideo);
        photoRadio = (RadioButton) findView(R.id.rbPhoto);
        updateButtons();
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        totalDuration = timelineController.getDuration();
        timelineScroll.useHandDrawable = true;
        thumbNailLine.editing = true;
        thumbNailLine.showBars = true;
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.collage);

        // The playhead sits at half the screen width, for example 540 px on a 1080 px display, and
        // the scroll view's centre is placed thumbSize to the left of it.
        scrollOffset = displayMetrics.widthPixels / 2;
        timelineScroll.setCenterX(scrollOffset - thumbSize);
        // The strip width is index 0 and its height index 1 of the result; the width also becomes
        // the scroll scale.
        thumbPositions = thumbNailLine.prepareLine(totalDuration, timelineScroll.pivotX);
        timelineScroll.setScale(thumbPositions[0]);
        timelineScroll.maxWidth = totalDuration;

        // thumbNailLine.edgePadding is added twice to the width and taken once from each margin. The total
        // span stays thumbPositions[0] + timelineScroll.c + scrollOffset.
        int lineWidth = thumbPositions[0] + thumbNailLine.edgePadding * 2;
        int lineHeight = thumbPositions[1];
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);

        int leftMargin = timelineScroll.pivotX - thumbNailLine.edgePadding;
        int rightMargin = scrollOffset - thumbNailLine.edgePadding;
        lineParams.setMargins(leftMargin, 0, rightMargin, 0);
        thumbNailLine.setLayoutParams(lineParams);

        // With a 3000 px strip, edgePadding 20, pivotX 500 and scrollOffset 540, the strip is 3040
        // px with margins 480 and 520, so the background is 4040 px wide.
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                lineParams.width + lineParams.leftMargin + lineParams.rightMargin, lineParams.height);
        bgParams.setMargins(0, 0, 0, 0);
        subtitleLine.setLayoutParams(bgParams);
        wordHintView.setVisibility(View.GONE);

        VirtualVideo video = timelineController.getVideo();
        thumbNailLine.exactFrames = false;
        thumbNailLine.video = video;
        thumbNailLine.setWindowWidth(timelineScroll.pivotX + scrollOffset);
        // Posted instead of run here, so the seek and item loading happen after this method
        // returns; onDestroyView cancels it if the view goes first.
        handler.postDelayed(seekRunnable, 100L);

        editButton.setOnClickListener(new CancelClickListener2(this));
        addButton.setOnClickListener(new AddButtonClickListener(this));
        thumbNailLine.listener = new ThumbLineListener(this);
        clipAdapter.listener = new ItemSelectedHandler(this);
        playerStateIcon.setOnClickListener(new PlayPauseClickListener(this));
        deleteButton.setOnClickListener(new ButtonClickListener(this));
        videoRadio.setOnClickListener(new PrevClickListener(this));
        timelineScroll.listeners.add(scrollListener);
        timelineScroll.touchHandler = new UndoRedoListener(this);
    }

    /**
     * Removes the overlay item view, and removes the selected clip from both the clip list and the
     * strip. It then sets fallbackPosition to 0 so that a later reload with no selection seeks to
     * the start.
     */
    public void deleteCurrentItem() {
        if (timelineItemView != null) {
            overlayFrame.removeView(timelineItemView);
            timelineItemView.release();
            timelineItemView = null;
        }
        if (selectedClip != null) {
            clipListAdapter.items.remove(selectedClip);
            thumbNailLine.removeItem(selectedClip.clipInfo.id);
            selectedClip = null;
        }
        thumbNailLine.relayoutItems();
        thumbNailLine.invalidate();
        fallbackPosition = 0;
        timelineItemView = null;
        resetButtons();
        showMainPanel();
    }

    public void resetButtons() {
        deleteButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        addButton.setText(R.string.add);
        // progressPanel is optional and is only shown when present.
        if (progressPanel != null) progressPanel.setShown(true);
        updateButtons();
    }

    /**
     * Collapses the scroll layout, hides the child fragment if there is one and returns to the add
     * layout; afterwards isEditPanelVisible reports false.
     */
    public void showMainPanel() {
        scrollLayout.expanded = false;
        scrollLayout.requestLayout();
        if (childFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.hide(childFragment);
            transaction.commit();
        }
        updateEmptyState();
        mediaTypeLayout.setVisibility(View.GONE);
        fragmentParent.setVisibility(View.GONE);
        addLayout.setVisibility(View.VISIBLE);
    }

    public void updateEmptyState() {
        if (clipAdapter.getItemCount() > 0) {
            recycleParent.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        } else {
            recycleParent.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        timelineController = (TimelineController) context;
        // The host must be both a TimelineController and a VideoEditAloneActivity, or these casts
        // throw.
        clipTimer = new VideoEditAloneActivity.CollageResult((VideoEditAloneActivity) context);
        overlayFrame = ((VideoEditAloneActivity) context).findViewById(R.id.collageOverlay);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        timelineController.removeListener(timelineListener);
        // Cancels a seekRunnable that has not run yet, so it cannot touch the strip after the view
        // is gone.
        handler.removeCallbacks(seekRunnable);
        timelineScroll.listeners.remove(scrollListener);
        thumbNailLine.listener = null;
        scrollTimelineTo(0);
        childFragment = null;
        // overlayFrame is null when the activity has no collageOverlay view.
        if (overlayFrame != null) overlayFrame.removeAllViewsInLayout();
        if (timelineItemView != null) {
            timelineItemView.release();
            timelineItemView = null;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        childFragment = null;
    }

    public final void scrollTimelineTo(int position) {
        timelineScroll.scrollToPosition(position, true);
    }

    public boolean isEditPanelVisible() {
        // Returns false before onCreateView has set fragmentParent.
        return fragmentParent != null && fragmentParent.getVisibility() == View.VISIBLE;
    }
}
