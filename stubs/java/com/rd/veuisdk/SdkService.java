package com.rd.veuisdk;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.rd.veuisdk.manager.CameraConfiguration;
import com.rd.veuisdk.manager.CompressConfiguration;
import com.rd.veuisdk.manager.ExportConfiguration;
import com.rd.veuisdk.manager.TrimConfiguration;
import com.rd.veuisdk.manager.UIConfiguration;

/**
 * Stand-in for the video SDK's configuration holder (com.rd.veuisdk.SdkService): it keeps the
 * configurations the app installs, and the SDK screens and exports read them back.
 */
public class SdkService {
    private ExportConfiguration exportConfig = new ExportConfiguration.Builder().get();
    private UIConfiguration uiConfig = new UIConfiguration.Builder().get();
    private CameraConfiguration cameraConfig = new CameraConfiguration.Builder().get();
    private TrimConfiguration trimConfig = new TrimConfiguration.Builder().get();
    private CompressConfiguration compressConfig = new CompressConfiguration.Builder().get();

    /** A null configuration leaves the one installed before in place. */
    public void initConfiguration(ExportConfiguration export, UIConfiguration ui) {
        initConfiguration(export, ui, null);
    }

    public void initConfiguration(ExportConfiguration export, UIConfiguration ui, CameraConfiguration camera) {
        if (export != null) {
            exportConfig = export;
        }
        if (ui != null) {
            uiConfig = ui;
        }
        if (camera != null) {
            cameraConfig = camera;
        }
    }

    public void initTrimConfiguration(TrimConfiguration trim) {
        if (trim != null) {
            trimConfig = trim;
        }
    }

    public void initCompressConfiguration(CompressConfiguration compress) {
        if (compress != null) {
            compressConfig = compress;
        }
    }

    public ExportConfiguration getExportConfig() {
        return exportConfig;
    }

    public UIConfiguration getUIConfig() {
        return uiConfig;
    }

    public CameraConfiguration getCameraConfig() {
        return cameraConfig;
    }

    public TrimConfiguration getTrimConfig() {
        return trimConfig;
    }

    public CompressConfiguration getCompressConfig() {
        return compressConfig;
    }

    /**
     * Reads a Parcelable stored under key as Base64 of a parcel written with writeParcelable.
     * Gives defaultValue when nothing, or nothing readable, is stored.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T restoreObject(SharedPreferences prefs, String key, T defaultValue) {
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(stored, Base64.DEFAULT);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            T value = parcel.readParcelable(defaultValue == null ? SdkService.class.getClassLoader()
                    : defaultValue.getClass().getClassLoader());
            return value != null ? value : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        } finally {
            parcel.recycle();
        }
    }
}
