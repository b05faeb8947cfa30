/*
 * Manages captions over the edited video. Adding builds a CaptionObject, gives it the next id,
 * stores it in TimelineData's list, adds it to the host's VirtualVideo and makes it
 * currentCaption. Most actions then call refreshPreview, which places the selection frame over
 * that caption and asks the host to redraw. currentCaption is the state every style action shares:
 * with none, delete, edit, font and animation changes do nothing. stopEditing and delete clear it
 * and prune removed captions from the shared list. setupViews wires the style panel, position
 * buttons, strength bar, font grid and the overlay laid over the host's preview.
 */
package app.editor2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionObject;
import com.dordavia.demo.VideoEditAloneActivity;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.dialog.ui.SubtitleOverlayView;
import app.download.sticker.StickerAdapter;
import app.editor.EditorPlaybackHost;
import app.editor.FontGridManager;
import app.editor.TimelineData;
import app.editor.data.task.CancelableTask;
import app.editor.model.CaptionHolder;
import app.editor.model.Timeline;
import app.editor.panel.style.CaptionAnimationPanel;
import app.editor.panel.style.SubtitlePositionPanel;
import app.editor.util.DataUtils;
import app.editor.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The subtitle panel: a text box and the base's add button, which puts the text over the video
 * from the current position to the end. Captions are kept in TimelineData (exported from there)
 * and shown in the host's preview. The base's list (timelineStore) holds the caption styles of
 * param_subUrl: a tap downloads one, and a downloaded style gives the current caption its font.
 * The font button shows the font grid of param_ttfurl, whose pick (sent as action_ttf) does too.
 * Edit opens the current caption's style (captionHolder), whose strength bar applies with next
 * and which back offers to discard.
 */
public class CaptionEditor extends BaseSubtitleFragment<Timeline, StickerAdapter, CancelableTask> {
    /** The host's subtitle callback. */
    public interface Callback {
    }

    /** Lets the position panel move the current caption. */
    public static class PositionHandler implements SubtitlePositionPanel.PanelOwner {
        /**
         * Kept so the position panel can reach the editor and its current caption.
         */
        public final CaptionEditor editor;

        public PositionHandler(CaptionEditor editor) {
            this.editor = editor;
        }
    }

    public Callback callback;
    /** The scenes the captions go over. */
    public ArrayList<Scene> sceneList;
    /** The host's menu area (hidden while a panel edits). */
    public View menuLayout;
    /** Hosted by the single-category editor. */
    public boolean aloneMode;
    public VideoEditAloneActivity.PanelListener editListener;
    /** The caption being edited (a CaptionHolder), null when none. */
    public Object currentCaption;
    /** The chosen position in the position panel. */
    public int positionId;
    public SubtitlePositionPanel positionPanel;
    public EditText editText;

