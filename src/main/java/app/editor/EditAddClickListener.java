package app.editor;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.EditPreviewActivity;

/**
 * Click listener for edit add button.
 */
public class EditAddClickListener implements View.OnClickListener {
    public final EditPreviewActivity activity;

    public EditAddClickListener(EditPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // INVISIBLE rather than GONE, so partsPanel keeps its space in the layout while showSubPanel opens the add
        // panel.
        activity.partsPanel.setVisibility(View.INVISIBLE);
        activity.showSubPanel(R.id.llParteditAdd,true);
    }
}
