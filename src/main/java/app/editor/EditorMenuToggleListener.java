/*
 * A click handler that toggles the editor menu, passing whether rlEditorMenuAndSubLayout is
 * currently shown.
 */
package app.editor;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.VideoEditActivity;

public class EditorMenuToggleListener implements View.OnClickListener {
    public final VideoEditActivity activity;

    public EditorMenuToggleListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // toggleMenu gets true while the menu layout is showing.
        boolean visible = activity.findViewById(R.id.rlEditorMenuAndSubLayout).getVisibility() == View.VISIBLE;
        // Any other state, INVISIBLE as well as GONE, passes false.
        activity.toggleMenu(visible);
    }
}
