/*
 * Describes one composition-based fragment: width, height, duration and FPS are read from the c_2
 * composition it is built on, and its layers are sorted into editable and non-editable groups.
 * setLayers tags layers of unknown type from their lowercased names and a format version, sorts
 * them and stores them. splitLayers must run afterwards to fill the editable and non-editable
 * lists that findLayer searches by ref id. clone builds a new instance on the same composition and
 * duplicates each layer list element by element.
 */
package com.alvaza.models.internal;

import com.alvaza.models.AEFragmentInfo;

import e.i.a.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The type Fragment info.
 */
public class FragmentInfoImpl implements AEFragmentInfo {
    /**
     * The Composition.
     */
    private c_2 composition;
    /**
     * The Layers.
     */
    private List<LayerInfo> layers = new ArrayList<>();
    /**
     * The Height.
     */
    private int height;
    /**
     * The Width.
     */
    private int width;
    /**
     * The Images folder.
     */
    private String imagesFolder;
    /**
     * The index.
     */
    public int index;
    /**
     * The Editable layers.
     */
    private List<LayerInfoImpl> editableLayers = new ArrayList<>();
    /**
     * The None edit layers.
     */
    private List<LayerInfoImpl> noneEditLayers = new ArrayList<>();


    @Override
    public float getFPS() {
        return composition.l;
    }

    public float getAspectRatio() {
        // Multiplying by 1f forces float division, so 1920 by 1080 gives about 1.78; a zero height
        // yields Infinity (NaN if width is also zero) rather than an exception.
        return 1f * width / height;
    }

    /**
     * Sets use all scene.
     *
     * @param use the use
     */
    @Override
    public AEFragmentInfo setUseAllScene(boolean use) {
        // Returns this so calls can be chained.
        this.useAllScene = use;
        return this;
    }

    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Gets images folder.
     *
     * @return the images folder
     */
    public String getImagesFolder() {
        return imagesFolder;
    }

    /**
     * Sets images folder.
     *
     * @param imagesFolder the images folder
     */
    @Override
    public void setImagesFolder(String imagesFolder) {
        this.imagesFolder = imagesFolder;
    }

    /**
     * Gets height.
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Instantiates a new Fragment info.
     *
     * @param mComposition the composition
     */
    public FragmentInfoImpl(c_2 mComposition) {
        // Width and height are stored as ints at construction, so later reads do not go back to
        // the composition.
        this.composition = mComposition;
        this.width = mComposition.i.width();
        this.height = mComposition.i.height();
    }

    /**
     * Copies only the composition reference and re-reads the size from it; clone fills in the
     * other fields.
     */
    private FragmentInfoImpl(FragmentInfoImpl info) {
        composition = info.composition;
        this.width = composition.i.width();
        this.height = composition.i.height();
    }

    /**
     * Sets layers.
     *
     * @param info     the info
     * @param nVersion the version
     */
    public void setLayers(List<LayerInfoImpl> info, int nVersion) {
        // Stored layers are cleared even when info is null or empty, which leaves the fragment
        // with no layers.
        layers.clear();
        if (info != null && info.size() > 0) {
            for (LayerInfo mLayerInfo : info) {
                // Only UNKNOWN layers are classified; a layer whose type is already set keeps it.
                if (mLayerInfo.getLayerType() == LayerType.UNKNOWN) {
                    // Lowercasing makes the match against the lowercased tags case-insensitive. At
                    // version 2, "Replaceable_1" stays EDIT and "Logo" becomes NONE_EDIT; below
                    // version 2, "MyBackground" becomes NONE_EDIT and "Logo" stays EDIT.
                    String mRefId = mLayerInfo.getName().toLowerCase();
                    LayerType mType = LayerType.EDIT;
                    if (nVersion >= 2) {
                        if (!mRefId.startsWith(replaceableTag)) {
                            mType = LayerType.NONE_EDIT;
                        }
                    } else {
                        if (mRefId.contains(backGroundTag) || mRefId.contains(bgTag)) {
                            mType = LayerType.NONE_EDIT;
                        }
                    }
                    mLayerInfo.setLayerType(mType);
                }
            }
            // Sorts the caller's list in place by LayerInfoImpl's natural ordering, and layers
            // keeps that order.
            Collections.sort(info);
            layers.addAll(info);
        }
    }


    /**
     * Gets composition.
     *
     * @return the composition
     */
    public c_2 getComposition() {
        return composition;
    }

