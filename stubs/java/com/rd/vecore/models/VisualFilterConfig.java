package com.rd.vecore.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.modal.VisualM;

/**
 * Stand-in for the video SDK's filter setting (outside code that can't be had): a filter id and
 * its parameters.
 */
public class VisualFilterConfig implements Parcelable {
    public final int id;
    public final float[] params;

    public VisualFilterConfig(int id, float... params) {
        this.id = id;
        this.params = params;
    }

    public int getId() {
        return id;
    }

    /** The parameters as the engine takes them. */
    public VisualM.FilterParams build() {
        VisualM.FilterParams filterParams = new VisualM.FilterParams();
        filterParams.values = params;
        return filterParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeFloatArray(params);
    }

    public static final Creator<VisualFilterConfig> CREATOR = new Creator<VisualFilterConfig>() {
        @Override
        public VisualFilterConfig createFromParcel(Parcel in) {
            return new VisualFilterConfig(in.readInt(), in.createFloatArray());
        }

        @Override
        public VisualFilterConfig[] newArray(int size) {
            return new VisualFilterConfig[size];
        }
    };
}
