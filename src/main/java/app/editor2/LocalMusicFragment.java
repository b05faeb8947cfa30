/*
 * Adds deletion by long press to the music list, and a load hook that runs on a pool thread at
 * every start. deviceMusic is the static builder of the device's song list: it feeds the media
 * store's audio rows into the ResourceManager singleton, then reads that manager's list back,
 * keeping only files that exist. Subclasses change where deletion goes by overriding
 * deleteListener and cancelListener, and what is shown by overriding load.
 */
package app.editor2;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.io.File;

import app.download.sticker.ExtAdapter.ExtItem;
import app.editor.model.MediaItem3;
import app.editor.model.MusicCollection;
import app.editor.resource.ResourceManager;
import app.editor.util.DialogUtils;

/**
 * The device's music: a MusicListFragment whose host hands it deviceMusic as musicData before it
 * shows. A long press asks to delete a song's file (DeleteMusicListener). Subclasses load their own
 * list at each start (load) and show it by message 2.
 */
public class LocalMusicFragment extends MusicListFragment {
    /** The list's handler, MusicListFragment's uiHandler: message 2 shows items. */
    public Handler handler = uiHandler;

    /**
     * The audio files of the media store are recorded in ResourceManager; the recorded files that
     * exist are the device's music. Run off the main thread.
     */
    public static MusicCollection deviceMusic(Context context) {
        // The singleton is initialised with the context on every call, before any add.
        ResourceManager resources = ResourceManager.getInstance();
        resources.init(context);
        // try-with-resources skips close on a null cursor, and the loop condition stops at once in
        // that case, so a failed query still returns whatever the manager lists.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                MediaItem3 media = new MediaItem3();
                media.path = cursor.getString(0);
                media.name = cursor.getString(1);
                media.duration = cursor.getInt(2);
                // Rows without a path, or whose file is gone, are not recorded; the duration is
                // read as an int from the DURATION column.
                if (media.path != null && new File(media.path).exists()) {
                    resources.add(media);
                }
            }
        }
        MusicCollection songs = new MusicCollection();
        for (MediaItem3 media : resources.getList()) {
            // Existence is checked again on the manager's list, so an entry whose file is gone
            // never reaches the returned collection.
            if (new File(media.path).exists()) {
                songs.musicList.add(media);
            }
        }
        return songs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        musicList.setOnItemLongClickListener((parent, view, position, id) -> {
            ExtItem item = adapter.getItem(position);
            if (item.music != null) {
                DialogUtils.createDialog(getActivity(), getString(R.string.ext_delete_title), item.music.media.path,
                        getString(R.string.ext_cancel), cancelListener(), getString(R.string.ext_delete), deleteListener(item.music.media)).show();
            }
            // Returning true consumes the long press, also on rows without music, so no normal
            // click follows.
            return true;
        });
        return root;
    }

    /** The confirm listener of the delete dialog for media. */
    public DialogInterface.OnClickListener deleteListener(MediaItem3 media) {
        return new DeleteMusicListener(this, media);
    }

    /** The cancel listener of the delete dialog (none: the button just closes it). */
    public DialogInterface.OnClickListener cancelListener() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // load runs on the pool, so an override must post any view changes to the main thread.
        ThreadPoolUtils.execute(this::load);
    }

    /** A subclass's own list, loaded on the pool at each start; the device's music comes as musicData. */
    public void load() {
    }
}
