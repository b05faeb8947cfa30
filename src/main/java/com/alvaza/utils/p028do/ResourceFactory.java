/*
 * Decodes picture files for template image assets in two passes: the bounds first, then the pixels
 * at a reduced sample size.
 */
package com.alvaza.utils.p028do;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alvaza.models.MediaObject;

import e.i.a.f_2;

/**
 * Makes the pictures a template's image assets show.
 */
public class ResourceFactory {

    /**
     * The picture at path, decoded at a power-of-two reduction that keeps it at least the asset's
     * size; null when the file is no picture.
     */
    public static Bitmap create(String path, f_2 asset) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles while one more halving still meets both asset.a and asset.b. A
        // 4000 x 3000 picture against 1000 and 700 stops at 4 and decodes as 1000 x 750. An a or b
        // of zero or less, or an unreadable file (bounds of -1), keeps the sample size at 1.
        while (asset.a > 0 && asset.b > 0
                && options.outWidth / (sample * 2) >= asset.a && options.outHeight / (sample * 2) >= asset.b) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The picture of the media's file, as create(String, f_2). */
    public static Bitmap create(MediaObject media, f_2 asset) {
        return create(media.getMediaPath(), asset);
    }
}
