/*
 * The sticker panel builds its views in onCreateView and binds to the host activity's player,
 * preview and collageOverlay container. A tap in the list or a download broadcast goes to
 * placeSticker, which uses addSticker to create the item and enter add mode. The next press of the
 * add button ends that mode through finishAdding. updateViews rebuilds the line bars and the tap
 * targets over the preview from items after every change. items is the same list object as
 * TimelineData.instance.clipItems, so a sticker added there is seen by every method here. Editing
 * runs through showItem, then the save listener, which calls saveCurrent and onItemSaved, and ends
 * with onEditFinished.
 */
package app.editor2;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dordavia.demo.VideoEditAloneActivity;
import com.dordavia.ui.ThumbNailLine;

import app.dialog.ui.ClipInfo;
import app.dialog.ui.TimelineView;
import app.download.sticker.StickerAdapter;
import app.editor.config.TimelineManager;
import app.editor.listener.ActionListener;
import app.editor.model.Timeline;
import app.editor.util.DataUtils;
import com.alvaza.VirtualVideoView;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.editor.TimelineController;
import app.editor.TimelineData;
import app.editor.model.ClipItem3;
import app.editor.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The sticker panel: places a sticker picture over a rect of the video for a time range. Stickers
 * are kept in TimelineData.clipItems (exported from there) and shown in the host's preview.
 * The panel lists the stickers of param_data_url (StickerAdapter): a tap downloads one, and a
 * downloaded one is placed from the current position until the add button is pressed. While the
 * list is dragged the cover loads wait (ScrollStateListener); the sticker button shows or hides
 * the list (the tool row). The placed stickers are bars on the line under it: a tap on one picks
 * that sticker (IndexCallback); over the preview they are TimelineViews: a tap on one selects its
 * bar (ClipSelectListener) unless a sticker is being edited. Reset goes back to the stickers there
 * were on entry.
 */
public class EditorPanel extends BaseFragment2 {
    /** The host's player (times in ms). */
    public TimelineController player;
    public VideoEditAloneActivity.PanelListener editListener;
    /** Shown while a sticker is being edited (the action row): a tap on a sticker over the preview is ignored then. */
    public View menuLayout;
    /** Clip selection (ClipSelectListener): the player paused on a pick, the stickers' bars on the line by id, the line, the picked clip. */
    public TimelineController controller;
    /**
     * One ClipInfo per sticker, rebuilt by updateViews. Its id is the sticker's index in items.
     */
    public ArrayList<ClipInfo> clips = new ArrayList<>();
    public ThumbNailLine clipBar;
    public ClipInfo selectedClip;

