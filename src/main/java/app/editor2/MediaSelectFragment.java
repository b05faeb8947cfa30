/*
 * Only holds two pick listeners for subclasses to assign and adds no behaviour of its own.
 * VideoSelectCallback declares nothing beyond PickerListener.
 */
package app.editor2;

/**
 * A timeline panel that takes media from the picker pager: page 0 (videos) hands picks to
 * pickAudioListener, page 1 (photos) to pickVideoListener; the collage panel sets them to its
 * primary and secondary pick listeners.
 */
public abstract class MediaSelectFragment extends TimelineEditFragment {
    public MediaPagerFragment.MediaSelectListener pickAudioListener;
    public MediaPagerFragment.MediaSelectListener pickVideoListener;

    /** The picker activity as seen by the video grid: same calls as PhotoPickerFragment.PickerListener. */
    public interface VideoSelectCallback extends PhotoPickerFragment.PickerListener {
    }
}
