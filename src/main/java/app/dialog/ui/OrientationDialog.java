/*
 * Shows a dialog near the top of the screen with four orientation choices and highlights one of
 * them. onCreate binds the four rows and icons, makes the dialog their click listener, and starts
 * with the auto row highlighted. A click first runs updateSelection with the code stored so far.
 * It then records the tapped row's code in selectedOrientation and closes the dialog. The codes
 * are 0 auto, 1 square, 2 landscape and 3 portrait, and -1 means none.
 */
package app.dialog.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixmenex.videomaker.videoeditor.bibu.R;

public class OrientationDialog extends AlertDialog implements View.OnClickListener {
    public LinearLayout squareLayout;
    public LinearLayout autoLayout;
    public LinearLayout portraitLayout;
    public LinearLayout landscapeLayout;

    public ImageView squareIcon;
    public ImageView landscapeIcon;
    public ImageView portraitIcon;
    public ImageView autoIcon;
    /**
     * Code of the last tapped row, kept after the dialog closes. The value -1 means nothing is
     * selected, and updateSelection puts it back to -1 once it has used it.
     */
    public int selectedOrientation = -1;

    public OrientationDialog(Context context) {
        super(context);
    }

    /**
     * Resets all four rows to a plain background and plain icon, then highlights only the row that
     * matches selectedOrientation. Any other value, such as -1, leaves every row plain. Because
     * the field is reset to -1 at the end, a second call without a new click clears every
     * highlight.
     */
    public void updateSelection() {
        this.squareLayout.setBackground(null);
        this.autoLayout.setBackground(null);
        this.portraitLayout.setBackground(null);
        this.landscapeLayout.setBackground(null);
        this.squareIcon.setImageResource(R.drawable.edit_more_orientation_1_1);
        this.autoIcon.setImageResource(R.drawable.edit_more_orientation_auto);
        this.landscapeIcon.setImageResource(R.drawable.edit_more_orientation_landscape);
        this.portraitIcon.setImageResource(R.drawable.edit_more_orientation_portrait);
        int orientation = this.selectedOrientation;
        if (orientation == 1) {
            this.squareLayout.setBackgroundResource(R.drawable.orientation_bg);
            this.squareIcon.setImageResource(R.drawable.edit_more_orientation_1_1_p);
        } else if (orientation == 0) {
            this.autoLayout.setBackgroundResource(R.drawable.orientation_bg);
            this.autoIcon.setImageResource(R.drawable.edit_more_orientation_auto_p);
        } else if (orientation == 2) {
            this.landscapeLayout.setBackgroundResource(R.drawable.orientation_bg);
            this.landscapeIcon.setImageResource(R.drawable.edit_more_orientation_landscape_p);
        } else if (orientation == 3) {
            this.portraitLayout.setBackgroundResource(R.drawable.orientation_bg);
            this.portraitIcon.setImageResource(R.drawable.edit_more_orientation_portrait_p);
        }
        this.selectedOrientation = -1;
    }

    @SuppressLint("NewApi")
    public void onClick(View view) {
        // Runs before the new code is stored, so it draws the highlight for the previous value and
        // resets it. The code assigned below is then the one left in the field.
        updateSelection();
        int id = view.getId();
        if (id == R.id.llOrientationSquare) {
            this.selectedOrientation = 1;
        } else if (id == R.id.llOrientationLandscape) {
            this.selectedOrientation = 2;
        } else if (id == R.id.llOrientationPortrait) {
            this.selectedOrientation = 3;
        } else if (id == R.id.llOrientationAuto) {
            this.selectedOrientation = 0;
        }
        // The dialog closes right after the code is stored, so the tapped row's code stays in
        // selectedOrientation after dismissal.
        dismiss();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.more_orientation);
        this.squareLayout = findViewById(R.id.llOrientationSquare);
        this.autoLayout = findViewById(R.id.llOrientationAuto);
        this.landscapeLayout = findViewById(R.id.llOrientationLandscape);
        this.portraitLayout = findViewById(R.id.llOrientationPortrait);
        this.squareIcon = findViewById(R.id.ivOrientationSquare);
        this.landscapeIcon = findViewById(R.id.ivOrientationLandscape);
        this.portraitIcon = findViewById(R.id.ivOrientationPortrait);
        this.autoIcon = findViewById(R.id.ivOrientationAuto);
        this.squareLayout.setOnClickListener(this);
        this.autoLayout.setOnClickListener(this);
        this.portraitLayout.setOnClickListener(this);
        this.landscapeLayout.setOnClickListener(this);
        // Auto is the starting selection: its row background and pressed icon are set before any
        // click.
        this.autoLayout.setBackgroundResource(R.drawable.orientation_bg);
        this.autoIcon.setImageResource(R.drawable.edit_more_orientation_auto_p);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A ColorDrawable built with no color is transparent, so it replaces the default window
        // frame and only the layout itself shows.
        window.setBackgroundDrawable(new ColorDrawable());
        // With y = 200, the dialog sits 200 px below the top edge.
        window.setGravity(Gravity.TOP);
        attributes.x = 0;
        attributes.y = 200;
        window.setAttributes(attributes);
    }
}
