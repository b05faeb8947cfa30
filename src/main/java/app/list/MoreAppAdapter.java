/*
 * Shows MoreAppList.DATum entries as rows from the item_more_apps layout, each with an icon, a
 * name and an install view. Each of four clickable parts gets its own listener holding this
 * adapter and the row position. Every listener reports the tap to the callback as
 * MoreAppActivity.ItemClickHandler.onItemClick, passing the tapped view and that position.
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

public class MoreAppAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Although declared as ItemClickCallback, the callback must also be a
     * MoreAppActivity.ItemClickHandler, because each click listener casts it to that type; any
     * other object throws ClassCastException on the first tap.
     */
    public ItemClickCallback callback;
    public List<MoreAppList.DATum> apps;

    /**
     * Declares no methods; it only gives the callback field its type.
     */
    public interface ItemClickCallback {
    }

    public MoreAppAdapter(Context context, List<MoreAppList.DATum> apps, ItemClickCallback callback) {
        this.context = context;
        this.callback = callback;
        this.apps = apps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = StringBuilderHelper.inflate(parent, R.layout.item_more_apps,parent, false);
        MoreAppViewHolder viewHolder = new MoreAppViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MoreAppViewHolder genericViewHolder = (MoreAppViewHolder) holder;
        // The icon is loaded as a Bitmap, with no placeholder set.
        Glide.with(context)
                .asBitmap()
                .load(apps.get(position).getIcon())
                .into(genericViewHolder.icon);
        genericViewHolder.name.setText(apps.get(position).getName());
        genericViewHolder.name.setSelected(true);
        // The position is fixed at bind time, so the list must not change without notifying the
        // adapter, or taps report a stale index.
        genericViewHolder.name.setOnClickListener(new MoreAppClickListener(this, position));
        genericViewHolder.icon.setOnClickListener(new MoreAppIconClickListener(this, position));
        genericViewHolder.install.setOnClickListener(new MoreAppInstallClickListener(this, position));
        genericViewHolder.layout.setOnClickListener(new MoreAppLayoutClickListener(this, position));


    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    public class MoreAppViewHolder extends RecyclerView.ViewHolder {
        public TextView install;
        public ImageView icon;
        public TextView name;
        public RelativeLayout layout;

        public MoreAppViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            icon = itemLayoutView.findViewById(com.bumptech.glide.R.id.icon);
            name =  itemLayoutView.findViewById(R.id.namee);
            install =  itemLayoutView.findViewById(R.id.install);
            layout =  itemLayoutView.findViewById(R.id.lay);

        }

    }

}
