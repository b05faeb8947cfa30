// Stand-in for androidx.cardview.widget.CardView (not served here): a plain FrameLayout.
package androidx.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Card container; layouts inflate it and callers only show or hide it. */
public class CardView extends FrameLayout {

    /**
     * Draws no card background, corners or shadow, unlike androidx CardView.
     */
    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
