/*
 * Gives indexed access to the rows of one finished media query, plus maps of the folders those
 * rows sit in; valid indices run from 0 to getCount minus 1.
 */
package com.alvaza.base.gallery;

import java.util.HashMap;

/**
 * The result of one media store query; close it when done.
 */
public interface IImageList {

    int getCount();

    /** The item at index (an IVideo in a video list), or null past the end. */
    IImage getImageAt(int index);

    /** Bucket (folder) id to bucket name, for every bucket in the list. */
    HashMap<String, String> getBucketIds();

    /** Like getBucketIds, only the buckets under the DCIM folder. */
    HashMap<String, String> getDCIMBucketIds();

    void close();
}
