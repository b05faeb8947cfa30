package app.editor.media;

/** The editor's shared values under the media package's name: see app.editor.util.MediaConstants. */
public class MediaConstants extends app.editor.util.MediaConstants {
}
