// Stands in for the native renderer's media object. The properties the native core keeps in
// keyed slots are kept here in plain maps.
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An editor object: source files, size, flag bits and keyed property slots (numbers, byte
 * arrays and number arrays), on top of the time ranges of EditorModel.
 */
public class M extends EditorModel {
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final long FLAG_AUDIO_MUTE = 4L;
    private static final long FLAG_REPEAT = 8L;

    /** The object's handle; groups refer to their children's parent by it. */
    public long m_lNativeHandle = HANDLES.incrementAndGet();
    /** Property changes waiting for the renderer to rebuild the object. */
    public final OpList rebuildOpList = new OpList();

    private HashMap<Integer, Long> longs = new HashMap<>();
    private HashMap<Integer, byte[]> bytes = new HashMap<>();
    private HashMap<Integer, List<Long>> arrays = new HashMap<>();
    private HashMap<Integer, String> sources = new HashMap<>();
    private long flags;
    private int width;
    private int height;
    private int mixFactor = 100;
    private Object tag;

    public M() {
    }

    /** Copies every property of other; the copy gets its own handle. */
    public M(M other) {
        intrinsicDuration = other.intrinsicDuration;
        timeStart = other.timeStart;
        timeEnd = other.timeEnd;
        timelineFrom = other.timelineFrom;
        timelineTo = other.timelineTo;
        speed = other.speed;
        longs.putAll(other.longs);
        bytes.putAll(other.bytes);
        for (Map.Entry<Integer, List<Long>> e : other.arrays.entrySet()) {
            arrays.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        sources.putAll(other.sources);
        flags = other.flags;
        width = other.width;
        height = other.height;
        mixFactor = other.mixFactor;
        tag = other.tag;
    }

    /** The list of pending rebuild operations. */
    public static class OpList {
        private final List<Long> ops = new ArrayList<>();

        public void append(long op) {
            ops.add(op);
        }
    }

    public void setMediaFilePath(String path) {
        setMediaSourcePath(0, 0L, path);
    }

    public String getMediaFilePath() {
        return getMediaSourcePath(0);
    }

    /** Source file number index (0 is the main file, 1 a gray mask or APNG). */
    public void setMediaSourcePath(int index, long flags, String path) {
        sources.put(index, path);
    }

    public String getMediaSourcePath(int index) {
        return sources.get(index);
    }

    /** An extra setting of the native object; the stand-in has no use for it. */
    public void setExternalProperty(int index, long value) {
    }

    public void appendFlag(long flag) {
        flags |= flag;
    }

    public void removeFlag(long flag) {
        flags &= ~flag;
    }

    public boolean existsFlag(long flag) {
        return (flags & flag) != 0;
    }

    public int native_getInteger(int key) {
        return (int) native_getLong(key);
    }

    public long native_getLong(int key) {
        Long value = longs.get(key);
        return value == null ? 0L : value;
    }

    public byte[] native_getByteArray(int key) {
        return bytes.get(key);
    }

    public void native_setData(int key, long value) {
        longs.put(key, value);
    }

    /** Stores data under key; null clears the slot. */
    public void native_setData(int key, byte[] data) {
        if (data == null) {
            bytes.remove(key);
        } else {
            bytes.put(key, data);
        }
    }

    /** Sets entry index of array key; an index of -1 (or past the end) appends. */
    public void native_setArrayData(int key, int index, long value) {
        List<Long> list = arrays.computeIfAbsent(key, k -> new ArrayList<>());
        if (index < 0 || index >= list.size()) {
            list.add(value);
        } else {
            list.set(index, value);
        }
    }

    public int native_getArrayDataSize(int key) {
        List<Long> list = arrays.get(key);
        return list == null ? 0 : list.size();
    }

    /** Clears array key; returns the number of entries removed. */
    public int native_removeArrayData(int key) {
        List<Long> list = arrays.remove(key);
        return list == null ? 0 : list.size();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Shows the object in start, moving to end over its time (null end: stays in start). */
    public void setShowRectangle(Rect start, Rect end) {
        native_setData(14, rectToLong(start));
        native_setData(15, rectToLong(end != null ? end : start));
    }

    /** As setShowRectangle(Rect, Rect); relative rectangles (0..1) are kept at 1/10000. */
    public void setShowRectangle(RectF start, RectF end) {
        setShowRectangle(toRect(start), toRect(end));
    }

    private static Rect toRect(RectF r) {
        if (r == null) {
            return null;
        }
        float k = r.right <= 1 && r.bottom <= 1 ? 10000f : 1f;
        return new Rect(Math.round(r.left * k), Math.round(r.top * k), Math.round(r.right * k), Math.round(r.bottom * k));
    }

    /**
     * Fades in and out over the given milliseconds, never above maxTransparency percent opacity.
     * The stand-in draws and mixes nothing, so it keeps no fades.
     */
    public void setFadeInOutMax(int fadeIn, int fadeOut, int maxTransparency, boolean visual) {
    }

    public void setFadeInOut(int fadeIn, int fadeOut) {
        setFadeInOutMax(fadeIn, fadeOut, 100, false);
    }

    /** Packs a rectangle into a long, 16 bits per edge (left lowest); null packs to 0. */
    public static long rectToLong(Rect r) {
        if (r == null) {
            return 0L;
        }
        return (r.left & 0xffffL) | (r.top & 0xffffL) << 16 | (r.right & 0xffffL) << 32 | (r.bottom & 0xffffL) << 48;
    }

    public static Rect longToRect(long l) {
        return new Rect((int) (l & 0xffff), (int) (l >>> 16 & 0xffff), (int) (l >>> 32 & 0xffff), (int) (l >>> 48 & 0xffff));
    }

    public void setAudioMute(boolean mute) {
        if (mute) {
            appendFlag(FLAG_AUDIO_MUTE);
        } else {
            removeFlag(FLAG_AUDIO_MUTE);
        }
    }

    public void enableRepeat(boolean repeat) {
        if (repeat) {
            appendFlag(FLAG_REPEAT);
        } else {
            removeFlag(FLAG_REPEAT);
        }
    }

    /** Volume in percent (0..100). */
    public void setMixFactor(int mixFactor) {
        this.mixFactor = mixFactor;
    }

    public int getMixFactor() {
        return mixFactor;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** Frees the object's properties. */
    public void recycle() {
        longs.clear();
        bytes.clear();
        arrays.clear();
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel p) {
        intrinsicDuration = p.readInt();
        timeStart = p.readInt();
        timeEnd = p.readInt();
        timelineFrom = p.readInt();
        timelineTo = p.readInt();
        speed = p.readFloat();
        flags = p.readLong();
        width = p.readInt();
        height = p.readInt();
        mixFactor = p.readInt();
        longs = p.readHashMap(getClass().getClassLoader());
        bytes = p.readHashMap(getClass().getClassLoader());
        arrays = p.readHashMap(getClass().getClassLoader());
        sources = p.readHashMap(getClass().getClassLoader());
    }

    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(intrinsicDuration);
        p.writeInt(timeStart);
        p.writeInt(timeEnd);
        p.writeInt(timelineFrom);
        p.writeInt(timelineTo);
        p.writeFloat(speed);
        p.writeLong(this.flags);
        p.writeInt(width);
        p.writeInt(height);
        p.writeInt(mixFactor);
        p.writeMap(longs);
        p.writeMap(bytes);
        p.writeMap(arrays);
        p.writeMap(sources);
    }
}
