package com.alvaza.models.internal;

import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectResourceStore;
import com.alvaza.models.EffectType;
import com.alvaza.models.VisualFilterConfig;

import java.util.Arrays;
import java.util.List;

/**
 * The type Specail effect resource.
 */
public final class EffectResource implements EffectResourceStore {
    private EffectType effectType;
    private int nFilterId = -1;
    private float mTimeStart;
    private float mTimeEnd;
    private Object[] extraArgs;
    /**
     * the resource store obj attached to a effect.
     */
    private EffectResourceStore resourceStore;
    private VisualFilterConfig filterConfig;

    /**
     * Instantiates a new Specail effect resource.
     */
    private EffectResource() {
        super();
    }

    public EffectResource(EffectInfo info) {
        super();
        this.nFilterId = info.getFilterId();
        this.filterConfig = info.getFilterConfig();
        this.effectType = info.getEffectType();
        this.mTimeStart = info.getStartTime();
        this.mTimeEnd = info.getEndTime();
    }

    /**
     * Instantiates a new Specail effect resource.
     *
     * @param filterConfig the filter config
     * @param nFilterId    the n filter id
     * @param effectType   the effect type
     * @param nTimeStart   the n time start
     * @param nTimeEnd     the n time end
     * @param params       the params
     */
    public EffectResource(VisualFilterConfig filterConfig, int nFilterId, EffectType effectType,
                          float nTimeStart, float nTimeEnd, Object... params) {
        super();
        this.filterConfig = filterConfig;
        this.nFilterId = nFilterId;
        this.effectType = effectType;
        this.mTimeStart = nTimeStart;
        this.mTimeEnd = nTimeEnd;
        this.extraArgs = params;
        // The first extra argument becomes the resource store only when it implements
        // EffectResourceStore.
        if (null != extraArgs && extraArgs.length > 0 && null != extraArgs[0]
                && extraArgs[0] instanceof EffectResourceStore) {
            resourceStore = (EffectResourceStore) this.extraArgs[0];
        }
    }

    /**
     * No params are passed, so this copy has null extraArgs and no resource store. copy() shares
     * both instead.
     */
    public EffectResource(EffectResource effectResource) {
        this(effectResource.getFilterConfig(), effectResource.getFilterId(), effectResource.getEffectType(),
                effectResource.getStartTime(), effectResource.getEndTime());
    }

    public EffectResourceStore getResourceStore() {
        return resourceStore;
    }

    /**
     * Gets special type.
     *
     * @return the special type
     */
    public EffectType getEffectType() {
        return effectType;
    }

    /**
     * Gets filter id.
     *
     * @return the filter id
     */
    public int getFilterId() {
        return nFilterId;
    }

    /**
     * Sets time start.
     *
     * @param nTimeStart the n time start
     */
    public void setStartTime(float nTimeStart) {
        this.mTimeStart = nTimeStart;
    }

    @Override
    public String toString() {
        return "EffectResource{" +
                "mEffectType=" + effectType +
                ", nFilterId=" + nFilterId +
                ", mTimeStart=" + mTimeStart +
                ", mTimeEnd=" + mTimeEnd +
                ", mResourceStore=" + resourceStore +
                ", extraArgs=" + Arrays.toString(extraArgs) +
                '}';
    }

    public boolean covers(EffectResource effectResource) {
        // The result is false when this range is empty or inverted. Both ends are inclusive, so
        // 1..5 covers 1..5.
        boolean bRet = mTimeStart < mTimeEnd;
        if (bRet) {
            bRet = mTimeStart <= effectResource.getStartTime() && mTimeEnd >= effectResource.getEndTime();
        }
        return bRet;
    }

    /**
     * An empty list gives false.
     */
    public boolean overlapsAny(List<EffectResource> list) {
        boolean bRet = false;
        for (EffectResource effectResource : list) {
            bRet = overlaps(effectResource);
            if (bRet) {
                break;
            }
        }
        return bRet;
    }

    /**
     * Gets time start.
     *
     * @return the time start
     */
    public float getStartTime() {
        return mTimeStart;
    }

    /**
     * A shallow copy: filterConfig, resourceStore and the extraArgs array are shared with this
     * object.
     */
    public EffectResource copy() {
        EffectResource effectResource = new EffectResource();
        effectResource.effectType = effectType;
        effectResource.filterConfig = filterConfig;
        effectResource.nFilterId = nFilterId;
        effectResource.mTimeStart = mTimeStart;
        effectResource.mTimeEnd = mTimeEnd;
        effectResource.resourceStore = resourceStore;
        effectResource.extraArgs = extraArgs;
        return effectResource;
    }

    @Override
    public Object getData() {
        // This returns null when there is no resource store. setData() likewise does nothing
        // without one.
        return (null != resourceStore) ? resourceStore.getData() : null;
    }

    /**
     * Gets time end.
     *
     * @return the time end
     */
    public float getEndTime() {
        return mTimeEnd;
    }

    /**
     * The return value is true when nothing was merged, because the type or filter id differ. A
     * merge widens to the span of both ranges even if they are apart, so 0..2 merged with 5..6
     * gives 0..6.
     */
    public boolean merge(EffectResource effectResource) {
        boolean bCopy = true;
        if (effectResource.getEffectType() == getEffectType() && effectResource.getFilterId() == getFilterId()) {
            bCopy = false;
            if (effectResource.getStartTime() < mTimeStart) {
                mTimeStart = effectResource.getStartTime();
            }
            if (effectResource.getEndTime() > mTimeEnd) {
                mTimeEnd = effectResource.getEndTime();
            }
        }
        return bCopy;
    }

    public Object[] getExtraArgs() {
        return extraArgs;
    }

    @Override
    public void setData(Object object) {
        if (null != resourceStore) {
            resourceStore.setData(object);
        }
    }

    public VisualFilterConfig getFilterConfig() {
        return filterConfig;
    }


    /**
     * Sets time end.
     *
     * @param nTimeEnd the n time end
     */
    public void setEndTime(float nTimeEnd) {
        this.mTimeEnd = nTimeEnd;
    }

    /**
     * do these twice effectResources overlap?
     *
     * @param effectResource the effect resource
     * @return the boolean
     */
    public boolean overlaps(EffectResource effectResource) {
        // The ends are strict, so ranges that only touch, like 0..2 and 2..4, do not overlap.
        return mTimeStart < effectResource.getEndTime() && mTimeEnd > effectResource.getStartTime();
    }

    /**
     * The result is true if any item could not be merged. An empty list gives false.
     */
    public boolean mergeAll(List<EffectResource> list) {
        boolean bCopy = false;
        for (EffectResource effectResource : list) {
            if (merge(effectResource)) {
                bCopy = true;
            }
        }
        return bCopy;
    }


}
