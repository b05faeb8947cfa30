/*
 * Points the music-list machinery at a folder of media files. onCreate fixes rootPath, and load
 * clears the shown list on the handler's thread, then scans on the pool through MediaLoadTask.
 * MediaStore holds the scan result as a list plus a path index. The long-press dialog's delete and
 * cancel get this class's own listeners instead of the base's.
 */
package app.editor2;

import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.editor.model.MediaItem3;
import app.editor.model.MediaRecord;

/**
 * The media files of one folder (rootPath, by default the app's "media" folder) as a music list
 * under a header (MediaLoadTask), with the tap, long-press delete (DeleteClickListener) and
 * select-all of the music lists.
 */
public class MediaListOwner extends SelectAllHost implements DialogOwner {
    /** The files of rootPath, read by load(); pathMap finds a record by its path. */
    public static class MediaStore {
        public final MediaListOwner owner;
        public final ArrayList<MediaRecord> records = new ArrayList<>();
        public final HashMap<String, MediaRecord> pathMap = new HashMap<>();

        public MediaStore(MediaListOwner owner) {
            this.owner = owner;
        }

        /** Reads the audio and video files of rootPath (type 0 audio, 1 video), by name. */
        public void load() {
            // Both containers are emptied first, so a missing folder or one without media leaves
            // the store empty rather than stale.
            records.clear();
            pathMap.clear();
            // listFiles with File::isFile drops subfolders, and returns null for a missing or
            // unreadable folder.
            File[] files = owner.rootPath == null ? null : new File(owner.rootPath).listFiles(File::isFile);
            if (files == null) {
                return;
            }
            // Sorting compares the files' paths, giving a fixed order whatever order the file
            // system lists them in.
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                // Extensions are matched on the lower-cased name, so clip.MP4 counts as video and
                // song.Mp3 as audio; any other file is skipped.
                boolean video = name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mov");
                if (!video && !name.endsWith(".mp3") && !name.endsWith(".m4a") && !name.endsWith(".aac")
                        && !name.endsWith(".wav") && !name.endsWith(".ogg")) {
                    continue;
                }
                MediaRecord record = new MediaRecord();
                record.path = file.getPath();
                record.type = video ? 1 : 0;
                record.size = file.length();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(record.path);
                    // A missing duration key becomes 0, and a parse failure or unreadable file is
                    // caught and also gives 0, so one bad file never stops the scan.
                    String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    record.durationMs = ms == null ? 0 : Integer.parseInt(ms);
                } catch (Exception e) {
                    record.durationMs = 0;
                } finally {
                    // release is attempted even after a failure, and its own exception is
                    // swallowed so the record is still added.
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                records.add(record);
                pathMap.put(record.path, record);
            }
        }

        public int size() {
            return records.size();
        }

        public MediaRecord get(int index) {
            return records.get(index);
        }

        public MediaRecord remove(int index) {
            return records.remove(index);
        }
    }

    public int sectionType;
    public int nextIndex;
    public String rootPath;
    public MediaStore mediaStore = new MediaStore(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A rootPath set before onCreate is kept; otherwise it defaults to the media folder under
        // the app's external files directory.
        if (rootPath == null) {
            rootPath = new File(getActivity().getExternalFilesDir(null), "media").getPath();
        }
    }

    @Override
    public DialogInterface.OnClickListener deleteListener(MediaItem3 media) {
        return new DeleteClickListener(this, media);
    }

    @Override
    public DialogInterface.OnClickListener cancelListener() {
        return new DismissClickListener(this);
    }

    /** Empties the list and runs MediaLoadTask on the pool. */
    @Override
    public void load() {
        // load is called on a pool thread from onStart, so the clear and reset are posted to the
        // handler before the task is scheduled.
        handler.post(() -> {
            items.clear();
            adapter.resetList();
            ThreadPoolUtils.execute(new MediaLoadTask(this));
        });
    }
}
