/*
 * Joins paths for SDK files, using the temp folder under the data folder as the default base.
 */
package com.alvaza.utils.file;

import android.text.TextUtils;

import com.alvaza.utils.config.EngineConfig;

import java.io.File;

/**
 * Builds file paths of the SDK.
 */
public class FileNames {

    /** dir/name; an empty dir stands for the SDK's temp folder under its data folder. */
    public static String join(String dir, String name) {
        // name is appended as a child, and neither folder is created here.
        File base = TextUtils.isEmpty(dir) ? new File(EngineConfig.getDataDir(), "temp") : new File(dir);
        return new File(base, name).getAbsolutePath();
    }
}
