// Stand-in for androidx.appcompat.widget.PopupMenu (not served here): Android's own PopupMenu.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

/** A platform popup menu anchored to a view; getMenuInflater, getMenu and show come from it. */
public class PopupMenu extends android.widget.PopupMenu {

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }

    /** Item click callback; being the platform listener, setOnMenuItemClickListener takes it as is. */
    public interface OnMenuItemClickListener extends android.widget.PopupMenu.OnMenuItemClickListener {
    }
}
