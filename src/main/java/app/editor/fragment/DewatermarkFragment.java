/*
 * Builds the dewatermark panel in code and adds mosaic, blur or cover regions to the project. A
 * type tap calls addRegion, which records a PictureTrack in TimelineData.watermarkItems, passes
 * the region to the host's VirtualVideo, and refreshes the editor and the list.
 * MosaicSelectionHandler reacts to picks in the list. The activity must implement
 * TimelineController and be a VideoEditAloneActivity.
 */
package app.editor.fragment;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualVideo;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.Scene;
import com.dordavia.demo.VideoEditAloneActivity;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.download.sticker.MosaicAdapter;
import app.editor.ui.MosaicSelectionHandler;

import app.editor.TimelineController;
import app.editor.TimelineData;
import app.editor.model.PictureTrack;
import app.editor.mosaic.model.MosaicInfo;
import app.editor.util.TimeUtil;
import app.editor2.BaseFragment2;

/**
 * The dewatermark panel: a mosaic, blur or cover region over a rect of the video for a time range.
 * Regions are kept in TimelineData.watermarkItems (exported from there) and shown in the preview.
 * The panel is a row of the three types (a tap adds one over the middle of the frame from the
 * current position to the end) above the list of regions (MosaicAdapter; a tap picks one).
 */
public class DewatermarkFragment extends BaseFragment2 {
    /** The scene shown. */
    public Scene mediaSource;
    public VideoEditAloneActivity.PanelListener editListener;
    /** The region picked in the list. */
    public PictureTrack currentTrack;
    public LinearLayout typeRow;
    public MosaicAdapter adapter = new MosaicAdapter();
    public TextView tvMosaicMsg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        typeRow = new LinearLayout(getContext());
        // Indexed by Type.ordinal(), so the icons must follow the enum's declaration order, with
        // one icon for each type value.
        int[] icons = {R.drawable.mosaic_square_n, R.drawable.mosaic_blur_n, R.drawable.osd_square_n};
        for (DewatermarkObject.Type type : DewatermarkObject.Type.values()) {
            ImageView button = new ImageView(getContext());
            button.setImageResource(icons[type.ordinal()]);
            button.setOnClickListener(v -> {
                TimelineController host = (TimelineController) getActivity();
                // Each button captures its own type; the rect covers the middle half of the frame
                // in both directions, from the play head to the clip end.
                addRegion(type, new RectF(.25f, .25f, .75f, .75f), host.getCurrentPosition(), host.getDuration());
            });
            // Buttons are 120 by 120 pixels, with no density scaling.
            typeRow.addView(button, 120, 120);
        }
        tvMosaicMsg = new TextView(getContext());
        tvMosaicMsg.setText(R.string.dewatermark);
        // One handler serves both row selection and row actions.
        MosaicSelectionHandler handler = new MosaicSelectionHandler(this);
        adapter.selectionListener = handler;
        adapter.actionListener = handler;
        RecyclerView list = new RecyclerView(getContext(), null);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        root.addView(typeRow);
        root.addView(tvMosaicMsg);
        root.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first fill passes -1 as the last argument, while addRegion passes the adapter's row
        // count read before its refresh.
        adapter.setData(TimelineData.instance.watermarkItems, tvMosaicMsg, -1);
        rootView = root;
        return root;
    }

    /** Adds a region of type over rect (fractions of the frame) from startMs to endMs; the project is changed. */
    public PictureTrack addRegion(DewatermarkObject.Type type, RectF rect, int startMs, int endMs) {
        DewatermarkObject region = new DewatermarkObject(type, rect);
        // Start and end arrive in milliseconds and go through TimeUtil.toSeconds before the
        // region's range is set.
        region.setTimelineRange(TimeUtil.toSeconds(startMs), TimeUtil.toSeconds(endMs));
        PictureTrack track = new PictureTrack(region);
        // Ids follow the list size, so the third region added to an empty list gets id 3.
        track.id = TimelineData.instance.watermarkItems.size() + 1;
        TimelineData.instance.watermarkItems.add(track);
        TimelineController host = (TimelineController) getActivity();
        VirtualVideo video = host.getVirtualVideo();
        // Without a VirtualVideo, the region is only kept in watermarkItems.
        if (video != null) {
            video.addDewatermark(region);
        }
        host.refreshEditor();
        ((VideoEditAloneActivity) host).modifyState = 1;
        // tvMosaicMsg is null until onCreateView has run, so regions added before that skip the
        // list refresh.
        if (tvMosaicMsg != null) {
            adapter.setData(TimelineData.instance.watermarkItems, tvMosaicMsg, adapter.items.size());
        }
        return track;
    }

    /** The kind of the region with this track id, or null when there is none. */
    public MosaicInfo findMosaicInfo(int trackId) {
        // The first track with a matching id wins, and each call builds a new MosaicInfo.
        for (PictureTrack track : TimelineData.instance.watermarkItems) {
            if (track.id == trackId) {
                return new MosaicInfo(trackId, track.dewatermark.getType());
            }
        }
        return null;
    }
}
