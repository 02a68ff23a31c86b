package com.rd.vecore.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video SDK's group of clip key frames (outside code that can't be had).
 */
public class AnimationGroup implements Parcelable {
    public final List<AnimationObject> animations;

    public AnimationGroup(List<AnimationObject> animations) {
        this.animations = new ArrayList<>(animations);
    }

    /** A group needs at least one key frame. */
    public boolean isValid() {
        return !animations.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(animations);
    }

    public static final Creator<AnimationGroup> CREATOR = new Creator<AnimationGroup>() {
        @Override
        public AnimationGroup createFromParcel(Parcel in) {
            return new AnimationGroup(in.createTypedArrayList(AnimationObject.CREATOR));
        }

        @Override
        public AnimationGroup[] newArray(int size) {
            return new AnimationGroup[size];
        }
    };
}
