/*
 * Supplies cells to a GridView from items by inflating font_grid_item and drawing each cell from
 * its item, selectedPosition and the downloads map. startDownload stores a DownLoadUtils in
 * downloads under the cell's position. getView reads that map to choose between the download mark
 * and the progress ring. When a download finishes or is cancelled, its entry is removed and the
 * whole grid is rebound. Typefaces come from a shared cache keyed by file path.
 */
package app.download.sticker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.base.http.MD5;
import com.dordavia.ui.CircleProgressBarView;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.editor.font.FontUtils;
import app.editor.model.FontItem;
import app.editor.util.PathUtils;

/**
 * The font grid: each cell shows the font's name in its own typeface once downloaded, a download
 * mark (ttf_state) until then and a progress ring (ttf_pbar) while downloading; the cell at
 * selectedPosition is highlighted.
 */
public class FontGridAdapter extends BaseAdapter {
    public final Context context;
    public final boolean useFontFamily;
    public final ArrayList<FontItem> items = new ArrayList<>();
    public int selectedPosition;
    /** Running downloads by position. */
    public final HashMap<Integer, DownLoadUtils> downloads = new HashMap<>();
    /** The grid showing this adapter, once the list is loaded. */
    public GridView gridView;

    public FontGridAdapter(Context context, boolean useFontFamily) {
        this.context = context;
        this.useFontFamily = useFontFamily;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FontItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.font_grid_item, parent, false);
        FontItem item = items.get(position);
        TextView name = view.findViewById(R.id.ttf_name);
        // Position 0 is always the default font. Its label comes from resources, it draws in
        // Typeface.DEFAULT, and it never shows the download mark.
        name.setText(position == 0 ? context.getString(R.string.default_font) : item.code);
        name.setTypeface(position != 0 && item.isDownloaded() ? typeface(item.localPath) : Typeface.DEFAULT);
        view.setSelected(position == selectedPosition);
        // The selected cell gets opaque orange and every other cell is fully transparent, so
        // recycled views are reset either way.
        view.setBackgroundColor(position == selectedPosition ? 0xFFFF6D00 : 0x00000000);
        boolean running = downloads.containsKey(position);
        // For any position after 0, the mark shows only when the font is neither downloaded nor
        // downloading. The progress ring shows only while downloading.
        boolean markShown = position != 0 && !item.isDownloaded() && !running;
        view.findViewById(R.id.ttf_state).setVisibility(markShown ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ttf_pbar).setVisibility(running ? View.VISIBLE : View.GONE);
        return view;
    }

    private static Typeface typeface(String path) {
        // A typeface already built for the same path is reused. A failed build is not cached, so
        // the next bind tries the file again.
        Typeface typeface = FontUtils.typefaceCache.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromFile(path);
                FontUtils.typefaceCache.put(path, typeface);
            } catch (RuntimeException e) {
                return Typeface.DEFAULT;
            }
        }
        return typeface;
    }

    /** Downloads the font at position to its file (named by the MD5 of its URL), showing progress in the cell. */
    public void startDownload(int position, ImageView stateIcon, CircleProgressBarView progress) {
        // A second tap on a cell that is already downloading does nothing.
        if (downloads.containsKey(position)) {
            return;
        }
        FontItem item = items.get(position);
        // Naming the file by the MD5 of the URL sends the same URL to the same file every time.
        String path = PathUtils.getFontPath(MD5.getMD5(item.url));
        DownLoadUtils download = new DownLoadUtils(context, item.url.hashCode(), item.url, path);
        downloads.put(position, download);
        // The views passed in switch straight to an empty progress ring. onProgress later updates
        // these same views directly, without a rebind.
        stateIcon.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        progress.setProgress(0);
        download.DownFile(new IDownFileListener() {
            @Override
            public void onProgress(long id, int percent) {
                progress.setProgress(percent);
            }

            @Override
            public void Finished(long id, String localPath) {
                downloads.remove(position);
                // The path is stored on the item before the rebind, so getView sees the finished
                // state.
                item.localPath = localPath;
                notifyDataSetChanged();
            }

            @Override
            public void Canceled(long id) {
                // With its entry removed, the cell leaves the running state on the rebind.
                downloads.remove(position);
                notifyDataSetChanged();
            }
        });
    }
}
