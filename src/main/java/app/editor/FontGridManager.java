/*
 * Shows a grid of selectable fonts, loading the list on a pool thread and handing it to the main
 * thread through uiHandler. The constructor wires the adapter and click listener, then calls
 * loadFonts. A custom family is fetched through DataUtils; otherwise a server list is requested
 * and an icon pack may be downloaded. The parsed items are merged with local download state and
 * written to the font table, and message 4 puts a default entry first and fills the adapter.
 * Clicking a downloaded item reports its path; any other item is downloaded by the adapter.
 */
package app.editor;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.http.MD5;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.base.net.HttpClient;
import com.dordavia.ui.CircleProgressBarView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.utils.DownloadDialogHelper;
import app.ads.ServerAddress;
import app.download.sticker.FontGridAdapter;
import app.editor.data.FontRepository;
import app.editor.font.FontCallback;
import app.editor.font.FontUtils;
import app.editor.model.FontItem;
import app.editor.utils.AppPreferencesHolder;
import app.editor.util.DataUtils;
import app.editor.utils.PathUtils;
import app.editor.util.TimeUtil;

public class FontGridManager {
    /**
     * Receives the chosen font's local path and grid position; release sets it to null.
     */
    public FontSelectListener fontSelectListener;
    public FontGridAdapter fontAdapter;
    public Context context;
    public GridView gridView;
    /**
     * Written by the loader thread and read by uiHandler message 4, which also inserts the default
     * entry into this same list.
     */
    public ArrayList<FontItem> fontItems;
    /**
     * 指定的字库
     */
    public String fontFamily = null;
    /**
     * True when fontFamily is non-empty. It chooses the DataUtils source and is passed to
     * queryFonts and the adapter.
     */
    public boolean useFontFamily = false;
    /**
     * When true, message 4 also schedules FontGridLayoutUpdater one second later to size the grid.
     */
    public boolean loadOnline;

    public interface FontSelectListener {
        void onFontSelected(String file, int index);
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FontItem item = fontAdapter.items.get(position);
            // Position 0 is the default entry added by message 4 and has no download, so it is
            // selected the same way as a downloaded font, and selectedPosition highlights the
            // chosen row.
            if (item.isDownloaded() || position == 0) {
                fontSelectListener.onFontSelected(item.localPath, position);
                fontAdapter.selectedPosition = position;
                fontAdapter.notifyDataSetChanged();
                return;
            }

            StringBuilder sBuilder = TimeUtil.sharedBuilder;
            ImageView flagIv = view.findViewById(R.id.ttf_state);
            CircleProgressBarView pbar = view
                    .findViewById(R.id.ttf_pbar);
            // The status icon and progress ring come from the clicked cell. Without them, no
            // download starts and an error toast is shown.
            if (null == flagIv || null == pbar) {
                TimeUtil.showToast(parent.getContext(), R.string.download_error);
                return;
            }

