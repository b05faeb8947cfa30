/*
 * Records hand-drawn graffiti as timed overlays on a video. A drawing is snapshotted to a
 * temporary PNG and turned into pendingItem, which starts at the current playback position.
 * Playback then runs while progress ticks stretch its bar on the thumbnail line. Pausing, the
 * complete button or the end of playback commits it into items. The flags isEditing (recording a
 * new item) and itemSelected (an existing item picked from the list), together with colorLayout's
 * visibility, decide what play/pause, onSure and handleBack do. onAttach must run first, because
 * it sets host and items, which every later step uses.
 */
package app.editor2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dordavia.demo.VideoEditAloneActivity;
import com.dordavia.ui.ColorDragScrollView;
import com.dordavia.ui.PaintView;
import com.dordavia.ui.ThumbNailLine;
import com.dordavia.videoeditor.widgets.TimelineHorizontalScrollView;

import app.editor.TimelineController;
import app.editor.adapter.GraffitiAdapter;
import app.editor.listener.ActionListener;
import app.editor.model.ClipItem2;
import app.editor.sceneexport.SubtitleUpdateCallback;
import app.dialog.ui.ClipInfo;
import app.editor.util.ActivityHost;
import app.editor.util.DialogUtils;
import app.editor.util.EditHolder;
import app.editor.util.EditState;
import app.editor.util.PathUtils;
import app.editor.util.TimeFormatter;
import app.editor.widget.scroll.ScrollObserver;

import java.util.ArrayList;

/**
 * 涂鸦页面
 */
public class GraffitiFragment extends TimelineBaseFragment {
    public static final int DEFAULT_INDEX = 0;

    public EditHolder editorState;
    public CaptionListener captionListener;
    public VideoEditAloneActivity.PanelListener editCallback;
    /**
     * Holds the host's total duration, not a playback position. It is set in onViewCreated and
     * onPlayStart, and it serves as the timeline length in seekTo and as a new item's provisional
     * end.
     */
    public int currentTime;

    public ImageView playStateImage;
    public TimelineController host;

