package com.dordavia;

import android.app.Activity;

import java.util.ArrayList;

import app.editor.template.model.AEResource;

// shell: filled by Making a video from a template, part 2: AEPreviewActivity previews, re-edits and exports; the saved video opens

/** The preview of a template filled with the user's media. */
public class AEPreviewActivity {

    public static void startForResult(Activity activity, AEResource template, ArrayList medias, boolean picRepeat,
                                      int requestCode) {
        throw new UnsupportedOperationException("shell: Making a video from a template, part 2");
    }
}
