/*
 * Describes one template layer: its fixed identity and frame ratio, the time stretches whose outer
 * bounds give the clip's start and end, a cut ratio, and the file or media that fills it. Clips
 * sort by start time, and clone gives the copy its own stretch list while sharing the bound media.
 */
package com.alvaza.models.internal;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One layer of an AE template: its ref id and name, the stretches of the fragment it shows in
 * (seconds), the aspect ratio of its frame, and the media or file bound to it. FragmentInfoImpl
 * knows the same layer as LayerInfoImpl, the subclass the template parser creates.
 */
public class ClipItem implements AEFragmentInfo.LayerInfo, Comparable<ClipItem>, Cloneable {
    private final String refId;
    private final String name;
    private final float aspectRatio;
    private AEFragmentInfo.LayerType layerType = AEFragmentInfo.LayerType.UNKNOWN;
    /**
     * This field is not final so that clone can give the copy its own list.
     */
    private ArrayList<AEFragmentInfo.TimeLine> timeLines = new ArrayList<>();
    private float startTime;
    private float endTime;
    private float ratio = 1f;
    private boolean loadable = true;
    private String path;
    private MediaObject mediaObject;

    /**
     * @param refId       the id of the template asset the layer draws
     * @param name        the layer's name, e.g. "ReplaceablePic1" or "img_1.png"
     * @param aspectRatio width / height of the layer's frame
     */
    public ClipItem(String refId, String name, float aspectRatio) {
        this.refId = refId;
        this.name = name;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public String getRefId() {
        return refId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public AEFragmentInfo.LayerType getLayerType() {
        return layerType;
    }

    @Override
    public void setLayerType(AEFragmentInfo.LayerType type) {
        layerType = type;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Adds a stretch the layer shows in; the clip's start and end span all its stretches.
     */
    public void addTimeLine(float start, float end) {
        // The first stretch sets both bounds whatever their values, and later stretches can only
        // widen them; adding (2, 5) and then (1, 3) gives a start of 1 and an end of 5.
        if (timeLines.isEmpty() || start < startTime) {
            startTime = start;
        }
        if (timeLines.isEmpty() || end > endTime) {
            endTime = end;
        }
        // Stretches are kept in the order they are added, not sorted by time.
        timeLines.add(new AEFragmentInfo.TimeLine(start, end));
    }

    public List<AEFragmentInfo.TimeLine> getTimeLines() {
        // This is the live list; adding to it directly skips the start and end update that
        // addTimeLine does.
        return timeLines;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    /**
     * The share of the fragment played before this clip starts (0..1): a fragment given fewer
     * media than clips is cut there.
     */
    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Whether the layer can show a video or a filtered picture (false for layers that only ever
     * take a still image).
     */
    public boolean isLoadable() {
        return loadable;
    }

    /**
     * A file shown in the layer when no media object is bound.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public MediaObject getMediaObject() {
        return mediaObject;
    }

    public void setMediaObject(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * Clips sort by start time.
     */
    @Override
    public int compareTo(ClipItem other) {
        // A clip with no stretches sorts as starting at 0. Clips with equal start times compare as
        // 0, so a stable sort keeps them in their earlier order.
        return Float.compare(startTime, other.startTime);
    }

    /**
     * A copy of the same class with its own list of stretches; the bound media object is shared.
     */
    @Override
    public ClipItem clone() {
        try {
            // super.clone keeps the runtime class, so cloning a LayerInfoImpl yields a
            // LayerInfoImpl; the other fields, including mediaObject and path, are copied as
            // references.
            ClipItem copy = (ClipItem) super.clone();
            // A new list holding the same TimeLine objects, so adding stretches to the copy leaves
            // the original's list alone.
            copy.timeLines = new ArrayList<>(timeLines);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