    /** The caption whose style panel is open (a CaptionHolder), null when none. */
    public Object captionHolder;
    /** Keeps captionList in step with the captions still on the video. */
    public CaptionList captionAdapter = new CaptionList();
    /** The host's listener (a VideoEditAloneActivity.CaptionListener when hosted alone). */
    public Object activityListener;
    public EditorPlaybackHost playbackHost;
    /** The captions over the video, in the order added. */
    public ArrayList<CaptionHolder> captionList = TimelineData.instance.captionItems;
    /** Which style parts CaptionStyleSyncTask copies from the current caption to the others. */
    public boolean changeFont, changeColor, changeStroke, changeStyle, changeScale, changeCenter, changeAnimation;
    /** Position option to move the other captions to, -1 for none. */
    public int pendingCenterIndex = -1;
    /** The caption styles (server packages) the captions take their font from; its rows are the base's items. */
    public StickerAdapter timelineStore;
    public CaptionAnimationPanel animationPanel;
    /** Passed to CaptionObject.updateCaption: the captions stay in edit mode. */
    public boolean captionEditMode;
    /** Message 5694 redraws the preview. */
    public Handler uiHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 5694) {
            refreshPreview();
        }
        // Returning true for every message means Handler.handleMessage never runs; messages other
        // than 5694 are simply dropped.
        return true;
    });
    /** Pixels of the preview per unit of caption position (drags are divided by them). */
    public float dragScaleX = 1f, dragScaleY = 1f;
    public SeekBar scaleSeekBar;
    /** The outline width at the strength bar's end. */
    public static final float MAX_OUTLINE_WIDTH = 10f;
    /** The strength bar's value, its 0..1 ratio, and what applies the value (NextClickListener). */
    public float pendingValue;
    public float ratio;
    /**
     * Ignored while no caption is current; otherwise it sets the outline width and redraws.
     */
    public RatioController ratioController = value -> {
        if (currentCaption != null) {
            ((CaptionHolder) currentCaption).setOutlineWidth(value);
            refreshPreview();
        }
    };
    public SeekBar strengthBar;
    /** The bubble over the strength bar's thumb. */
    public View sliderBubble;
    /** The move/rotate/scale/align frame over the preview. */
    public SubtitleOverlayView overlayView;
    /** The panel with the text box and the add button. */
    public View editPanel;
    /**
     * The font grid behind the font button: the fonts of param_ttfurl, loaded on its first tap; a
     * pick is sent as action_ttf.
     */
    public FontGridManager fontList;

    /** Applies a strength value to the caption being edited. */
    public interface RatioController {
        void apply(float value);
    }

    /** Drops captions that were removed from the video. */
    public class CaptionList {
        public void refresh() {
            // captionList is the same list object as TimelineData.instance.captionItems, so this
            // prune also drops the holders from TimelineData; removeIf keeps the rest in their
            // order.
            captionList.removeIf(h -> h.caption.isRemoved());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only VideoEditAloneActivity gets a caption listener; other hosts leave activityListener
        // null.
        if (context instanceof VideoEditAloneActivity) {
            activityListener = new VideoEditAloneActivity.CaptionListener((VideoEditAloneActivity) context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the root; the panel's own views are built in setupViews.
        rootView = inflater.inflate(R.layout.fragment_subtitle_panel, container, false);
        return rootView;
    }

    /** Puts the text box beside the add button and the style panel under the base's views. */
    @Override
    public void setupViews() {
        // The text box is made in code and put first in the add row with width 0 and weight 1, so
        // it takes the space the add button leaves.
        editText = new EditText(getContext());
        editText.setHint(R.string.subtitle_default_text);
        ((ViewGroup) subtitleAddLayout).addView(editText, 0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        editPanel = subtitleAddLayout;
        updateEmptyState();
        // Without param_subUrl no styles load and the list stays empty.
        String url = getArguments() == null ? null : getArguments().getString("param_subUrl");
        if (url != null) {
            // The style list is fetched on a pool thread; the rows are added on the main thread
            // because items backs timelineStore, which is told to redraw right after.
            ThreadPoolUtils.executeEx(() -> {
                ArrayList<Timeline> rows = DataUtils.getStyles(url, "caption");
                // Posted runnables still run despite uiHandler's callback, as Handler runs a
                // message's own runnable without consulting the callback.
                uiHandler.post(() -> {
                    items.addAll(rows);
                    timelineStore.notifyDataSetChanged();
                    updateEmptyState();
                });
            });
        }
        ViewGroup panel = (ViewGroup) rootView;
        // Inflated without attaching so it can be added to the root as its last child.
        View style = LayoutInflater.from(getContext()).inflate(R.layout.subtitle_style_panel, panel, false);
        panel.addView(style);
        animationPanel = new CaptionAnimationPanel(style);
        // All eight animation options share applyAnimation, which tells them apart by view id.
        for (View option : new View[]{animationPanel.noneOption, animationPanel.leftOption, animationPanel.rightOption,
                animationPanel.topOption, animationPanel.bottomOption, animationPanel.scaleFadeInOption,
                animationPanel.rotateFadeInOption, animationPanel.fadeInOutOption}) {
            option.setOnClickListener(this::applyAnimation);
        }
        positionPanel = new SubtitlePositionPanel();
        positionPanel.owner = new PositionHandler(this);
        // The six position buttons share the position panel's click listener.
        for (int id : new int[]{R.id.ivSubtitleLeft, R.id.ivSubtitleRight, R.id.ivSubtitleTop,
                R.id.ivSubtitleBottom, R.id.ivSubtitleVertMid, R.id.ivSubtitleHoriMid}) {
            style.findViewById(id).setOnClickListener(positionPanel.clickListener);
        }
        strengthBar = style.findViewById(R.id.sbarStrength);
        sliderBubble = style.findViewById(R.id.tvStrengthBubble);
        strengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                ratio = progress / (float) bar.getMax();
                // progress / max times 10: progress 30 on a bar of max 100 gives ratio 0.3 and a
                // pending width of 3; only the bubble changes here, not the caption.
                pendingValue = ratio * MAX_OUTLINE_WIDTH;
                ((TextView) sliderBubble).setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        strengthBar.getViewTreeObserver().addOnGlobalLayoutListener(new SeekBarLayoutListener(this, strengthBar));
        style.findViewById(R.id.btnStrengthNext).setOnClickListener(new NextClickListener(this));
        GridView fontGrid = style.findViewById(R.id.gvCaptionFont);
        style.findViewById(R.id.btnCaptionFont).setOnClickListener(v -> {
            // Built on the first tap only; later taps just toggle the grid. action_ttf is one of
            // the actions createFilter lists.
            if (fontList == null) {
                fontList = new FontGridManager(fontGrid, (file, index) -> getContext().sendBroadcast(new Intent("action_ttf")
                        .putExtra("ttf_item", file).putExtra("ttf_item_position", index)), false,
                        getArguments() == null ? null : getArguments().getString("param_ttfurl"));
            }
            fontGrid.setVisibility(fontGrid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
        // The frame goes into the activity's collageOverlay, over the preview, so the activity
        // must have that view.
        overlayView = new SubtitleOverlayView(getContext(), null);
        overlayView.listener = new CaptionGestureListener(this);
        overlayView.effectListener = new CaptionEditListener(this);
        ((ViewGroup) getActivity().findViewById(R.id.collageOverlay)).addView(overlayView);
        // Other activities leave playbackHost null.
        if (getActivity() instanceof EditorPlaybackHost) {
            playbackHost = (EditorPlaybackHost) getActivity();
        }
    }

    @Override
    public StickerAdapter createAdapter() {
        // Shares the base's items list, so rows added in setupViews appear in the adapter.
        timelineStore = new StickerAdapter(getContext(), true, true);
        timelineStore.items = items;
        return timelineStore;
    }

    @Override
    public IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter("Caption_download_success");
        filter.addAction("action_ttf");
        return filter;
    }

    @Override
    public boolean hasAutoRecognition() {
        return false;
    }

    /** Puts the typed text over the video from the current position to the end. */
    @Override
    public void onAddClicked() {
        // Empty text adds nothing; the box is cleared after a caption is added.
        if (editText.length() > 0) {
            // Position 12,000 ms and duration 30,000 ms give a caption from 12 s to 30 s.
            addCaption(editText.getText().toString(), host.getCurrentPosition(), host.getDuration());
            editText.setText("");
        }
    }

    /** Takes the current caption off the video. */
    @Override
    public void onDeleteClicked() {
        if (currentCaption != null) {
            ((CaptionHolder) currentCaption).caption.removeCaption();
            // Cleared before refreshPreview, so placeOverlay finds no caption and the frame stays
            // hidden.
            currentCaption = null;
            captionAdapter.refresh();
            setPreviewVisible(false);
            refreshPreview();
        }
    }

    /** No recognition runs here. */
    @Override
    public void startRecognition() {
    }

    /** No recognition runs here, so the edit button (labelled Edit) opens the current caption's style. */
    @Override
    public void stopRecognition() {
        openEditor();
    }

    /** Opens the current caption's style (captionHolder); a picked style (currentItem) gives it its font. */
    @Override
    public void openEditor() {
        // Does nothing without a current caption, so captionHolder keeps any earlier value.
        if (currentCaption != null) {
            captionHolder = currentCaption;
            if (currentItem != null) {
                applyTimeline(currentItem, (CaptionHolder) currentCaption);
            }
            refreshPreview();
        }
    }

    /** Back with a caption's style open asks whether to discard it; else the host's back. */
    @Override
    public void onBackClicked() {
        // While a style is open, back asks first; the cancel button only closes the dialog.
        if (captionHolder != null) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.cancel_all_changed)
                    .setPositiveButton(R.string.sure, new CaptionDiscardListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (host != null) {
            // With no host, back does nothing.
            host.onBack();
        }
    }

    @Override
    public void onDownloadingChanged(boolean isDownloading) {
    }

    /** A downloaded style goes on the current caption. */
    @Override
    public void onItemDownloaded(int position) {
        // The downloaded row becomes currentItem so openEditor gives its font to the current
        // caption; with no caption current it is only stored.
        currentItem = timelineStore.getItem(position);
        openEditor();
    }

    @Override
    public void onTtfChanged(String path) {
        // Without a current caption the font path is dropped.
        if (currentCaption != null) {
            ((CaptionHolder) currentCaption).setFontPath(path);
        }
    }

    @Override
    public void hideSpecialMenu() {
        specialMenuLayout.setVisibility(View.GONE);
    }

    /** Puts text over the video from startMs to endMs, shows it in the preview and marks the project changed. */
    public CaptionHolder addCaption(String text, int startMs, int endMs) {
        CaptionObject caption = new CaptionObject(text, 0.8f, 0.1f);
        // The range is handed over in seconds: 12,000 ms becomes 12.0.
        caption.setTimelineRange(TimeUtil.toSeconds(startMs), TimeUtil.toSeconds(endMs));
        CaptionHolder holder = new CaptionHolder(caption);
        // The new id is one past the largest in use, so a kept id is never repeated even after
        // deletions: ids 1, 2, 5 give 6, and an empty list gives 1.
        int lastId = 0;
        for (CaptionHolder item : TimelineData.instance.captionItems) {
            lastId = Math.max(lastId, item.id);
        }
        holder.id = lastId + 1;
        TimelineData.instance.captionItems.add(holder);
        currentCaption = holder;
        // With no VirtualVideo the caption is still recorded and made current, just not added to
        // the video.
        VirtualVideo video = host.getVirtualVideo();
        if (video != null) {
            video.addCaption(caption);
        }
        refreshPreview();
        if (getActivity() instanceof VideoEditAloneActivity) {
            ((VideoEditAloneActivity) getActivity()).modifyState = 1;
        }
        return holder;
    }

    /**
     * Ticks the tapped animation option and gives that animation to the current caption;
     * CaptionStyleSyncTask then gives it to the other captions.
     */
    public void applyAnimation(View option) {
        // The option is ticked even when no caption is current.
        CaptionAnimationPanel.select(animationPanel, option);
        if (currentCaption != null) {
            CaptionHolder holder = (CaptionHolder) currentCaption;
            // The animation is built from the caption's current display box, so it follows where
            // the caption sits now.
            holder.applyAnimation(animationPanel.buildAnimation(holder.caption.getCaptionDisplayRectF(), option.getId()), option.getId());
            holder.caption.updateCaption(captionEditMode);
            // Set before the sync task runs so the animation is among the parts it copies to the
            // other captions.
            changeAnimation = true;
            new CaptionStyleSyncTask(this).run();
        }
    }

    /**
     * Selects the frame over the current caption's box: its corners (clockwise from top left) in
     * the overlay's pixels, which are also what a drag is divided by.
     */
    public void placeOverlay() {
        if (currentCaption != null) {
            // Each corner multiplies the box's coordinates by the overlay's size: left 0.1 on a
            // 1000 px wide overlay gives x 100.
            RectF box = ((CaptionHolder) currentCaption).caption.getCaptionDisplayRectF();
            // Before the overlay is laid out its size is 0, so every corner lands at 0,0.
            dragScaleX = overlayView.getWidth();
            dragScaleY = overlayView.getHeight();
            overlayView.points = Arrays.asList(new PointF(box.left * dragScaleX, box.top * dragScaleY),
                    new PointF(box.right * dragScaleX, box.top * dragScaleY),
                    new PointF(box.right * dragScaleX, box.bottom * dragScaleY),
                    new PointF(box.left * dragScaleX, box.bottom * dragScaleY));
            setPreviewVisible(true);
        }
    }

    /** Redraws the host's preview and the frame over the current caption. */
    public void refreshPreview() {
        // The frame is placed first so it matches what the host redraws; with a caption current
        // this also shows the frame.
        placeOverlay();
        if (host != null) {
            host.refreshEditor();
        }
    }

    public void setEditPanelVisible(boolean visible) {
        // Both views are null-checked because they may not be set yet; the menu always takes the
        // opposite state to the edit panel.
        if (editPanel != null) {
            editPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (menuLayout != null) {
            menuLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /** Shows or hides the caption frame over the preview. */
    public void setPreviewVisible(boolean visible) {
        if (overlayView != null) {
            overlayView.setSelectedState(visible);
            overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Puts the text box's text into the caption with this id and shows it. */
    public void saveCaption(int id) {
        // Every holder with the id is updated; empty text keeps the old text but the caption is
        // still refreshed out of edit mode.
        for (CaptionHolder holder : captionList) {
            if (holder.id == id) {
                if (editText != null && editText.length() > 0) {
                    holder.caption.setText(editText.getText().toString());
                }
                holder.caption.updateCaption(false);
            }
        }
        refreshPreview();
    }

    /** Leaves editing of the current caption. */
    public void stopEditing() {
        // The caption leaves its edit mode before it stops being current; with none current, only
        // the prune and redraw happen.
        if (currentCaption != null) {
            ((CaptionHolder) currentCaption).caption.quitEditCaptionMode(true);
        }
        currentCaption = null;
        captionAdapter.refresh();
        setPreviewVisible(false);
        refreshPreview();
    }

    /** Gives the caption the style package's font. */
    public void applyTimeline(Timeline timeline, CaptionHolder holder) {
        // Only the font is taken from the package; its id goes into templateId and the holder is
        // marked dirty.
        holder.templateId = timeline.id;
        holder.setFontPath(timeline.fontPath);
        holder.dirty = true;
    }
}
