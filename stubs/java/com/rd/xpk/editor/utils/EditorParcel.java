package com.rd.xpk.editor.utils;

import android.os.Parcel;

/**
 * Stand-in for the video SDK's byte writer for the engine (outside code that can't be had): an
 * android.os.Parcel.
 */
public class EditorParcel {
    private final Parcel parcel;

    private EditorParcel(Parcel parcel) {
        this.parcel = parcel;
    }

    public static EditorParcel obtain() {
        return new EditorParcel(Parcel.obtain());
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

    public void writeBoolean(boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public byte[] marshall() {
        return parcel.marshall();
    }

    public void recycle() {
        parcel.recycle();
    }
}
