/*
 * Edits a single template text and its font. start launches the screen with the text, onCreate
 * fills the input and wires the toggle, the enter key, the font grid and the buttons, and confirm
 * puts the typed text and fontPath into the result before finishing. The font grid's callback is
 * the only writer of fontPath, so the font returned is whichever cell was picked last.
 */
package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.editor.BaseActivity;
import app.editor.FontGridManager;
import app.editor.TextToggleClickListener;

/**
 * Edits one text of an AE template. Started by start with the text ("ae_text"); a toggle swaps
 * the text input (inputPanel) and the style panel (stylePanel, the font grid, shown when styleShown). Confirm (or the enter
 * key) returns RESULT_OK with "ae_text" and "ae_text_font" (the chosen font's file, null for the
 * default font).
 */
public class AETextActivity extends BaseActivity {
    /** True while the style panel shows. */
    public boolean styleShown;
    /** The style panel. */
    public View stylePanel;
    /** The text input panel. */
    public View inputPanel;
    public EditText input;
    public FontGridManager fontGrid;
    /**
     * Written only by the font grid callback and sent by confirm as it stands; it stays null until
     * a cell other than the first is picked.
     */
    public String fontPath;

    /** Opens the screen on text; the result comes to requestCode. */
    public static void start(Activity activity, String text, int requestCode) {
        // The text travels under the same key the result uses, so a caller reads and writes one
        // key.
        activity.startActivityForResult(new Intent(activity, AETextActivity.class).putExtra("ae_text", text), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae_text_activity);
        stylePanel = findViewById(R.id.aeTextStylePanel);
        inputPanel = findViewById(R.id.aeTextInputPanel);
        input = findViewById(R.id.aeTextInput);
        String text = getIntent().getStringExtra("ae_text");
        // Without a text extra the input keeps its layout content.
        if (text != null) {
            input.setText(text);
        }
        findViewById(R.id.aeTextToggle).setOnClickListener(new TextToggleClickListener(this));
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key's release confirms, so one press of Enter finishes the screen once
                // rather than on both its down and up events.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    confirm();
                    return true;
                }
                return false;
            }
        });
        fontGrid = new FontGridManager(findViewById(R.id.aeTextFontGrid), new FontGridManager.FontSelectListener() {
            @Override
            public void onFontSelected(String file, int index) {
                // Example: picking the third cell (index 2) stores that cell's file, and picking
                // the first cell afterwards clears it back to null.
                fontPath = index == 0 ? null : file;
            }
        }, true, null);
        findViewById(R.id.aeTextBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.aeTextConfirm).setOnClickListener(v -> confirm());
    }

    public void confirm() {
        // The input is read at confirm time, so text typed before a toggle to the style panel is
        // included.
        setResult(RESULT_OK, new Intent().putExtra("ae_text", input.getText().toString()).putExtra("ae_text_font", fontPath));
        finish();
    }

    @Override
    public void onDestroy() {
        // The grid is released before the base teardown runs.
        fontGrid.release();
        super.onDestroy();
    }
}
