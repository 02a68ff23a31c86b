package com.rd.veuisdk.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the video SDK's face-sticker record (com.rd.veuisdk.manager.FaceuInfo) that the
 * camera hands back with a recording.
 */
public class FaceuInfo implements Parcelable {
    public String name;
    public String path;

    public FaceuInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
    }

    public static final Creator<FaceuInfo> CREATOR = new Creator<FaceuInfo>() {
        @Override
        public FaceuInfo createFromParcel(Parcel in) {
            return new FaceuInfo(in.readString(), in.readString());
        }

        @Override
        public FaceuInfo[] newArray(int size) {
            return new FaceuInfo[size];
        }
    };

    @Override
    public String toString() {
        return "FaceuInfo{name=" + name + ", path=" + path + "}";
    }
}
