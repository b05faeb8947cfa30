package com.dordavia;

import android.app.Activity;

// shell: filled by The project editor: Simple_SelectMediaActivity, EditPreviewActivity, VideoEditActivity, clip strip, split and export of an edited video

/** The media picker the home screen opens for request 101. */
public class Simple_SelectMediaActivity extends Activity {
}
