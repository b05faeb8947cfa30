package app.editor2;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionObject;
import com.dordavia.demo.VideoEditAloneActivity;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.dialog.ui.SubtitleOverlayView;
import app.download.sticker.StickerAdapter;
import app.editor.EditorPlaybackHost;
import app.editor.TimelineController;
import app.editor.TimelineData;
import app.editor.model.CaptionHolder;
import app.editor.model.Timeline;
import app.editor.panel.style.CaptionAnimationPanel;
import app.editor.panel.style.SubtitlePositionPanel;
import app.editor.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The subtitle panel: a text box and an add button that puts the text over the video from the
 * current position to the end. Captions are kept in TimelineData (exported from there) and shown
 * in the host's preview.
 */
public class CaptionEditor extends BaseFragment2 {
    /** The host's subtitle callback. */
    public interface Callback {
    }

    /** Lets the position panel move the current caption. */
    public static class PositionHandler implements SubtitlePositionPanel.PanelOwner {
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
    public VideoEditAloneActivity.h_2 editListener;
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
    /** The host's listener (a VideoEditAloneActivity.e when hosted alone). */
    public Object activityListener;
    public EditorPlaybackHost playbackHost;
    /** The captions over the video, in the order added. */
    public ArrayList<CaptionHolder> captionList = TimelineData.instance.captionItems;
    /** Which style parts CaptionStyleSyncTask copies from the current caption to the others. */
    public boolean changeFont, changeColor, changeStroke, changeStyle, changeScale, changeCenter, changeAnimation;
    /** Position option to move the other captions to, -1 for none. */
    public int pendingCenterIndex = -1;
    /** The caption styles (downloaded packages) the captions take their font from. */
    public StickerAdapter timelineStore;
    public CaptionAnimationPanel animationPanel;
    /** Passed to CaptionObject.updateCaption: the captions stay in edit mode. */
    public boolean captionEditMode;
    /** Message 5694 redraws the preview. */
    public Handler uiHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 5694) {
            refreshPreview();
        }
        return true;
    });
    /** Pixels of the preview per unit of caption position (drags are divided by them). */
    public float dragScaleX = 1f, dragScaleY = 1f;
    public SeekBar scaleSeekBar;
    /** The strength bar's value, its 0..1 ratio, and what applies the value. */
    public float pendingValue;
    public float ratio;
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

    /** Applies a strength value to the caption being edited. */
    public interface RatioController {
        void apply(float value);
    }

    /** Drops captions that were removed from the video. */
    public class CaptionList {
        public void refresh() {
            captionList.removeIf(h -> h.caption.isRemoved());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        editText = new EditText(getContext());
        editText.setHint(R.string.subtitle_default_text);
        root.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button add = new Button(getContext());
        add.setText(R.string.sure);
        add.setOnClickListener(v -> {
            TimelineController host = (TimelineController) getActivity();
            if (editText.length() > 0) {
                addCaption(editText.getText().toString(), host.getCurrentPosition(), host.getDuration());
                editText.setText("");
            }
        });
        root.addView(add);
        editPanel = root;
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.addView(root);
        View style = inflater.inflate(R.layout.subtitle_style_panel, panel, false);
        panel.addView(style);
        animationPanel = new CaptionAnimationPanel(style);
        for (View option : new View[]{animationPanel.noneOption, animationPanel.leftOption, animationPanel.rightOption,
                animationPanel.topOption, animationPanel.bottomOption, animationPanel.scaleFadeInOption,
                animationPanel.rotateFadeInOption, animationPanel.fadeInOutOption}) {
            option.setOnClickListener(this::applyAnimation);
        }
        positionPanel = new SubtitlePositionPanel();
        positionPanel.owner = new PositionHandler(this);
        for (int id : new int[]{R.id.ivSubtitleLeft, R.id.ivSubtitleRight, R.id.ivSubtitleTop,
                R.id.ivSubtitleBottom, R.id.ivSubtitleVertMid, R.id.ivSubtitleHoriMid}) {
            style.findViewById(id).setOnClickListener(positionPanel.clickListener);
        }
        overlayView = new SubtitleOverlayView(getContext(), null);
        overlayView.listener = new CaptionGestureListener(this);
        overlayView.effectListener = new CaptionEditListener(this);
        ((ViewGroup) getActivity().findViewById(R.id.collageOverlay)).addView(overlayView);
        if (getActivity() instanceof EditorPlaybackHost) {
            playbackHost = (EditorPlaybackHost) getActivity();
        }
        rootView = panel;
        return panel;
    }

    /** Puts text over the video from startMs to endMs and shows it in the preview. */
    public CaptionHolder addCaption(String text, int startMs, int endMs) {
        CaptionObject caption = new CaptionObject(text, 0.8f, 0.1f);
        caption.setTimelineRange(TimeUtil.toSeconds(startMs), TimeUtil.toSeconds(endMs));
        CaptionHolder holder = new CaptionHolder(caption);
        holder.id = TimelineData.instance.captionItems.size() + 1;
        TimelineData.instance.captionItems.add(holder);
        currentCaption = holder;
        VirtualVideo video = ((TimelineController) getActivity()).getVirtualVideo();
        if (video != null) {
            video.addCaption(caption);
        }
        refreshPreview();
        return holder;
    }

    /**
     * Ticks the tapped animation option and gives that animation to the current caption;
     * CaptionStyleSyncTask then gives it to the other captions.
     */
    public void applyAnimation(View option) {
        CaptionAnimationPanel.select(animationPanel, option);
        if (currentCaption != null) {
            CaptionHolder holder = (CaptionHolder) currentCaption;
            holder.applyAnimation(animationPanel.buildAnimation(holder.caption.getCaptionDisplayRectF(), option.getId()), option.getId());
            holder.caption.updateCaption(captionEditMode);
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
            RectF box = ((CaptionHolder) currentCaption).caption.getCaptionDisplayRectF();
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
        placeOverlay();
        if (getActivity() instanceof TimelineController) {
            ((TimelineController) getActivity()).refreshEditor();
        }
    }

    public void setEditPanelVisible(boolean visible) {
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
        holder.templateId = timeline.id;
        holder.setFontPath(timeline.fontPath);
        holder.dirty = true;
    }
}
