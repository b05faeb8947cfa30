/*
 * Collects the views and the fragment manager the collage screen switches between: playerLayout is
 * hidden while the panel in mixLayout shows. mixFragment is not set by the constructor and stays
 * null until something assigns it.
 */
package app.editor.util;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.editor2.AudioTrackFragment;

/**
 * The collage screen parts: the player's own controls (playerLayout, hidden while the collage
 * panel with its play button shows), the layout the panel goes in (mixLayout) and the manager that
 * mounts it.
 */
public class CollageViewHolder {
    public View playerLayout;
    public View mixLayout;
    public FragmentManager fragmentManager;
    public AudioTrackFragment mixFragment;

    /** playerViewLayout is the preview layout; its play button (btnAlonePlay) is the player layout. */
    public CollageViewHolder(View playerViewLayout, View mixLayout, FragmentManager fragmentManager) {
        View controls = playerViewLayout.findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.btnAlonePlay);
        // When the preview layout has no btnAlonePlay view, the whole preview layout stands in as
        // the player layout, so hiding it hides the entire preview.
        this.playerLayout = controls != null ? controls : playerViewLayout;
        this.mixLayout = mixLayout;
        this.fragmentManager = fragmentManager;
    }
}
