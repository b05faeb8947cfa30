/*
 * Sizes the font grid into two rows of half-screen-wide columns, so the grid is as wide as all the
 * fonts need.
 */
package app.editor;

import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.LinearLayout.LayoutParams;

import com.alvaza.base.lib.utils.CoreUtils;

/**
 * FontGridManager 网格布局更新器
 */
public class FontGridLayoutUpdater implements Runnable {
    public final FontGridManager owner;
    
    public FontGridLayoutUpdater(FontGridManager owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        DisplayMetrics dm = CoreUtils.getMetrics();
        int count = owner.fontAdapter.getCount();
        // The column count is the item count divided by two, rounded up. For example, 7 fonts on a
        // 1080-pixel screen give 4 columns of 540 pixels, making the grid 2160 pixels wide.
        int remainder = count % 2;
        int itemCount = count / 2;
        if (remainder != 0)
            itemCount++;
        int itemWidth = (dm.widthPixels / 2);
        LayoutParams lp = new LayoutParams(
                itemWidth * itemCount, LayoutParams.FILL_PARENT);
        owner.gridView.setLayoutParams(lp);
        owner.gridView.setColumnWidth(itemWidth);
        owner.gridView.setStretchMode(GridView.NO_STRETCH);
        owner.gridView.setNumColumns(itemCount);
    }
}
