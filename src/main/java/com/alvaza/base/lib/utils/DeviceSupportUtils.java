/*
 * Scans the regular codec list for an H.264 encoder that is not a platform software one; nothing
 * is cached, so each call repeats the scan.
 */
package com.alvaza.base.lib.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * What the device's media hardware can do for the recorder.
 */
public class DeviceSupportUtils {

    /**
     * Whether a hardware H.264 encoder is present to emit every frame as a key frame; the
     * platform's software encoders (OMX.google.*, c2.android.*) do not count.
     */
    public static boolean checkSupportAllKeyFrame() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            // Decoders and the platform's own software encoders are skipped; the first remaining
            // encoder that lists video/avc ends the scan with true.
            if (!info.isEncoder() || info.getName().startsWith("OMX.google.") || info.getName().startsWith("c2.android.")) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/avc".equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
