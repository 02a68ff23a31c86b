package com.rd.vecore.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the video SDK's key frame of a clip animation (outside code that can't be had): the
 * time it is reached, in seconds.
 */
public class AnimationObject implements Parcelable {
    public final float atTime;

    public AnimationObject(float atTime) {
        this.atTime = atTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(atTime);
    }

    public static final Creator<AnimationObject> CREATOR = new Creator<AnimationObject>() {
        @Override
        public AnimationObject createFromParcel(Parcel in) {
            return new AnimationObject(in.readFloat());
        }

        @Override
        public AnimationObject[] newArray(int size) {
            return new AnimationObject[size];
        }
    };
}
