// Stand-in for the video SDK's com.rd.recorder.RecorderCore (the camera recording session, a
// device that can't be had): the session state the recorder reads, at its defaults (back camera,
// portrait sensor rotation 90, 1280x720 preview, no filters, no audio mix), and the render
// callback of the preview renderer. The mixed players are recordermainif's.
package com.rd.recorder;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;

import com.rd.recorder.api.AudioFilter;
import com.rd.recorder.api.IRecorderTextureCallBack;
import com.rd.recorder.preview.PreviewSize;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Answers the preview renderer's queries from one shared instance, mostly with fixed values, and
 * changes state only through callbacks. onFrameReady and setPreviewReady set the flag that
 * isPreviewReady reads. onRendererReady and onRendererDestroyed switch recordermainif's active
 * flag on and off, so players render through the preview only between those two calls.
 * openFilterStream throws for every name.
 */
public class RecorderCore implements GL2Renderer.RenderCallback {
    private static final RecorderCore instance = new RecorderCore();
    public boolean switchTriangle;
    public int rotation = 90;
    public final PreviewSize previewSize = new PreviewSize();
    private final RecorderConfig config = new RecorderConfig();
    private final Object lock = new Object();
    private int uploadedTime;
    private int fps;
    private boolean previewReady;

    private RecorderCore() {
        previewSize.setPreviewSize(1280, 720);
    }

    public static RecorderCore getInstance() {
        return instance;
    }

    public RecorderConfig getConfig() {
        return config;
    }

    public boolean isSwscaleEnabled() {
        return false;
    }

    public int getRecorderConfigFlags() {
        return 0;
    }

    @Override
    public RdMediaPlayer[] getMediaPlayers() {
        return recordermainif.getInstance().getPlayers();
    }

    /** Live upload time (ms) and frame rate, as the recorder reports them. */
    public void updateRecordStatus(int uploadedTime, int fps) {
        this.uploadedTime = uploadedTime;
        this.fps = fps;
    }

    public boolean isCameraFrontFacing() {
        return false;
    }

    public float getSwitchAlpha() {
        return 1f;
    }

    public int getLocation() {
        return 0;
    }

    public AudioFilter getAudioFilter() {
        return null;
    }

    public int getAudioNsLevel() {
        return 0;
    }

    public boolean isMixAudioEnabled() {
        return false;
    }

    public int getMixAudioVolume() {
        return 100;
    }

    public boolean isPreviewReady() {
        return previewReady;
    }

    @Override
    public float[] getTransformArray() {
        return null;
    }

    @Override
    public float getCameraTargetOffset() {
        return 0;
    }

    @Override
    public boolean isCallbackEnabled() {
        return false;
    }

    @Override
    public boolean isPreviewPaused() {
        return false;
    }

    @Override
    public RecorderConfig.ScaleParam getPreviewParams() {
        return new RecorderConfig.ScaleParam();
    }

    @Override
    public Object getLock() {
        return lock;
    }

    @Override
    public PreviewSize getPreviewInfo() {
        return previewSize;
    }

    @Override
    public int getRotation() {
        return rotation;
    }

    @Override
    public void onStateChanged(GL2Renderer renderer, int state) {
    }

    @Override
    public void onSurfaceTextureReady(GL2Renderer renderer, SurfaceTexture surfaceTexture, EGLContext context, int textureId) {
    }

    @Override
    public void onRendererDestroyed(GL2Renderer renderer) {
        recordermainif.getInstance().setActive(false);
    }

    @Override
    public void onFrameReady(GL2Renderer renderer, EGLContext context, SurfaceTexture surfaceTexture, PreviewData data) {
        previewReady = true;
    }

    @Override
    public int getDisplayRotation() {
        return 0;
    }

    @Override
    public boolean isBeautifyEnabled() {
        return false;
    }

    @Override
    public IRecorderTextureCallBack getTextureCallBack() {
        return null;
    }

    @Override
    public boolean isStopped() {
        return false;
    }

    @Override
    public Bitmap getCustomFrame() {
        return null;
    }

    @Override
    public List<String> prepareFilter(int filterId, boolean isFirst) {
        return null;
    }

    @Override
    public String[] getFilterNames() throws IOException {
        return null;
    }

    @Override
    public Map<String, String> getFilterMap() {
        return null;
    }

    @Override
    public InputStream openFilterStream(String filterName) throws IOException {
        throw new IOException("no filter " + filterName);
    }

    @Override
    public void onPreviewStarted() {
    }

    @Override
    public void setPreviewReady(boolean ready) {
        previewReady = ready;
    }

    @Override
    public void onPreviewSurfaceChanged() {
    }

    @Override
    public void onFrameSkipped() {
    }

    @Override
    public void onFiltersEmpty() {
    }

    @Override
    public void onRendererReady() {
        recordermainif.getInstance().setActive(true);
    }

    @Override
    public RectF getCameraRegion() {
        return null;
    }

    @Override
    public float getZoom() {
        return 1f;
    }
}
