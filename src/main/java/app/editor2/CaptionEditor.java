package app.editor2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionObject;
import com.dordavia.demo.VideoEditAloneActivity;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.editor.TimelineController;
import app.editor.TimelineData;
import app.editor.model.CaptionHolder;
import app.editor.panel.style.SubtitlePositionPanel;
import app.editor.util.TimeUtil;

import java.util.ArrayList;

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
        rootView = root;
        return root;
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

    /** Redraws the host's preview. */
    public void refreshPreview() {
        if (getActivity() instanceof TimelineController) {
            ((TimelineController) getActivity()).refreshEditor();
        }
    }
}
