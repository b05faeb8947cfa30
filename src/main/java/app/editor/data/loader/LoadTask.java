/*
 * Carries one page request for a MusicLoader as a Runnable so it can be handed to a thread pool;
 * run passes the captured search key, media type, source id and page to load, whose callback
 * reports the result.
 */
package app.editor.data.loader;

/** Runs the loader for one page (on a pool thread). */
public class LoadTask implements Runnable {
    public final MusicLoader loader;
    public final String searchKey;
    public final String mediaType;
    public final String sourceId;
    public final int page;

    public LoadTask(MusicLoader loader, String searchKey, String mediaType, String sourceId, int page) {
        this.loader = loader;
        this.searchKey = searchKey;
        this.mediaType = mediaType;
        this.sourceId = sourceId;
        this.page = page;
    }

    @Override
    public void run() {
        loader.load(searchKey, mediaType, sourceId, page);
    }
}
