/*
 * Only sets fields. The five-argument constructor passes id 0 and forwards name before cover,
 * matching the six-argument order; swapping those two would mix up name and cover.
 */
package app.editor.model;

/** {@link FilterItem} under the constructors the online filter list uses. */
public class FilterItem2 extends FilterItem {

    public FilterItem2(String url, String cover, String name, String localPath, long updateTime) {
        this(0, url, name, cover, localPath, updateTime);
    }

    public FilterItem2(int id, String url, String name, String cover, String localPath, long updateTime) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.cover = cover;
        this.localPath = localPath;
        this.updateTime = updateTime;
    }
}
