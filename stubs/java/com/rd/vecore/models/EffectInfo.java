package com.rd.vecore.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the video SDK's special effect on a clip (outside code that can't be had): an
 * effect filter id over a time range in seconds.
 */
public class EffectInfo implements Parcelable {
    public final int filterId;
    public final float startTime, endTime;

    public EffectInfo(int filterId, float startTime, float endTime) {
        this.filterId = filterId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getFilterId() {
        return filterId;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(filterId);
        dest.writeFloat(startTime);
        dest.writeFloat(endTime);
    }

    public static final Creator<EffectInfo> CREATOR = new Creator<EffectInfo>() {
        @Override
        public EffectInfo createFromParcel(Parcel in) {
            return new EffectInfo(in.readInt(), in.readFloat(), in.readFloat());
        }

        @Override
        public EffectInfo[] newArray(int size) {
            return new EffectInfo[size];
        }
    };
}
