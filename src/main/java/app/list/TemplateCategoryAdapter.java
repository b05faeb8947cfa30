/*
 * Lists template categories as rows from the item_search_list layout, each showing the category
 * name. A tap on a row's container goes to TemplateCategoryClickListener, which reads the category
 * back from this adapter's list by position and opens the search screen for it. Binding also sets
 * each bound category's selected flag.
 */
package app.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmenex.videomaker.videoeditor.bibu.Data.Templet_Cate_List;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.List;

import app.util.StringBuilderHelper;

public class TemplateCategoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Templet_Cate_List.Datum> categories;

    public TemplateCategoryAdapter(Context context, List<Templet_Cate_List.Datum> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public TemplateCategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = StringBuilderHelper.inflate(viewGroup, R.layout.item_search_list,viewGroup, false);
        CategoryViewHolder rowViewHolder = new CategoryViewHolder(v);
        return rowViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        final TemplateCategoryAdapter.CategoryViewHolder holder = (TemplateCategoryAdapter.CategoryViewHolder) rawHolder;
        final Templet_Cate_List.Datum app = categories.get(position);


        holder.label.setSelected(true);

        holder.label.setText(app.getCategory());
        // The position is captured at bind time and only looked up in categories when the row is
        // clicked.
        holder.container.setOnClickListener(new TemplateCategoryClickListener(this, position));

        // Every category that gets bound is marked selected, and nothing here clears the flag, so
        // after scrolling through the whole list every entry reads as selected.
        categories.get(position).setIsSelected(true);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A unique view type per position prevents holders from being reused across positions.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public RelativeLayout container;
        public CategoryViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            label =  itemLayoutView.findViewById(R.id.rv_textView);
            ImageView icon = itemLayoutView.findViewById(R.id.iv_show);
            container =  itemLayoutView.findViewById(R.id.rl);

        }




    }

}
