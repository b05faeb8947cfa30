/*
 * Binds a list of MoreAppList.DATum entries to RecyclerView rows built from the item_more layout,
 * showing each entry's name and icon. Tapping a row hands that entry to StoreLinkClickListener,
 * which opens its store page through this adapter's context.
 */
package app.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixmenex.videomaker.videoeditor.bibu.Data.MoreAppList;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.List;

import app.util.StringBuilderHelper;

public class AppListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<MoreAppList.DATum> apps;

    /**
     * apps is kept by reference, not copied, so later edits to the caller's list show up once the
     * adapter is notified of them.
     */
    public AppListAdapter(Context context, List<MoreAppList.DATum> apps, int quotesBackgroundColor) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public AppListAdapter.AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = StringBuilderHelper.inflate(viewGroup, R.layout.item_more,viewGroup, false);
        AppViewHolder rowViewHolder = new AppViewHolder(v);
        return rowViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        final AppViewHolder holder = (AppViewHolder) rawHolder;
        final MoreAppList.DATum app = apps.get(position);


        // The selected state lets a TextView's marquee scroll when its layout sets that ellipsize
        // mode.
        holder.label.setSelected(true);

        holder.label.setText(app.getName());

        // Glide shows the launcher background placeholder until the icon loads.
        Glide.with(context)
                .load(app.getIcon())
                .placeholder(R.drawable.ic_launcher_background)
                .into(holder.icon);
        // A new listener is created on each bind and captures this entry, so a recycled row opens
        // the entry it currently shows.
        holder.itemView.setOnClickListener(new StoreLinkClickListener(this,app));
    }

    @Override
    public int getItemCount() {
        // apps must not be null.
        return apps.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public TextView label;

        public AppViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            icon = (ImageView)itemLayoutView.findViewById(R.id.rv_imageView);
            label = (TextView)itemLayoutView.findViewById(R.id.rv_textView);
            RelativeLayout relative = (RelativeLayout)itemLayoutView.findViewById(R.id.relativeLayout);


        }




    }
}
