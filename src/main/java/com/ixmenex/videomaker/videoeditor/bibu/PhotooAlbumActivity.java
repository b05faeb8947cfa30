/*
 * Lets the user pick one item with the system picker, launched on the data URI this activity was
 * started with, then turns the result into a file path. If the user is not premium, the one-item
 * path list goes out as a local "album_customize" broadcast under "media_path_list"; the activity
 * finishes after any result.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.editor.AppSession;

import java.util.ArrayList;

public class PhotooAlbumActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(Intent.ACTION_PICK, getIntent().getData());
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            ArrayList<String> mediaList = new ArrayList<>();

            Uri uri = data.getData();
            // A file URI already holds the path; any other URI is looked up in the MediaStore DATA
            // column of the cursor's first row.
            if ("file".equals(uri.getScheme())) {
                mediaList.add(uri.getPath());
            } else {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                mediaList.add(cursor.getString(cursor.getColumnIndex(filePathColumn[0])));
            }

            if (mediaList.size() == 0) {
                getString(R.string.select_medias);
            } else if (!AppSession.isPremium(this)) {
                Intent intentMedia = new Intent("album_customize");
                intentMedia.putStringArrayListExtra("media_path_list", mediaList);

                LocalBroadcastManager.getInstance(this).sendBroadcast(intentMedia);
            }
        }

        // Runs for cancelled and failed picks too, so this screen never stays open.
        finish();
    }
}
