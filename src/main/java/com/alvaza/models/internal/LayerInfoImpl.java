/*
 * A template layer type that adds nothing to ClipItem except its own constructor and a copy method
 * that returns clone() cast back to LayerInfoImpl.
 */
package com.alvaza.models.internal;

/**
 * The name FragmentInfoImpl uses for a template layer: a ClipItem. The template parser creates
 * its layers as this class, so they serve both FragmentInfoImpl and AEFragmentLoader.
 */
public class LayerInfoImpl extends ClipItem {

    public LayerInfoImpl(String refId, String name, float aspectRatio) {
        super(refId, name, aspectRatio);
    }

    /**
     * Same as clone().
     */
    public LayerInfoImpl copy() {
        return (LayerInfoImpl) clone();
    }
}
