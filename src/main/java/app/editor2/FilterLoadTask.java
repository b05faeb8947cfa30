/*
 * Builds the fragment's filter list on a worker thread and then posts message 53 to the fragment's
 * handler. With a param url and an empty list, it adds a first no-filter entry, then fetches and
 * parses the remote list. Each remote item is reconciled with its row in the filterInfo table.
 * Rows with a different update time have their files and row deleted, rows whose file exists are
 * reused, and the rest become fresh, undownloaded entries. The message is skipped when the handler
 * is gone, or, with a param url, when the fragment is inactive.
 */
package app.editor2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.text.TextUtils;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.lib.utils.FileUtils;
import com.dordavia.model.bean.AppData;
import com.dordavia.model.bean.DataBean;
import com.google.gson.Gson;

import app.editor.data.FilterDbHelper;
import app.editor.model.FilterItem;
import app.editor.model.FilterItem2;
import app.editor.util.DataUtils;

import java.io.File;
import java.util.ArrayList;

public class FilterLoadTask implements Runnable {
    @Override
    public void run() {
        Handler handler;
        // Without a param url nothing is loaded, but the handler is still told to finish so the
        // loading message closes.
        if (TextUtils.isEmpty(this.owner.paramUrl)) {
            String url = this.owner.url;
            handler = this.owner.handler;
            if (handler == null) {
                return;
            }
        } else {
            // The list is built only once; a later run with items present just posts 53 again.
            if (this.owner.filterItems.size() == 0) {
                // This first entry has an empty url and local path and sits at index 0, which
                // onFilterSelected applies without a download.
                this.owner.filterItems.add(new FilterItem2("", "2131230869", this.owner.context.getString(R.string.none), "", 0L));
                this.owner.getContext();
                String url2 = this.owner.paramUrl;
                ArrayList<FilterItem2> arrayList = null;
                // An empty result leaves arrayList null, so only the first entry is added.
                String json = DataUtils.getData(url2, "filter");
                if (!TextUtils.isEmpty(json)) {
                    AppData appData = new Gson().fromJson(json, AppData.class);
                    if (appData != null && appData.getData() != null) {
                        int size = appData.getData().size();
                        arrayList = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            DataBean dataBean = appData.getData().get(i);
                            // The local path starts empty; it is taken from the database below
                            // when a stored row exists.
                            arrayList.add(new FilterItem2(dataBean.getFile(), dataBean.getCover(), dataBean.getName(), "", dataBean.getUpdatetime()));
                        }
                    }
                }
                if (arrayList != null) {
                    int size2 = arrayList.size();
                    for (int i = 0; i < size2; i++) {
                        FilterItem2 filterItem2 = arrayList.get(i);
                        String url = filterItem2.url;
                        String cover = filterItem2.cover;
                        String name = filterItem2.name;
                        long updateTime = filterItem2.updateTime;
                        // look up the locally stored entry for this url
                        FilterItem2 localInfo = null;
                        FilterDbHelper dbHelper = FilterDbHelper.getInstance();
                        // Queries run while holding the helper's monitor, the same lock the
                        // deletion below takes.
                        synchronized (dbHelper) {
                            SQLiteOpenHelper openHelper = dbHelper.openHelper;
                            if (openHelper != null) {
                                SQLiteDatabase database = openHelper.getWritableDatabase();
                                Cursor cursor = database.query("filterInfo", null, "_url = ? ",
                                        new String[]{url}, null, null, null);
                                try {
                                    if (cursor != null && !cursor.isClosed()) {
                                        if (cursor.moveToFirst()) {
                                            // Built from the stored row: cover is empty, and
                                            // updateTime is the stored _timeunix value compared
                                            // below.
                                            localInfo = new FilterItem2(cursor.getString(cursor.getColumnIndex("_url")), "",
                                                    cursor.getString(cursor.getColumnIndex("_name")),
                                                    cursor.getString(cursor.getColumnIndex("_LOCAL")),
                                                    cursor.getLong(cursor.getColumnIndex("_timeunix")));
                                            // a stored path whose file is gone counts as not downloaded
                                            if (!TextUtils.isEmpty(localInfo.localPath) && !new File(localInfo.localPath).exists()) {
                                                localInfo.localPath = "";
                                            }
                                        }
                                        cursor.close();
                                    }
                                    database.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any failure while reading counts as no stored row, so the
                                    // item becomes a fresh entry.
                                    localInfo = null;
                                }
                            }
                        }
                        // A stored row whose time differs from the remote one is outdated, e.g.
                        // stored 100 against remote 200. Equal times, or no row, are not.
                        boolean outdated = localInfo != null && updateTime != localInfo.updateTime;
                        if (outdated) {
                            // The old download is removed from disk before the entry is reused
                            // with an empty path.
                            FileUtils.deleteAll(localInfo.localPath);
                        }
                        if (outdated) {
                            localInfo.name = name;
                            localInfo.cover = cover;
                            localInfo.localPath = "";
                            localInfo.updateTime = updateTime;
                            // The entry is listed as not downloaded and its row is deleted, so the
                            // next run finds no row for this url.
                            this.owner.filterItems.add(localInfo);
                            FilterDbHelper helper = FilterDbHelper.getInstance();
                            synchronized (helper) {
                                SQLiteDatabase writableDatabase = helper.openHelper.getWritableDatabase();
                                helper.deleteFilter(writableDatabase, localInfo.url);
                                writableDatabase.close();
                            }
                        } else if (localInfo != null) {
                            localInfo.updateTime = updateTime;
                            String localPath = localInfo.localPath;
                            // A matching row whose file is missing yields a fresh entry instead of
                            // the stored one.
                            if (TextUtils.isEmpty(localPath) || !FileUtils.isExist(localPath)) {
                                this.owner.filterItems.add(new FilterItem2(0, url, name, cover, "", updateTime));
                            } else {
                                localInfo.name = name;
                                this.owner.filterItems.add(localInfo);
                            }
                        } else {
                            this.owner.filterItems.add(new FilterItem2(0, url, name, cover, "", updateTime));
                        }
                    }
                }
            }
            FilterBaseFragment filterBaseFragment = this.owner;
            // An inactive fragment gets no message, so a view torn down mid-load is not refreshed.
            if (!filterBaseFragment.isActive) {
                return;
            }
            handler = filterBaseFragment.handler;
            if (handler == null) {
                return;
            }
        }
        handler.obtainMessage(53).sendToTarget();
    }

    public FilterLoadTask(FilterBaseFragment filterBaseFragment) {
        this.owner = filterBaseFragment;
    }

    public final FilterBaseFragment owner;
}
