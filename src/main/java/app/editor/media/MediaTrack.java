package app.editor.media;

/** A media item (track) of the project, as reported by DownloadCallback.onTrackChanged. */
public class MediaTrack {
}
