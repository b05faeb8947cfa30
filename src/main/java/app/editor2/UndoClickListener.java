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
        // Acts only when strokes is non-empty. It takes the last entry of strokes, calls reset on its path and paint,
        // then redraws.
        if (paintView.strokes.size() > 0) {
            PaintView.Stroke last = paintView.strokes.remove(paintView.strokes.size() - 1);
            last.path.reset();
            last.paint.reset();
            paintView.invalidate();
        }
    }

}
