/*
 * Opens SearchTemplateActivity for the tapped category, passing its index number as cat_id and its
 * name as cat_name.
 */
package app.list;

import android.content.Intent;
import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.SearchTemplateActivity;

public class TemplateCategoryClickListener implements View.OnClickListener {
    public final TemplateCategoryAdapter adapter;
    public final int position;

    public TemplateCategoryClickListener(TemplateCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The entry is read from adapter.categories at click time, so an index past the end of the
        // list throws IndexOutOfBoundsException.
        Intent i = new Intent(adapter.context, SearchTemplateActivity.class);
        i.putExtra("cat_id", adapter.categories.get(position).getIndexNumber());
        i.putExtra("cat_name", adapter.categories.get(position).getCategory());
        adapter.context.startActivity(i);
    }
}
