/*
 * Switches the media picker to its second tab on click. The tab highlight and the pager both move
 * to page 1, and nothing happens if that page is already shown.
 */
package app.editor;

import android.view.View;

import com.dordavia.SelectMediaActivity;

/**
 * SelectMediaActivity 第二个Tab点击监听器
 */
public class SelectMediaSecondTabListener implements View.OnClickListener {
    public final SelectMediaActivity activity;
    
    public SelectMediaSecondTabListener(SelectMediaActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.pager.getCurrentItem() != 1) {
            activity.selectTab(1);
            // The true flag asks the pager for an animated switch.
            activity.pager.setCurrentItem(1, true);
        }
    }
}
