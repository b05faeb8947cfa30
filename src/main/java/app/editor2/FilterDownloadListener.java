/*
 * Receives one filter download's callbacks and reflects them in the owning filter fragment. Cancel
 * and finish both drop the downloader stored under the task id. Cancel and progress only set the
 * adapter's download id and progress, then refresh or update it. On finish, if the fragment is
 * still active with a handler, the local path is stored on the download info and the url's row is
 * rewritten in the filterInfo table under the helper's lock. The adapter is then set to 100 and
 * the fragment's filter selection is called with the task id.
 */
package app.editor2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;

import app.editor.model.FilterItem;
import app.editor.model.FilterItem2;
import app.editor.data.FilterDbHelper;
import app.util.StringBuilderHelper;

/**
 * <p>滤镜资源下载监听器。</p>
 *
 * <p>下载完成后将滤镜资源写入数据库，更新下载状态与进度，
 * 并调用 {@link FilterBaseFragment#onFilterSelected(int)}。</p>
 *
 * @see DownLoadUtils
 * @see IDownFileListener
 * @see FilterBaseFragment
 */
public class FilterDownloadListener implements IDownFileListener {

    /* 所属 FilterBaseFragment */
    public final FilterBaseFragment owner;

    /* 待下载的滤镜资源实体，关联 url / name 等基本信息 */
    public final FilterItem2 downloadInfo;

    /**
     * 构造器。
     * @param owner       所属主 Fragment
     * @param downloadInfo 待下载的滤镜资源实体
     */
    public FilterDownloadListener(FilterBaseFragment owner, FilterItem2 downloadInfo) {
        this.owner = owner;
        this.downloadInfo = downloadInfo;
    }

    /**
     * 下载取消回调，重置进度并清除下载记录。
     * @param id 下载任务 ID
     */
    @Override
    public void Canceled(long id) {
        FilterBaseFragment fragment = owner;
        final String url = fragment.downloadUrl;
        SparseArray<DownLoadUtils> downloaders = fragment.downloaders;
        if (downloaders != null) {
            // The map is keyed by the id cast to int, the same key used when finishing.
            downloaders.remove((int) id);
        }
        // UI state is only touched while the fragment reports itself active and still holds a
        // handler; otherwise the cancel just clears the downloader.
        if (fragment.active && fragment.handler != null) {
            if (fragment.filterAdapter != null) {
                fragment.filterAdapter.downloadId = (int) id;
                fragment.filterAdapter.progress = 0;
                fragment.filterAdapter.notifier.refresh();
            }
        }
    }

    /**
     * 下载完成回调。
     *
     * <p>执行步骤：</p>
     * <ol>
     *   <li>从 {@link FilterBaseFragment#downloaders} 中移除下载工具实例</li>
     *   <li>存活检查（{@link FilterBaseFragment#active} 和 {@link FilterBaseFragment#handler}）</li>
     *   <li>回填本地路径到 {@link FilterItem2}</li>
     *   <li>数据库 {@code replace} 持久化滤镜资源</li>
     *   <li>更新下载进度并调用 {@link FilterBaseFragment#onFilterSelected(int)}</li>
     * </ol>
     * @param id 下载任务 ID
     * @param localPath 本地文件路径
     */
    @Override
    public void Finished(long id, String localPath) {
        SparseArray<DownLoadUtils> downloaders = owner.downloaders;
        if (downloaders != null) {
            downloaders.remove((int) id);
        }
        FilterBaseFragment fragment = owner;
        // The downloader is removed even for an inactive fragment. In that case the database write
        // and the selection are both skipped.
        if (fragment.active && fragment.handler != null) {
            downloadInfo.localPath = localPath;
            FilterDbHelper dbHelper = FilterDbHelper.getInstance();
            FilterItem info = downloadInfo;
            // Locking the singleton helper serializes this write with any other code that
            // synchronizes on the same instance.
            synchronized (dbHelper) {
                SQLiteOpenHelper openHelper = dbHelper.openHelper;
                if (openHelper != null) {
                    SQLiteDatabase db = openHelper.getWritableDatabase();
                    try {
                        // Deleting by url first keeps a single row per url when a filter is
                        // downloaded again.
                        dbHelper.deleteByUrl(db, info.url);
                        ContentValues values = new ContentValues();
                        values.put("_url", info.url);
                        values.put("_LOCAL", info.localPath);
                        values.put("_name", info.name);
                        // The server update time is written into the _timeunix column.
                        values.put("_timeunix", Long.valueOf(info.updateTime));
                        db.replace("filterInfo", "_url =  " + info.url, values);
                        db.close();
                    } catch (Exception e) {
                        // Database errors are only printed. The adapter below is still set to 100
                        // and the filter still selected.
                        e.printStackTrace();
                    }
                }
            }
            if (fragment.filterAdapter != null) {
                fragment.filterAdapter.downloadId = (int) id;
                fragment.filterAdapter.progress = 100;
                fragment.filterAdapter.notifier.refresh();
                // Selection happens only when the adapter exists, after its progress shows
                // complete.
                fragment.onFilterSelected((int) id);
            }
        }
    }

    /**
     * 下载进度回调，刷新适配器中对应条目的进度显示。
     * @param index   下载任务 ID
     * @param progress 当前进度（0-100）
     */
    @Override
    public void onProgress(long index, int progress) {
        FilterBaseFragment fragment = owner;
        if (fragment.active && fragment.handler != null) {
            if (fragment.filterAdapter != null) {
                int id = (int) index;
                fragment.filterAdapter.downloadId = id;
                fragment.filterAdapter.progress = progress;
                // The formatted id is passed as the update payload together with the id.
                String nameTextId = StringBuilderHelper.format(id, "");
                fragment.filterAdapter.notifier.update(id, 1, nameTextId);
            }
        }
    }
}
