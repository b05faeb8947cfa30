package app.editor.fragment;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvaza.VirtualVideo;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.Scene;
import com.dordavia.demo.VideoEditAloneActivity;

import app.editor.TimelineController;
import app.editor.TimelineData;
import app.editor.model.PictureTrack;
import app.editor.mosaic.model.MosaicInfo;
import app.editor.util.TimeUtil;
import app.editor2.BaseFragment2;

/**
 * The dewatermark panel: a mosaic, blur or cover region over a rect of the video for a time range.
 * Regions are kept in TimelineData.watermarkItems (exported from there) and shown in the preview.
 */
public class DewatermarkFragment extends BaseFragment2 {
    /** The scene shown. */
    public Scene mediaSource;
    public VideoEditAloneActivity.h_2 editListener;
    /** The region picked in the list. */
    public PictureTrack currentTrack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new LinearLayout(getContext());
        return rootView;
    }

    /** Adds a region of type over rect (fractions of the frame) from startMs to endMs. */
    public PictureTrack addRegion(DewatermarkObject.Type type, RectF rect, int startMs, int endMs) {
        DewatermarkObject region = new DewatermarkObject(type, rect);
        region.setTimelineRange(TimeUtil.toSeconds(startMs), TimeUtil.toSeconds(endMs));
        PictureTrack track = new PictureTrack(region);
        track.id = TimelineData.instance.watermarkItems.size() + 1;
        TimelineData.instance.watermarkItems.add(track);
        TimelineController host = (TimelineController) getActivity();
        VirtualVideo video = host.getVirtualVideo();
        if (video != null) {
            video.addDewatermark(region);
        }
        host.refreshEditor();
        return track;
    }

    /** The kind of the region with this track id, or null when there is none. */
    public MosaicInfo findMosaicInfo(int trackId) {
        for (PictureTrack track : TimelineData.instance.watermarkItems) {
            if (track.id == trackId) {
                return new MosaicInfo(trackId, track.dewatermark.getType());
            }
        }
        return null;
    }
}
