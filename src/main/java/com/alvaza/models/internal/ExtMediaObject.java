/*
 * Extends one MediaObject with the state a timeline needs: a map from each of its EffectInfo
 * entries to an EffectResource placed on the timeline, plus a scene rectangle, group, animations
 * and a flag. setEffects rebuilds that map from a supplied list and reports the kept entries
 * through outputEffect. setLineRange stores a start offset and an end limit, then re-derives
 * resources from the media's own effect list and drops entries that fall outside the range.
 * getEffectResources hands the resources on, and isPlain tells whether a video clip carries no
 * edits at all.
 */
package com.alvaza.models.internal;

import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.internal.FilterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The type Ext media object.
 */
public final class ExtMediaObject {
    private final MediaObject media;
    /**
     * A HashMap keyed by EffectInfo, so lookups and removals rely on EffectInfo's equals and
     * hashCode; an equal info put twice keeps only the last resource.
     */
    private Map<EffectInfo, EffectResource> effectResources = new HashMap<>();
    private List<AnimationEffects> animations;
    private MGroup group;
    private Rect sceneRect = new Rect();
    /**
     * Timeline offset that createResource adds to each effect's start and end time.
     */
    private float lineFrom;
    private boolean flagged = false;
    /**
     * Upper bound for shifted end times, applied only when greater than zero, so 0 means no cap.
     */
    private float limit;

    /**
     * Leaves media null; setLineRange skips collection in that case, but isPlain and setEffects
     * read media directly.
     */
    private ExtMediaObject() {
        super();
        media = null;
    }

    /**
     * Instantiates a new Ext media object bound to the given media object.
     *
     * @param mediaObject the media object
     */
    public ExtMediaObject(MediaObject mediaObject) {
        super();
        media = mediaObject;
    }

    private void resetEffects() {
        if (null == effectResources) {
            effectResources = new HashMap<>();
        } else {
            effectResources.clear();
        }
    }

    /**
     * Shifts the info onto the timeline by lineFrom, caps the end at limit when limit is positive,
     * and returns null if no time is left. Example: lineFrom 10 and info 2..5 give 12..15; limit
     * 14 trims this to 12..14; limit 11 gives end 11 below start 12, so null. Extra args go to
     * EffectResource, which takes the first one as its resource store when it is an
     * EffectResourceStore.
     */
    private EffectResource createResource(EffectInfo info, Object... ex) {
        float start = lineFrom + info.getStartTime();
        float end = lineFrom + info.getEndTime();
        if (limit > 0)
            end = Math.min(limit, end);
        if (start < end) {
            return new EffectResource(info.getFilterConfig(),
                    info.getFilterId(), info.getEffectType(), start, end, ex);
        }
        return null;
    }

    /**
     * collect media effects modifications
     */
    private void collectEffects() {
        ArrayList<EffectInfo> all = media.getEffectInfos();
        EffectResource effect;
        EffectType type;
        for (int i = 0; null != all && i < all.size(); i++) {
            EffectInfo eff = all.get(i);
            // Drops the old resource for this info before rebuilding it; entries keyed by infos no
            // longer in the media's list stay in the map.
            effectResources.remove(eff);
            type = eff.getEffectType();
            // ordinals 6..8 span the SLOW to REVERSE effect types
            if (type.ordinal() >= 6 && type.ordinal() <= 8) {
                // These types keep raw, unshifted times with no filter config and filter id -1, so
                // they are never offset, capped or dropped.
                effect = new EffectResource(null, -1, type, eff.getStartTime(),
                        eff.getEndTime());
            } else {
                effect = createResource(eff);
            }
            if (null != effect) {
                effectResources.put(eff, effect);
            } else {
                // An info with no time left is removed from the media's own effect list; stepping
                // i back makes the loop re-read slot i, which after a removal from the same list
                // holds the following entry.
                media.getEffectInfos().remove(eff);
                i--;
            }
        }
    }

    /**
     * Is plain boolean.
     *
     * @return the boolean
     */
    public boolean isPlain() {
        // The do/while(false) serves as a breakable block: each failed check breaks with bPlain
        // still false, so true is reached only when every check passes.
        boolean bPlain = false;
        do {
            // Media that is not video is never plain.
            if (media.getMediaType() != MediaType.MEDIA_VIDEO_TYPE) {
                break;
            }

            ArrayList<EffectInfo> all = media.getEffectInfos();
            if (all != null && all.size() != 0) {
                break;
            }

            FlipType flipType = media.getFlipType();
            if (flipType != null && flipType != FlipType.FLIP_TYPE_NONE) {
                break;
            }

            RectF clipRect = media.getClipRectF();
            if (clipRect != null && !clipRect.isEmpty()) {
                break;
            }

            if (media.getSpeed() != 1.0f) {
                break;
            }

            if (media.getDuration() != media.getIntrinsicDuration()) {
                break;
            }

            if (media.getAngle() != 0) {
                break;
            }

            if (media.getAspectRatioFitMode() != null && media.getAspectRatioFitMode() != AspectRatioFitMode.KEEP_ASPECTRATIO) {
                break;
            }

            if (media.getAnimGroupList() != null && media.getAnimGroupList().size() != 0) {
                break;
            }

            List<VisualFilterConfig> filters = media.getFilterList();
            if (filters != null && filters.size() != 0) {
                // A single filter that reports itself invalid counts as no filter; any other
                // non-empty filter list makes the clip not plain.
                if (filters.size() == 1 && !filters.get(0).isValid()) {
                    bPlain = true;
                    break;
                }
                filters.size();
                break;
            }

            bPlain = true;
        } while (false);
        return bPlain;
    }

