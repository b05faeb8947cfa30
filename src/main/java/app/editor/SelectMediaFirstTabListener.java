/*
 * Switches the media picker to its first tab on click. The tab highlight and the pager both move
 * to page 0, and nothing happens if that page is already shown.
 */
package app.editor;

import android.view.View;

import com.dordavia.SelectMediaActivity;

/**
 * SelectMediaActivity 第一个Tab点击监听器
 */
public class SelectMediaFirstTabListener implements View.OnClickListener {
    public final SelectMediaActivity activity;
    
    public SelectMediaFirstTabListener(SelectMediaActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.pager.getCurrentItem() != 0) {
            activity.selectTab(0);
            // The true flag asks the pager for an animated switch.
            activity.pager.setCurrentItem(0, true);
        }
    }
}
