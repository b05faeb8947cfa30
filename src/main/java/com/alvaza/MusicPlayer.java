/*
 * Plays one audio source through an EnhanceVideoEditor, keeping an AudioObject for the current
 * source. setDataSource recycles any earlier AudioObject, creates a new one, resets the editor and
 * adds the new object to it. Playback control goes to the editor, while mix factor, volume, trim
 * range, filter and speed go to the AudioObject. Times are taken in seconds and passed on as whole
 * milliseconds. Only seekTo and release check for a released editor, so other calls must not
 * follow release.
 */
package com.alvaza;

import android.content.Context;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.utils.p028do.MediaLayoutUtils;

public class MusicPlayer {
    private AudioObject audioObject;
    private EnhanceVideoEditor editor;

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        /**
         * Both codes are forwarded unchanged from the editor's error callback, and the boolean
         * result is returned to the editor.
         */
        boolean onError(int i, int i2);
    }

    public interface OnInfoListener {
        boolean onInfo(int i, int i2, Object obj);
    }

    public MusicPlayer(Context context) {
        this.editor = new EnhanceVideoEditor(context);
    }

    public float getCurrentPostion() {
        // The editor position is divided by 1000, so 2500 becomes 2.5.
        return this.editor.getCurrentPostion() / 1000.0f;
    }

    public boolean isPlaying() {
        return this.editor.isPlaying();
    }

    public void pause() {
        this.editor.pause();
    }

    public boolean prepare() {
        return this.editor.prepare();
    }

    public void release() {
        EnhanceVideoEditor enhanceVideoEditor = this.editor;
        if (enhanceVideoEditor != null) {
            // Both the editor and the AudioObject are freed and nulled, so calling release a
            // second time does nothing.
            enhanceVideoEditor.release();
            this.editor = null;
        }
        AudioObject audioObject = this.audioObject;
        if (audioObject != null) {
            audioObject.recycle();
            this.audioObject = null;
        }
    }

    public void reset() {
        // The editor is kept and can be reused, but the source is recycled, so calls that need an
        // AudioObject wait for the next setDataSource.
        this.editor.reset();
        AudioObject audioObject = this.audioObject;
        if (audioObject != null) {
            audioObject.recycle();
            this.audioObject = null;
        }
    }

    public void seekTo(float f) {
        EnhanceVideoEditor enhanceVideoEditor = this.editor;
        if (enhanceVideoEditor != null) {
            // Seconds are truncated to whole milliseconds, so 1.2345 becomes 1234.
            enhanceVideoEditor.seekTo((int) (f * 1000.0f));
        }
    }

    public void setAutoRepeat(boolean z) {
        this.editor.setAutoRepeat(z);
    }

    public void setDataSource(String str) {
        AudioObject audioObject = this.audioObject;
        if (audioObject != null) {
            audioObject.recycle();
        }
        // The cast needs createMediaObject to return an AudioObject for this path. Any other media
        // object type throws ClassCastException.
        AudioObject audioObject2 = (AudioObject) EnhanceVideoEditor.createMediaObject(str);
        this.audioObject = audioObject2;
        // Resetting before addDataSource leaves the editor holding only the new object.
        this.editor.reset();
        this.editor.addDataSource(this.audioObject);
    }

    public void setFactor(int i) {
        AudioObject audioObject = this.audioObject;
        if (audioObject != null) {
            audioObject.setMixFactor(i);
        }
    }

    public void setMusicFilter(MusicFilterType musicFilterType) {
        // The default strength here is 0.5, while Music.setMusicFilter defaults to 0.
        setMusicFilter(musicFilterType, 0.5f);
    }

    public boolean setTimeRange(float f, float f2) {
        AudioObject audioObject = this.audioObject;
        if (audioObject == null) {
            return false;
        }
        // Returns false when no source is set. Otherwise the range is passed in milliseconds, so
        // 1.5 to 4.0 becomes 1500 to 4000.
        audioObject.setTimeRange((int) (f * 1000.0f), (int) (f2 * 1000.0f));
        return true;
    }

    public boolean setVolume(float f) {
        if (this.audioObject == null) {
            return false;
        }
        // volume is clamped to [0, 1] and mapped to a mix factor of 0..100
        this.audioObject.setMixFactor((int) (Math.max(0.0f, Math.min(1.0f, f)) * 100.0f));
        return true;
    }

    public void start() {
        this.editor.start();
    }

    public void stop() {
        this.editor.stop();
    }

    public void setDataSource(String str, float f) {
        AudioObject audioObject = this.audioObject;
        if (audioObject != null) {
            audioObject.recycle();
        }
        // This overload builds the AudioObject directly, passing f as whole milliseconds, so 3.0
        // becomes 3000.
        AudioObject audioObject2 = new AudioObject(str, (int) (f * 1000.0f));
        this.audioObject = audioObject2;
        this.editor.reset();
        this.editor.addDataSource(this.audioObject);
    }

    public void setMusicFilter(MusicFilterType musicFilterType, float f) {
        setMusicFilter(musicFilterType, f, null, null);
    }

    public void setMusicFilter(MusicFilterType musicFilterType, float f, MusicFilterType.MusicReverbOption[] musicReverbOptionArr, MusicFilterType.MusicReverbOption[] musicReverbOptionArr2) {
        AudioObject.FilterParams filterParams;
        AudioObject audioObject = this.audioObject;
        // Nothing happens when no source is set or the type is null. Music.setMusicFilter instead
        // maps null to MUSIC_FILTER_NORMAL.
        if (audioObject == null || musicFilterType == null) {
            return;
        }
        if (musicFilterType == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            // The strength is passed as given here. Music.setMusicFilter clamps it to the range 0
            // to 1 first.
            filterParams = MediaLayoutUtils.createCustomFilter(f, musicReverbOptionArr, musicReverbOptionArr2);
        } else {
            filterParams = null;
        }
        audioObject.setAudioFilterType(musicFilterType.ordinal(), filterParams);
    }

    public void setSpeed(float f) {
        // A data source must be set first, because a null audioObject throws here.
        this.audioObject.setSpeed(f);
    }

    public void setOnCompletionListener(final OnCompletionListener onCompletionListener) {
        this.editor.setOnCompletionListener(new EnhanceVideoEditor.CompletionCallback() { // from class: com.alvaza.MusicPlayer.1
            @Override // com.alvaza.internal.editor.EnhanceVideoEditor.CompletionCallback
            public void onCompletion(EnhanceVideoEditor enhanceVideoEditor) {
                // The editor argument is dropped, and the listener is called with no arguments.
                onCompletionListener.onCompletion();
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener onErrorListener) {
        this.editor.setOnErrorListener(new EnhanceVideoEditor.ErrorCallback() { // from class: com.alvaza.MusicPlayer.2
            @Override // com.alvaza.internal.editor.EnhanceVideoEditor.ErrorCallback
            public boolean onError(EnhanceVideoEditor enhanceVideoEditor, int i, int i2) {
                return onErrorListener.onError(i, i2);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener onInfoListener) {
        this.editor.setOnInfoListener(new EnhanceVideoEditor.InfoCallback() { // from class: com.alvaza.MusicPlayer.3
            @Override // com.alvaza.internal.editor.EnhanceVideoEditor.InfoCallback
            public boolean onInfo(EnhanceVideoEditor enhanceVideoEditor, int i, int i2, Object obj) {
                return onInfoListener.onInfo(i, i2, obj);
            }
        });
    }
}
