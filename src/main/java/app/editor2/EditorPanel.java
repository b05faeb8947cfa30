package app.editor2;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvaza.VirtualVideo;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dordavia.demo.VideoEditAloneActivity;

import app.editor.TimelineController;
import app.editor.TimelineData;
import app.editor.model.ClipItem3;
import app.editor.util.TimeUtil;

/**
 * The sticker panel: places a sticker picture over a rect of the video for a time range. Stickers
 * are kept in TimelineData.clipItems (exported from there) and shown in the host's preview.
 */
public class EditorPanel extends BaseFragment2 {
    /** The host's player (times in ms). */
    public TimelineController player;
    public VideoEditAloneActivity.h_2 editListener;
    /** The host's menu area. */
    public View menuLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new LinearLayout(getContext());
        return rootView;
    }

    /**
     * Places the picture at imagePath over rect (fractions of the frame) from startMs to endMs and
     * shows it in the preview.
     */
    public ClipItem3 addSticker(String imagePath, RectF rect, int startMs, int endMs) {
        ClipItem3 item = new ClipItem3();
        item.start = startMs;
        item.end = endMs;
        item.startTime = startMs;
        CaptionLiteObject frame = new CaptionLiteObject(imagePath, rect);
        frame.setTimelineRange(TimeUtil.toSeconds(startMs), TimeUtil.toSeconds(endMs));
        item.subtitleObjects.add(frame);
        TimelineData.instance.clipItems.add(item);
        if (player != null) {
            VirtualVideo video = player.getVirtualVideo();
            if (video != null) {
                video.addSubtitle(frame);
            }
            player.refreshEditor();
        }
        return item;
    }
}
