package com.alvaza.models.internal;

import android.content.Context;

import com.alvaza.graphics.Canvas;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.utils.internal.LayerAsset;
import com.alvaza.utils.p028do.TimelineEntry;

import e.i.a.c_2;
import e.i.a.d_2;
import e.i.a.g_2;
import e.i.a.n.b_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The type Timeline fragment.
 */
public class TimelineFragment implements CanvasItem {
    private List<MGroup> groups;
    private List<LayerAsset> layers;
    private List<LayerAsset> pendingLayers;
    private List<AudioObject> audios;
    private String tag = "AEFragTimeLineInfo";
    private final float startTime;
    private float speed = 1.0f;
    private float scaledDuration;
    private boolean reversed;
    public final FragmentInfoImpl fragmentInfo;
    public final boolean enabled;
    private d_2 renderer;
    private final List<TimelineEntry> mediaEntries = new ArrayList<>();
    private final List<TimelineEntry> imageEntries = new ArrayList<>();
    private boolean muted;
    private boolean loadVideo;
    /**
     * Whether a fragment given fewer scene media than clips may be cut where the media run out
     * (see setRatio).
     */
    public boolean scaleEnabled = true;


    /**
     * Init renderer.
     *
     * @param context the context
     * @param quality the quality
     */
    public void initRenderer(Context context, boolean quality) {
        // The renderer is built only once. Later calls do nothing until release() sets it back to
        // null.
        if (renderer == null) {
            renderer = new d_2(context);
            renderer.o = quality;
            // The quality flag picks 1000 for m.e_3 when true and 3000 when false.
            renderer.m.e_3 = renderer.o ? 1000 : 3000;
            // This assigns info to renderer.p and reads the images folder from that same object.
            renderer.g = (renderer.p = fragmentInfo).getImagesFolder();
            c_2 composition = fragmentInfo.getComposition();
            // Composition setup runs only when the renderer does not already hold this fragment's
            // composition.
            if (renderer.b != composition) {
                renderer.c();
                renderer.b = composition;
                renderer.a();
                b_2 animator = renderer.c;
                // the animator's previous range is only clamped when it had no composition before
                boolean firstComposition = animator.h == null;
                animator.h = composition;
                float rangeStart;
                float rangeEnd;
                if (firstComposition) {
                    rangeStart = (int) Math.max(animator.f, composition.j);
                    rangeEnd = Math.min(animator.g, composition.k);
                } else {
                    rangeStart = (int) composition.j;
                    rangeEnd = composition.k;
                }
                // The range start is cut to an int before it is passed, and the end is cut at the
                // call.
                animator.e(rangeStart, (int) rangeEnd);
                // e_3 is read before it is zeroed, and the old value goes back in through f() as
                // an int.
                float frame = animator.e_3;
                animator.e_3 = 0f;
                animator.f((int) frame);
                renderer.d(renderer.c.getAnimatedFraction());
                renderer.d = renderer.d;
                // run the tasks that were waiting for a composition
                Iterator iterator = new ArrayList<>(renderer.e_3).iterator();
                while (iterator.hasNext()) {
                    ((d_2.c_2) iterator.next()).a(composition);
                    iterator.remove();
                }
                renderer.e_3.clear();
                composition.a.a = false;
            }
        }
    }

    /**
     * Rewind.
     */
    public void rewind() {
        // This does nothing before initRenderer() and after release().
        if (renderer != null && renderer.m != null) {
            renderer.m.c = 0f;
            renderer.m.a(0f);
        }
    }


