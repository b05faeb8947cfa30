/*
 * Shows picture tracks as icons whose shape depends on each track's MosaicInfo type (mosaic, blur,
 * or otherwise), found through selectionListener cast to MosaicSelectionHandler. The checked item
 * is the inherited checkedIndex, and tracks whose start to end range covers currentTime are drawn
 * active. setData replaces the tracks and resets the check, and a click on a new item moves the
 * check, rebinds, and reports the item to actionListener.
 */
package app.download.sticker;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.models.DewatermarkObject;
import com.dordavia.ui.CheckSimpleView;

import app.utils.DownloadDialogHelper;
import app.editor.model.PictureTrack;
import app.editor.mosaic.model.MosaicInfo;
import app.editor.ui.MosaicSelectionHandler;

import java.util.ArrayList;
import java.util.List;

public class MosaicAdapter extends BaseRecyclerAdapter<MosaicAdapter.MosaicViewHolder> {
    public LayoutInflater inflater;
    public List<PictureTrack> items = new ArrayList<>();

    //set the select item.
    public SparseArray<Integer> checkedPosition = new SparseArray<>();
    /**
     * Must be a MosaicSelectionHandler, because onBindViewHolder casts it to reach the host's
     * mosaic info.
     */
    public SelectionListener selectionListener;

    public MosaicAdapter() {
    }

    @Override
    public MosaicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.item_mo_layout, parent, false);
        MosaicClickListener mosaicClickListener= new MosaicClickListener();
        view.setOnClickListener(mosaicClickListener);
        // Kept in the tag so onBindViewHolder can update the listener's position on each bind.
        view.setTag(mosaicClickListener);
        return new MosaicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MosaicViewHolder holder, int position) {
        MosaicClickListener listener = (MosaicClickListener) holder.itemView.getTag();
        listener.position = position;
        // A track with no matching MosaicInfo keeps the mosaic icon.
        int iconRes = R.drawable.mosaic_square_n;

        MosaicInfo section = ((MosaicSelectionHandler) selectionListener).host.findMosaicInfo(items.get(position).id);
        if (section != null) {
            if (section.type == DewatermarkObject.Type.mosaic) {
                iconRes = R.drawable.mosaic_square_n;
            } else if (section.type == DewatermarkObject.Type.blur) {
                iconRes = R.drawable.mosaic_blur_n;
            } else {
                iconRes = R.drawable.osd_square_n;
            }
        }
        DownloadDialogHelper.setIconRes(holder.checkView, iconRes);

        holder.checkView.checked = position == checkedIndex;
        // Both ends are inclusive; for example, a track from 1000 to 2000 is active when
        // currentTime is 2000.
        if (items.get(position).getStart()<=currentTime&&items.get(position).getEnd()>=currentTime){
            // Positions are added here but removed only when setData clears the array.
            checkedPosition.put(position, position);
            holder.checkView.active=true;
        }else {
            holder.checkView.active=false;
        }

    }

    public interface SelectionListener {
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MosaicClickListener extends BaseClickListener {

        @Override
        public void onClick(View v) {
            // Clicking the item that is already checked does nothing.
            if (checkedIndex != position) {
                checkedIndex = position;
                notifyDataSetChanged();
                if (actionListener != null) {
                    actionListener.onItemClick(position, items.get(position));
                }
            }
        }


    }

    public class MosaicViewHolder extends RecyclerView.ViewHolder {

        public CheckSimpleView checkView;

        public MosaicViewHolder(View v) {
            super(v);
            checkView = v.findViewById(R.id.ivItemImage);
        }
    }

    /**
     * Compared with track start and end only when items are bound, so a new value shows only after
     * the next bind.
     */
    public int currentTime = 0;

    /**
     * Copies the list's tracks into items, shows tvMosaicMsg only when there are tracks, sets the
     * checked item to index, and clears the recorded active positions.
     */
    public void setData(ArrayList<PictureTrack> list, TextView tvMosaicMsg, int index) {
        items.clear();
        if (list != null && list.size() > 0) {
            tvMosaicMsg.setVisibility(View.VISIBLE);
            items.addAll(list);
        } else {
            tvMosaicMsg.setVisibility(View.GONE);
        }
        checkedIndex = index;
        checkedPosition.clear();
        notifyDataSetChanged();
    }
}
