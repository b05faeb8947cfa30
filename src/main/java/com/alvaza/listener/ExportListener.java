package com.alvaza.listener;

/**
 * Hears how an export goes: its start, its progress and its result.
 */
public interface ExportListener {

    /**
     * Called once before the first frame is written.
     */
    void onExportStart();

    /**
     * Called as frames are written; returning false cancels the export.
     *
     * @param progress frames written so far
     * @param max      frames in all
     */
    boolean onExporting(int progress, int max);

    /**
     * Called once at the end; a result of VirtualVideo.RESULT_SUCCESS or more means the file was
     * written, a negative one is an error code.
     */
    void onExportEnd(int result);
}