    /** A sticker is being added: it runs from where it was placed until the add button is pressed again. */
    public boolean inAddMode;
    public Button addButton;
    public ThumbNailLine thumbLine;
    /** The stickers being edited, and the saved ones a reset goes back to. */
    public ArrayList<ClipItem3> items = TimelineData.instance.clipItems;
    public ArrayList<ClipItem3> allItems = new ArrayList<>();
    /** The host's listener (a VideoEditAloneActivity.ModifyListenerImpl): saves mark the project modified. */
    public Object modifyListener;
    /** The preview (redrawn after a reset). */
    public VirtualVideoView timeline;
    /** A style is still downloading. */
    public boolean isLoading;
    public Context context;
    /** The sticker being placed or edited (a ClipItem3), and the one picked in the list. */
    public Object currentItem;
    public Object selectedItem;
    public String tag = "EditorPanel";
    /** The frame of the sticker being placed, in container. */
    public StickerOverlay overlayView;
    public ViewGroup container;
    /** An edited sticker is being saved (its text is taken). */
    public boolean isEditMode;
    /**
     * Lets work done on the pool thread touch the adapter on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Plays on after a style's delay. */
    public Runnable delayedRunnable = this::startPlayback;
    public TextView confirmButton;
    public View actionLayout;
    public View toolLayout;
    /** Pauses the preview (the host's player). */
    public TimelineController previewController;
    public boolean isInputShowing;
    /** Takes the text typed for a text sticker; done (SaveClickListener) gives it to the sticker. */
    public InputHandler inputHandler = text -> content = text;
    /** The text typed for the sticker being edited. */
    public String content;
    public StickerAdapter adapter;
    /** Places a sticker once its download is done (the adapter's "Sticker_download_success"). */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // If the broadcast carries no position, the item at 0 is placed.
            placeSticker(adapter.getItem(intent.getIntExtra("downloaded_item_position", 0)));
        }
    };

    public interface InputHandler {
        void onInput(String text);
    }

    /** The placement frame of a sticker: its border shows while placing, blinking when asked. */
    public static class StickerOverlay extends View {
        public boolean blinking;
        public boolean showBorder = true;
        public final Handler blinkHandler = new Handler(Looper.getMainLooper());
        /**
         * While blinking is set, this toggles the border and posts itself again every 400 ms. Once
         * blinking is cleared, the chain stops at its next run.
         */
        public final Runnable blinkRunnable = new Runnable() {
            @Override
            public void run() {
                if (blinking) {
                    showBorder = !showBorder;
                    invalidate();
                    blinkHandler.postDelayed(this, 400);
                }
            }
        };
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public StickerOverlay(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.WHITE);
        }

        /** Where the frame sits in its parent. */
        public Rect getCropRect() {
            // The rect is in the parent's coordinates, taken from the view's last layout.
            return new Rect(getLeft(), getTop(), getRight(), getBottom());
        }

        /** Stops blinking. */
        public void recycle() {
            blinking = false;
            blinkHandler.removeCallbacks(blinkRunnable);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (showBorder) {
                // The rect is inset by 1 px, so most of the 3 px stroke falls inside the view's
                // bounds.
                canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        LinearLayout root = new LinearLayout(context);
        // player, controller and previewController are all the same host object. With any other
        // host they stay null, and the null-checked calls below then do nothing.
        if (getActivity() instanceof TimelineController) {
            player = (TimelineController) getActivity();
            controller = player;
            previewController = player;
        }
        if (getActivity() instanceof VideoEditAloneActivity) {
            timeline = ((VideoEditAloneActivity) getActivity()).videoView;
            modifyListener = new VideoEditAloneActivity.ModifyListenerImpl((VideoEditAloneActivity) getActivity());
        }
        // This snapshot copies references to the stickers present on entry, taken before any edit
        // changes the list.
        allItems.addAll(items);
        addButton = new Button(context);
        addButton.setText(R.string.add);
        addButton.setOnClickListener(new EditToggleClickListener(this));
        Button toolbar = new Button(context);
        toolbar.setText(R.string.sticker);
        toolbar.setOnClickListener(new ToolbarClickListener(this));
        Button reset = new Button(context);
        reset.setText(R.string.reset);
        reset.setOnClickListener(v -> new AlertDialog.Builder(context)
                .setMessage(R.string.cancel_all_changed)
                .setPositiveButton(R.string.sure, new ResetDialogClickListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show());
        LinearLayout bar = new LinearLayout(context);
        bar.addView(addButton);
        bar.addView(toolbar);
        bar.addView(reset);
        root.setOrientation(LinearLayout.VERTICAL);
        thumbLine = new ThumbNailLine(context, null);
        thumbLine.selectable = true;
        // A bar's id is mapped back to its position on the line before the pick is passed on.
        thumbLine.listener = id -> new IndexCallback(this).onAction(thumbLine.find(id).index, null);
        clipBar = thumbLine;
        adapter = new StickerAdapter(context, false, true);
        adapter.listener = new ActionListener<Timeline>() {
            @Override
            public void onItemClick(int position, Timeline item) {
                // A list tap and a download broadcast both end in placeSticker, which places
                // nothing while the sticker's folder holds no .png file.
                placeSticker(item);
            }
        };
        RecyclerView list = new RecyclerView(context, null);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        list.addOnScrollListener(new ScrollStateListener(this));
        toolLayout = list;
        Button text = new Button(context);
        text.setText(R.string.edit);
        text.setOnClickListener(v -> showInput());
        confirmButton = new Button(context);
        confirmButton.setText(R.string.right);
        confirmButton.setOnClickListener(new SaveClickListener(this));
        LinearLayout actions = new LinearLayout(context);
        actions.addView(text);
        actions.addView(confirmButton);
        // The row stays hidden until updateControls(true) shows it for an editable sticker.
        actions.setVisibility(View.GONE);
        actionLayout = actions;
        menuLayout = actions;
        root.addView(bar);
        root.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The line is tall enough for one thumbnail plus padding above and below, for example 60 +
        // 2 * 8 = 76 px.
        root.addView(thumbLine, ViewGroup.LayoutParams.MATCH_PARENT, thumbLine.thumbSize + thumbLine.edgePadding * 2);
        root.addView(actions);
        // The container belongs to the activity, not to this fragment's root, so overlays and tap
        // targets sit over the preview.
        this.container = getActivity().findViewById(R.id.collageOverlay);
        // The receiver is not exported, so only broadcasts from within the app reach it. It is
        // unregistered in onDestroyView, so the two calls must stay paired.
        context.registerReceiver(downloadReceiver, new IntentFilter("Sticker_download_success"), Context.RECEIVER_NOT_EXPORTED);
        String url = getArguments() == null ? null : getArguments().getString("param_data_url");
        // Without a URL the sticker list stays empty.
        if (url != null) {
            ThreadPoolUtils.executeEx(() -> loadStickers(url, list));
        }
        rootView = root;
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context.unregisterReceiver(downloadReceiver);
    }

    /** Reads the sticker list (server rows id, file, cover) into the adapter. */
    private void loadStickers(String url, RecyclerView list) {
        // This read blocks, which is why loadStickers only runs on the pool thread.
        ArrayList<Timeline> rows = DataUtils.getStyles(url, "sticker");
        mainHandler.post(() -> {
            // The adapter is changed only on the main thread, inside this posted block.
            adapter.items.addAll(rows);
            adapter.notifyDataSetChanged();
        });
    }

    /** Places the downloaded sticker's picture from the current position; the add button ends it. */
    public void placeSticker(Timeline sticker) {
        File[] pictures = new File(sticker.folderPath).listFiles((dir, name) -> name.endsWith(".png"));
        // Only one sticker is placed at a time. A pick during add mode, or a folder that cannot be
        // listed or holds no .png, is ignored.
        if (inAddMode || pictures == null || pictures.length == 0) {
            return;
        }
        // The frame is centered and covers 30% of each side; in a 1000 x 500 container it is 300 x
        // 150 px at (350, 175). The end is set to the full duration until finishAdding trims it.
        currentItem = addSticker(pictures[0].getPath(), new RectF(.35f, .35f, .65f, .65f), player.getCurrentPosition(), player.getDuration());
        ((ClipItem3) currentItem).styleId = sticker.id;
        inAddMode = true;
        addButton.setText(R.string.complete);
        // The video plays so the sticker runs on from its start until the add button is pressed.
        startPlayback();
    }

    /** Ends the sticker being added at endMs. */
    public void finishAdding(int endMs) {
        inAddMode = false;
        if (currentItem != null) {
            ((ClipItem3) currentItem).setEnd(endMs);
        }
        updateViews();
        pausePlayback();
    }

    /** Redraws the preview. */
    public void refreshViews() {
        if (player != null) {
            player.refreshEditor();
        }
    }

    /**
     * Puts a bar per sticker on the line and a TimelineView per sticker over the preview (a tap
     * target over its rect; the preview draws the sticker), each with the sticker's index as id,
     * and redraws the preview.
     */
    public void updateViews() {
        clips.clear();
        // Children are removed from the back, so removing one does not shift the indices still to
        // be checked.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i) instanceof TimelineView) {
                container.removeViewAt(i);
            }
        }
        for (int i = 0; i < items.size(); i++) {
            ClipItem3 item = items.get(i);
            // Ids are list indices, so they are rebuilt whenever the list changes.
            clips.add(new ClipInfo((int) item.start, (int) item.end, i));
            TimelineView view = new TimelineView(context);
            view.setId(i);
            view.setSelectionListener(new ClipSelectListener(this));
            // The tap target takes the rect of the sticker's first caption object.
            container.addView(view, frameParams(item.subtitleObjects.get(0).getShowRectF()));
        }
        if (player != null) {
            // The line is scaled to the whole video and starts at 0.
            thumbLine.prepareLine(player.getDuration(), 0);
        }
        thumbLine.setItems(clips);
        refreshViews();
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    public void startPlayback() {
        if (player != null) {
            player.start();
        }
    }

    /** Index in clips of the clip with id, or -1. */
    public int findClipIndex(int id) {
        for (int i = 0; i < clips.size(); i++) {
            if (clips.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    /** Moves the player to the start of selectedClip when seek. */
    public void refreshSelection(boolean seek) {
        // A seek happens only when asked for and when a player and a selected clip are present.
        if (seek && controller != null && selectedClip != null) {
            controller.seekTo(selectedClip.start);
        }
    }

    /** Picks the sticker at index in the list (ItemSelectListener). */
    public void selectItem(int index) {
        // An index out of range is ignored.
        if (index >= 0 && index < items.size()) {
            new ItemSelectListener(this).onAction(index, items.get(index));
        }
    }

    public void setProgress(int ms) {
        TimelineData.instance.currentTime = ms;
    }

    /**
     * Makes item the sticker being edited; a text sticker (editable style) gets its frame over the
     * preview and the text and done buttons.
     */
    public void showItem(ClipItem3 item) {
        currentItem = item;
        // Any sticker becomes currentItem, but only one whose style is editable gets the frame and
        // the edit controls.
        Timeline style = TimelineManager.getInstance().getTimeline(item.styleId);
        if (style != null && style.editable && container != null) {
            isEditMode = true;
            content = item.content;
            // The old frame is removed first, so only one frame is ever over the preview.
            if (overlayView != null) {
                container.removeView(overlayView);
            }
            overlayView = new StickerOverlay(context);
            container.addView(overlayView, frameParams(item.subtitleObjects.get(0).getShowRectF()));
            updateControls(true);
        }
        refreshViews();
    }

    /** Places a view over rect (fractions of the frame) in container. */
    private FrameLayout.LayoutParams frameParams(RectF rect) {
        // The fractions are multiplied by the container's current size, so the container must be
        // laid out first; at size 0 the params come out as 0 x 0.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(rect.width() * container.getWidth()),
                Math.round(rect.height() * container.getHeight()));
        params.leftMargin = Math.round(rect.left * container.getWidth());
        params.topMargin = Math.round(rect.top * container.getHeight());
        return params;
    }

    /** Asks for the text sticker's text (TextInputCallback). */
    public void showInput() {
        EditText input = new EditText(context);
        // The dialog opens with the text already typed for this sticker.
        input.setText(content);
        isInputShowing = true;
        new AlertDialog.Builder(context)
                .setView(input)
                .setPositiveButton(R.string.sure, (dialog, which) -> new TextInputCallback(this).onAction(0, input.getText().toString()))
                .show();
    }

    /** Shows the save controls while a sticker is edited. */
    public void updateControls(boolean editing) {
        if (actionLayout != null) {
            actionLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
        }
    }

    public String getContent() {
        return content;
    }

    /**
     * Puts the sticker being edited in the list (once; a picked copy takes the place of the sticker
     * it was copied from) and in the timeline data.
     */
    public void saveCurrent() {
        ClipItem3 item = (ClipItem3) currentItem;
        int at = -1;
        for (int i = 0; i < items.size(); i++) {
            // There is no break, so the last match wins. A match is the same object or an equal
            // list of caption objects.
            if (items.get(i) == item || items.get(i).subtitleObjects.equals(item.subtitleObjects)) {
                at = i;
            }
        }
        if (at >= 0) {
            // A sticker placed with addSticker is already in the shared list, so it is replaced in
            // place rather than added twice.
            items.set(at, item);
        } else {
            items.add(item);
        }
        // The shared data is set again only when items has been pointed at another list.
        if (items != TimelineData.instance.clipItems) {
            TimelineData.instance.setClips(items);
        }
    }

    /** A saved sticker marks the project modified and shows in the preview. */
    public void onItemSaved(ClipItem3 item) {
        if (modifyListener != null) {
            ((VideoEditAloneActivity.ModifyListenerImpl) modifyListener).activity.modifyState = 1;
        }
        refreshViews();
    }

    public void onEditFinished() {
        isEditMode = false;
        currentItem = null;
    }

    /** Shows or hides the tool row. */
    public void onToolbarClick() {
        if (toolLayout != null) {
            // Each call flips the row between visible and gone.
            toolLayout.setVisibility(toolLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Places the picture at imagePath over rect (fractions of the frame) from startMs to endMs and
     * shows it in the preview.
     */
    public ClipItem3 addSticker(String imagePath, RectF rect, int startMs, int endMs) {
        ClipItem3 item = new ClipItem3();
        // start and startTime both get the placement time in ms.
        item.start = startMs;
        item.end = endMs;
        item.startTime = startMs;
        CaptionLiteObject frame = new CaptionLiteObject(imagePath, rect);
        frame.setTimelineRange(TimeUtil.toSeconds(startMs), TimeUtil.toSeconds(endMs));
        item.subtitleObjects.add(frame);
        // This is the list items points to, so updateViews and saveCurrent see the new sticker.
        TimelineData.instance.clipItems.add(item);
        if (player != null) {
            VirtualVideo video = player.getVirtualVideo();
            if (video != null) {
                // The caption is also added to the live video, so it shows without rebuilding the
                // project.
                video.addSubtitle(frame);
            }
        }
        updateViews();
        return item;
    }
}
