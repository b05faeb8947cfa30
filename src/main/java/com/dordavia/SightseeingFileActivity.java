/*
 * Lists one folder at a time. loadDirectory normalises the path, shows it and marks listState
 * loading. It then lists the folder through helper on a new thread, which stores the entries in
 * loaded and posts SightseeingFileRunnable to the UI thread. FileAdapter copies loaded into its
 * own list only in showLoaded, so the ListView's data changes on the UI thread alone. A tap on an
 * item either reloads with the tapped folder or finishes with the file.
 */
package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.io.File;
import java.util.ArrayList;

import app.editor.BaseActivity;
import app.editor.SightseeingCloseListener;
import app.editor.SightseeingFileListener;
import app.editor.SightseeingFileRunnable;
import app.editor.SightseeingPathClickListener;
import app.editor.model.SightseeingState;
import app.editor.util.SightseeingHelper;

/**
 * Browses folders to choose a file. Started by start with the first folder ("path"; the external
 * storage when absent) and the file endings to list ("extensions"; every file when absent). A tap
 * on a folder opens it, a tap on the path text goes to the parent, a tap on a file returns
 * RESULT_OK with "file_path"; close finishes without a result.
 */
public class SightseeingFileActivity extends BaseActivity {
    /** The folder shown, without a trailing slash. */
    public TextView pathText;
    /**
     * Built from the empty view and the adapter; loadDirectory sets its loading flag before each
     * listing.
     */
    public SightseeingState listState;
    /** The list's adapter; showLoaded() takes the entries the last load found. */
    public FileAdapter fileAdapter;
    /**
     * Does the listing on loadDirectory's thread; it is built with a SightseeingFileListener on
     * this activity.
     */
    public SightseeingHelper helper;
    /**
     * Null when the caller passed no extensions; it is passed unchanged to every listing.
     */
    public String[] extensions;
    /** Entries of the last load, taken into the list by fileAdapter.showLoaded(). */
    public volatile ArrayList<File> loaded = new ArrayList<>();

    /** The folder's entries, folders marked with a trailing slash. */
    public class FileAdapter extends BaseAdapter {
        public final ArrayList<File> files = new ArrayList<>();

        /** Shows the entries of the last load. */
        public void showLoaded() {
            // Copying rather than sharing the list keeps the adapter's data stable while a later
            // load replaces loaded from another thread.
            files.clear();
            files.addAll(loaded);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public File getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles the row when the ListView hands back a TextView; otherwise a new one is
            // inflated.
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) getLayoutInflater().inflate(R.layout.sightseeing_file_item, parent, false);
            File file = files.get(position);
            view.setText(file.isDirectory() ? file.getName() + "/" : file.getName());
            return view;
        }
    }

    /** Opens the browser at dir for files ending with one of extensions; the result comes to requestCode. */
    public static void start(Activity activity, String dir, String[] extensions, int requestCode) {
        // dir may be null, in which case onCreate opens the external storage directory.
        activity.startActivityForResult(new Intent(activity, SightseeingFileActivity.class).putExtra("path", dir)
                .putExtra("extensions", extensions), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sightseeing_file_activity);
        pathText = findViewById(R.id.sightseeingPath);
        ListView list = findViewById(R.id.sightseeingList);
        fileAdapter = new FileAdapter();
        list.setAdapter(fileAdapter);
        listState = new SightseeingState(findViewById(R.id.sightseeingEmpty), fileAdapter);
        helper = new SightseeingHelper(new SightseeingFileListener(this));
        extensions = getIntent().getStringArrayExtra("extensions");
        pathText.setOnClickListener(new SightseeingPathClickListener(this));
        findViewById(R.id.sightseeingClose).setOnClickListener(new SightseeingCloseListener(this));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = fileAdapter.getItem(position);
                // A folder never returns a result: the list reloads in place, so the back stack
                // keeps one screen.
                if (file.isDirectory()) {
                    loadDirectory(file.getAbsolutePath());
                } else {
                    // Finishing right after setResult delivers file_path to the requestCode that
                    // was given to start.
                    setResult(RESULT_OK, new Intent().putExtra("file_path", file.getAbsolutePath()));
                    finish();
                }
            }
        });
        String dir = getIntent().getStringExtra("path");
        loadDirectory(dir != null ? dir : Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /** Lists dirPath off the main thread; SightseeingFileRunnable then shows it. An empty path is the root. */
    public void loadDirectory(String dirPath) {
        // Drops one trailing slash except from the root, and maps an empty path to the root. For
        // example, "/sdcard/" becomes "/sdcard", "/" stays "/" and "" becomes "/". The text shown
        // and the path listed are the same string.
        final String dir = dirPath.length() > 1 && dirPath.endsWith("/") ? dirPath.substring(0, dirPath.length() - 1)
                : dirPath.isEmpty() ? "/" : dirPath;
        pathText.setText(dir);
        // Set on the UI thread before the listing thread starts.
        listState.loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the reference is replaced here. Because the field is volatile, the UI
                // thread sees the new list when the posted runnable runs.
                loaded = helper.list(dir, extensions);
                runOnUiThread(new SightseeingFileRunnable(SightseeingFileActivity.this));
            }
        }).start();
    }
}
