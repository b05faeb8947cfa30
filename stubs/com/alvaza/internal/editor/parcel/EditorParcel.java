// Stands in for the native renderer's parameter buffer; backed by android.os.Parcel.
package com.alvaza.internal.editor.parcel;

import android.os.Parcel;

/**
 * A byte buffer for object parameters (filter settings), written in order and stored as bytes.
 */
public class EditorParcel {
    private final Parcel parcel = Parcel.obtain();

    public static EditorParcel obtain() {
        return new EditorParcel();
    }

    public void writeInt(int value) {
        parcel.writeInt(value);
    }

    public void writeString(String value) {
        parcel.writeString(value);
    }

    public void writeValue(Object value) {
        parcel.writeValue(value);
    }

    /** Loads earlier bytes; later writes go after them. */
    public void unmarshall(byte[] data, int offset, int length) {
        parcel.unmarshall(data, offset, length);
        parcel.setDataPosition(parcel.dataSize());
    }

    public byte[] marshall() {
        return parcel.marshall();
    }

    public void recycle() {
        parcel.recycle();
    }
}
