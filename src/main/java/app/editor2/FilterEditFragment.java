/*
 * Base panel for choosing a visual filter and its strength. Attaching binds the host as
 * FilterCallback, and as playback and session hosts when it offers them. View creation reads the
 * session's current filter id and config, then builds a horizontal filter list and a strength bar.
 * User moves on the bar rewrite the config and push it to the presenter. Subclasses turn a list
 * position into a filter choice through onFilterSelected, applyFilter builds a fresh config for
 * that choice, and commitFilter writes the chosen id and config back to the session.
 */
package app.editor2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.sticker.FilterAdapter;
import app.editor.EditorPlaybackHost;
import app.editor.model.FilterItem;
import app.editor.listener.ActionListener;
import app.editor.common.ActivityHost;
import app.editor.common.EditSessionHost;
import app.editor.panel.style.FilterCallback;
import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.models.VisualFilterConfig;

public abstract class FilterEditFragment extends PanelBaseFragment {
    public FilterAdapter filterAdapter;
    public int filterIndex = 0;
    public int filterIndexTemp = 0;
    public int selectedFilterId = 0;
    public boolean showApplyToAll = false;
    public CheckBox applyToAllBox;
    public RecyclerView recyclerView;
    public TextView valueText;

    public FilterCallback presenter;
    /**
     * Stays NaN until the user moves the strength bar; applyFilter hands it to each new config as
     * is.
     */
    public float strength = Float.NaN;
    public EditorPlaybackHost callback;
    public EditSessionHost session;
    public SeekBar strengthBar;
    public VisualFilterConfig filterConfig = null;

    public abstract void onFilterSelected(int position);
    public abstract int getLayoutResId();

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
        // Cast without a check, so the host must implement FilterCallback or attaching throws.
        presenter = (FilterCallback) context;
        if (context instanceof EditorPlaybackHost)
            callback = (EditorPlaybackHost) context;
        // The session comes from the host itself or else from an ActivityHost wrapper; otherwise
        // it stays null and every session step below is skipped.
        if (context instanceof EditSessionHost)
            session = (EditSessionHost) context;
        else if (context instanceof ActivityHost)
            session = ((ActivityHost) context).getSessionHost();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView overwrites this with the session's filter id when a session exists.
        filterIndex = presenter.getFilterIndex();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        if (session != null) {
            filterIndex = session.getFilterId();
            selectedFilterId = session.getFilterId();
            filterConfig = session.getFilterConfig();
        }

        rootView = inflater.inflate(getLayoutResId(), container, false);

        // Embedded panels hide their own bottom menu. Standalone ones get a title and cancel and
        // confirm buttons, which release the player or refresh the editor.
        if (embedded) {
            View menu = findView(R.id.rlBottomMenu);
            menu.setVisibility(View.GONE);
        } else {
            TextView title = (TextView) findView(R.id.tvBottomTitle);
            title.setText(R.string.filter);

            View cancel = findView(R.id.ivCancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (callback != null) callback.releasePlayer();
                }
            });

            View sure = findView(R.id.ivSure);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (callback != null) callback.refreshEditor();
                }
            });
        }

        applyToAllBox = (CheckBox) findView(R.id.cbApplyToAll);
        recyclerView = (RecyclerView) findView(R.id.recyclerViewFilter);
        valueText = (TextView) findView(R.id.tvFilterValue);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        filterAdapter = new FilterAdapter(getContext());
        filterAdapter.highlightFirst = true;
        // Runs on each item click, by which time strengthBar has been assigned below; the bar is
        // enabled only for positions above 0.
        filterAdapter.listener = new ActionListener<Object>() {
            @Override public void onAction(int position, Object item) {
                onFilterSelected(position);
                strengthBar.setEnabled(position > 0);
            }
        };

        strengthBar = (SeekBar) findView(R.id.sbarStrength);
        // Strength applies only when the filter id is above 0.
        strengthBar.setEnabled(selectedFilterId > 0);
        recyclerView.setAdapter(filterAdapter);
        applyToAllBox.setVisibility(showApplyToAll ? View.VISIBLE : View.GONE);
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        float sharpen = filterConfig != null ? filterConfig.getSharpen() : Float.NaN;
        // A missing config or a NaN sharpen shows 100; otherwise the value is scaled and
        // truncated, so 0.356 gives 35 and the label 35%.
        int progress = Float.isNaN(sharpen) ? 100 : (int) (sharpen * 100);
        strengthBar.setProgress(progress);
        valueText.setText(progress + "%");

        strengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress,
                                                    boolean fromUser) {
                // Programmatic changes such as the setProgress above are ignored, so the initial
                // value is not pushed to the presenter.
                if (!fromUser) return;
                // For example, progress 40 gives strength 0.4 and the label 40%.
                strength = progress / 100f;
                valueText.setText(progress + "%");
                if (filterConfig == null) return;
                filterConfig.setDefaultValue(strength);
                presenter.applyConfig(filterConfig, selectedFilterId);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }

    /**
     * Ids above 0 are looked up in the adapter. An id the adapter does not know falls back to id 0
     * with the same type 0 config the else branch builds. Either way the presenter receives the
     * new config.
     */
    public void applyFilter(int filterId) {
        selectedFilterId = filterId;
        if (filterId > 0) {
            FilterItem filter = filterAdapter.findItem(filterId);
            if (filter == null) {
                selectedFilterId = 0;
                filterConfig = new VisualFilterConfig(0);
                presenter.applyConfig(filterConfig, 0);
                return;
            }
            filterConfig = new VisualFilterConfig(filter.configType);
            // Carries over the current strength, so a bar left untouched passes NaN.
            filterConfig.setDefaultValue(strength);
            presenter.applyConfig(filterConfig, filterId);
        } else {
            filterConfig = new VisualFilterConfig(0);
            presenter.applyConfig(filterConfig, filterId);
        }
    }

    /**
     * Needs onCreateView to have run, since it reads the apply-to-all box. Without a session only
     * that box's state is returned; with one, the panel state is reset to 0 after saving.
     */
    public boolean commitFilter() {
        if (session != null) {
            session.setFilterId(selectedFilterId);
            session.setFilterConfig(filterConfig);
            session.setPanelState(0);
        }
        return applyToAllBox.isChecked();
    }
}
