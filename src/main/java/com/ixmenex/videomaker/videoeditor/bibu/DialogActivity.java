/*
 * Shows a two-button dialog layout; either button opens the AppSession trimmer, in mode 0 for
 * btnTrimVideo and mode 1 for btnTrimVideoTime, and then closes this screen.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.editor.AppSession;

public class DialogActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity);
    }

    public void onClick(View v) {
        // Any other view id falls through and leaves the activity open.
        switch (v.getId()){
            case R.id.btnTrimVideo:
                AppSession.openTrimmer(this,0);
                finish();
                break;
            case R.id.btnTrimVideoTime:
                AppSession.openTrimmer(this,1);
                finish();
                break;
        }
    }
}