    /**
     * Gets rc.
     *
     * @return the rc
     */
    public Rect getSceneRect() {
        // Returns the live rect, so changes the caller makes to it alter this object's scene rect.
        return sceneRect;
    }

    /**
     * Set line range.
     *
     * @param from the from
     * @param to   the to
     */
    public void setLineRange(float from, float to) {
        // to acts as a limit only when positive (see createResource); both values are stored
        // before collectEffects, which reads them.
        lineFrom = from;
        limit = to;
        if (null != media) {
            collectEffects();
        }
    }

    /**
     * Set rc.
     *
     * @param rect the rc
     */
    public void setSceneRect(Rect rect) {
        // Stores a copy so later changes to the caller's Rect do not reach this object.
        sceneRect = new Rect(rect);
    }

    /**
     * Sets group.
     *
     * @param gp the gp
     */
    public void setGroup(MGroup gp) {
        group = gp;
    }

    /**
     * Sets effects.
     *
     * @param effects        the effects
     * @param outputEffect   the output effect
     * @param clipFilterType the clip filter type
     */
    public void setEffects(ArrayList<EffectInfo> effects, ArrayList<EffectInfo> outputEffect,
                           ImageObject clipFilterType) {
        // Unlike collectEffects, this rebuild never edits the media's own effect list.
        resetEffects();
        if (null != effects && effects.size() > 0) {
            EffectType type;
            EffectResource effect;
            int size = effects.size();
            for (int i = 0; i < size; i++) {
                EffectInfo eff = effects.get(i);
                if (null == eff) {
                    continue;
                }
                // Infos with a filter id other than -1 go to outputEffect without getting a
                // resource here.
                if (-1 != eff.getFilterId()) {
                    outputEffect.add(eff);
                    continue;
                }

                // Infos without a type are left out of both the output and the map.
                if (null == eff.getEffectType()) {
                    continue;
                }
                type = eff.getEffectType();

                // ordinals 6..8 span the SLOW to REVERSE effect types
                if (type.ordinal() < 6 || type.ordinal() > 8) {
                    // Other types are shifted and capped; those left with no time range are left
                    // out of both the output and the map.
                    effect = createResource(eff);
                    if (null != effect) {
                        outputEffect.add(eff);
                        effectResources.put(eff, effect);
                    }
                } else {
                    // Types in the 6..8 range always go to both the output and the map, with raw
                    // times.
                    outputEffect.add(eff);
                    effect = new EffectResource(null, -1, type, eff.getStartTime(),
                            eff.getEndTime());
                    effectResources.put(eff, effect);
                }
            }
            // Runs whenever the input list is non-empty, even if every entry was skipped;
            // outputEffect must be non-null in that case.
            FilterUtils.applyFilter(clipFilterType, media, media.getOutputAspectRatio());
        } else {
            if (null != clipFilterType) {
                // With no effects, the clip's filter type is set to 0 instead.
                clipFilterType.setFilterType(0);
            }
        }

    }

    /**
     * Sets animations.
     *
     * @param animationsEffects the animations effects
     */
    public void setAnimations(List<AnimationEffects> animationsEffects) {
        animations = animationsEffects;
    }

    /**
     * Gets effect resources.
     *
     * @return the effect resources
     */
    public List<EffectResource> getEffectResources() {
        // Returns null rather than an empty list when there are no resources; the order follows
        // HashMap iteration, not start time.
        List<EffectResource> list = null;
        if (null != effectResources && effectResources.size() > 0) {
            list = new ArrayList<>();
            EffectResource effect;
            Iterator<Map.Entry<EffectInfo, EffectResource>> iter = effectResources.entrySet()
                    .iterator();
            Map.Entry<EffectInfo, EffectResource> entry;
            if (null != iter) {
                while (iter.hasNext()) {
                    entry = iter.next();
                    if (null != entry) {
                        effect = entry.getValue();
                        if (null != effect) {
                            list.add(effect);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Gets animations.
     *
     * @return the animations
     */
    public List<AnimationEffects> getAnimations() {
        return animations;
    }

    /**
     * Gets group.
     *
     * @return the group
     */
    public MGroup getGroup() {
        return group;
    }

    /**
     * Is flagged boolean.
     *
     * @return the boolean
     */
    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Sets flagged.
     *
     * @param flagged the b flag
     */
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    @Override
    public String toString() {
        return "ExtMediaObject{" +
                "mSceneRect=" + sceneRect +
                ", nLineFromForVirtual=" + lineFrom +
                ", nLineToForVirtaul=" + limit +
                '}';
    }
}
