package com.rd.veuisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.rd.auth.RdAuth;
import com.rd.vecore.RdVECore;
import com.rd.vecore.VirtualVideo;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.listener.ExportListener;
import com.rd.vecore.models.Trailer;
import com.rd.vecore.models.VideoConfig;
import com.rd.vecore.models.Watermark;
import com.rd.veuisdk.callback.ICompressVideoCallback;
import com.rd.veuisdk.manager.EditObject;
import com.rd.veuisdk.manager.UIConfiguration;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for the video SDK's entry point (com.rd.veuisdk.SdkEntry). Each screen call starts its
 * stand-in screen for a result with the request code it is given: the album hands on to the
 * platform picker, the camera (a device) and the editors (which end in an export) finish with
 * RESULT_CANCELED. Exports and compression go through the licence check (RdAuth), which refuses,
 * so they end with EXPORT_NOT_LICENSED.
 */
public final class SdkEntry {
    public static final String TAG = "SdkEntry";
    /** Result of an export that the licence check refused. */
    public static final int EXPORT_NOT_LICENSED = VirtualVideo.RESULT_EXPORT_NOT_LICENSED;

    private static final SdkService sdkService = new SdkService();
    private SdkEntry() {
    }

    /** The SDK's state is the engine's (RdVECore). */
    public static boolean initialize(Context context) {
        RdVECore.initialize(context);
        return RdVECore.isInitialized();
    }

    public static boolean isInitialized() {
        return RdVECore.isInitialized();
    }

    public static SdkService getSdkService() {
        return sdkService;
    }

    public static void record(Context context, int requestCode) {
        start(context, new Intent(context, CameraActivity.class), requestCode);
    }

    public static void openAlbum(Context context, int formatType, int requestCode) {
        start(context, SelectMediaActivity.albumIntent(context, formatType,
                sdkService.getUIConfig().mediaCountLimit), requestCode);
    }

    /** The album of the configured format, then the editor with what was chosen. */
    public static void selectMedia(Context context) {
        UIConfiguration ui = sdkService.getUIConfig();
        start(context, SelectMediaActivity.albumIntent(context, ui.albumSupportFormat, ui.mediaCountLimit)
                .putExtra(SelectMediaActivity.EXTRA_THEN_EDIT, true), -1);
    }

    public static void trimVideo(Context context, String mediaPath, int requestCode) throws InvalidArgumentException {
        edit(context, "trimVideo", new ArrayList<>(Collections.singletonList(mediaPath)), requestCode);
    }

    public static void editMedia(Context context, ArrayList<String> mediaPaths, int requestCode) throws InvalidArgumentException {
        edit(context, "editMedia", mediaPaths, requestCode);
    }

    public static void editMedia(Context context, EditObject editObject, int requestCode) throws InvalidArgumentException {
        Intent intent = editorIntent(context, "editMedia",
                new ArrayList<>(Collections.singletonList(editObject.mediaPath)));
        start(context, intent.putExtra("trim_start_time", editObject.startTime)
                .putExtra("trim_end_time", editObject.endTime)
                .putExtra("trim_crop_rect", editObject.cropRect), requestCode);
    }

    public static void musicFilter(Context context, ArrayList<String> mediaPaths, int requestCode) throws InvalidArgumentException {
        edit(context, "musicFilter", mediaPaths, requestCode);
    }

    public static void virtualAudioFilter(Context context, ArrayList<String> mediaPaths, int requestCode) throws InvalidArgumentException {
        edit(context, "virtualAudioFilter", mediaPaths, requestCode);
    }

    public static void silhouette(Context context, String mediaPath, int requestCode) throws InvalidArgumentException {
        edit(context, "silhouette", new ArrayList<>(Collections.singletonList(mediaPath)), requestCode);
    }

    public static void alien(Context context, ArrayList<String> mediaPaths, int requestCode) throws InvalidArgumentException {
        edit(context, "alien", mediaPaths, requestCode);
    }

    public static void AEAnimation(Context context, ArrayList<String> mediaPaths, int requestCode, boolean withTitle) throws InvalidArgumentException {
        start(context, editorIntent(context, "AEAnimation", mediaPaths).putExtra(EditorActivity.EXTRA_WITH_TITLE, withTitle), requestCode);
    }

    public static void quik(Context context, ArrayList<String> mediaPaths, int requestCode) throws InvalidArgumentException {
        edit(context, "quik", mediaPaths, requestCode);
    }

    /** A list the editor cannot take is dropped with a log line. */
    public static void onAnimation(Context context, ArrayList<String> mediaPaths, boolean withTitle, int requestCode) {
        try {
            start(context, editorIntent(context, "onAnimation", mediaPaths).putExtra(EditorActivity.EXTRA_WITH_TITLE, withTitle), requestCode);
        } catch (InvalidArgumentException e) {
            Log.e(TAG, "onAnimation: " + e.getMessage());
        }
    }

    /**
     * Joins the media into one video at outPath, with the watermark and the trailer. The export is
     * the engine's: it goes through the licence check first.
     */
    public static void exportVideo(Context context, VideoConfig videoConfig, ArrayList<String> mediaPaths, String outPath,
                                   Watermark watermark, Trailer trailer, ExportListener listener) throws InvalidArgumentException {
        checkMedia(mediaPaths);
        if (TextUtils.isEmpty(outPath)) {
            throw new InvalidArgumentException("export path is empty");
        }
        listener.onExportStart();
        RdAuth.checkExport();
        if (!RdAuth.exportEnable()) {
            Log.e(TAG, "exportVideo: " + RdAuth.exportFailedMsg());
            listener.onExportEnd(EXPORT_NOT_LICENSED);
        }
    }

    /** Compresses the video with the installed CompressConfiguration; the licence check comes first. */
    public static void onCompressVideo(Context context, String mediaPath, ICompressVideoCallback callback) {
        callback.onCompressStart();
        RdAuth.checkExport();
        if (!RdAuth.exportEnable()) {
            Log.e(TAG, "onCompressVideo: " + RdAuth.exportFailedMsg());
            callback.onCompressError(RdAuth.exportFailedMsg());
        }
    }

    /** No export or compression runs past the licence check, so there is nothing left to stop. */
    public static void cancelCompressVideo() {
    }

    public static void cancelExport() {
    }

    private static void edit(Context context, String action, ArrayList<String> mediaPaths, int requestCode) throws InvalidArgumentException {
        start(context, editorIntent(context, action, mediaPaths), requestCode);
    }

    private static Intent editorIntent(Context context, String action, ArrayList<String> mediaPaths) throws InvalidArgumentException {
        checkMedia(mediaPaths);
        return new Intent(context, EditorActivity.class).putExtra(EditorActivity.EXTRA_ACTION, action)
                .putStringArrayListExtra(EditorActivity.EXTRA_MEDIA_LIST, mediaPaths);
    }

    private static void checkMedia(ArrayList<String> mediaPaths) throws InvalidArgumentException {
        if (mediaPaths == null || mediaPaths.isEmpty()) {
            throw new InvalidArgumentException("no media");
        }
        for (String path : mediaPaths) {
            if (TextUtils.isEmpty(path)) {
                throw new InvalidArgumentException("media path is empty");
            }
        }
    }

    /** A request code below 0 starts the screen with no result. */
    static void start(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
