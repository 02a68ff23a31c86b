/*
 * Drives a camera preview on a GL surface. It owns the texture and SurfaceTexture the camera
 * feeds, loads filter and lookup data into native code, and on each frame hands the texture to
 * native render calls before reporting the frame through RenderCallback. GLSurfaceView calls
 * onSurfaceCreated, onSurfaceChanged and onDrawFrame. drawFrame runs a state machine in
 * renderState: 1 waits one frame, 2 configures native sizes once preview and surface sizes are
 * positive, and 3 renders. Setters and flags such as cameraTargetDirty and playerInitPending are
 * consumed on the next drawn frame. A main-looper Handler uploads custom frame bitmaps to native
 * code.
 */
package com.rd.recorder;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.rd.lib.utils.DeviceSupportUtils;
import com.rd.lib.utils.FileUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.recorder.api.IRecorderTextureCallBack;
import com.rd.recorder.preview.PreviewSize;
import com.rd.recorder.widget.GLSurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2Renderer implements GLSurfaceView.Renderer {
  public static String TAG = "GL2Renderer";
  /**
   * Filled as a 4x4 matrix from the SurfaceTexture on each rendered frame. The same array is
   * placed in previewData, so receivers see it overwritten by the next frame.
   */
  public final float[] transformMatrix = new float[16];
  public int textureId;
  public SurfaceTexture surfaceTexture;
  public Bitmap alienMaskBitmap;
  public String alienMaskPath = null;
  /**
   * When true, the next state-3 frame is cleared instead of drawn and reported through
   * onFrameSkipped.
   */
  public boolean skipFrame = false;
  public Bitmap customFrameBitmap = null;
  public boolean frameReady = true;
  public int[] filterIds;

  public int[] lookupLevels = null;

  //lookup alpha
  public double lookupIntensity = 1.0;
  public long m_nNativeHandle;

  public String filterPath;
  public boolean facingFrontCamera;
  /**
   * 1 means the texture was just created, 2 means native code is waiting for sizes, and 3 means
   * frames are rendering; updatePreviewSize moves 3 back to 2.
   */
  public int renderState;
  public int previewWidth;
  public int previewHeight;
  public int surfaceHeight;
  public int surfaceWidth;
  public RenderCallback renderCallback;
  /**
   * Runs on the main looper and is posted by drawFrame on each non-callback frame. When a
   * different live bitmap arrives, it recycles the previous custom bitmap. It then queues
   * MSG_FRAME_SET with the new bitmap, or MSG_FRAME_CLEAR when there is none.
   */
  public Runnable customFrameLoader = new Runnable() {

    @Override
    public void run() {
      if (customFrameData != null) {
        Bitmap bmp = customFrameData.getBmp();
        if (bmp != null && !bmp.isRecycled()) {
          if (null != customFrameBitmap && customFrameBitmap != bmp && !customFrameBitmap.isRecycled()) {
            customFrameBitmap.recycle();
          }
          handler.obtainMessage(MSG_FRAME_SET, bmp).sendToTarget();
          customFrameBitmap = bmp;
        } else {
          handler.obtainMessage(MSG_FRAME_CLEAR).sendToTarget();
        }

      } else {
        handler.obtainMessage(MSG_FRAME_CLEAR).sendToTarget();
      }
    }

  };
  public boolean customFrameReady = false;
  public ICustomData customFrameData;
  /**
   * The handler switches on the literals 0x38 and 0x39, so these fields must keep those values to
   * match.
   */
  public int MSG_FRAME_SET = 0x38;
  public int MSG_FRAME_CLEAR = 0x39;
  /**
   * synchronized(this) inside handleMessage locks this Handler instance, not the renderer.
   */
  public Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {

      switch (msg.what) {
        case 0x38:
          synchronized (this) {
            initilizeCustomFrameBmp((Bitmap) msg.obj);
            if (!customFrameReady) {
              customFrameReady = true;
            }
          }
          break;
        case 0x39:
          synchronized (this) {
            if (customFrameReady) {
              customFrameReady = false;
            }
            initilizeCustomFrameBmp(null);
          }
          break;
      }
      // Removes loader runs still queued, so posts from several frames collapse into the one just
      // handled.
      handler.removeCallbacks(customFrameLoader);
    }

  };
  public boolean pendingFrame = true;
  public Object lock = new Object();

  /**
   * A single instance is refilled on every frame and passed to onFrameReady, so its contents
   * change on the next frame.
   */
  public PreviewData previewData = new PreviewData();
  public boolean cameraTargetDirty = false;
  public boolean playerInitPending = false;
  /**
   * With a limit of 1, only the first callback frame after each setSkipFrame call is held back
   * from onFrameReady.
   */
  public int frameRetryCount = 0;
  public boolean needFrameRetry = true;

  public boolean shouldRender = true;

  public boolean useCallbackFrame = false;

  public GL2Renderer(RenderCallback renderCallBack, String alienMaskPath) {
    this.alienMaskPath = alienMaskPath;
    this.renderCallback = renderCallBack;
    // With beautify enabled, native rendering receives filter ids 0 and 65538; otherwise it
    // receives only 0.
    if (renderCallBack.isBeautifyEnabled()) {
      filterIds = new int[] { 0, 65538 };
    } else {
      filterIds = new int[] { 0 };
    }

    // The one-frame hold-back is armed only when DeviceSupportUtils.checkSupportAllKeyFrame
    // returns false.
    needFrameRetry = !DeviceSupportUtils.checkSupportAllKeyFrame();

  }

  private void setupPlayer() {
    if (renderCallback.getMediaPlayers() != null)
      initPlayer(renderCallback.getMediaPlayers());
  }

  public void requestPlayerInit() {
    playerInitPending = true;
  }

  @SuppressLint("NewApi")
  private void drawFrame() {

    // A null camera region clears the target and passes zero coordinates.
    if (cameraTargetDirty) {
      cameraTargetDirty = false;
      RectF rectF = renderCallback.getCameraRegion();
      if (rectF != null)
        setCameraTarget(true, rectF.left, rectF.top, rectF.right, rectF.bottom);
      else {
        setCameraTarget(false, 0, 0, 0, 0);
      }
    }

    // The offset is pushed on every frame, whether or not the target changed.
    setCameraTargetOffset(renderCallback.getCameraTargetOffset());

    if (playerInitPending) {
      playerInitPending = false;
      setupPlayer();
    }
    switch (renderState) {
    // State 1 only advances, so native configuration happens at least one frame after the texture
    // is created.
    case 1:
      renderState = 2;
      break;
    case 2:
      // The renderer stays in state 2 until all four sizes are positive; invalidatePreviewSize
      // sets -1 to hold it here.
      if (previewWidth <= 0 || previewHeight <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0) {
        return;
      }
      // Holding lock keeps the preview sizes consistent with a concurrent updatePreviewSize while
      // they are pushed to native code.
      synchronized (lock) {
        int rotation = renderCallback.getRotation();
        PreviewSize inputSize = new PreviewSize();
        inputSize.setSurfaceSize(surfaceWidth, surfaceHeight);
        inputSize.setPreviewSize(previewWidth, previewHeight);
        inputSize.setFacingFront(facingFrontCamera);
        int[] constraint = inputSize.getConstraint();
        RecorderConfig.ScaleParam scaleParam = renderCallback.getPreviewParams();
        initilizeConfiguration(constraint, rotation, scaleParam.sx, scaleParam.sy);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        renderState = 3;

        renderCallback.setPreviewReady(false);
        // When a texture callback is present, the first frame after configuration is skipped.
        if (renderCallback.getTextureCallBack() != null) {
          setSkipFrame(true);
        }
      }
      break;
    case 3:
      // State 0 is reported on every state-3 frame, before the texture is updated.
      notifyRenderer(this, 0);
      if (surfaceTexture != null) {
        // updateTexImage is serialized against other holders of the callback's lock.
        synchronized (renderCallback.getLock()) {
          surfaceTexture.updateTexImage();
        }

        int callbackTextureId;
        if (!renderCallback.isStopped()) {
          // A skipped frame clears the screen and draws the face layer with no bitmap. It then
          // clears skipFrame, so one setSkipFrame(true) drops one frame. While paused, every frame
          // still lands here.
          if (skipFrame || renderCallback.isPreviewPaused()) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glFlush();
            GLES20.glFinish();
            renderFrameFace(null);
            renderCallback.onFrameSkipped();
            setSkipFrame(false);
          } else {
            surfaceTexture.getTransformMatrix(transformMatrix);
            previewData.transformMatrix = transformMatrix;
            previewData.filterIds = filterIds;
            previewData.lookupIds = lookupLevels;
            previewData.intensity = lookupIntensity;
            // The assignment records which path was taken; the hold-back check below reads it.
            if ((useCallbackFrame = renderCallback.isCallbackEnabled())) {
              // When the callback returns the input id, 0 is passed to native code. Example:
              // textureId 5 returned as 5 gives previewData.textureId 0, while a returned 7 gives
              // 7.
              if ((callbackTextureId = renderCallback.getTextureCallBack().onDrawFrame(textureId, transformMatrix, 1)) != textureId) {
                previewData.textureId = callbackTextureId;
                previewData.textureCallBackDraw = 0;
              } else {
                previewData.textureId = 0;
                previewData.textureCallBackDraw = 0;
                callbackTextureId = 0;
              }
              renderPreivewData(filterIds, previewData.lookupIds, previewData.intensity, previewData.transformMatrix, renderCallback.getDisplayRotation(),
                  callbackTextureId, 0, renderCallback.getTransformArray(),renderCallback.getZoom());
            } else {
              // The custom frame is refreshed asynchronously on the main thread, while the frame
              // currently supplied is drawn now. previewData records textureCallBackDraw 1 even
              // though 0 is passed to the native call.
              handler.post(customFrameLoader);
              renderFrameFace(renderCallback.getCustomFrame());
              renderPreivewData(filterIds, previewData.lookupIds, previewData.intensity, previewData.transformMatrix, renderCallback.getDisplayRotation(),
                  0, 0,renderCallback.getTransformArray(),renderCallback.getZoom());
              previewData.textureId = 0;
              previewData.textureCallBackDraw = 1;
            }

            previewData.renderer = this;

            // Only with shouldRender true can a callback frame be held back; otherwise both
            // branches deliver onFrameReady.
            if (shouldRender) {
              if (useCallbackFrame) {
                // some devices need one extra frame before the callback texture is usable
                if (needFrameRetry && frameRetryCount < 1) {
                  frameRetryCount++;

                  return;
                }
              }

              renderCallback.onFrameReady(this, EGL14.eglGetCurrentContext(), surfaceTexture,
                  previewData);
            } else {
              renderCallback.onFrameReady(this, EGL14.eglGetCurrentContext(), surfaceTexture,
                  previewData);
            }

          }

        } else {
          // Arming skipFrame while stopped makes the first frame after a restart a skipped one.
          setSkipFrame(true);
          GLES20.glClearColor(0f, 0f, 0f, 1f);
          GLES20.glFlush();
          GLES20.glFinish();
        }

      }
      break;
    default:
      break;
    }
  }

  private void initializeAllFilters() {
    try {
      String[] filters = renderCallback.getFilterNames();
      if (filters != null && filters.length > 0) {
        boolean isFirst = true;

        // Names are split on "-" and the leading part is parsed as the id. Example: "3-warm" loads
        // id 3 from "filter/3-warm". A name that does not parse throws, is skipped and leaves
        // isFirst unchanged, so prepareFilter sees isFirst true for the first name that parses.
        for (String filterName : filters) {
          try {
            String name[] = filterName.split("-");
            if (name.length > 0) {
              int filterId = Integer.parseInt(name[0]);
              renderCallback.prepareFilter(filterId, isFirst);
              loadFilterFile(filterId, "filter/" + filterName);
              isFirst = false;
            }

          } catch (Exception e) {
            // filter names without a numeric id are skipped
          }
        }
      } else {
        renderCallback.onFiltersEmpty();
      }

      // Keys must be decimal ids, with the path as the value. A non-numeric key throws
      // NumberFormatException out of this method, because only IOException is caught here.
      Map<String, String> map = renderCallback.getFilterMap();
      if (null != map) {
        for (String key : map.keySet()) {
          loadFilterFile(Integer.parseInt(key), map.get(key));
        }
      }

    } catch (IOException e) {
      // filter list could not be read
    }
    if (null != lookupLevels) {
      lookupLevels[0] = 0;
    }

    // A first id of 256 or more reloads the image at filterPath into native id 256. Example: {300}
    // triggers this, while {0, 65538} does not.
    if (null != filterIds && filterIds[0] >= 256) {
      LogUtil.i(TAG,"initializeAllFilters: "+Arrays.toString(filterIds) + "   " + filterPath);
      loadLookupFile(filterPath);
    }

  }

  public void prepareRenderer() {
    // Only the native texture is recreated, not surfaceTexture; the state machine restarts from 1.
    textureId = initilize();

    renderState = 1;
    notifyRenderer(this, 1);
  }

  public void setFilterIds(int[] filterIds) {
    this.filterIds = filterIds;
    lookupIntensity = 1.0;
  }

  public void updatePreviewSize() {
    synchronized (lock) {
      PreviewSize previewInfo = renderCallback.getPreviewInfo();
      int rotation = renderCallback.getRotation();
      if (renderState > 2) {
        renderState = 2;
      }
      // A rotation of 90 or 270 swaps the axes. Example: a 1280x720 preview at rotation 90 is
      // stored as 720 wide and 1280 high.
      if (rotation % 180 != 0) {

        previewWidth = previewInfo.getHeight();
        previewHeight = previewInfo.getWidth();
      } else {
        previewWidth = previewInfo.getWidth();
        previewHeight = previewInfo.getHeight();
      }
      // Together with the check above, states 2 and 3 end at 2, while state 1 is left to advance
      // on its own.
      if (renderState >= 2) {
        renderState = 2;
      }
      notifyRenderer(this, 1);
    }

  }

  public void invalidatePreviewSize() {
    // Negative sizes hold drawFrame in state 2 until updatePreviewSize runs again.
    previewHeight = previewWidth = -1;
  }

  public void requestCameraTargetUpdate() {
    cameraTargetDirty = true;
  }

  public native void renderOSD(Bitmap bmp, int w, int h);

  public native void renderFrameFace(Bitmap bmp);

  public native void initilizeCustomFrameBmp(Bitmap bmp);

  public native void initilizeAlienMaskBmp(Bitmap bmp);

  private native void release();

  private native int renderPreivewData(int[] filters, int[] lookupIds, double opacity,
          float[] transformMatrix, int rotation,  int textureId, int textureCallBackDraw, float[] preview, float zoom);
  private native int initPlayer(RdMediaPlayer[] mediaPlayers);

  private native void setCameraTargetOffset(float offset);
  private native int setCameraTarget(boolean hasTarget, float x1, float y1, float x2, float y2);

  private native int initilizeConfiguration(int[] constraint, int rotation, int sx, int sy);

  private native int initilizeFilter(int index, byte[] buffer);

  private native int initilizeFilterLookup(int index, byte[] buffer);

  private native int initilize();

  public int getTextureId() {
    return textureId;
  }

  public SurfaceTexture getSurfaceTexture() {
    return surfaceTexture;
  }

  public void setSkipFrame(boolean skip) {
    // Resetting the counter re-arms the one-frame hold-back for the next callback frame.
    frameRetryCount = 0;
    this.skipFrame = skip;
  }

  public void setFilterPath(String filterPath) {
    loadLookupFile(filterPath);
    lookupIntensity = 1.0;
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    drawFrame();

  }

  /**
   * Copies the decoded pixels at four bytes each into a buffer and hands it to the given native
   * lookup id; a 512x512 image gives 1,048,576 bytes. Returns true only when an exception was
   * thrown. Returns false on success, or when the path is empty or missing. filterPath changes
   * only after a successful decode.
   */
  private boolean loadLookupFile(int id, String filterPath) {
    try {
      if (TextUtils.isEmpty(filterPath) || !FileUtils.isExist(filterPath)) {
        return false;
      }

      Bitmap bmp = BitmapFactory.decodeFile(filterPath);
      ByteBuffer buffer = ByteBuffer.allocate(bmp.getWidth() * bmp.getHeight() * 4);

      bmp.copyPixelsToBuffer(buffer);
      bmp.recycle();
      byte[] pixels = buffer.array();
      this.filterPath = filterPath;

      if (initilizeFilterLookup(id, pixels) < 0) {
        LogUtil.e(TAG, "initializeFilterLookup camera filter failed!");
      }

      ((Buffer) buffer).clear();
    } catch (Exception e) {
      return true;
    }
    return false;
  }

  public void setFilters(int[] filterIds, int[] lookupLevels, double lookupIntensity) {
    this.filterIds = filterIds;
    this.lookupLevels = lookupLevels;
    this.lookupIntensity = lookupIntensity;

  }

  /**
   * Neither array may be empty, because their first entries are the native ids the two lookup
   * images load into.
   */
  public void setFilters(String filterLookupPath1, int[] filterIds1, String filterLookupPath2,
      int[] lookupLevels, double intensity) {

    loadLookupFile(filterIds1[0], filterLookupPath1);
    loadLookupFile(lookupLevels[0], filterLookupPath2);
    this.filterIds = filterIds1;
    this.lookupLevels = lookupLevels;
    this.lookupIntensity = intensity;

  }

  /**
   * Returns 0 when no filter ids are set.
   */
  public int getFilterId() {
    return filterIds != null ? filterIds[0] : 0;
  }

  public void setFacingFront(boolean facingFront) {
    // The field is used at the next state-2 configuration, and native code is updated immediately
    // with the current rotation.
    this.facingFrontCamera = facingFront;
    setFacingFrontCamera(facingFront, renderCallback.getRotation());
  }

  private native void setFacingFrontCamera(boolean isFacingFront, int rotation);

  private void notifyRenderer(GL2Renderer renderer, int state) {
    renderCallback.onStateChanged(renderer, state);
  }

  private boolean loadLookupFile(String filterPath) {
    return loadLookupFile(256, filterPath);
  }

  @SuppressLint("NewApi")
  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    if (!TextUtils.isEmpty(alienMaskPath)) {
      try {
        alienMaskBitmap = BitmapFactory.decodeFile(alienMaskPath);
      } catch (Exception e) {
        e.printStackTrace();
        alienMaskBitmap = null;
      }

    }
    shouldRender = true;
    if (renderCallback.getTextureCallBack() != null) {
      prepareTextureCallBack();

    }

    // The SurfaceTexture is built on the texture id this call returns, so it must run first.
    textureId = initilize();

    surfaceTexture = new SurfaceTexture(textureId);
    renderState = 1;

    initializeAllFilters();
    renderCallback.onSurfaceTextureReady(this, surfaceTexture, EGL14.eglGetCurrentContext(),
        textureId);
    notifyRenderer(this, 1);

    if (alienMaskBitmap != null) {
      initilizeAlienMaskBmp(alienMaskBitmap);
    }
    renderCallback.onRendererReady();

    // The clear color stays transparent until state 2 sets opaque black.
    GLES20.glClearColor(0, 0, 0, 0);

  }

  private void prepareTextureCallBack() {
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    GLES20.glClearColor(0f, 0f, 0f, 1f);
    // Setting the size, arming a skipped frame and calling updatePreviewSize make the next draw
    // reconfigure native sizes. Player setup and the camera target refresh are left for that
    // drawFrame.
    this.surfaceWidth = width;
    this.surfaceHeight = height;
    renderCallback.setPreviewReady(false);
    renderCallback.onPreviewSurfaceChanged();
    setSkipFrame(true);
    updatePreviewSize();
    renderCallback.onPreviewStarted();
    requestPlayerInit();
    requestCameraTargetUpdate();

  }

  @Override
  public void onSurfaceDestroyed(GL10 gl) {
    renderCallback.onRendererDestroyed(this);
    // Clearing the field after release makes the null check in drawFrame skip texture updates.
    if (surfaceTexture != null) {
      surfaceTexture.setOnFrameAvailableListener(null);
      surfaceTexture.release();
      surfaceTexture = null;
    }

    this.release();
    if (alienMaskBitmap != null) {
      if (!alienMaskBitmap.isRecycled()) {
        alienMaskBitmap.recycle();
      }
      alienMaskBitmap = null;
    }

  }

  /**
   * Re-renders a captured PreviewData using the current display rotation, transform array and
   * zoom; null is ignored.
   */
  public void renderPreviewData(PreviewData data) {
    if (data != null) {
      renderPreivewData(data.filterIds, data.lookupIds, data.intensity, data.transformMatrix,
          renderCallback.getDisplayRotation(), data.textureId, data.textureCallBackDraw,
           renderCallback.getTransformArray(),renderCallback.getZoom());
    }
  }

  /**
   * Fills a buffer of stream.available() bytes with one read call and passes it to the native
   * filter id. Returns true only on an exception. The stream is closed in finally on every path.
   */
  private boolean loadFilterFile(int id, String filterName) {
    InputStream stream = null;
    try {
      stream = renderCallback.openFilterStream(filterName);
      byte[] buffer = new byte[stream.available()];
      stream.read(buffer);

      if (initilizeFilter(id, buffer) < 0) {
        LogUtil.e(TAG, "Initilize camera filter failed!");
      }
    } catch (Exception e) {
      return true;
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
        }
      }
    }

    return false;
  }

  /**
   * Host hooks for sizes, rotation, filters, media players and frame delivery. onStateChanged
   * receives 1 after setup or a size change, and 0 on every state-3 frame.
   */
  public interface RenderCallback {

    float[] getTransformArray();
    float getCameraTargetOffset();
    boolean isCallbackEnabled();

    boolean isPreviewPaused();

    RecorderConfig.ScaleParam getPreviewParams();

    Object getLock();

    PreviewSize getPreviewInfo();

    int getRotation();

    void onStateChanged(GL2Renderer renderer, int state);

    void onSurfaceTextureReady(GL2Renderer renderer, SurfaceTexture surfaceTexture,
        EGLContext eglContext, int textureId);

    void onRendererDestroyed(GL2Renderer renderer);

    void onFrameReady(GL2Renderer renderer, EGLContext eglContext,
                      SurfaceTexture surfaceTexture,
                      PreviewData previewData);

    RdMediaPlayer[] getMediaPlayers();

    int getDisplayRotation();

    boolean isBeautifyEnabled();

    IRecorderTextureCallBack getTextureCallBack();

    boolean isStopped();

    Bitmap getCustomFrame();

    List<String> prepareFilter(int filterId,boolean isFirst);

    String[] getFilterNames() throws IOException;

    Map<String, String> getFilterMap();

    InputStream openFilterStream(String filterName) throws IOException;

    void onPreviewStarted();

    void setPreviewReady(boolean ready);

    void onPreviewSurfaceChanged();

    void onFrameSkipped();

    void onFiltersEmpty();

    void onRendererReady();


    RectF getCameraRegion();


    float getZoom();

  }

}
