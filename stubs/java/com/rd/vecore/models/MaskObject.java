package com.rd.vecore.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the video SDK's clip mask (outside code that can't be had): the mask image file.
 */
public class MaskObject implements Parcelable {
    public final String maskPath;

    public MaskObject(String maskPath) {
        this.maskPath = maskPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(maskPath);
    }

    public static final Creator<MaskObject> CREATOR = new Creator<MaskObject>() {
        @Override
        public MaskObject createFromParcel(Parcel in) {
            return new MaskObject(in.readString());
        }

        @Override
        public MaskObject[] newArray(int size) {
            return new MaskObject[size];
        }
    };
}