    /**
     * Bind layers.
     */
    public void bindLayers() {
        // initRenderer() must have run first, or renderer is null here. The layers list is handed
        // over by reference, so later changes to it are seen by the manager.
        g_2 manager = renderer.m;
        manager.b = layers;
        e.i.a.l.d_2 assets = manager.a;
        if (assets != null) {
            assets.a = fragmentInfo;
            // Keys are gathered in pendingLayers order. An empty pending list sets g to null, not
            // to an empty list.
            int size = pendingLayers.size();
            if (size > 0) {
                ArrayList<String> keys = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    keys.add(pendingLayers.get(i).getKey());
                }
                manager.a.g = keys;
                for (int i = 0; i < size; i++) {
                    manager.a.g(keys.get(i));
                }
            } else {
                manager.a.g = null;
            }
        }
    }

    /**
     * Draw.
     *
     * @param canvas the canvas
     * @param f      the f
     */
    @Override
    public void draw(Canvas canvas, float f) {
        if (null != renderer) {
            // Time is scaled by speed. For example, speed 0.5 and f 2 pass 1 to the renderer.
            renderer.d(speed * f);
            if (renderer.k != null) {
                // This is a uniform scale that fits the composition inside the canvas, times
                // renderer.d. For example, a 1080x1920 canvas and a 540x540 composition give
                // min(2, 3.56) = 2.
                float scale = Math.min((float) canvas.getWidth() / renderer.b.i.width(),
                        (float) canvas.getHeight() / renderer.b.i.height()) * renderer.d;
                renderer.a.reset();
                renderer.a.preScale(scale, scale);
                renderer.k.a(canvas, renderer.a, renderer.l);
            }
        }
    }

    /**
     * Instantiates a new Timeline fragment.
     *
     * @param fragmentInfo the info
     * @param startTime    the start
     * @param duration     the duration
     * @param enabled      the enabled
     */
    public TimelineFragment(FragmentInfoImpl fragmentInfo, float startTime, float duration, boolean enabled) {
        super();
        this.enabled = enabled;
        this.fragmentInfo = fragmentInfo;
        this.startTime = startTime;
        groups = new ArrayList<>();
        layers = new ArrayList<>();
        pendingLayers = new ArrayList<>();
        audios = new ArrayList<>();
        // A positive duration can only shorten the fragment. With a 10 s source, duration 5 gives
        // scaledDuration 5 and speed 0.5, while duration 20 gives 10 and speed 1. A duration of
        // zero or less keeps the full source at speed 1.
        if (duration > 0) {
            scaledDuration = Math.min(duration, sourceDuration());
            speed = scaledDuration / sourceDuration();
        } else {
            scaledDuration = sourceDuration();
        }
    }

    @Override
    public float getDuration() {
        return scaledDuration;
    }

    /**
     * Is reversed boolean.
     *
     * @return the boolean
     */
    public boolean isReversed() {
        return reversed;
    }

    /**
     * Release.
     */
    public void release() {
        groups.clear();
        layers.clear();
        pendingLayers.clear();
        speed = 0f;
        if (null != renderer) {
            renderer.c();
            renderer = null;
        }
    }

    /**
     * Sets speed.
     *
     * @param speed the speed
     * @return the speed
     */
    public TimelineFragment setSpeed(float speed) {
        this.speed = speed;
        // This keeps the same relation the constructor uses: scaledDuration = source × speed. For
        // example, 10 × 0.5 = 5.
        scaledDuration = sourceDuration() * speed;
        return this;
    }

    /**
     * Source duration float.
     *
     * @return the float
     */
    public float sourceDuration() {
        return fragmentInfo.getDuration();
    }

    /**
     * Gets info.
     *
     * @return the info
     */
    public FragmentInfoImpl getFragmentInfo() {
        return fragmentInfo;
    }

    /**
     * Add audio.
     *
     * @param audioObject the audio object
     */
    public void addAudio(AudioObject audioObject) {
        audios.add(audioObject);
    }

    /**
     * Add group.
     *
     * @param group the group
     */
    public void addGroup(MGroup group) {
        groups.add(group);
    }

    /**
     * Sets reversed.
     *
     * @param reversed the reversed
     */
    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * Gets renderer.
     *
     * @return the renderer
     */
    public d_2 getRenderer() {
        return renderer;
    }

    /**
     * Get layers list.
     *
     * @return the list
     */
    public List<LayerAsset> getLayers() {
        return layers;
    }

    /**
     * Reset.
     */
    public void reset() {
        // Unlike release(), this keeps layers, pendingLayers, speed and the renderer.
        groups.clear();
        audios.clear();
        mediaEntries.clear();
        imageEntries.clear();
        reversed = false;
    }

    @Override
    public float getEndTime() {
        // The end is the start plus the speed-scaled duration, not the source duration.
        return startTime + getDuration();
    }

    @Override
    public float getStartTime() {
        return startTime;
    }

    /**
     * Gets pending layers.
     *
     * @return the pending layers
     */
    public List<LayerAsset> getPendingLayers() {
        return pendingLayers;
    }

    /**
     * Gets audios.
     *
     * @return the audios
     */
    public List<AudioObject> getAudios() {
        return audios;
    }

    /**
     * Gets groups.
     *
     * @return the groups
     */
    public List<MGroup> getGroups() {
        return groups;
    }

    /**
     * What the clip layers show, sorted by start time (static layers' picture files may follow).
     */
    public List<TimelineEntry> getMediaEntries() {
        return mediaEntries;
    }

    /**
     * The pictures the template's fixed layers show over the whole fragment.
     */
    public List<TimelineEntry> getImageEntries() {
        return imageEntries;
    }

    /**
     * Makes one layer per distinct ref id of the media and image entries, all pending, and binds
     * them to the renderer when there is one.
     */
    public void applyEntries() {
        layers.clear();
        List<TimelineEntry> entries = new ArrayList<>(mediaEntries);
        entries.addAll(imageEntries);
        List<String> keys = new ArrayList<>();
        for (TimelineEntry entry : entries) {
            if (!keys.contains(entry.getRefId())) {
                keys.add(entry.getRefId());
                layers.add(new LayerAsset(entry.getRefId()));
            }
        }
        pendingLayers.clear();
        pendingLayers.addAll(layers);
        if (renderer != null) {
            bindLayers();
        }
    }

    /**
     * Ends preparation: the provider forgets the files it failed on and the renderer the pending
     * layers' images, so the next draw fetches them with the final settings.
     */
    public void finish() {
        if (renderer != null) {
            if (renderer.h != null) {
                renderer.h.This();
            }
            bindLayers();
        }
    }

    /**
     * Whether the sound of the fragment's videos is left out.
     */
    public boolean isMuted() {
        return muted;
    }

    public void setLoadVideo(boolean loadVideo) {
        this.loadVideo = loadVideo;
    }

    /**
     * Cuts the fragment at share ratio (0..1) of its source, keeping any shorter cut: a 10 s
     * source at ratio 0.6 plays 6 s. Ratio 1 changes nothing.
     */
    public void setRatio(float ratio) {
        if (scaleEnabled && ratio < speed) {
            setSpeed(ratio);
        }
    }
}