    public ThumbNailLine thumbNailLine;
    public int playStateSize;
    public GraffitiAdapter graffitiAdapter;
    public TextView alphaPercentText;
    public ColorDragScrollView colorPicker;
    public View deleteView;
    public View recycleParentView;
    public Button addButton;
    public View addLayout, colorLayout;
    public PaintView paintView;
    public boolean needsRefresh = false;
    public TextView progressText;
    public View hintView;
    public DisplayMetrics metrics;
    public TimelineHorizontalScrollView timelineScroll;
    /**
     * Half the screen width in pixels, set in onViewCreated; it becomes the thumbnail line's right
     * margin, less the edge padding.
     */
    public int halfWidth = 0;
    /**
     * After onAttach this is the same list object held by EditState, so additions go straight into
     * the shared edit state; originalItems is what allows them to be undone.
     */
    public ArrayList<ClipItem2> items = new ArrayList<>();
    public LinearLayout subtitleLineLayout;
    /**
     * A copy taken on entry only when items were already present; null means the page opened with
     * no graffiti.
     */
    public ArrayList<ClipItem2> originalItems = null;
    /**
     * The item being recorded while isEditing is true, or the item picked from the list while
     * itemSelected is true; null when neither applies.
     */
    public ClipItem2 pendingItem;
    /**
     * Pausing while recording commits the item at the pause position, so pausing is how the user
     * ends an item. Before playing, a position within 300 of the end rewinds to 0: at 9800 of
     * 10000 the gap is 200, so playback restarts.
     */
    public View.OnClickListener playPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (host.isPlaying()) {
                pausePlayback();
                if (pendingItem != null && isEditing) {
                    commitPendingItem(host.getCurrentPosition());
                }
            } else {
                if (Math.abs(host.getCurrentPosition() - host.getDuration()) < 300) {
                    host.seekTo(0);
                }
                if (itemSelected) {
                    cancelEditing();
                }
                host.start();
                playStateImage.setImageResource(R.drawable.edit_music_pause);
                thumbNailLine.relayoutItems();
            }
        }
    };
    public SeekBar.OnSeekBarChangeListener strokeWidthListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (paintView != null) {
                // Maps progress 0–100 to a stroke width of 0–25, truncated: 40 gives 10 and 42
                // gives 10.5, which becomes 10.
                paintView.strokeWidth = (int) (progress * 25.0F / 100);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    public SeekBar.OnSeekBarChangeListener alphaListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            setColorAlpha(progress);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * The thumbnail line always follows the raw scroll pixels, while the player is sought by the
     * scaled (time) value and only when fromUser is false.
     */
    public ScrollObserver scrollListener = new ScrollObserver() {

        @Override
        public void onScrolled(View who, int l, int t, boolean fromUser) {
            thumbNailLine.setScrollPosition(timelineScroll.getScrollX());
            if (!fromUser) {
                int scrollProgress = timelineScroll.getScaledScrollX();//视频进度值
                host.seekTo(scrollProgress);
                updateProgress(scrollProgress);
            }

        }

        @Override
        public void onScrollStopped(View who, int l, int t, boolean fromUser) {
            int scrollProgress = timelineScroll.getScaledScrollX();//视频进度值
            thumbNailLine.setScrollPosition(timelineScroll.getScrollX());
            if (!fromUser) {
                host.seekTo(scrollProgress);
            }

            updateProgress(scrollProgress);
        }

        @Override
        public void onScrollEnded(View who, int l, int t, boolean fromUser) {
            thumbNailLine.setScrollPosition(timelineScroll.getScrollX());
            if (!fromUser) {
                int scrollProgress = timelineScroll.getScaledScrollX();//视频进度值
                // When the scroll ends without fromUser set, playback is paused at the scaled
                // position.
                pausePlayback();
                updateProgress(scrollProgress);
            }

        }
    };
    public boolean isEditing = false;
    /**
     * Ties the player to this page. A play start refreshes the duration, a play end closes any
     * recording at the full duration and rewinds the timeline, and every progress tick goes
     * through seekTo.
     */
    public TimelineController.TimelineListener playbackListener = new TimelineController.TimelineListener() {

        @Override
        public void onPlayStart() {
            currentTime = host.getDuration();
            if (!needsRefresh) {
                needsRefresh = true;
            }

        }


        @Override
        public void onPlayEnd() {
            // currentTime holds the duration here, so an item still recording when playback ends
            // runs to the end of the video.
            if (isEditing) {
                commitPendingItem(currentTime);
            }

            timelineScroll.scrollToPosition(0, true);
            updateProgress(0);
            playStateImage.setImageResource(R.drawable.edit_music_play);

        }

        @Override
        public void onProgressChanged(int progress, int duration) {
            // seekTo scrolls the timeline and, while recording, stretches the pending item's bar
            // to this tick.
            seekTo(progress);
        }
    };

    /**
     * When colorLayout is visible the user has just drawn: the drawing becomes pendingItem and
     * playback starts. Otherwise the add button label picks the action: "complete" commits the
     * recording, a selected item is deselected, and with neither the item list is handed back to
     * the edit state.
     */
    @Override
    public void onSure() {
        boolean selectFlag = colorLayout.getVisibility() == View.VISIBLE;
        if (selectFlag) {
            // resetPanel only changes visibility; the strokes are still rendered into the bitmap
            // below before clearStrokes wipes them.
            resetPanel();
            //开始编辑，存储对象
            pendingItem = new ClipItem2(host.getCurrentPosition(), currentTime);
            /** Saves a temporary picture */
            String path = PathUtils.getTempPath("temp_graffiti_", "png");
            // ARGB_8888 keeps the alpha channel, so areas with no strokes stay transparent in the
            // saved PNG.
            Bitmap bitmap = Bitmap.createBitmap(paintView.viewWidth, paintView.viewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            paintView.draw(canvas);
            // A failed save is only logged, and the item still receives this path.
            try {
                BitmapUtils.saveBitmapToFile(bitmap, true, 100, path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            paintView.drawing = false;
            paintView.setVisibility(View.GONE);
            paintView.clearStrokes();
            // The provisional end is the full duration; a commit replaces it with the pause or end
            // position.
            pendingItem.setEnd(currentTime);
            pendingItem.path = path;
            //创建默认的图形处理参数
            pendingItem.createCaptionObject();

            ((SubtitleUpdateCallback) captionListener).onSubtitleUpdated(pendingItem.captionObject);
            int startTime = (int) pendingItem.start;
            // The bar starts ten units long, and each progress tick through seekTo moves its end
            // to the current time.
            thumbNailLine.addItem(startTime, startTime + 10, "", pendingItem.id);
            thumbNailLine.selectItem(pendingItem.id);
            thumbNailLine.relayoutItems();

            isEditing = true;
            addButton.setText(R.string.complete);
            deleteView.setVisibility(View.VISIBLE);

            host.start();
            playStateImage.setImageResource(R.drawable.edit_music_pause);
            thumbNailLine.relayoutItems();
        } else {
            // The button label doubles as the mode flag; "complete" is shown only while a
            // recording is in progress.
            if (addButton.getText().toString().equals(getString(R.string.complete))) {
                pausePlayback();
                commitPendingItem(host.getCurrentPosition());
            } else {
                if (itemSelected) {
                    cancelEditing();
                    return;
                }
                itemSelected = false;
                ((EditState) editorState).graffitiList = items;
                // Nothing is being edited, so the committed list is stored in the edit state and
                // the host closes the page.
                host.onSure();
            }
        }
    }

    /**
     * Updates the time label, the line's cursor and the adapter's progress, then keeps list checks
     * consistent with the items under the cursor.
     */
    public final void updateProgress(int scrollProgress) {
        progressText.setText(TimeFormatter.format(scrollProgress));
        thumbNailLine.setCurrentTime(scrollProgress);
        graffitiAdapter.currentProgress = scrollProgress;
        graffitiAdapter.notifyDataSetChanged();
        graffitiAdapter.currentProgress = scrollProgress;
        // Clears the checked items when they no longer match the items under the current progress
        int index = 0;
        int checkedCount = 0;
        // An item covers the cursor only when start < progress < end. If any covering item is
        // unchecked, every check is cleared. Example: A[0,1000] and B[500,2000] both checked; at
        // 700 two items cover and two are checked, so the checks stay; at 1500 only B covers, and
        // the check below clears both.
        for (; index < graffitiAdapter.dataList.size(); index++) {
            ClipItem2 item = graffitiAdapter.dataList.get(index);
            int progress = graffitiAdapter.currentProgress;
            if (item.start < progress && item.end > progress) {
                if (graffitiAdapter.checkedItems.get(index) == null) {
                    graffitiAdapter.checkedItems.clear();
                    graffitiAdapter.notifyDataSetChanged();
                    break;
                }
                checkedCount++;
            }
        }
        // Reaching the end of the list means no break happened; the check count must then equal
        // the covering count, or a check belongs to an item no longer under the cursor.
        if (index >= graffitiAdapter.dataList.size() && graffitiAdapter.checkedItems.size() > 0
                && checkedCount != graffitiAdapter.checkedItems.size()) {
            graffitiAdapter.checkedItems.clear();
            graffitiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The activity must implement TimelineController and ActivityHost, and its holder must be an
     * EditState; otherwise the casts throw.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        host = (TimelineController) activity;
        editorState = ((ActivityHost) activity).getEditHolder();
        items = ((EditState) editorState).graffitiList;
        if (items == null)
            items = new ArrayList<>();
        // The copy holds the same ClipItem2 objects, so it records which items were present and in
        // what order; field changes on a shared object show up in both lists.
        if (items.size() > 0) {
            originalItems = new ArrayList<>();
            originalItems.addAll(items);
        }
    }

    /**
     * 主要处理逻辑
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_graffiti, container, false);
        needsRefresh = false;
        metrics = CoreUtils.getMetrics();
        playStateSize = mContext.getResources().getDimensionPixelSize(R.dimen.add_sub_play_state_size);
        progressText = findView(R.id.tvAddProgress);
        playStateImage = findView(R.id.ivPlayerState);
        timelineScroll = findView(R.id.priview_sticker_line);
        subtitleLineLayout = findView(R.id.subtitleline_media);
        thumbNailLine = findView(R.id.subline_view);
        recycleParentView = findView(R.id.recycleParent);
        hintView = findView(R.id.word_hint_view);
        pageTitle = getString(R.string.graffiti);

        View paintViewLayout = paintView;
        // With no paint view set, this step is skipped; otherwise the view is shown in drawing
        // mode.
        if (paintViewLayout != null) {
            paintViewLayout.setVisibility(View.VISIBLE);
            paintView.drawing = true;
        }
        addLayout = findView(R.id.sticker_add_layout);
        colorLayout = findView(R.id.subtitle_color_layout);
        // Registration here is paired with unregistering in onDestroyView.
        host.registerPlayerListener(playbackListener);
        addButton = findView(R.id.btn_add_item);
        findView(R.id.btn_edit_item).setVisibility(View.GONE);
        deleteView = findView(R.id.btn_del_item);
        colorPicker = findView(R.id.scrollColorPicker);
        addButton.setText(R.string.add);
        // resetPanel hides the paint view and the drawing panel again and shows the add layout, so
        // the page opens in list mode with nothing recording.
        resetPanel();
        isEditing = false;

        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        graffitiAdapter = new GraffitiAdapter();
        // Tapping a list item pauses playback and makes that item the selected pendingItem, which
        // shows its handles on the line and the delete button.
        graffitiAdapter.itemClickListener = new ActionListener() {
            @Override
            public void onAction(int operation, Object data) {
                ClipItem2 selectedSticker = (ClipItem2) data;
                if (host.isPlaying()) {
                    pausePlayback();
                }
                // Seeking one past the start puts the cursor strictly inside the item, which is
                // what updateProgress's start < progress test needs; an item at 2000 seeks to
                // 2001.
                int startTime = selectedSticker.start;
                host.seekTo(startTime + 1);
                seekTo(startTime + 1);
                pendingItem = selectedSticker;
                itemSelected = true;
                thumbNailLine.editing = true;
                thumbNailLine.showBars = true;
                thumbNailLine.selectItem(pendingItem.id);
                deleteView.setVisibility(View.VISIBLE);
            }
        };
        recyclerView.setAdapter(graffitiAdapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshItemsView();
        currentTime = host.getDuration();
        halfWidth = metrics.widthPixels / 2;
        timelineScroll.setCenterX(halfWidth - playStateSize);
        //设置视频时间轴的配置信息；
        int[] configuration = thumbNailLine.prepareLine(currentTime, timelineScroll.pivotX);

        // prepareLine returns the line's content width and its height, and the scroll view's scale
        // is set from that width.
        timelineScroll.setScale(configuration[0]);
        timelineScroll.maxWidth = currentTime;

        LinearLayout.LayoutParams timeLineLayoutParams =
                new LinearLayout.LayoutParams(configuration[0]
                        + 2 * thumbNailLine.edgePadding, configuration[1]);

        // The line is widened by edgePadding on each side and offset so that its content begins at
        // the pivot and its end can scroll to mid-screen. Example: width 1000, padding 20, pivot
        // 500, half width 540 gives a 1040 wide line with margins 480 and 520.
        timeLineLayoutParams.setMargins(timelineScroll.pivotX - thumbNailLine.edgePadding, 0,
                halfWidth - thumbNailLine.edgePadding, 0);
        thumbNailLine.setLayoutParams(timeLineLayoutParams);
        FrameLayout.LayoutParams itemLayoutParams;

        // The container spans the line plus both margins, 2040 in the example above, so the whole
        // line can be scrolled.
        itemLayoutParams = new FrameLayout.LayoutParams(
                timeLineLayoutParams.width + timeLineLayoutParams.leftMargin
                        + timeLineLayoutParams.rightMargin, timeLineLayoutParams.height);

        itemLayoutParams.setMargins(0, 0, 0, 0);
        subtitleLineLayout.setLayoutParams(itemLayoutParams);
        hintView.setVisibility(View.GONE);

        VirtualVideo virtualVideo = host.getVirtualVideo();

        //填充timeline
        thumbNailLine.exactFrames = false;
        //为LINE设置VirtualVideo。
        thumbNailLine.video = virtualVideo;
        thumbNailLine.setWindowWidth(timelineScroll.pivotX + halfWidth);
        // Filling the line and the list is deferred by 100 ms on the fragment's handler.
        handler.postDelayed(loadTimelineRunnable, 100);


        //透明
        SeekBar colorAlphaSeekBar = findView(R.id.sbSubtitleColorAlpha);
        colorAlphaSeekBar.setOnSeekBarChangeListener(alphaListener);
        SeekBar strokeLineSeekBar = findView(R.id.sbStrokeWdith);
        // Inverts the stroke mapping, so the seek bar matches the current width: a width of 10
        // gives progress 40.
        strokeLineSeekBar.setProgress((int) (paintView.strokeWidth * 100 / 25.0f));
        strokeLineSeekBar.setOnSeekBarChangeListener(strokeWidthListener);

        alphaPercentText = findView(R.id.tvColorAlphaPercent);
        // Starts at 10% transparency, so the paint view's alpha is 0.9.
        colorAlphaSeekBar.setProgress(10);
        setColorAlpha(10);

        findView(R.id.ivColorDefault).setOnClickListener(new GraffitiDefaultColorListener(this));
        findView(R.id.btn_undo).setOnClickListener(new UndoClickListener(this));
        colorPicker.colorListener = new GraffitiColorListener(this);

        playStateImage.setOnClickListener(playPauseListener);

        addButton.setOnClickListener(new GraffitiAddListener(this));
        deleteView.setOnClickListener(new GraffitiDeleteListener(this));
        thumbNailLine.listener = new GraffitiLineListener(this);
        thumbNailLine.rangeCallback = new CaptionRangeUpdater(this);
        timelineScroll.listeners.add(scrollListener);
        timelineScroll.touchHandler = new GraffitiScrollTouchListener(this);
    }


    @Override
    public void onBack() {
        handleBack();
    }

    /**
     * 执行返回逻辑
     *
     * @return -1  有操作， 0 没操作
     */
    public int handleBack() {
        // Steps are checked in order, and the first one that applies consumes the back press: an
        // open drawing panel discards the drawing, a selected item is deselected, a recording in
        // progress is deleted, and only after that are the lists compared.
        boolean selectFlag = colorLayout.getVisibility() == View.VISIBLE;
        if (selectFlag) {
            pendingItem = null;
            isEditing = false;
            paintView.clearStrokes();
            resetPanel();
            if (progressPanel != null) progressPanel.onChanged(true);
            refreshItemsView();
            return -1;
        }

        //点击任意处取消选中 itemSelected
        graffitiAdapter.setChecked(-1);
        // With no item selected, a non-null pendingItem can only be an item being recorded.
        if (!itemSelected) {
            if (pendingItem != null) {
                deleteItem();
                return -1;
            }

        } else {
            cancelEditing();
            return -1;
        }

        // Compares the current items with the ones present on entry
        boolean unchanged = true;
        // No items on entry and none now counts as unchanged. Otherwise the lists must match in
        // size and, pairwise, in start, end and path; going from two items on entry to three
        // brings up the discard dialog.
        if (originalItems != null || items.size() != 0) {
            unchanged = false;
            if (originalItems != null && originalItems.size() == items.size()) {
                unchanged = true;
                for (int i = 0, size = originalItems.size(); i < size; i++) {
                    ClipItem2 original = originalItems.get(i);
                    ClipItem2 current = items.get(i);
                    if (current == null || original.start != current.start || original.end != current.end
                            || !TextUtils.equals(original.path, current.path)) {
                        unchanged = false;
                        break;
                    }
                }
            }
        }

        //还原配置
        if (unchanged) {
            ((EditState) editorState).graffitiList = originalItems;
            // The edit state gets the entry list back, which is null if the page opened with no
            // graffiti.
            host.onBack();
            return 0;
        } else {
            DialogUtils.createAlertDialog(mContext,
                    mContext.getString(R.string.dialog_tips),
                    mContext.getString(R.string.cancel_all_changed),
                    mContext.getString(R.string.cancel),
                    new GraffitiCancelListener(this),
                    mContext.getString(R.string.sure),
                    new GraffitiSureListener(this), false, null).show();
            return -1;
        }
    }


    public boolean itemSelected = false;

    /**
     * Drops the selection without touching items; setData with -1 resets the adapter's checked
     * state.
     */
    public final void cancelEditing() {
        itemSelected = false;
        thumbNailLine.editing = false;
        thumbNailLine.relayoutItems();
        thumbNailLine.invalidate();
        pendingItem = null;
        deleteView.setVisibility(View.GONE);
        graffitiAdapter.setData(items, -1);
    }

    /**
     * Needs a non-null pendingItem and a captionListener that is a SubtitleUpdateCallback. It
     * removes the item's bar and its caption object from the video and refreshes the player; items
     * is not modified.
     */
    public final void deleteItem() {
        pausePlayback();
        thumbNailLine.clearSelection();
        thumbNailLine.removeItem(pendingItem.id);
        isEditing = false;
        SubtitleUpdateCallback callback = (SubtitleUpdateCallback) captionListener;
        callback.activity.virtualVideo.deleteSubtitleObject(pendingItem.captionObject);
        callback.activity.videoView.refresh();
        pendingItem = null;
        addButton.setText(R.string.add);
        deleteView.setVisibility(View.GONE);
        refreshItemsView();
        if (progressPanel != null) {
            progressPanel.onChanged(true);
        }
    }

    /**
     * 完成编辑
     *
     * @param currentTime 添加的具体时刻
     */
    public final void commitPendingItem(int currentTime) {
        // The parameter shadows the currentTime field, so this is the commit position, not the
        // duration. pendingItem must be non-null.
        pendingItem.setEnd(currentTime);
        // The line's bar takes the committed range: progress ticks may not have reached it.
        thumbNailLine.moveItem(pendingItem.id, pendingItem.start, currentTime);
        // The item joins the shared list only on commit, so a recording abandoned by back or
        // delete never reaches the edit state.
        items.add(pendingItem);
        isEditing = false;
        thumbNailLine.relayoutItems();
        thumbNailLine.invalidate();
        addButton.setText(R.string.add);
        deleteView.setVisibility(View.GONE);
        refreshItemsView();
        // The caption update runs after the end has been set, and before pendingItem is cleared
        // below.
        if (captionListener != null) {
            ((SubtitleUpdateCallback) captionListener).onSubtitleUpdated(pendingItem.captionObject);
        }
        pendingItem = null;
        if (progressPanel != null) progressPanel.onChanged(true);
    }

    /**
     * A non-empty list shows the list and hides the empty view. The empty view shows for an empty
     * list only when the nav buttons are not hidden.
     */
    public final void refreshItemsView() {
        //恢复默认图片显示； 列表显示
        if (items.size() > 0) {

            emptyView.setVisibility(View.GONE);
            recycleParentView.setVisibility(View.VISIBLE);
        } else {
            if (hideNavButtons) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            recycleParentView.setVisibility(View.GONE);
        }
        graffitiAdapter.setData(items, -1);

        if (hideNavButtons) {
            findView(R.id.btnLeft).setVisibility(View.GONE);
            findView(R.id.btnRight).setVisibility(View.GONE);
        } else {
            findView(R.id.btnLeft).setVisibility(View.VISIBLE);
            findView(R.id.btnRight).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置页面
     */
    public final void resetPanel() {

        // Returns to add mode: the drawing panel and the paint view are hidden and drawing is
        // switched off.
        addLayout.setVisibility(View.VISIBLE);
        colorLayout.setVisibility(View.GONE);
        paintView.drawing = false;
        paintView.setVisibility(View.GONE);
        if (hideNavButtons) {
            findView(com.ixmenex.videomaker.videoeditor.bibu.R.id.btnLeft).setVisibility(View.GONE);
            findView(com.ixmenex.videomaker.videoeditor.bibu.R.id.btnRight).setVisibility(View.GONE);
        } else {
            findView(com.ixmenex.videomaker.videoeditor.bibu.R.id.btnLeft).setVisibility(View.VISIBLE);
            findView(com.ixmenex.videomaker.videoeditor.bibu.R.id.btnRight).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        host.unregisterPlayerListener(playbackListener);
    }

    /**
     * While recording, the pending bar's end follows the sought time; the timeline then scrolls to
     * the matching pixel offset and the progress displays are updated.
     */
    public final void seekTo(int time) {
        if (isEditing && pendingItem != null) {
            thumbNailLine.moveItem(pendingItem.id, pendingItem.start, time);
        }

        double time1 = time;
        double totalWidth = thumbNailLine.getLineWidth();
        double totalDuration = currentTime;

        int scrollX = (int) (totalWidth / totalDuration * time1);
        timelineScroll.scrollToPosition(scrollX, true);
        updateProgress(time);
    }

    /**
     * 设置透明度百分比，适用于控件、颜色。
     *
     * @param progress 滚动条的进度。
     */
    public final void setColorAlpha(int progress) {
        alphaPercentText.setText(progress + "%");
        // Progress is a transparency percentage, so it is inverted: 30 gives alpha 0.7 and 100
        // makes the strokes invisible.
        float percent = 1.0f - progress / 100.0f;
        paintView.setAlpha(percent);
    }

    public final void pausePlayback() {
        host.pause();
        playStateImage.setImageResource(R.drawable.edit_music_play);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Messages 1 and 2 do nothing,
     * so the handler serves to post loadTimelineRunnable.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 2:

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Runs after the layout is sized: rewinds to 0, syncs the line's scroll, rebuilds one bar per
     * committed item, and refreshes the list.
     */
    public Runnable loadTimelineRunnable = new Runnable() {
        @Override
        public void run() {
            seekTo(0);
            thumbNailLine.setScrollPosition(timelineScroll.getScrollX());
            ArrayList<ClipInfo> clipInfos = new ArrayList<>();
            for (int i = 0, size = items.size(); i < size; i++) {
                ClipItem2 item3 = items.get(i);
                clipInfos.add(new ClipInfo(item3.start, item3.end, item3.id));
            }
            thumbNailLine.setItems(clipInfos);

            graffitiAdapter.setData(items, -1);
        }
    };

    /**
     * Has no methods; every call through captionListener first casts it to SubtitleUpdateCallback.
     */
    public interface CaptionListener {

    }
}
