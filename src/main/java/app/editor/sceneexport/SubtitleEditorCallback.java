/*
 * Satisfies CaptionEditor.Callback without overrides; it carries the activity whose scene the
 * Subtitle branch clones.
 */
package app.editor.sceneexport;

import com.dordavia.demo.VideoEditAloneActivity;

import app.editor2.CaptionEditor;

public class SubtitleEditorCallback implements CaptionEditor.Callback {
    public final VideoEditAloneActivity activity;

    public SubtitleEditorCallback(VideoEditAloneActivity activity) {
        this.activity = activity;
    }
}
