/*
 * Handles the collage panel's add/complete button. The label decides between confirming and
 * opening the media picker. The picker is created once into fragmentParent and shown again on
 * later taps, after which the panel is expanded and its rows swapped.
 */
package app.editor2;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixmenex.videomaker.videoeditor.bibu.R;

/**
 * The collage panel's add button: labelled "add" it opens the media picker panel (the gallery
 * pager in fragmentParent, the panel expanded); labelled otherwise ("complete") it confirms.
 */
public class AddButtonClickListener implements View.OnClickListener {
    public final TimelineEditFragment owner;

    public AddButtonClickListener(TimelineEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The label is the state: any text other than the add string, such as complete, confirms
        // instead of opening the picker.
        if (!owner.getString(R.string.add).contentEquals(owner.addButton.getText())) {
            owner.confirm();
            return;
        }
        owner.pausePlayback();
        FragmentTransaction transaction = owner.getChildFragmentManager().beginTransaction();
        // Reusing childFragment on later taps keeps the picker and its listeners rather than
        // building a new one.
        if (owner.childFragment == null) {
            MediaPagerFragment pager = new MediaPagerFragment();
            pager.pagerListener = new EditorPagerListener(owner);
            pager.tabListener = new TimelineTabListener(owner);
            owner.childFragment = pager;
            transaction.replace(R.id.fragmentParent, pager);
        } else {
            transaction.show(owner.childFragment);
        }
        transaction.commit();
        // requestLayout makes the scroll layout measure again now that expanded is set.
        owner.scrollLayout.expanded = true;
        owner.scrollLayout.requestLayout();
        owner.addLayout.setVisibility(View.GONE);
        owner.mediaTypeLayout.setVisibility(View.VISIBLE);
        owner.fragmentParent.setVisibility(View.VISIBLE);
        if (owner instanceof AudioTrackFragment) {
            ((AudioTrackFragment) owner).handler2.sendEmptyMessage(120);
        }
    }
}
