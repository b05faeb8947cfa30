/*
 * Gives the base crop frame and its crop callback the names that the crop/rotate screen's listener
 * expects, and adds no behaviour of its own.
 */
package com.dordavia.crop.crop;

import android.content.Context;
import android.util.AttributeSet;

/** The crop frame under the name the crop/rotate screen's listener uses; it is com.dordavia.crop.CropView. */
public class CropView extends com.dordavia.crop.CropView {
    /** The crop frame's callback as CropViewListener names it. */
    public interface CropListener extends com.dordavia.crop.CropView.OnCropListener {
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