            fontAdapter.startDownload(position, flagIv, pbar);
        }
    };

    public void loadFonts() {
        int fontCount = fontAdapter.getCount();
        // Loading runs only while the adapter holds zero or one items, so a filled list is not
        // fetched again. For example, after a load of 10 fonts plus the default, the count is 11
        // and the call returns at once.
        if (fontCount != 0 && fontCount != 1)
            return;
        int networkState = CoreUtils.checkNetworkInfo(gridView.getContext().getApplicationContext());
        // The repository is opened before either path, because both query it and read its
        // dbHelper.
        FontRepository.getInstance().open(this.context);
        // With a network state of 0, a toast asks the user to check the network, and the saved
        // rows are read from the local table and shown without a fetch.
        if (networkState == 0) {
            TimeUtil.showToast(gridView.getContext(),
                    R.string.please_check_network);
            fontItems = FontRepository.getInstance().queryFonts(useFontFamily);
            uiHandler.sendEmptyMessage(4);
            return;
        }
        // 子线程获取列表 主线程更新视图
        ThreadPoolUtils.execute(new Runnable() {

            @Override
            public void run() {
                ArrayList<FontItem> list = null;
                // Custom family: the reply must carry code 0 and a data array of entries with
                // name, file, cover and updatetime.
                if (useFontFamily) {
                    HashMap<String, Typeface> cache = FontUtils.typefaceCache;
                    String result = DataUtils.getData(fontFamily, "font_family");
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object;
                        try {
                            object = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            object = null;
                        }
                        try {
                            // Any other reply, or a missing dbHelper, leaves list null, so the
                            // local table is used further down.
                            if (object != null && object.optInt("code", -1) == 0
                                    && FontRepository.getInstance().dbHelper != null) {
                                ArrayList<FontItem> localItems = FontRepository.getInstance().queryFonts(true);
                                JSONArray data = object.getJSONArray("data");
                                int length = data.length();
                                ArrayList<FontItem> parsed = new ArrayList<>();
                                for (int n = 0; n < length; n++) {
                                    FontItem item = new FontItem();
                                    JSONObject json = data.getJSONObject(n);
                                    item.code = json.getString("name");
                                    item.url = json.getString("file");
                                    item.icon = json.getString("cover");
                                    // The id is the hash of the name and the index is the position
                                    // in the reply, so rows keep the server's order.
                                    item.id = item.code.hashCode();
                                    item.index = n;
                                    item.timeunix = json.getLong("updatetime");
                                    // A matching stored row keeps its file only when needsUpdate
                                    // is false and the file exists. With no stored row, a file
                                    // named by the MD5 of the URL still counts as downloaded.
                                    FontItem localItem = FontUtils.findFont(localItems, item);
                                    item.localPath = null;
                                    // Marks the row as coming from the custom source; it is
                                    // written as _customApi 1.
                                    item.customApi = true;
                                    if (localItem != null) {
                                        if (FontRepository.getInstance().needsUpdate(item, localItem)) {
                                            item.localPath = null;
                                        } else if (FileUtils.isExist(localItem.localPath)) {
                                            item.localPath = localItem.localPath;
                                        }
                                    } else {
                                        String path = PathUtils.getFontPath(MD5.getMD5(item.url));
                                        if (FileUtils.isExist(path)) {
                                            item.localPath = path;
                                        }
                                    }
                                    parsed.add(item);
                                }
                                list = parsed;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Default source: the list is requested with os=2, and the reply must return
                    // code 200.
                    Context context = gridView.getContext();
                    // Sends message 5 when the icon pack download reports an update, so the grid
                    // redraws its icons.
                    FontCallback callback = new FontCallback() {
                        @Override
                        public void onUpdate() {
                            uiHandler.obtainMessage(5)
                                    .sendToTarget();

                        }
                    };
                    HashMap<String, Typeface> cache = FontUtils.typefaceCache;
                    String result = HttpClient.post(ServerAddress.at("http://api.example/openapi/video/getfont3"),
                            new NameValuePair[]{new NameValuePair("os", Integer.toString(2))});
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object;
                        try {
                            object = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            object = null;
                        }
                        if (object != null) {
                            try {
                                if (object.getInt("code") == 200
                                        && FontRepository.getInstance().dbHelper != null) {
                                    ArrayList<FontItem> localItems = FontRepository.getInstance().queryFonts(false);
                                    JSONArray data = object.getJSONArray("data");
                                    int length = data.length();
                                    list = new ArrayList<>();
                                    boolean highDensity = FontUtils.isHighDensity(context);
                                    for (int n = 0; n < length; n++) {
                                        FontItem item = new FontItem();
                                        JSONObject json = data.getJSONObject(n);
                                        item.code = json.getString("name");
                                        item.url = json.getString("caption");
                                        item.id = item.code.hashCode();
                                        item.index = n;
                                        item.timeunix = json.getLong("timeunix");
                                        if (highDensity) {
                                            item.icon = PathUtils.fontDir + "/icon/icon_2_" + item.code + "_n_@3x.png";
                                        } else {
                                            item.icon = PathUtils.fontDir + "/icon/icon_2_" + item.code + "_n_@2x.png";
                                        }
                                        FontItem localItem = FontUtils.findFont(localItems, item);
                                        item.localPath = null;
                                        if (localItem != null) {
                                            if (FontRepository.getInstance().needsUpdate(item, localItem)) {
                                                item.localPath = null;
                                            } else if (FileUtils.isExist(localItem.localPath)) {
                                                item.localPath = localItem.localPath;
                                            }
                                        } else {
                                            String path = PathUtils.getFontPath(MD5.getMD5(item.url));
                                            if (FileUtils.isExist(path)) {
                                                item.localPath = path;
                                            }
                                        }
                                        list.add(item);
                                    }
                                    // 图标版本变化时重新下载图标
                                    JSONObject icon = object.getJSONObject("icon");
                                    String timeunix = icon.getString("timeunix");
                                    SharedPreferences preferences = AppPreferencesHolder.preferences;
                                    String savedVersion = preferences.getString("ttf_icon_version", null);
                                    // The pack is also fetched when no version has been saved yet.
                                    if (TextUtils.isEmpty(savedVersion)
                                            || !AppPreferencesHolder.isUpToDate(savedVersion, timeunix)) {
                                        DownloadDialogHelper.download(1, context, icon.optString("name"),
                                                icon.optString("caption"), timeunix, PathUtils.fontDir,
                                                callback);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed reply discards any half-built list, so the local
                                // table is used instead.
                                list = null;
                            }
                        }
                    }
                }
                // A fetched list is written over the stored rows in one transaction; if nothing
                // was fetched, the local table is read instead. Message 4 follows in both cases.
                fontItems = list;
                if (fontItems != null) {
                    FontRepository repository = FontRepository.getInstance();
                    ArrayList<FontItem> items = fontItems;
                    // Holds the repository's monitor while writing, so other code synchronized on
                    // the repository waits until the write finishes.
                    synchronized (repository) {
                        SQLiteOpenHelper helper = repository.dbHelper;
                        if (helper != null) {
                            SQLiteDatabase db = helper.getWritableDatabase();
                            if (db != null) {
                                db.beginTransaction();
                                int size = items.size();
                                for (int n = 0; n < size; n++) {
                                    FontItem item = items.get(n);
                                    ContentValues values = new ContentValues();
                                    values.put("_url", item.url);
                                    values.put("_code", item.code);
                                    values.put("_icon", item.icon);
                                    values.put("_customApi", item.customApi ? 1 : 0);
                                    values.put("_index", item.index);
                                    values.put("_LOCAL", item.localPath);
                                    values.put("_timeunix", item.timeunix);
                                    db.replace("font", "_url =  " + item.url, values);
                                }
                                // Marking success before endTransaction commits all rows together;
                                // without it, the whole batch would roll back.
                                db.setTransactionSuccessful();
                                db.endTransaction();
                                db.close();
                            }
                        }
                    }
                } else {
                    fontItems = FontRepository.getInstance().queryFonts(
                            useFontFamily);
                }
                uiHandler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * Created with no Looper argument, so messages run on the creating thread. Message 4 fills the
     * adapter and message 5 refreshes the icons.
     */
    public Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 字体列表已加载
                case 4:
                    // When fontItems is null, the grid is left as it was.
                    if (fontItems != null) {
                        FontItem defaultItem = new FontItem();
                        defaultItem.localPath = context
                                .getString(R.string.default_ttf);
                        defaultItem.code = "defaultttf";
                        fontItems.add(defaultItem);

                        // Shifts every item one place right, then puts the default first. For
                        // example, [A, B] becomes [A, B, D], then [A, A, B], then [D, A, B].
                        for (int i = fontItems.size() - 2; i >= 0; i--) {
                            fontItems.set(i + 1, fontItems.get(i));
                        }

                        fontItems.set(0, defaultItem);

                        fontAdapter.items.clear();
                        fontAdapter.items.addAll(fontItems);
                        // Pending download records are dropped along with the old items.
                        fontAdapter.downloads.clear();
                        fontAdapter.notifyDataSetChanged();
                        // After 300 ms, the grid is handed to the adapter and the adapter redraws
                        // again.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fontAdapter.gridView = gridView;
                                fontAdapter.notifyDataSetChanged();
                            }
                        }, 300);

                        if (loadOnline)
                            uiHandler.postDelayed(new FontGridLayoutUpdater(FontGridManager.this), 1000);
                    }
                    break;
                // 图标已更新
                case 5:
                    if (fontAdapter != null) {
                        fontAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Selects the default entry at position 0 again.
     */
    public void resetSelection() {
        if (fontAdapter != null) {
            fontAdapter.selectedPosition = 0;
            fontAdapter.notifyDataSetChanged();
        }
    }

    public void cancelDownloads() {
        // Cancels every download only while the adapter tracks at least one.
        if (fontAdapter.downloads != null && fontAdapter.downloads.size() > 0) {
            fontAdapter.downloads.clear();
            DownLoadUtils.forceCancelAll();
        }
    }

    public FontGridManager(GridView gridView, FontSelectListener fontSelectListener, boolean loadOnline, String fontFamily) {
        context = gridView.getContext();
        this.fontSelectListener = fontSelectListener;
        this.gridView = gridView;
        this.fontFamily = fontFamily;
        useFontFamily = !TextUtils.isEmpty(fontFamily);
        this.loadOnline = loadOnline;

        fontAdapter = new FontGridAdapter(context, useFontFamily);
        this.gridView.setAdapter(fontAdapter);
        this.gridView.setOnItemClickListener(itemClickListener);
        // loadFonts runs last because it reads the adapter count and the grid's context, which are
        // set up above.
        loadFonts();
    }

    /**
     * Stops downloads and drops the listener reference.
     */
    public void release() {
        cancelDownloads();
        fontSelectListener = null;
    }
}
