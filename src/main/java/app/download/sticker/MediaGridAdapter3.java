/*
 * Keeps an ordered list of Scene objects for a DraggableGridView, through SceneListAdapter, and
 * draws each cell from sort_media_item. addScene and removeScene change the list and redraw it,
 * but moveItem only reorders and leaves the redraw to the caller. getView reads checkedIndex and
 * editable and asks sceneListener on every bind whether a scene is unlocked. Changes to these
 * values therefore take effect on the next redraw.
 */
package app.download.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.bumptech.glide.Glide;
import com.dordavia.ui.DraggableGridView;
import com.dordavia.ui.ExtListItemView;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenes of a project as grid cells: each shows its first media's thumbnail (ivItemExt); the
 * checked cell is framed and, when editable, carries a delete button (→ sceneListener.onDelete);
 * a locked scene shows a lock. A null scene is the trailing "add" cell.
 */
public class MediaGridAdapter3 extends SceneListAdapter {

    /** Asked about and told of actions on one scene. */
    public interface OnSceneListener {
        /**
         * Called on every bind of a real scene; returning false shows the lock.
         */
        boolean isUnlocked(int position);

        void onDelete(int position);
    }

    public final Context context;
    public final LayoutInflater inflater;
    public final ArrayList<Scene> scenes = new ArrayList<>();
    public OnSceneListener sceneListener;
    /** The selected cell. */
    public int checkedIndex;
    public boolean editable;

    public MediaGridAdapter3(Context context, LayoutInflater inflater, boolean editable) {
        this.context = context;
        this.inflater = inflater;
        this.editable = editable;
    }

    public void addScene(Scene scene) {
        scenes.add(scene);
        notifyDataSetChanged();
    }

    public void removeScene(Scene scene) {
        // Removes the first equal scene. Nothing changes when the scene is absent, but the grid
        // still redraws.
        scenes.remove(scene);
        notifyDataSetChanged();
    }

    /** Moves the scene at from to position to, the others shifting. */
    public void moveItem(int from, int to) {
        // For example, with scenes A, B, C, moveItem(0, 2) removes A to leave B, C, then inserts
        // it at 2 to give B, C, A. No redraw follows.
        scenes.add(to, scenes.remove(from));
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Scene getItem(int position) {
        return scenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Binds into convertView (or, for a grid cell, the cell's own item view) or a new item view. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A DraggableGridView cell wraps the real item view in childView, so binding goes into
        // that child rather than the wrapper.
        View view = convertView instanceof DraggableGridView.CellView
                ? ((DraggableGridView.CellView) convertView).childView
                : convertView != null ? convertView : inflater.inflate(R.layout.sort_media_item, parent, false);
        Scene scene = scenes.get(position);
        ExtListItemView thumb = view.findViewById(R.id.ivItemExt);
        View add = view.findViewById(R.id.ivItemAdd);
        View delete = view.findViewById(R.id.ivItemDelete);
        View lock = view.findViewById(R.id.ivItemLock);
        // The add cell is never highlighted, even when checkedIndex points at it.
        view.setBackgroundColor(position == checkedIndex && scene != null ? 0xFFFF6D00 : 0x00000000);
        add.setVisibility(scene == null ? View.VISIBLE : View.GONE);
        thumb.setVisibility(scene == null ? View.GONE : View.VISIBLE);
        // The delete button needs all three conditions: a real scene, editable set, and this cell
        // checked.
        delete.setVisibility(scene != null && editable && position == checkedIndex ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            if (sceneListener != null) {
                sceneListener.onDelete(position);
            }
        });
        // Without a sceneListener, no scene is shown as locked.
        boolean locked = scene != null && sceneListener != null && !sceneListener.isUnlocked(position);
        lock.setVisibility(locked ? View.VISIBLE : View.GONE);
        if (scene != null) {
            List<MediaObject> media = scene.getAllMedia();
            if (!media.isEmpty()) {
                // Only the first media's path is loaded. A scene with no media gets no new
                // thumbnail.
                Glide.with(context).load(media.get(0).getMediaPath()).into(thumb);
            }
        }
        return view;
    }
}
