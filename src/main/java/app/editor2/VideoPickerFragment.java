/*
 * Subclasses MediaGridFragment and changes only createPresenter, so all grid behaviour comes from
 * the parent.
 */
package app.editor2;

import app.presenter.TaskPresenter;
import app.presenter.WeakHolder;

/**
 * Page 1 of MediaPagerFragment: the grid of the device's photos (page 0, MediaGridFragment, lists
 * the videos). Its presenter's load asks for photos whatever flag the grid passes.
 */
public class VideoPickerFragment extends MediaGridFragment {
    @Override
    public WeakHolder createPresenter() {
        return new TaskPresenter(getContext()) {
            @Override
            public void reload(boolean video) {
                // The caller's flag is dropped before it reaches TaskPresenter.
                super.reload(false);
            }
        };
    }
}
