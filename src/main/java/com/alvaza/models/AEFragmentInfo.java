/*
 * Describes a template fragment for callers, who can change only its use-all-scene flag, its
 * images folder and each layer's type. clone lets a caller make those changes on a copy while the
 * original stays as it was.
 */
package com.alvaza.models;

import java.util.List;

/**
 * A parsed AE (lottie) template fragment: its size, frame rate, duration in seconds and its
 * layers, some of which take the user's media (EDIT) while the rest are fixed (NONE_EDIT).
 */
public interface AEFragmentInfo {

    /**
     * Frames per second of the template.
     */
    float getFPS();

    /**
     * With true, the fragment's clips are filled from all scenes' media in order.
     */
    AEFragmentInfo setUseAllScene(boolean use);

    boolean isUseAllScene();

    int getWidth();

    int getHeight();

    /**
     * The folder the template's own images are read from.
     */
    void setImagesFolder(String folder);

    AEFragmentInfo clone();

    float getDuration();

    String getVersion();

    List<LayerInfo> getLayers();

    /**
     * Whether a layer takes the user's media.
     */
    enum LayerType {
        UNKNOWN,
        EDIT,
        NONE_EDIT
    }

    /**
     * One layer of the template, known by its name and its asset ref id.
     */
    interface LayerInfo {
        LayerType getLayerType();

        /**
         * Changes this layer object itself; clone the layer first to keep the original's type.
         */
        void setLayerType(LayerType type);

        String getName();

        String getRefId();

        LayerInfo clone();
    }

    /**
     * One stretch of the fragment, in seconds, during which a layer shows.
     */
    final class TimeLine {
        /**
         * Start and end in seconds; both are final, so a changed stretch needs a new TimeLine.
         */
        private final float startTime;
        private final float endTime;

        public TimeLine(float startTime, float endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public float getStartTime() {
            return startTime;
        }

        public float getEndTime() {
            return endTime;
        }
    }
}