    /**
     * Although declared below the constructors, these initializers run before any constructor
     * body, so the tags are set by the time setLayers runs.
     */
    private String replaceableTag = "Replaceable".toLowerCase();
    private String backGroundTag = "background".toLowerCase();
    private String bgTag = "\u80cc\u666f".toLowerCase();
    /**
     * The M use all scene.
     */
    private boolean useAllScene;

    /**
     * Clone basic information
     *
     * @return AEFragmentInfo
     */
    @Override
    public AEFragmentInfo clone() {
        // The private constructor re-reads width and height; index is not copied, so the clone's
        // index stays 0.
        FragmentInfoImpl clone = new FragmentInfoImpl(this);
        clone.useAllScene = useAllScene;
        clone.imagesFolder = imagesFolder;

        int mSize;
        if (null != layers) {
            mSize = layers.size();
            if (mSize > 0) {
                for (int i = 0; i < mSize; i++) {
                    // Layers are duplicated with clone(), while the editable and non-editable
                    // lists are each duplicated with copy() from this object's own lists rather
                    // than derived from the cloned layers.
                    clone.layers.add(layers.get(i).clone());
                }
            }
        }
        if (null != editableLayers) {
            mSize = editableLayers.size();
            if (mSize > 0) {
                for (int i = 0; i < mSize; i++) {
                    clone.editableLayers.add(editableLayers.get(i).copy());
                }
            }
        }
        if (null != noneEditLayers) {
            mSize = noneEditLayers.size();
            if (mSize > 0) {
                for (int i = 0; i < mSize; i++) {
                    clone.noneEditLayers.add(noneEditLayers.get(i).copy());
                }
            }
        }
        return clone;
    }

    @Override
    public float getDuration() {
        // Divides the composition's b() value by 1000, so 2500 becomes 2.5.
        return composition.b() / 1000f;
    }

    @Override
    public String getVersion() {
        return "";
    }


    @Override
    public boolean isUseAllScene() {
        return useAllScene;
    }

    @Override
    public List<LayerInfo> getLayers() {
        // A fresh list lets callers add or remove entries without changing the stored layers; the
        // elements themselves are shared.
        List<LayerInfo> mList = new ArrayList<>();
        mList.addAll(layers);
        return mList;
    }


    @Override
    public String toString() {
        return "AEFragmentInfoImpl{" +
                "mLottieComposition=" + composition +
                ", mListLayerInfo=" + layers +
                ", width=" + width +
                ", height=" + height +
                ", editableLayers=" + editableLayers +
                ", noneEditLayers=" + noneEditLayers +
                ", mUseAllScene=" + useAllScene +
                '}';
    }

    /**
     * Find layer layer info.
     *
     * @param name the name
     * @return the layer info
     */
    public AEFragmentInfo.LayerInfo findLayer(String name) {
        // Searches only the lists filled by splitLayers, so it returns null until that has run; it
        // matches on ref id, not on name.
        AEFragmentInfo.LayerInfo info = null;
        int mSize = editableLayers.size();
        for (int i = 0; i < mSize; i++) {
            AEFragmentInfo.LayerInfo item = editableLayers.get(i);
            if (item.getRefId().equals(name)) {
                info = item;
                break;
            }
        }
        // The second loop can reassign info, so a match among non-editable layers wins over one
        // already found among editable layers.
        mSize = noneEditLayers.size();
        for (int i = 0; i < mSize; i++) {
            AEFragmentInfo.LayerInfo item = noneEditLayers.get(i);
            if (item.getRefId().equals(name)) {
                info = item;
                break;
            }
        }
        return info;
    }

    /**
     * Split layers.
     */
    public void splitLayers() {
        editableLayers.clear();
        noneEditLayers.clear();
        LayerType mCType;
        // Layers still UNKNOWN go into neither list; the cast holds for layers stored by
        // setLayers, which accepts only LayerInfoImpl.
        for (AEFragmentInfo.LayerInfo mLInfo : layers) {
            mCType = mLInfo.getLayerType();
            if (mCType == LayerType.NONE_EDIT) {
                noneEditLayers.add((LayerInfoImpl) mLInfo);
            } else if (mCType == LayerType.EDIT) {
                editableLayers.add((LayerInfoImpl) mLInfo);
            }
        }
    }

    /**
     * Gets editable layers.
     *
     * @return the editable layers
     */
    public List<LayerInfoImpl> getEditableLayers() {
        // Returns a copy, so callers cannot change the stored list through it.
        return new ArrayList<>(editableLayers);
    }

    /**
     * Gets none edit layers.
     *
     * @return the none edit layers
     */
    public List<LayerInfoImpl> getNoneEditLayers() {
        return new ArrayList<>(noneEditLayers);
    }


}
