/*
 * Builds the chooser in onCreateView: a duration bar mapped to seconds, apply-all and reset
 * buttons, and one row per TITLES entry. Tapping a row sets selectedTransition and calls
 * commitSelection, which passes duration and the selection to transitionListener. The bar's
 * listener and both button listeners receive this fragment and work through its fields.
 */
package app.editor2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alvaza.models.Transition;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.text.DecimalFormat;

/**
 * The transition chooser of one gap of the clip strip: a transition from TITLES and its duration
 * (0.1 to 2.0 s); a choice goes to transitionListener at once, apply-to-all and reset on their
 * buttons.
 */
public class TransitionFragment extends Fragment {
    /** Told of the panel's choices. */
    public interface PanelListener {
        void onDurationChanged(float duration, Transition transition);

        void onApply();

        void onReset();
    }

    /** The transitions offered; null is none. */
    public static final String[] TITLES = {null, "Fade", "Slide", "Zoom"};

    /**
     * Must be set before any row is tapped, since commitSelection calls it without a null check.
     */
    public PanelListener transitionListener;
    public View rootView;
    public TextView durationText;
    /**
     * One decimal, so 1f shows as "1.0".
     */
    public DecimalFormat durationFormat = new DecimalFormat("0.0");
    /**
     * Starts at 1 s, which places the bar at round(0.9 / 1.9 × 100) = 47.
     */
    public float duration = 1f;
    public Transition selectedTransition;

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_transition, container, false);
        durationText = (TextView) findView(R.id.tvTransitionDuration);
        durationText.setText(formatString(R.string.long_s, durationFormat.format(duration)));
        SeekBar bar = (SeekBar) findView(R.id.sbTransitionDuration);
        bar.setMax(100);
        // Maps 0.1–2.0 s onto 0–100 as (duration − 0.1) / 1.9 × 100, so 0.1 gives 0 and 2.0 gives
        // 100.
        bar.setProgress(Math.round((duration - 0.1f) / 1.9f * 100));
        bar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
        findView(R.id.btnTransitionApplyAll).setOnClickListener(new TransitionApplyAllListener(this));
        findView(R.id.btnTransitionReset).setOnClickListener(new TransitionResetClickListener(this));
        LinearLayout items = (LinearLayout) findView(R.id.llTransitionItems);
        // TITLES order sets the row order; the null first entry becomes the "none" row.
        for (final String title : TITLES) {
            // Inflated without attaching, so the row is set up before addView.
            TextView item = (TextView) inflater.inflate(R.layout.item_transition, items, false);
            item.setText(title == null ? getString(R.string.none) : title);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null title sends the listener a null transition; any other title makes a
                    // new Transition on every tap.
                    selectedTransition = title == null ? null : new Transition(title);
                    commitSelection();
                }
            });
            items.addView(item);
        }
        return rootView;
    }

    /** Hands the chosen transition and duration to the listener. */
    public void commitSelection() {
        transitionListener.onDurationChanged(duration, selectedTransition);
    }

    /** getString with format arguments. */
    public String formatString(int resId, Object... args) {
        // Needs the fragment attached, since the string is read through getActivity().
        return getActivity().getString(resId, args);
    }
}
