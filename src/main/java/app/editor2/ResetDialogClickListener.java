/*
 * Dialog handler that rebuilds the panel's working list from its full clip list, clearing every
 * clip's selected flag. It marks the activity as modified, pushes the full list to the shared
 * TimelineData, and refreshes the views and the timeline.
 */
package app.editor2;

import android.content.DialogInterface;

import com.dordavia.demo.VideoEditAloneActivity;

import app.editor.TimelineData;
import app.editor.model.ClipItem3;

public class ResetDialogClickListener implements DialogInterface.OnClickListener
{
    public final EditorPanel host;

    public ResetDialogClickListener(EditorPanel host)
    {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // The list is cleared first, so the copy below replaces the current items instead of
        // appending to them.
        host.items.clear();
        for (int j = 0, count = host.allItems.size(); j < count; ++j)
        {
            ClipItem3 clip = host.allItems.get(j);
            clip.selected = false;
            host.items.add(clip);
        }
        if (host.modifyListener != null)
        {
            ((VideoEditAloneActivity.ModifyListenerImpl) host.modifyListener).activity.modifyState = 1;
        }
        host.updateViews();
        TimelineData.instance.setClips(host.allItems);
        dialogInterface.dismiss();
        host.timeline.refresh();
    }
}
