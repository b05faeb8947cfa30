package app.editor2;

import android.view.View;

import com.dordavia.ui.PaintView;

public class UndoClickListener implements View.OnClickListener {

    public final GraffitiFragment owner;

    public UndoClickListener(GraffitiFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PaintView paintView = owner.paintView;
        // Acts only when k is non-empty. It takes the last entry of k, calls reset on its a and b,
        // then redraws.
        if (paintView.k.size() > 0) {
            PaintView.a_2 last = paintView.k.remove(paintView.k.size() - 1);
            last.a.reset();
            last.b.reset();
            paintView.invalidate();
        }
    }

}
