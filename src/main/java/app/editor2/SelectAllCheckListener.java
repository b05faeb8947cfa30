/*
 * Checkbox handler that sets every item in the host adapter's data list to the new checked state
 * and redraws the list, so one toggle selects or clears all.
 */
package app.editor2;

import android.widget.CompoundButton;

import app.download.sticker.ExtAdapter;

public class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final SelectAllHost host;

    public SelectAllCheckListener(SelectAllHost host)
    {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        for (ExtAdapter.ExtItem item : host.adapter.dataList)
        {
            item.checked = isChecked;
        }
        host.adapter.notifyDataSetChanged();
    }
}
