/*
 * Builds the list of lookup-table filters, ids 0 to 10, in that order. For ids above zero, the
 * constructor copies the matching PNG out of the app assets into a file and records that file's
 * path on the entry. The copying runs in the constructor on the calling thread, so creating the
 * list does file I/O. Entry 0 is the "none" choice and has a null lookupPath.
 */
package app.editor.panel.style;

import android.content.Context;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.lib.utils.CoreUtils;

import app.util.StringBuilderHelper;
import app.editor.model.LookupFilterEntry;
import app.editor.util.PathUtils;

import java.util.ArrayList;

public class LookupFilterList {
    public Context context;
    public ArrayList<LookupFilterEntry> filters = new ArrayList<LookupFilterEntry>();

    public LookupFilterList(Context context) {
        this.context = context;
        filters.clear();
        addFilter(0, R.drawable.camare_filter_0,
                R.string.none);
        addFilter(1, R.drawable.lookup1,
                R.string.lookup1);
        addFilter(2, R.drawable.lookup2,
                R.string.lookup2);
        addFilter(3, R.drawable.lookup3,
                R.string.lookup3);
        addFilter(4, R.drawable.lookup4,
                R.string.lookup4);
        addFilter(5, R.drawable.lookup5,
                R.string.lookup5);
        addFilter(6, R.drawable.lookup6,
                R.string.lookup6);
        addFilter(7, R.drawable.lookup7,
                R.string.lookup7);
        addFilter(8, R.drawable.lookup8,
                R.string.lookup8);
        addFilter(9, R.drawable.lookup9,
                R.string.lookup9);
        addFilter(10, R.drawable.lookup10,
                R.string.lookup10);

    }

    /**
     * The file name is built from "lookup" and the id, and the same name is used for the asset
     * source under filter/lookup/ and for the destination path from PathUtils. An id of zero or
     * less skips the copy and stores a null path. Calling this again with the same id copies the
     * file again and adds a second entry.
     */
    public final void addFilter(int nameId, int imageId, int descriptionId) {
        String destPath;
        if (nameId > 0) {
            String lookupFile = StringBuilderHelper.concat("lookup", nameId);
            destPath = PathUtils.getFilePath(lookupFile, "png");
            CoreUtils.assetRes2File(context.getAssets(),
                    "filter/lookup/" + lookupFile + ".png", destPath);
        } else {
            destPath = null;
        }

        LookupFilterEntry item = new LookupFilterEntry(nameId, imageId, context.getString(descriptionId));
        item.lookupPath = destPath;
        filters.add(item);
    }
}
