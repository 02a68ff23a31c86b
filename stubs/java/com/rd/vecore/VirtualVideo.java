package com.rd.vecore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rd.auth.RdAuth;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.exception.InvalidStateException;
import com.rd.vecore.listener.ExportListener;
import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.models.BlendEffectObject;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.Scene;
import com.rd.vecore.models.VideoConfig;
import com.rd.vecore.models.Watermark;
import com.rd.vecore.utils.Log;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.AspectRatioProvider;
import com.rd.xpk.editor.modal.MediaConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video SDK's timeline (the rendering engine, not rebuilt). It keeps what is
 * added, works out the length and size of the result, and hands the preview to VirtualVideoView's
 * clock. Exports go through the licence check, which refuses, so each ends with -2002 (or -10
 * when the SDK is not initialised), as VirtualAudio's do. Times are in seconds.
 */
public class VirtualVideo {
    public static final int RESULT_SUCCESS = EnhanceVideoEditor.RESULT_SUCCESS;
    public static final int RESULT_SAVE_CANCEL = EnhanceVideoEditor.RESULT_SAVE_CANCEL;
    public static final int RESULT_EXPORT_CANCEL = EnhanceVideoEditor.RESULT_SAVE_CANCEL;
    public static final int RESULT_CORE_ERROR_LOW_DISK = EnhanceVideoEditor.RESULT_CORE_ERROR_LOW_DISK;
    public static final int RESULT_CORE_ERROR_UNKNOWN = EnhanceVideoEditor.RESULT_CORE_ERROR_UNKNOWN;
    public static final int RESULT_EDITOR_NO_MEDIA = -5;
    public static final int RESULT_NOT_INITIALIZED = -10;
    public static final int RESULT_EXPORT_NOT_LICENSED = -2002;
    /** The longest side of the preview. */
    public static final int PREVIEW_MAX_WH = 640;

    public final List<AEFragmentInfo> aeFragments = new ArrayList<>();
    public final List<Float> aeFragmentStarts = new ArrayList<>();
    public final List<Music> musics = new ArrayList<>();
    public final List<MediaObject> backgroundMedias = new ArrayList<>();
    public final List<BlendEffectObject> mvEffects = new ArrayList<>();
    public Watermark watermark;

    public interface OnInfoListener {
        boolean onInfo(int what, int extra, Object obj);
    }

    public static class Size {
        public int width, height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static Scene createScene() {
        return new Scene();
    }

    public static Music createMusic(String path) throws InvalidArgumentException {
        if (TextUtils.isEmpty(path)) {
            throw new InvalidArgumentException("Music path is empty.");
        }
        return new Music(path);
    }

    /**
     * Reads the size of a media file into config and returns its length in seconds (0 when it
     * cannot be read); isReset as in EnhanceVideoEditor.getMediaInfo.
     */
    public static float getMediaInfo(String path, VideoConfig config, boolean isReset) {
        MediaConfig mediaConfig = new MediaConfig();
        int duration = EnhanceVideoEditor.getMediaInfo(path, mediaConfig, null, isReset);
        if (config != null) {
            config.setVideoSize(mediaConfig.getVideoWidth(), mediaConfig.getVideoHeight());
        }
        return Math.max(duration, 0) / 1000f;
    }

    public void reset() {
        aeFragments.clear();
        aeFragmentStarts.clear();
        musics.clear();
        backgroundMedias.clear();
        mvEffects.clear();
        watermark = null;
    }

    public void addAEFragment(AEFragmentInfo info) {
        addAEFragment(info, 0);
    }

    public void addAEFragment(AEFragmentInfo info, float startTime) {
        aeFragments.add(info);
        aeFragmentStarts.add(startTime);
    }

    public void addMusic(Music music) throws InvalidArgumentException {
        if (music == null) {
            throw new InvalidArgumentException("null music object.");
        }
        musics.add(music);
    }

    public void addBackgroundMedia(MediaObject media) {
        backgroundMedias.add(media);
    }

    public void addMVEffect(BlendEffectObject effect) {
        mvEffects.add(effect);
    }

    public void setWatermark(Watermark watermark) {
        this.watermark = watermark;
    }

    /** The end of the last fragment or background on the timeline. */
    public float getDuration() {
        float duration = 0;
        for (int i = 0; i < aeFragments.size(); i++) {
            duration = Math.max(duration, aeFragmentStarts.get(i) + aeFragments.get(i).getDuration());
        }
        for (MediaObject media : backgroundMedias) {
            duration = Math.max(duration, media.getTimelineTo() > 0 ? media.getTimelineTo() : media.getDuration());
        }
        return duration;
    }

    /** Prepares the view to play this timeline; it reports onPlayerPrepared when ready. */
    public void build(VirtualVideoView view) throws InvalidStateException {
        if (view == null) {
            throw new InvalidStateException("No preview view.");
        }
        float duration = getDuration();
        if (duration <= 0) {
            throw new InvalidStateException("Nothing to play.");
        }
        EnhanceVideoEditor.OutputSize size = new EnhanceVideoEditor.OutputSize();
        EnhanceVideoEditor.getMediaObjectOutSize(new ArrayList<AspectRatioProvider>(backgroundMedias), size,
                view.previewAspectRatio, PREVIEW_MAX_WH, false, false);
        view.onBuilt(duration, size.width, size.height);
    }

    /**
     * Starts the export on the main thread. The engine would check the licence on each progress
     * tick, as VirtualAudio does; the check refuses, so the export ends with -2002.
     */
    public void export(Context context, final String outPath, VideoConfig config, final ExportListener listener) {
        if (!RdVECore.isInitialized()) {
            Log.e("VirtualVideo", "RdVECore not be initialized.");
            if (listener != null) {
                listener.onExportEnd(RESULT_NOT_INITIALIZED);
            }
            return;
        }
        RdAuth.checkExport();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onExportStart();
                listener.onExporting(0, 1000);
                if (!RdAuth.exportEnable()) {
                    Log.e("VirtualVideo", "export " + outPath + ": " + RdAuth.exportFailedMsg());
                    listener.onExportEnd(RESULT_EXPORT_NOT_LICENSED);
                }
            }
        });
    }
}
