/*
 * Builds the lists of filter thumbnails that the filter picker shows, grouped into pages, and
 * tracks which item is selected. Each item pairs a drawable and a label string with an integer
 * filter id. Regular mode starts with one group holding ids 0 and 5 to 10. When AppConfig.isLite()
 * is false it adds six more groups, for seven in total. Special mode builds a single group with
 * ids 0 and 40 to 47. Every group begins with an id 0 entry, so the "no filter" choice appears on
 * each page. markSelected and getGroup only read the groups built here. The groups never change
 * after construction.
 */
package app.editor.panel.style;

import android.content.Context;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.editor.AppConfig;
import app.editor2.FilterFragment;

import java.util.ArrayList;

public class FilterGroupBuilder {

    /**
     * Outer index is the group index used by getGroup; inner lists keep insertion order, which is
     * the display order of the items.
     */
    public ArrayList<ArrayList<FilterFragment.FilterItem>> groups = new ArrayList<>();
    public Context context;
    /**
     * Chooses between the two item sets in the constructor; it is kept but not read again after
     * construction.
     */
    public boolean special;

    public FilterGroupBuilder(Context context, boolean special) {
        this.context = context;
        this.special = special;
        // Regular mode: the first group is always built, and the remaining groups depend on the
        // lite check below.
        if (!special) {
            ArrayList<FilterFragment.FilterItem> list = new ArrayList<>();
            list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_0, getText(R.string.filter_1_0), 0));
            list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_5, getText(R.string.filter_1_5), 5));
            list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_6, getText(R.string.filter_1_6), 6));
            list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_7, getText(R.string.filter_1_7), 7));
            list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_8, getText(R.string.filter_1_8), 8));
            list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_9, getText(R.string.filter_1_9), 9));
            list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_10, getText(R.string.filter_1_10), 10));
            groups.add(list);

            // Only non-lite builds get groups 1 to 6, covering ids 11 to 14, 15 to 21, 22 to 26,
            // 27 to 32, 33 to 37 and 38. In lite builds getGroup accepts index 0 only.
            if (!AppConfig.isLite()) {
                list = new ArrayList<>();
                // Uses context.getString directly, which gives the same result as the getText
                // helper used in the first group.
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_0, context.getString(R.string.filter_1_0), 0));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_11, context.getString(R.string.filter_1_11), 11));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_12, context.getString(R.string.filter_1_12), 12));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_13, context.getString(R.string.filter_1_13), 13));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_14, context.getString(R.string.filter_1_14), 14));
                groups.add(list);

                list = new ArrayList<>();
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_0, context.getString(R.string.filter_1_0), 0));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_15, context.getString(R.string.filter_1_15), 15));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_16, context.getString(R.string.filter_1_16), 16));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_17, context.getString(R.string.filter_1_17), 17));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_18, context.getString(R.string.filter_1_18), 18));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_19, context.getString(R.string.filter_1_19), 19));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_20, context.getString(R.string.filter_1_20), 20));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_21, context.getString(R.string.filter_1_21), 21));
                groups.add(list);

                list = new ArrayList<>();
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_0, context.getString(R.string.filter_1_0), 0));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_22, context.getString(R.string.filter_1_22), 22));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_23, context.getString(R.string.filter_1_23), 23));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_24, context.getString(R.string.filter_1_24), 24));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_25, context.getString(R.string.filter_1_25), 25));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_26, context.getString(R.string.filter_1_26), 26));
                groups.add(list);

                list = new ArrayList<>();
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_0, context.getString(R.string.filter_1_0), 0));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_27, context.getString(R.string.filter_1_27), 27));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_28, context.getString(R.string.filter_1_28), 28));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_29, context.getString(R.string.filter_1_29), 29));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_30, context.getString(R.string.filter_1_30), 30));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_31, context.getString(R.string.filter_1_31), 31));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_32, context.getString(R.string.filter_1_32), 32));
                groups.add(list);

                list = new ArrayList<>();
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_0, context.getString(R.string.filter_1_0), 0));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_33, context.getString(R.string.filter_1_33), 33));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_34, context.getString(R.string.filter_1_34), 34));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_35, context.getString(R.string.filter_1_35), 35));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_36, context.getString(R.string.filter_1_36), 36));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_37, context.getString(R.string.filter_1_37), 37));
                groups.add(list);

                list = new ArrayList<>();
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_0, context.getString(R.string.filter_1_0), 0));
                list.add(new FilterFragment.FilterItem(R.drawable.camera_effect_38, context.getString(R.string.filter_1_38), 38));
                groups.add(list);
            }
        } else {
            // Special mode uses its own drawables and labels. Its first item still has id 0, but
            // the others start at 40, so ids do not overlap with the regular set apart from 0.
            ArrayList<FilterFragment.FilterItem> list = new ArrayList<>();
            list.add(new FilterFragment.FilterItem(R.drawable.sp_filter_01, getText(R.string.sp_filter_1), 0));
            list.add(new FilterFragment.FilterItem(R.drawable.sp_filter_02, getText(R.string.sp_filter_2), 40));
            list.add(new FilterFragment.FilterItem(R.drawable.sp_filter_03, getText(R.string.sp_filter_3), 41));
            list.add(new FilterFragment.FilterItem(R.drawable.sp_filter_04, getText(R.string.sp_filter_4), 42));
            list.add(new FilterFragment.FilterItem(R.drawable.sp_filter_05, getText(R.string.sp_filter_5), 43));
            list.add(new FilterFragment.FilterItem(R.drawable.sp_filter_06, getText(R.string.sp_filter_6), 44));
            list.add(new FilterFragment.FilterItem(R.drawable.sp_filter_07, getText(R.string.sp_filter_7), 45));
            list.add(new FilterFragment.FilterItem(R.drawable.sp_filter_08, getText(R.string.sp_filter_8), 46));
            list.add(new FilterFragment.FilterItem(R.drawable.sp_filter_09, getText(R.string.sp_filter_9), 47));
            groups.add(list);
        }
    }

    /**
     * Sets the flag on every item in every group, so the previous selection is cleared without
     * being tracked separately. For example, filterIndex 12 flags only that item in group 1.
     * filterIndex 0 flags the first item of every group at once. An id that matches nothing, such
     * as 3, leaves all items unselected.
     */
    public void markSelected(int filterIndex) {
        for (ArrayList<FilterFragment.FilterItem> list : groups) {
            for (FilterFragment.FilterItem item : list) {
                item.selected = item.itemId == filterIndex;
            }
        }
    }

    /**
     * Returns the group list itself, not a copy, so changes a caller makes to it also change this
     * builder. An index past the last group throws IndexOutOfBoundsException.
     */
    public ArrayList<FilterFragment.FilterItem> getGroup(int index) {
        return groups.get(index);
    }


    /**
     * Resolves a string resource through the stored context, so the label follows the context's
     * current locale.
     */
    public final String getText(int resId) {
        return context.getString(resId);
    }
}
