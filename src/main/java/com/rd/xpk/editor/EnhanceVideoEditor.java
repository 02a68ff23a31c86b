/*
 * Wraps a native video engine in a Java API: media objects are kept in a DataSourceList, sized for
 * output, and passed to native methods for preview, snapshots and saving. The native side calls
 * back through the static postEventFromNative. Some events are answered at once (image decoding,
 * media probing, custom drawing, particle lookup). The rest are posted to an EventHandler, which
 * runs dispatchMessage on its looper thread to call the registered listeners. Custom shader
 * filters live in two static registries shared by every instance and are pushed to each new native
 * context at construction. A running save holds a wake lock, or a screen-off receiver that cancels
 * it, until message 102 arrives or release runs.
 */
package com.rd.xpk.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;

import com.rd.vecore.graphics.PorterDuff;
import com.rd.vecore.graphics.RenderNode;
import com.rd.vecore.utils.Log;
import com.rd.xpk.editor.modal.AspectRatioProvider;
import com.rd.xpk.editor.modal.AudioConfig;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.CustomDrawM;
import com.rd.xpk.editor.modal.CustomFilter;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.MGroup;
import com.rd.xpk.editor.modal.MediaConfig;
import com.rd.xpk.editor.modal.OutputRectangleAware;
import com.rd.xpk.editor.modal.ParticleEffect;
import com.rd.xpk.editor.modal.SEO;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.editor.modal.VisualM;
import com.rd.xpk.editor.utils.EditorLog;
import com.rd.xpk.editor.utils.EditorUtils;
import com.rd.xpk.editor.utils.LibraryLoader;
import com.rd.xpk.filter.model.ShaderEffectModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Needs a non-null Context at construction; after release() the context, list and handler are null
 * and the instance is not meant to be used again.
 */
public final class EnhanceVideoEditor implements VideoEditor {
    /**
     * Besides being a result value, prepare ORs this into the native prepare flags when
     * snapshotExMode is set, so renderNow with that mode sends 1 | 2 = 3.
     */
    public static final int RESULT_SUCCESS_AND_ALL_KEY_FRAMES = 2;
    /**
     * 成功
     */
    public static final int RESULT_SUCCESS = 0;
    /**
     * Failure codes are negative; saveInternal treats any native_save result below RESULT_SUCCESS
     * as a save that did not start.
     */
    public static final int RESULT_CORE_ERROR_DECODE_AUDIO = -267;
    public static final int RESULT_CORE_ERROR_DECODE_VIDEO = -266;
    public static final int RESULT_CORE_ERROR_ENCODE_AUDIO = -265;
    public static final int RESULT_CORE_ERROR_ENCODE_VIDEO = -264;
    public static final int RESULT_CORE_ERROR_OPEN_AUDIO_DECODER = -263;
    public static final int RESULT_CORE_ERROR_OPEN_VIDEO_DECODER = -262;
    public static final int RESULT_CORE_ERROR_OPEN_AUDIO_ENCODER = -261;
    public static final int RESULT_CORE_ERROR_OPEN_VIDEO_ENCODER = -260;

    public static final int RESULT_CORE_ERROR_UNKNOWN = -257;
    public static final int RESULT_CORE_API_CALL_FAILED = -7;
    public static final int RESULT_INVALID_PARAM = -4;

    public static final int RESULT_CORE_ERROR_LOAD_IMAGE = -274;
    public static final int RESULT_CORE_ERROR_LOAD_VIDEO = -275;

    /**
     * 取消保存
     */
    public static final int RESULT_SAVE_CANCEL = -8;
    public static final int RESULT_CORE_ERROR_LOW_DISK = -281;

    static {
        // Runs once at class initialization, before any instance or static native method of this
        // class can be reached.
        LibraryLoader.loadLibrary();
    }

    /**
     * Both info codes lie outside the 101 to 103 save range, so when they arrive as arg1 of
     * message 200, dispatchMessage hands them to infoListener.
     */
    public static final int MEDIA_INFO_RESTART_WHILE_AUTO_REPEAT = 202;
    /**
     * 高光时间
     */
    public static final int MEDIA_INFO_GET_VIDEO_HIGHTLIGHTS = 201;

    /**
     * Static, so shared by every editor in the process; keyed by ids from 512 up, and replayed
     * into each new native context by registerNativeFilters.
     */
    public static SparseArray<ShaderEffectModel> memoryCustomFilters = new SparseArray<ShaderEffectModel>();
    /**
     * Static registry of path-based filters, ids from 256 up, capped at 256 entries by the file
     * overload of registerCustomFilterGlobal.
     */
    public static SparseArray<ShaderEffectModel> fileCustomFilters = new SparseArray<ShaderEffectModel>();

    public Context context;

    /**
     * Bound to the creating thread's looper, else the main looper; listener callbacks run on that
     * thread, and native events are dropped when it is null.
     */
    public EventHandler eventHandler;
    public ErrorListener errorListener;
    public InfoListener infoListener;
    public CompletionListener completionListener;
    public PreparedListener preparedListener;
    public VideoSizeListener videoSizeListener;
    public SaveListener saveListener;
    /**
     * Output size in pixels, overwritten by updateOutputSize; loadBitmap and loadImageBounds also
     * use it as the target size when the native side asks for zero or less.
     */
    public int width = 640, height = 360, backgroundColor = Color.BLACK;
    /**
     * Top-level media only, kept in insertion or sort-weight order; group children are refused,
     * and the field is null after release.
     */
    public DataSourceList dataSources;
    /**
     * True between a successful capture call in getSnapshot and resetSnapshot; reset() clears it
     * through resetSnapshot.
     */
    public boolean snapshotTaken = false;
    public boolean snapshotExMode;
    /**
     * Created only when acquiring the wake lock throws, and reused on later saves.
     */
    public BroadcastReceiver screenOffReceiver = null;
    /**
     * Long-side limit for the output size; setMaximumWH keeps it at 112 or more.
     */
    public int maximumWH = 640;
    public PowerManager.WakeLock wakeLock;
    /**
     * Last ratio chosen by getMediaObjectOutSize, sent to native_setSaveParam by saves and by
     * prepare.
     */
    public double outputAspectRatio;
    public int audioNsLevel = -1;

    /**
     * Read only on the Java side: zero makes EventHandler drop messages and makes release skip
     * native_release.
     */
    public long m_lNativeContext;

    /**
     * Reused by probeMediaConfig for every native media probe, which is synchronized on this
     * instance.
     */
    public MediaConfig mediaConfig = new MediaConfig();
    /**
     * Root node handed to native_setup; drawCustomMedia records custom drawing into it.
     */
    public RenderNode renderNode;
    /**
     * Serializes recording into renderNode.
     */
    public final Object frameLock = new Object();
    /**
     * Set by native event 501; drawCustomMedia uses it as the recording size for event 500.
     */
    public int canvasWidth;
    public int canvasHeight;

    /**
     * Shared decode state, created lazily by initDecodeObjects; the synchronized loadBitmap,
     * loadImageBounds and recycleBitmap guard it.
     */
    public BitmapFactory.Options decodeOptions;
    /**
     * The bitmap last handed to native by loadBitmap; it is recycled by the next loadBitmap call
     * or by release, so it stays valid only until then.
     */
    public Bitmap decodedBitmap;
    public Rect outPadding;
    /**
     * Reused Rect returned by loadImageBounds: left and top carry the sampled width and height,
     * right and bottom the original ones.
     */
    public Rect sampledBounds;

    /**
     * dataSources and renderNode must exist before initNativeContext, because native_setup
     * receives renderNode; filters are pushed only after native_setup has built the native
     * context.
     */
    public EnhanceVideoEditor(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        this.context = context;
        dataSources = new DataSourceList();
        renderNode = RenderNode.create("Root", null);
        initNativeContext();
        registerNativeFilters();
    }

    /**
     * Chooses the looper that will deliver native events, then creates the native side.
     */
    private void initNativeContext() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            eventHandler = new EventHandler(this, looper);
        } else {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                eventHandler = new EventHandler(this, mainLooper);
            } else {
                eventHandler = null;
            }
        }
        // The weak reference lets the editor be collected even while native code holds it;
        // postEventFromNative returns null once it is gone.
        native_setup(new WeakReference<EnhanceVideoEditor>(this), context.getAssets(), renderNode);
    }

    /**
     * Static and independent of any instance; the third argument joins package name and txnumber
     * with a hyphen, e.g. "app-42".
     */
    public static void initialize(Context context, String licenceId,
                                  String txnumber, String tencentBucketName,
                                  String tencentBucketRegion) {
        final String packageName = context.getPackageName();
        final String version = EditorUtils
                .getFormatPackageSizeInfo(context);
        String arg[] = {licenceId, tencentBucketName,
                packageName + "-" + txnumber, version, tencentBucketRegion};
        native_init(EditorUtils.getDebuggable(),
                EditorUtils.getFileLogPath(), arg, context.getAssets());
    }

    /**
     * native层回调：300/301 解码图片，400 读取媒体信息，500/501 自定义绘制，600 粒子特效，其余转发给消息队列
     */
    public static Object postEventFromNative(Object editorRef, int what, int arg1, int arg2, Object obj) {
        // The first argument is the WeakReference given to native_setup.
        EnhanceVideoEditor editor = (EnhanceVideoEditor) ((WeakReference) editorRef).get();
        if (editor == null) {
            return null;
        }
        // Event 300 decodes a bitmap with arg1 and arg2 as requested size, and 301 reads image
        // bounds; any exception is turned into a null answer.
        if (what >= 300 && what <= 301) {
            try {
                return what == 300 ? editor.loadBitmap(arg1, arg2, (String) obj)
                        : editor.loadImageBounds((String) obj, arg1, arg2);
            } catch (Exception e) {
                return null;
            }
        }
        // Returns the probed config array, or null when the retriever cannot read the file.
        if (400 == what) {
            return editor.probeMediaConfig((String) obj);
        }
        // Events 500 to 598 are handled synchronously on the calling thread and always answer
        // null; codes in that range other than 500 and 501 are dropped, while 599 falls through to
        // the message queue.
        if (what >= 500 && what < 599) {
            if (what == 501) {
                editor.setCanvasSize(arg1, arg2);
            } else if (what == 500) {
                editor.drawCustomMedia(arg1, arg2);
            }
        } else {
            // Other events are queued asynchronously and the caller gets null at once; with no
            // handler they are dropped.
            if (what == 600) {
                return editor.getParticleEffect(arg1);
            }
            Handler handler = editor.eventHandler;
            if (handler != null) {
                Message message = handler.obtainMessage(what, arg1, arg2, obj);
                handler.sendMessage(message);
            }
        }
        return null;
    }

    /**
     * 创建元数据
     *
     * @return 元数据
     */
    public static List<M> createDataSources() {
        // Returns a DataSourceList so that sortDataSources can sort it and ids are indexed.
        return new DataSourceList();
    }

    public static void sortDataSources(List<M> list) {
        // Any other list type, or one with fewer than two items, is left untouched; the list
        // serves as its own comparator by sort weight.
        if (list.size() > 1 && list instanceof DataSourceList) {
            Collections.sort(list, (DataSourceList) list);
        }
    }

    public static CustomFilter createCustomFilter() {
        return new ShaderEffectModel();
    }

    /**
     * 注册内存自定义滤镜
     *
     * @return id，失败返回-1
     */
    public static int registerCustomFilterGlobal(CustomFilter shaderEffectModel) {
        ShaderEffectModel effectModel = null;
        // Only ShaderEffectModel instances can be registered; any other CustomFilter, or null,
        // gets -1.
        if (shaderEffectModel instanceof ShaderEffectModel) {
            effectModel = (ShaderEffectModel) shaderEffectModel;
        } else {
            return -1;
        }
        if (effectModel.getId() == -1) {
            // Memory filters take the lowest free id from 512 upward: the first is 512 and the
            // second 513. File filters are capped at 256 entries and take the lowest free id from
            // 256, so their ids stay in 256 to 511 and the two ranges do not meet. An id of -1
            // means "not registered". A filter that already has an id is returned as is and not
            // re-added.
            int id = 512;
            while (memoryCustomFilters.indexOfKey(id) >= 0) {
                id++;
            }
            effectModel.setId(id);
            memoryCustomFilters.put(effectModel.getId(),
                    effectModel);
            return effectModel.getId();
        }
        return effectModel.getId();

    }

    /**
     * 注册文件自定义滤镜
     *
     * @return id，失败返回-1
     */
    public static int registerCustomFilterGlobal(Context context,
                                                 String filterTemplatePath) {
        // The stream is opened only to check that the template exists and is not empty; the model
        // stores the path, not the bytes.
        InputStream inputStream = null;
        try {
            if (TextUtils.isEmpty(filterTemplatePath))
                return -1;
            if (filterTemplatePath.startsWith("asset://") && null != context) {
                String name = filterTemplatePath.startsWith("asset:///") ? filterTemplatePath
                        .replace("asset:///", "") : filterTemplatePath
                        .replace("asset://", "");
                inputStream = context.getAssets().open(name);
            } else {
                inputStream = new FileInputStream(filterTemplatePath);
            }
            // Returns -1 for an empty stream or once 256 file filters exist.
            if (inputStream.available() > 0 && fileCustomFilters.size() < 256) {
                int id = 256;
                while (fileCustomFilters.indexOfKey(id) >= 0) {
                    id++;
                }
                ShaderEffectModel effectModel = new ShaderEffectModel();
                effectModel.setId(id);
                effectModel.setSource(1, filterTemplatePath);
                fileCustomFilters.put(id, effectModel);
                return id;
            }
            return -1;
        } catch (FileNotFoundException e) {
            return -1;
        } catch (IOException e) {
            return -1;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Registers globally, then sends the serialized model to this instance's native context; a
     * negative native result is returned as is and the filter remains in the global registry.
     */
    @Override
    public int registerCustomFilter(CustomFilter customFilter) {
        if (registerCustomFilterGlobal(customFilter) != -1) {
            int result = native_customFilter(0, ((ShaderEffectModel) customFilter).toByteArray());
            return result >= 0 ? customFilter.getId() : result;
        }
        return -1;
    }

    /**
     * Memory filters are searched first; the id is set back to -1 so the model can be registered
     * again; native contexts are not told.
     */
    public static boolean unregisterCustomFilterGlobal(int id) {
        ShaderEffectModel memoryShaderEffectModel = memoryCustomFilters
                .get(id);
        if (null != memoryShaderEffectModel) {
            memoryShaderEffectModel
                    .setId(-1);
            memoryCustomFilters.remove(id);
            return true;

        } else {
            ShaderEffectModel fileShaderEffectModel = fileCustomFilters
                    .get(id);
            if (null != fileShaderEffectModel) {
                fileCustomFilters.remove(id);
                fileShaderEffectModel
                        .setId(-1);
                return true;
            }
        }

        return false;
    }

    /**
     * Model ids are not reset here, so a cleared memory model keeps its id and a later
     * registerCustomFilterGlobal returns that id without re-adding it.
     */
    public static boolean unregisterAllGlobalCustomFilters() {
        fileCustomFilters.clear();
        memoryCustomFilters.clear();
        return true;
    }

    /**
     * File filters come first and memory filters second, each in ascending id order as SparseArray
     * keeps keys sorted.
     */
    public static List<CustomFilter> getAllRegistedCustomFilters() {
        List<CustomFilter> effectList = new ArrayList<CustomFilter>();
        for (int i = 0; i < fileCustomFilters.size(); i++) {
            effectList.add(fileCustomFilters.valueAt(i));
        }
        for (int i = 0; i < memoryCustomFilters.size(); i++) {
            effectList.add(memoryCustomFilters.valueAt(i));
        }
        return effectList;
    }

    @Override
    public void reset() {
        if (snapshotTaken)
            resetSnapshot();
        dataSources.clear();
        native_reset();
    }

    /**
     * Old object out, new one positioned against the current output size, native update, then the
     * new object appended to the Java list.
     */
    public boolean updateDataSource(M oldDataSource,
                                    M newDataSource, M previousSource, boolean replaceTag, boolean totalReplaceTag) {
        int result = -1;
        dataSources.remove(oldDataSource);
        if (null != newDataSource && newDataSource instanceof OutputRectangleAware) {
            ((OutputRectangleAware) newDataSource).applyOutputRectangle(
                    width, height, EnhanceVideoEditor.this);
        }
        try {
            result = native_updateDataSource(oldDataSource,
                    newDataSource, previousSource, replaceTag, totalReplaceTag);
            if (0 > result)
                EditorLog.e("RDVECore", "Update source failed,result: "
                        + result);
        } finally {
            // Runs even when the native call fails or throws; add appends the object, and rejects
            // it if null, a group child or an id still present.
            dataSources.add(newDataSource);
        }
        return result >= 0;
    }

    private native int native_updateDataSource(M vo, M sourceNew,
                                               M previousSource, boolean replaceTag, boolean totalReplaceTag);

    @Override
    public boolean addAudioSource(AudioObject audioObject, boolean backMix) {
        return native_addAudioSource(audioObject, backMix) >= 0;
    }

    @Override
    public boolean addDataSource(M mediaObject) {
        if (null == mediaObject) {
            EditorLog.w("RDVECore", "Data source invlid");
            return false;
        }

        if (mediaObject instanceof VisualM
                && ((VisualM) mediaObject).getParentGroup() != null) {
            EditorLog.w("RDVECore",
                    "Add Group child source id:" + mediaObject.getId());
            return false;
        }
        // 检查ID是否冲突
        if (dataSources.getById(mediaObject.getId()) != null) {
            EditorLog.w("RDVECore",
                    "Duplicate addDataSource id:" + mediaObject.getId());
            return false;
        }
        // The object enters the Java list before the native call; a negative native result yields
        // false but leaves it in the list.
        boolean result = dataSources.add(mediaObject);
        return result && native_addDataSource(mediaObject) >= 0;
    }

    /**
     * 保存影片方法
     *
     * @param path          保存路径
     * @param configuration 影片参数信息
     * @param fast          是否是快速保存
     * @param listener      监听类
     * @return 0:成功
     */
    public int save(String path, MediaConfig configuration,
                    AudioConfig outSize, boolean fast,
                    SaveListener listener) {
        return save(path, null, configuration, outSize,
                fast, listener);
    }

    /**
     * 保存影片方法
     *
     * @param path          保存路径
     * @param expectPath    混音文件路径
     * @param configuration 影片参数信息，为空则使用默认参数
     * @param fast          是否是快速保存
     * @param listener      监听类
     * @return 0:成功
     */
    public int save(String path, String expectPath, MediaConfig configuration,
                    AudioConfig outSize, boolean fast, SaveListener listener) {
        // A proportion of -1 makes saveInternal take the ratio from the configuration's width and
        // height; hardware encoding follows the configuration.
        MediaConfig config;
        if (configuration == null) {
            config = new MediaConfig();
        } else {
            config = configuration;
        }
        return saveInternal(path, config, outSize, listener, -1.0F,
                config.HWEncoderEnabled(), fast, SaveMode.SAVE_MODE_NORMAL, expectPath);
    }

    /**
     * Proportion 0 lets the media decide the output ratio; the default configuration is used and
     * no audio config is sent.
     */
    public int fastSave(String path, SaveListener listener) {
        return saveWithMode(path, null, null, listener, 0.0F,
                SaveMode.SAVE_MODE_FASTJOIN, null);
    }

    public int fastReverseSave(String path, SaveListener listener) {
        return saveWithMode(path, null, null, listener, 0.0F,
                SaveMode.SAVE_MODE_FAST_REVERSE, null);
    }

    public int convert(String path, MediaConfig config,
                       AudioConfig outSize, SaveListener listener) {
        return saveWithMode(path, config, outSize, listener, 0.0F,
                SaveMode.SAVE_MODE_CONVERT, null);
    }

    public int reverseSave(String path, MediaConfig configuration,
                           AudioConfig outSize, SaveListener listener,
                           float expectSrcAudioTrackVolume) {
        return reverseSave(path, null, configuration, outSize, listener,
                expectSrcAudioTrackVolume);
    }

    /**
     * 逆序保存
     *
     * @param expectAudioPath 混音文件路径
     */
    public int reverseSave(String path, String expectAudioPath,
                           MediaConfig configuration, AudioConfig outSize,
                           SaveListener listener, float expectSrcAudioTrackVolume) {
        return saveWithMode(path, configuration, outSize, listener,
                expectSrcAudioTrackVolume, SaveMode.SAVE_MODE_REVERSE,
                expectAudioPath);
    }

    @Deprecated
    public int save(String path, MediaConfig configuration,
                    AudioConfig outSize, SaveListener listener, float proportion) {
        return saveWithMode(path, configuration, outSize, listener, proportion,
                SaveMode.SAVE_MODE_NORMAL, null);
    }

    /**
     * The add flag is passed through as the hardware-alignment argument, and fast is always true.
     */
    @Deprecated
    public int save(String path, MediaConfig configuration,
                    AudioConfig outSize, SaveListener listener, float proportion,
                    boolean add) {
        return saveInternal(path, configuration, outSize, listener, proportion,
                add, true, SaveMode.SAVE_MODE_NORMAL, null);
    }

    /**
     * Walks to an existing directory: a missing path or a file gives its parent, and a missing
     * parent gives external storage.
     */
    private double availableDiskSpaceMb(String mutableFilePath) {
        File file = new File(mutableFilePath);

        if (!file.exists() || file.isFile()) {
            file = file.getParentFile();
        }
        if (!file.exists()) {
            file = Environment.getExternalStorageDirectory();
        }
        StatFs statFs = new StatFs(file.getAbsolutePath());
        // The long getters exist from API 18; older releases fall back to the int versions.
        long blockSize = EditorUtils.hasJellyBeanMR2() ? statFs.getBlockSizeLong() : statFs.getBlockSize();
        long availableBlocks = EditorUtils.hasJellyBeanMR2() ? statFs.getAvailableBlocksLong() : statFs.getAvailableBlocks();
        // Four blocks are held back; with 4096-byte blocks and 1,000,004 available the result is
        // 1,000,000 × 4096 / 1048576 ≈ 3906.25 MB.
        long availBlocks = availableBlocks - 4L;
        return availBlocks * (double) blockSize / 1024 / 1024;
    }

    /**
     * Every mode routed here saves with fast set to true.
     */
    private int saveWithMode(String path, MediaConfig configuration,
                             AudioConfig outSize, SaveListener listener,
                             float proportion, SaveMode mode, String mixAudioPath) {
        MediaConfig config;
        if (configuration == null) {
            config = new MediaConfig();
        } else {
            config = configuration;
        }
        return saveInternal(path, config, outSize, listener, proportion,
                config.HWEncoderEnabled(), true, mode, mixAudioPath);
    }

    private int saveInternal(String path, MediaConfig configuration,
                             AudioConfig outSize, SaveListener listener,
                             float proportion, boolean hwAcceleration, boolean fast,
                             SaveMode mode, String mixAudioPath) {
        if (configuration == null) {
            configuration = new MediaConfig();
        }
        // The longer configured side sets the limit, e.g. 1280×720 gives 1280, raised to 112 if
        // smaller.
        setMaximumWH(
                Math.max(configuration.getVideoWidth(), configuration.getVideoHeight()));
        // A square output turns off the fast square sizing, so the full long side is used.
        if (configuration.getVideoWidth() == configuration.getVideoHeight())
            fast = false;
        // -1 means the configuration's own ratio, e.g. 1280/720 ≈ 1.778; 0 lets the media decide,
        // and any positive value is used directly.
        updateOutputSize(proportion == -1 ? ((float) configuration
                .getVideoWidth() / configuration.getVideoHeight()) : proportion,
                hwAcceleration, fast);
        // The configuration receives the aligned size computed from the media, so the native side
        // encodes at width × height.
        configuration.setVideoSize(width, height);
        int[] outSizeConfig = null;
        if (outSize != null)
            outSizeConfig = outSize.getConfiguration();
        // Reverse mode recomputes the input buffer size before the configuration is serialized.
        if (mode == SaveMode.SAVE_MODE_REVERSE) {
            configuration.calcMaxInputBufferSize(1200000);
        }
        int result = native_setSaveParam(configuration.getConfiguration(),
                outSizeConfig, outputAspectRatio, mode.ordinal());
        // Only a positive result lets the save go on; zero or a negative code returns before the
        // listener, lock or native_save are set up.
        if (result <= 0)
            return result;
        // Stored before native_save so that its 101 to 103 messages find the listener.
        this.saveListener = listener;
        PowerManager pm = (PowerManager) getContext().getSystemService(
                Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may be off during export.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "rdve:VideoEditorSave");
        try {
            // If acquiring throws, the lock is dropped, and screen-off then cancels the save
            // instead.
            wakeLock.acquire();
        } catch (Exception e) {
            wakeLock = null;
            if (screenOffReceiver == null)
                screenOffReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // 锁屏取消导出
                        cancelSave();
                    }
                };
            getContext().registerReceiver(screenOffReceiver,
                    new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
        Log.d("fffffffffffffffffffff", "var1 " + path);
        Log.d("fffffffffffffffffffff", "var2 " + mixAudioPath);
        Log.d("fffffffffffffffffffff", "var3 " + availableDiskSpaceMb(path));
        // Free space is passed in megabytes as computed by availableDiskSpaceMb.
        result = native_save(path, mixAudioPath, availableDiskSpaceMb(path));
        // A save that fails at once sends no message 102, so the lock or receiver goes here.
        if (result < RESULT_SUCCESS) {
            releaseSaveLock();
        }
        return result;
    }

    /**
     * 取消保存
     *
     * @return 是否调用成功
     */
    public boolean cancelSave() {
        // Only a request; the save end is still reported as message 102 on the handler.
        int ret = native_cancelSave();
        return ret >= 0;
    }

    public static int getMediaInfo(String path, MediaConfig mediaConfig,
                                   AudioConfig outInfoConfig) {
        return getMediaInfo(path, mediaConfig, outInfoConfig, false);
    }

    public static int getMediaInfo(String path, MediaConfig mediaConfig,
                                   AudioConfig outInfoConfig, boolean isReset) {
        return getMediaInfo(path, mediaConfig, outInfoConfig, null, isReset);
    }

    /**
     * The retriever is tried first unless isReset; on -1 the native probe runs with fresh holders
     * for any null argument, and those holders are not seen by the caller.
     */
    public static int getMediaInfo(String path, MediaConfig mediaConfig,
                                   AudioConfig outInfoConfig, String[] exInfos, boolean isReset) {
        int duration = -1;
        try {
            if (!isReset) {
                duration = readMediaInfoFromRetriever(path, mediaConfig);
            }
            if (-1 == duration) {
                if (mediaConfig == null)
                    mediaConfig = new MediaConfig();
                if (outInfoConfig == null)
                    outInfoConfig = new AudioConfig();
                // Marks the audio holder invalid first, so after the native call isValid tells
                // whether an audio track was found.
                outInfoConfig.setInvalidConfig();
                duration = native_getMediaInfo(path,
                        mediaConfig.getConfiguration(),
                        outInfoConfig.getConfiguration(), exInfos);
                mediaConfig.setHasAudio(outInfoConfig.isValid());
            }
            if (mediaConfig != null)
                mediaConfig.calcMaxInputBufferSize(1200000);
        } catch (Exception e) {
            // Any exception yields 0 rather than -1.
            return 0;
        }
        return duration;
    }

    public static M createMediaObject(String path) {
        return createMediaObject(null, path);
    }

    public static M createMediaObject(Context context,
                                      String path) {
        return createMediaObject(context, path, false);
    }

    /**
     * 创建素材对象
     *
     * @param context
     * @param path        源文件,asset
     * @param audioSource 是否作为音频源
     * @return 素材对象
     */
    public static M createMediaObject(Context context,
                                      String path, boolean audioSource) {
        // The object type is chosen by substring of the MIME type; a MIME type that is none of
        // video, audio or image yields null.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String mimeType = EditorUtils.getMimeType(path);
        M result = null;
        // With audioSource and an audio track, a video file becomes an AudioObject; otherwise a
        // VideoObject whose size is already swapped for 90 or 270 degree rotation.
        if (mimeType.contains("video")) {
            MediaConfig mediaConfig = new MediaConfig();
            int duration = getMediaInfo(path, mediaConfig, null);
            if (audioSource && mediaConfig.hasAudio()) {
                result = new AudioObject(path, duration);
            } else {
                result = new VideoObject(path, duration,
                        mediaConfig.getVideoWidth(), mediaConfig.getVideoHeight(),
                        mediaConfig.hasAudio());
            }
        } else if (mimeType.contains("audio")) {
            int duration = getMediaInfo(path, null, null);
            result = new AudioObject(path, duration);
        } else if (mimeType.contains("image")) {
            // Bounds-only decoding reads the size without allocating pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream inputStream = null;
            try {
                inputStream = openInputStream(context, path);
                BitmapFactory.decodeStream(inputStream, null, options);
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                if (null != inputStream)
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                    }
            }

            // An image whose size cannot be read yields null.
            if (options.outWidth > 0 && options.outHeight > 0) {
                ImageObject imageObject = new ImageObject(path, 0,
                        options.outWidth, options.outHeight);
                result = imageObject;
                // Only JPEG files are checked for EXIF rotation; an IOException, e.g. an asset
                // path that is not a real file, leaves the angle unset.
                if (mimeType.contains("jpeg")) {
                    int angle = 0;
                    try {
                        ExifInterface exifInterface = new ExifInterface(path);
                        int orientation = exifInterface.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION, 0);

                        // default shares the UNDEFINED branch, so flipped or transposed
                        // orientations map to 0 degrees.
                        switch (orientation) {
                            default:
                            case ExifInterface.ORIENTATION_UNDEFINED:
                                angle = 0;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                angle = 90;
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                angle = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                angle = 270;
                                break;

                        }
                        imageObject.setAngle(angle);
                    } catch (IOException e) {
                    }
                }

            }
        }
        return result;
    }

    /**
     * @deprecated {@link #getMediaObjectOutSize(List, float, int, OutputSize, boolean, boolean)}
     */
    @Deprecated
    public static float getMediaObjectOutSize(List<M> mediaObjects, float expectRatio,
                                              OutputSize size) {
        // Uses a 640-pixel long side with hardware alignment and fast sizing.
        return getMediaObjectOutSize(mediaObjects, expectRatio, 640, size, true, true);
    }

    /**
     * @deprecated {@link #getMediaObjectOutSize(List, EnhanceVideoEditor.OutputSize, float, int, boolean, boolean)}
     */
    @Deprecated
    public static float getMediaObjectOutSize(
            List<M> mediaObjects, float expectRatio,
            int maxLongSide, OutputSize size, boolean hwAcceleration,
            boolean fast) {
        // Videos, groups, and images that are neither SEO nor CustomDrawM count toward the ratio;
        // audio and any other type are skipped.
        ArrayList<AspectRatioProvider> objs = new ArrayList<AspectRatioProvider>();
        try {
            for (M m : mediaObjects) {
                if (m instanceof VideoObject) {
                    objs.add((AspectRatioProvider) m);
                } else if (m instanceof MGroup) {
                    objs.add((AspectRatioProvider) m);
                } else if (m instanceof ImageObject) {
                    if (!(m instanceof SEO
                            || m instanceof CustomDrawM))
                        objs.add((AspectRatioProvider) m);
                }
            }
            return getMediaObjectOutSize(objs,
                    size, expectRatio, maxLongSide, hwAcceleration, fast);
        } finally {
            objs.clear();
        }
    }

    /**
     * Mutable holder that getMediaObjectOutSize fills with the aligned width and height.
     */
    public static class OutputSize {
        public int width;
        public int height;

        public OutputSize() {
        }

        public OutputSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof OutputSize)) {
                return false;
            }
            OutputSize os = (OutputSize) o;
            return width == os.width && height == os.height;
        }

        @Override
        public int hashCode() {
            // Consistent with equals: equal width and height give equal hashes.
            return 32713 * width + height;
        }
    }

    /**
     * Running state for accumulateAspectRatio; the private constructor keeps creation inside this
     * class.
     */
    public static class AspectResult {
        public int mediaCount = 0;
        public float outAspectRatio = 0;
        public boolean sameAspectRatio = false;

        private AspectResult() {
        }
    }

    public static float getMediaObjectOutSize(
            List<AspectRatioProvider> objs, OutputSize out,
            float expectRatio, int maxLongSide, boolean hwAcceleration,
            boolean fast) {

        AspectResult result = new AspectResult();
        // With no expected ratio and some media, the media decide the ratio.
        if (expectRatio <= 0 && objs != null && objs.size() > 0) {
            for (AspectRatioProvider m : objs) {
                if (!accumulateAspectRatio(m, result, expectRatio))
                    break;
            }
            // Mixed ratios over more than one item snap to a standard one, e.g. 1.5 and 1.78 give
            // 16/9, while 0.56 and 0.75 give 9/16; a square result stays square.
            if (!result.sameAspectRatio && result.mediaCount > 1
                    && result.outAspectRatio != 1)
                if (result.outAspectRatio > 1) {
                    result.outAspectRatio = 16f / 9f;
                } else {
                    result.outAspectRatio = 9f / 16f;
                }
        } else {
            // An explicit ratio wins; with no ratio and no media, 16/9 is used.
            result.outAspectRatio = expectRatio > 0 ? expectRatio
                    : (16f / 9f);
        }

        int correctWidth;
        int correctHeight;
        if (result.outAspectRatio >= 1) {
            if (result.outAspectRatio == 1) {
                // Fast square keeps the area of a 16:9 frame: with 640, 640/(16/9) gives 360, 360
                // × 640 = 230400, and its root 480 gives 480×480.
                if (fast) {
                    int tmpHeight = alignUp(
                            (int) (maxLongSide / (16f / 9f)),
                            2);
                    tmpHeight = tmpHeight * maxLongSide;
                    int tmpWidth = (int) Math.floor(Math.pow(tmpHeight,
                            0.5d));
                    correctWidth = alignUp(tmpWidth, hwAcceleration ? 16 : 2);
                    correctHeight = correctWidth;
                } else {
                    // Non-fast square uses the full long side, e.g. 640×640.
                    correctWidth = correctHeight = alignUp(
                            maxLongSide, hwAcceleration ? 16 : 2);
                }
            } else {
                // Landscape: width is the long side, height follows the ratio, e.g. 1280 at 16/9
                // gives 1280×720.
                correctWidth = alignUp(maxLongSide, hwAcceleration ? 16 : 2);
                correctHeight = alignUp(
                        (int) (correctWidth / result.outAspectRatio),
                        2);
            }
        } else {
            // Portrait: height is the long side, width follows the ratio, e.g. 1280 at 9/16 gives
            // 720×1280; a ratio of zero or less becomes 16/9 here before the width is derived, and
            // that ratio is returned.
            if (result.outAspectRatio <= 0)
                result.outAspectRatio = 16f / 9f;
            correctHeight = alignUp(maxLongSide, 2);
            correctWidth = alignUp(
                    (int) (correctHeight * result.outAspectRatio),
                    hwAcceleration ? 16 : 2);
        }

        if (out != null) {
            out.width = correctWidth;
            out.height = correctHeight;
        }
        // updateOutputSize stores this as outputAspectRatio.
        return result.outAspectRatio;

    }

    /**
     * 累积素材的数量和宽高比。
     *
     * @param m
     * @param result      存放累积的结果
     * @param expectRatio 期望的宽高比
     * @return 是否继续累积其它素材。
     */
    public static boolean accumulateAspectRatio(AspectRatioProvider m,
                                                AspectResult result, float expectRatio) {
        // The first item sets the ratio. Any later item that is square, or whose orientation
        // differs from the first, forces a square result and stops the loop. mediaCount also
        // counts the item that stopped it. sameAspectRatio stays true only while every item has
        // the first item's ratio.
        result.mediaCount++;
        // An item whose own ratio is 0 leaves outAspectRatio at 0, so the next item is again
        // treated as the first.
        if (result.outAspectRatio == 0) {
            result.outAspectRatio = m.getDisAspectRatio(expectRatio);
            result.sameAspectRatio = true;
        } else if (result.outAspectRatio == 1
                || m.getDisAspectRatio(expectRatio) == 1
                || (result.outAspectRatio > 1 && m
                .getDisAspectRatio(expectRatio) < 1)
                || (result.outAspectRatio < 1 && m
                .getDisAspectRatio(expectRatio) > 1)) {
            /* 如果有一个为1，则用1 如果2个有大于1小于号1，则用1 */
            result.outAspectRatio = 1;
            result.sameAspectRatio = false;
            return false;
        } else {
            // outAspectRatio keeps the first item's value; e.g. 1.5 then 1.78 leaves 1.5 with
            // sameAspectRatio false, which the caller snaps to 16/9.
            result.sameAspectRatio = result.sameAspectRatio && result.outAspectRatio == m
                    .getDisAspectRatio(expectRatio);
        }
        return true;
    }

    /**
     * Must run before native_prepare or native_setSaveParam so they receive the current size;
     * every OutputRectangleAware item is then told the new rectangle.
     */
    private void updateOutputSize(float expectRatio,
                                  boolean hwAcceleration, boolean fast) {
        OutputSize outSize = new OutputSize();
        outputAspectRatio = getMediaObjectOutSize(dataSources, expectRatio,
                getMaximumWH(), outSize, hwAcceleration, fast);

        width = outSize.width;
        height = outSize.height;
        for (int i = 0; i < dataSources.size(); i++) {
            if (dataSources.get(i) instanceof OutputRectangleAware)
                ((OutputRectangleAware) dataSources.get(i))
                        .applyOutputRectangle(width, height, this);
        }
    }

    /**
     * Handles native event 501: the size for the next custom draw.
     */
    private void setCanvasSize(int width, int height) {
        this.canvasWidth = width;
        this.canvasHeight = height;
    }

    /**
     * 将自定义绘制素材绘制到渲染节点
     */
    private void drawCustomMedia(int id, int progress) {
        M mediaObject = getMediaObjectById(id);
        if (mediaObject != null && mediaObject instanceof CustomDrawM) {
            synchronized (frameLock) {
                CustomDrawM customDraw = (CustomDrawM) mediaObject;
                // Recording is held under frameLock and always closed in finally, even when onDraw
                // throws.
                com.rd.vecore.graphics.Canvas canvas = renderNode.start(canvasWidth, canvasHeight);
                try {
                    canvas.insertReorderBarrier();
                    // Clears the node to transparent before each frame, so nothing from the last
                    // frame remains.
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    customDraw.onDraw(canvas, progress);
                    canvas.insertInorderBarrier();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    renderNode.end(canvas);
                }
            }
        }
    }

    /**
     * Handles native event 600: returns the object only when it is a ParticleEffect, else null.
     */
    private M getParticleEffect(int id) {
        M mediaObject = getMediaObjectById(id);
        return mediaObject == null || !(mediaObject instanceof ParticleEffect) ? null : mediaObject;
    }

    /**
     * Aligns a given size up to a given alignment.
     * 当且仅当为2的N次幂（2，4，8,16,32,64...）
     *
     * @param size      The size to align
     * @param alignment The alignment
     * @return The aligned value
     */
    public static int alignUp(int size, int alignment) {
        // Adds alignment−1 and masks off the low bits: alignUp(359, 2) = 360 and alignUp(1000, 16)
        // = 1015 & ~15 = 1008.
        alignment--;
        return ((size + alignment) & ~alignment);
    }

    /**
     * 设置最大宽高（不小于112）
     */
    public void setMaximumWH(int maximumWH) {
        // E.g. 100 becomes 112; larger values pass unchanged.
        this.maximumWH = Math.max(maximumWH, 112);
    }

    public int getMaximumWH() {
        return maximumWH;
    }

    /**
     * Only top-level objects are indexed, so group children are not found.
     */
    public M getMediaObjectById(int id) {
        return dataSources.getById(id);
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取序号位Z的截图
     *
     * @param z
     * @param bmpDest
     * @return
     */
    public boolean getSnapshot(int z, Bitmap bmpDest) {
        return getSnapshot(z, bmpDest, true);
    }

    /**
     * 获取序号位Z的截图
     *
     * @param z
     * @param bmpDest
     * @param autoClip 自动裁剪
     * @return
     */
    public boolean getSnapshot(int z, Bitmap bmpDest, boolean autoClip) {
        // The capture call runs only when no snapshot is held, so autoClip takes effect on the
        // first call after a reset; later calls reuse that capture.
        boolean ret = false;
        int flags = autoClip ? 4 : 0;
        if (!snapshotTaken && native_getSnapshot(flags, 0, null) >= 0) {
            snapshotTaken = true;
        }
        if (snapshotTaken) {
            // Fills the destination with black and detaches it from the temporary canvas before
            // the native side copies layer z into it.
            Canvas canvas = new Canvas(bmpDest);
            canvas.drawColor(Color.BLACK);
            canvas.setBitmap(null);
            ret = native_getSnapshot(1, z, bmpDest) >= 0;
        }
        return ret;
    }

    public boolean resetSnapshot() {
        // Clears snapshotTaken only when the native release succeeds.
        if (native_getSnapshot(2, 0, null) >= 0) {
            snapshotTaken = false;
            return true;
        }
        return false;
    }

    public static boolean getSnapshot(String path, Bitmap bmpDest,
                                      int millisecond, boolean preview_drawcolor) {
        return native_getSnapshot(path, bmpDest, millisecond,
                preview_drawcolor) >= 0;
    }

    public boolean isSnapshotExMode() {
        return snapshotExMode;
    }

    /**
     * Returns this for chaining; it affects prepare only when renderNow is true.
     */
    public EnhanceVideoEditor setSnapshotExMode(
            boolean snapshotExMode) {
        this.snapshotExMode = snapshotExMode;
        return this;
    }

    /**
     * Applies to top-level VisualM items only; a negative type returns false, and true is returned
     * even when no item was changed.
     */
    public boolean setFilterType(int type, VisualM.FilterListener shaderEffectListener) {
        if (type < 0) {
            return false;
        }
        for (int i = 0; i < dataSources.size(); i++) {
            M mediaObject = dataSources.get(i);
            if (mediaObject instanceof VisualM) {
                ((VisualM) mediaObject).setFilterType(type,
                        shaderEffectListener);
            }
        }
        return true;
    }

    public boolean setFilterType(int type) {
        return setFilterType(type, null);
    }

    @Override
    public boolean setAudioNsLevel(int level) {
        audioNsLevel = level;
        return native_setAudioNsLevel(level) >= 0;
    }

    @Override
    public int getAudioNsLevel() {
        return audioNsLevel;
    }

    /**
     * 播放预览
     */
    public void start() {
        native_start();
    }

    /**
     * 获取播放视频的总时长
     *
     * @return 总时长
     */
    public int getDuration() {
        return native_getDuration();
    }

    /**
     * 获取播放的当前位置
     *
     * @return 当前位置
     */
    public int getCurrentPostion() {
        return native_getCurrentPosition();
    }

    /**
     * 播放指定位置
     *
     * @param msec 指定位置
     */
    public void seekTo(int msec) {
        seekTo(msec, 0);
    }

    /**
     * Seeks to specified time position.
     *
     * @param msec The offset in milliseconds from the start to seek, clamped to [0, duration]
     * @param mode The seek mode
     */
    public void seekTo(int msec, int mode) {
        // E.g. with duration 5000, 7000 becomes 5000 and -20 becomes 0; the duration is fetched
        // from native on each call.
        msec = Math.min(msec, getDuration());
        msec = Math.max(msec, 0);
        native_seekTo(msec, mode);
    }

    /**
     * 当前是否在播放
     *
     * @return true：在播放；false：未播放
     */
    public boolean isPlaying() {
        return native_isPlaying();
    }

    public void pause() {
        native_pause();
    }

    public void stop() {
        native_stop();
    }

    /**
     * 刷新预览
     */
    public boolean refresh() {
        int ret = native_refresh();
        return ret >= 0;
    }

    /**
     * 设置是否自动重复播放
     *
     * @param auto
     * @return
     */
    public boolean setAutoRepeat(boolean auto) {
        int ret = native_setAutoRepeat(auto);
        return ret >= 0;
    }

    public boolean prepare() {
        return prepare(false);
    }

    /**
     * @param renderNow
     * @return
     * @deprecated
     */
    @Deprecated
    public boolean prepare(boolean renderNow) {
        return prepare(renderNow, 0, false, false, false, Color.BLACK);
    }

    public boolean prepare(boolean renderNow, float expectRatio) {
        return prepare(renderNow, expectRatio, false, false, false, Color.BLACK);
    }

    /**
     * 准备预览
     *
     * @param renderNow       true：渲染第一帧，false：为渲染第一帧
     * @param expectRatio     指定宽高比
     * @param hardwardDecode  是否使用硬解来播放视频
     * @param hw              是否按硬件加速对齐输出尺寸
     * @param fast            快速预览
     * @param backgroundColor 背景颜色
     */
    public boolean prepare(boolean renderNow, float expectRatio,
                           boolean hardwardDecode, boolean hw, boolean fast, int backgroundColor) {
        // hardwardDecode and backgroundColor take effect only when renderNow is true; the
        // backgroundColor field is not changed.
        int params = renderNow ? 1 : 0;

        // Sets width, height and outputAspectRatio before they are sent.
        updateOutputSize(expectRatio, hw, fast);
        if (params == 1) {
            MediaConfig configuration = new MediaConfig();
            configuration.enableHWDecoder(hardwardDecode);
            configuration.setBackgroundColor(backgroundColor);
            int[] outSizeConfig = null;
            double aspectRatio = outputAspectRatio;
            SaveMode mode = SaveMode.SAVE_MODE_NORMAL;

            // Sends default save parameters with the chosen ratio; its result does not affect the
            // return value.
            int result = native_setSaveParam(configuration.getConfiguration(),
                    outSizeConfig, aspectRatio, mode.ordinal());
            if (snapshotExMode) {
                params |= RESULT_SUCCESS_AND_ALL_KEY_FRAMES;
            }
        }
        // The last argument is the flag set: 0, 1, or 3 with snapshotExMode.
        int result = native_prepare(width, height,
                EnhancePlaybackView.getRenderMode(), params);

        return result >= 0;
    }

    public void prepareAsync(boolean renderNow,
                             float expectRatio, int expectWidth, int imageMaxWH,
                             boolean hw, boolean fast) {
        // hw and fast affect only this size calculation; the new width and height go to the native
        // call.
        updateOutputSize(expectRatio, hw, fast);
        native_prepareAsync(width, height, expectWidth, imageMaxWH,
                renderNow);
    }

    public void release() {
        // After this, methods that touch dataSources throw, so release ends the instance's use.
        if (dataSources != null) {
            dataSources.clear();
            dataSources = null;
        }
        if (renderNode != null)
            renderNode.destroy();
        // The receiver has to be unregistered here, while context is still set; context is cleared
        // a few lines later. A save still running holds the wake lock, which goes too.
        releaseSaveLock();
        completionListener = null;
        errorListener = null;
        infoListener = null;
        preparedListener = null;
        saveListener = null;
        videoSizeListener = null;
        context = null;
        // Queued messages are removed, so no listener is called once release returns.
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler = null;
        }
        mediaConfig = null;
        // Native teardown happens only when a native context is present.
        if (m_lNativeContext != 0)
            native_release();
        // The last decoded bitmap is recycled, and the decode holders are dropped;
        // initDecodeObjects would recreate them.
        recycleBitmap();
        decodeOptions = null;
        outPadding = null;
        sampledBounds = null;

    }

    /**
     * Synchronized with loadBitmap, so a decode and a recycle cannot overlap.
     */
    private synchronized void recycleBitmap() {
        if (null != decodedBitmap) {
            decodedBitmap.recycle();
            decodedBitmap = null;
        }
    }

    /**
     * Creates each holder only when missing, so they are reused across decodes.
     */
    private void initDecodeObjects() {
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
        }
        if (sampledBounds == null) {
            sampledBounds = new Rect();
        }
        if (outPadding == null) {
            outPadding = new Rect();
        }
    }

    /**
     * Holds the editor strongly and runs on the looper it was built with; messages are dropped
     * once the native context is zero.
     */
    public static class EventHandler extends Handler {

        public EnhanceVideoEditor editor;

        public EventHandler(EnhanceVideoEditor editor, Looper looper) {
            super(looper);
            this.editor = editor;
        }

        @Override
        public void handleMessage(Message msg) {
            if (editor == null || editor.m_lNativeContext == 0) {
                EditorLog.w("RDVECore",
                        "EnhanceVideoEditor went away with unhandled events");
                return;
            }

            editor.dispatchMessage(msg);
        }
    }

    /**
     * Lets go of what a save holds: the wake lock, or the screen-off receiver registered as its
     * fallback.
     */
    private void releaseSaveLock() {
        // Each step checks for null, so repeated calls do nothing more.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        unregisterScreenOffReceiver();
    }

    private void unregisterScreenOffReceiver() {
        if (screenOffReceiver != null) {
            try {
                // Any exception from unregistering is ignored, and the field is cleared
                // regardless.
                getContext().unregisterReceiver(screenOffReceiver);
            } catch (Exception e) {
            } finally {
                screenOffReceiver = null;
            }
        }
    }

    /**
     * The message's own handler is used to post progress polls back to the same queue.
     */
    private void dispatchMessage(Message msg) {
        Handler handler = msg.getTarget();
        switch (msg.what) {
            // Message 0 is accepted and ignored.
            case 0:
                break;
            case 1: // MSG_PREPARED
                if (preparedListener != null)
                    preparedListener.onPrepared(this);
                break;
            case 2:
                if (completionListener != null)
                    completionListener.onCompletion(this);
                break;
            case 5:// MSG_VIDEO_SIZE_CHANGED
                if (videoSizeListener != null)
                    videoSizeListener.onVideoSizeChanged(this, msg.arg1,
                            msg.arg2);
                break;
            case 100:
                EditorLog.e("RDVECore", "Error (" + msg.arg1 + "," + msg.arg2
                        + ")");
                if (errorListener != null)
                    errorListener.onError(this, msg.arg1, msg.arg2);
                break;
            case 200:
                // 101：开始保存，102：保存结束，103：保存进度
                if (msg.arg1 >= 101 && msg.arg1 <= 103) {
                    // The save-end cleanup runs even without a saveListener.
                    if (msg.arg1 == 102) {
                        releaseSaveLock();
                    }
                    if (saveListener != null) {
                        switch (msg.arg1) {
                            // Falls through into 101 on purpose: progress capped at 1000 (e.g.
                            // 1003 becomes 1000) is reported, then the shared branch posts the
                            // next 103 poll 100 ms later; the arg1 test keeps onSaveStart from
                            // firing on each tick.
                            case 103:
                                saveListener.onSaving(this, Math.min(
                                        native_getSavingProgress(), 1000), 1000);
                            case 101:
                                if (msg.arg1 == 101)
                                    saveListener.onSaveStart(this);
                                // 100ms后继续查询保存进度
                                handler.sendMessageDelayed(
                                        handler.obtainMessage(200, 103, 0), 100);
                                break;
                            case 102:
                                saveListener.onSavePost(this, msg.arg2);
                                // Removes every queued message 200, including the pending progress
                                // poll, so onSaving does not follow onSavePost.
                                handler.removeMessages(200);
                                break;
                        }
                    }
                } else {
                    // Codes outside 101 to 103 go to infoListener with arg2 and the object.
                    if (infoListener != null)
                        infoListener.onInfo(this, msg.arg1, msg.arg2, msg.obj);
                }
                break;
            default:
                EditorLog.e("RDVECore", "Unknown message type " + msg.what);
        }

    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 设置绘制工作线程
     *
     * @param surfaceRenderer
     */
    public void setDisplay(SurfaceRenderer surfaceRenderer) {
        native_setRenderer(surfaceRenderer);
    }

    /**
     * ArrayList of top-level media plus an id index; every element's id must be in idMap, and
     * positional inserts are blocked so all additions go through methods that update it.
     */
    public static class DataSourceList extends ArrayList<M> implements
            Comparator<M> {

        public SparseArray<M> idMap = new SparseArray<M>();

        public M getById(int id) {
            return idMap.get(id);
        }

        @Override
        public boolean addAll(Collection<? extends M> collection) {
            // Only objects whose id is not yet indexed enter the id map and the list. Those objects
            // with a default sort weight are numbered after the current size: with 3 existing
            // items, two new ones get weights 3 and 4.
            List<M> tmp = new ArrayList<M>();
            // Duplicate ids within the collection also collapse to the first one, because it is
            // indexed before the next is checked; group children are not checked here.
            for (M m : collection) {
                if (idMap.get(m.getId()) == null) {
                    tmp.add(m);
                    idMap.append(m.getId(), m);

                }
            }
            int size = tmp.size();
            for (int i = 0; i < size; i++) {
                M object = tmp.get(i);
                if (object.isDefaultSortWeight()) {
                    object.setSortWeight(size() + i);
                }
            }

            return super.addAll(tmp);
        }

        @Override
        public void clear() {
            idMap.clear();
            super.clear();
        }

        /**
         * Overloads rather than overrides remove(Object), so a call typed as Object bypasses
         * idMap; the indexed object with the same id is removed too, and false means the id was
         * not indexed.
         */
        public boolean remove(M object) {
            if (object != null) {
                super.remove(object);
                M dupObject = idMap.get(object.getId());
                if (dupObject == null)
                    return false;
                idMap.remove(object.getId());
                super.remove(dupObject);
                return true;
            }
            return false;
        }

        /**
         * Resets every element's weight to its default.
         */
        public void resetSortWeight() {
            for (M m : this) {
                m.resetSortWeight();
            }
        }

        @Override
        public int compare(M source, M target) {
            int result = 0;
            if (source != null && target != null) {
                if (source.getSortWeight() < target.getSortWeight()) {
                    result = -1;
                } else if (source.getSortWeight() > target.getSortWeight()) {
                    result = 1;
                }
            }

            return result;
        }

        @Override
        public boolean add(M mediaObject) {
            return add(mediaObject, null, false);
        }

        /**
         * Default position is the end; with previous found, the object goes before it, or after it
         * when inner: with [A,B,C] and previous B, X gives [A,X,B,C] or [A,B,X,C].
         */
        public boolean add(M mediaObject, M previous, boolean inner) {
            if (mediaObject == null) {
                return false;
            }

            if (mediaObject instanceof VisualM
                    && ((VisualM) mediaObject).getParentGroup() != null) {
                EditorLog.w("RDVECore", "Add invalid child media");
                return false;
            }
            // 检查ID是否冲突
            if (idMap.get(mediaObject.getId()) != null) {
                return false;
            }
            // 找到合适的插入位置
            boolean find = false;
            int index = this.size();
            if (previous != null) {
                find = false;
                for (int i = 0; i < size(); i++) {
                    if (get(i).getId() == previous.getId()) {
                        find = true;
                        index = i;
                        break;
                    }
                }
                if (find && inner) {
                    index = Math.min(index + 1, this.size());
                }
            }
            boolean result = false;
            try {
                // Calls ArrayList's positional add directly, bypassing the blocked override.
                super.add(index, mediaObject);// 如果插入大于元素大小会发送越界
                result = true;
            } catch (Exception e) {
                result = false;
            }
            if (!result) {
                return false;
            }

            idMap.append(mediaObject.getId(), mediaObject);
            // From the insertion point to the end, items with default weight take their index,
            // e.g. inserting at 1 in four items renumbers positions 1 to 4.
            if (index < this.size()) {
                for (int i = index; i < this.size(); i++) {
                    M item = get(i);
                    if (item.isDefaultSortWeight())
                        item.setSortWeight(i);
                }
            } else {
                if (mediaObject.isDefaultSortWeight())
                    mediaObject.setSortWeight(this.size());
            }
            return true;
        }

        /**
         * Blocked so that no element can enter without an idMap entry.
         */
        @Override
        public void add(int location, M object) {
            throw new UnsupportedOperationException("Not support!");
        }

        @Override
        public boolean addAll(int location, Collection<? extends M> collection) {
            throw new UnsupportedOperationException("Not support!");
        }

    }

    public void setOnErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /**
     * dispatchMessage ignores the returned boolean.
     */
    public interface ErrorListener {

        boolean onError(EnhanceVideoEditor editor, int primary_code, int second_code);
    }

    public void setOnInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    /**
     * dispatchMessage ignores the returned boolean here as well.
     */
    public interface InfoListener {
        /**
         * info 发生时的回调处理
         *
         * @param visualEditor
         * @param primary_code
         * @param second_code
         * @param object
         */
        boolean onInfo(EnhanceVideoEditor visualEditor,
                       int primary_code, int second_code, Object object);
    }

    /**
     * 设置视频长宽信息
     *
     * @param listener
     */
    public void setOnVideoSizeChangedListener(
            VideoSizeListener listener) {
        videoSizeListener = listener;
    }

    public interface VideoSizeListener {

        void onVideoSizeChanged(EnhanceVideoEditor editor, int width, int height);

    }

    public void setOnCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public interface CompletionListener {

        void onCompletion(EnhanceVideoEditor editor);
    }

    public void setOnPreparedListener(PreparedListener listener) {
        preparedListener = listener;
    }

    public interface PreparedListener {

        void onPrepared(EnhanceVideoEditor visualEditor);
    }

    /**
     * Called in order onSaveStart, onSaving every 100 ms with max 1000, then onSavePost, all on
     * the handler thread.
     */
    public interface SaveListener {

        void onSaveStart(EnhanceVideoEditor editor);

        /**
         * @param progress
         * @param max
         */
        void onSaving(EnhanceVideoEditor editor, int progress, int max);

        /**
         * @param state 0 成功，其他 参考{@link EnhanceVideoEditor#RESULT_SUCCESS}
         */
        void onSavePost(EnhanceVideoEditor editor, int state);

    }

    /**
     * The ordinal is sent to native_setSaveParam, so reordering these constants changes the native
     * mode.
     */
    public enum SaveMode {
        SAVE_MODE_NORMAL, SAVE_MODE_FASTJOIN, SAVE_MODE_REVERSE, SAVE_MODE_FAST_REVERSE, SAVE_MODE_GIF, SAVE_MODE_WEBP, SAVE_MODE_CONVERT
    }

    /**
     * Pushes file filters first, then memory ones; native results are ignored, and an exception
     * stops the remaining pushes.
     */
    private void registerNativeFilters() {
        try {
            for (int i = 0; i < fileCustomFilters.size(); i++) {
                ShaderEffectModel effect = fileCustomFilters
                        .valueAt(i);
                native_customFilter(0, effect.toByteArray());
            }
            for (int i = 0; i < memoryCustomFilters.size(); i++) {
                ShaderEffectModel effect = memoryCustomFilters
                        .valueAt(i);
                native_customFilter(0, effect.toByteArray());
            }
        } catch (Exception e) {
            EditorLog.w("RDVECore",
                    "Register custom filter failed." + e.getMessage());
        }
    }

    /**
     * 解码图片供native使用，先读取边界再按目标尺寸解码
     */
    private synchronized Bitmap loadBitmap(int reqWidth, int reqHeight, String path) {
        recycleBitmap();
        initDecodeObjects();
        // A request of zero or less means the current output size.
        if (reqWidth <= 0 || reqHeight <= 0) {
            reqWidth = width;
            reqHeight = height;
        }
        if (decodeBitmap(path, true)) {
            int inSampleSize = EditorUtils.calculateInSampleSize(decodeOptions, reqWidth, reqHeight);
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = inSampleSize;
            return decodeBitmap(path, false) ? decodedBitmap : null;
        }
        return null;
    }

    /**
     * 读取图片尺寸，返回(采样宽, 采样高, 原始宽, 原始高)
     */
    private synchronized Rect loadImageBounds(String path, int reqWidth, int reqHeight) {
        InputStream in = null;
        try {
            initDecodeObjects();
            in = openInputStream(getContext(), path);
            // Reset so the bounds pass reports the original size rather than a sampled one.
            decodeOptions.inSampleSize = 0;
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, decodeOptions);
            if (decodeOptions.outWidth <= 0 || decodeOptions.outHeight <= 0) {
                return null;
            }
            if (reqWidth <= 0 || reqHeight <= 0) {
                reqWidth = width;
                reqHeight = height;
            }
            int inSampleSize = EditorUtils.calculateInSampleSize(decodeOptions, reqWidth, reqHeight);
            int sampledWidth = decodeOptions.outWidth / inSampleSize;
            int sampledHeight = decodeOptions.outHeight / inSampleSize;
            sampledBounds.set(sampledWidth, sampledHeight, decodeOptions.outWidth, decodeOptions.outHeight);
            return sampledBounds;
        } catch (Exception e) {
            EditorLog.e("RDVECore", "loadImageBounds unable to decode stream: " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Uses the context field, so after release an asset path is opened as a file and fails; the
     * bounds pass counts as success whenever the stream opened.
     */
    private boolean decodeBitmap(String path, boolean decodeBounds) {
        boolean decodeSucess = false;
        InputStream in = null;
        try {
            in = openInputStream(context, path);
            if (decodeBounds)
                decodeOptions.inSampleSize = 0;
            decodeOptions.inJustDecodeBounds = decodeBounds;
            decodedBitmap = BitmapFactory.decodeStream(in, outPadding,
                    decodeOptions);
            if (decodeBounds)
                decodeSucess = true;
            else
                decodeSucess = decodedBitmap != null;
        } catch (IOException e) {
            EditorLog.e("RDVECore",
                    "decodeBitmap while unable to decode stream: " + e);
            decodeSucess = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return decodeSucess;
    }

    /**
     * Reuses the shared mediaConfig; returns its serialized array, or null when the retriever
     * fails.
     */
    private synchronized int[] probeMediaConfig(String path) {
        int duration = readMediaInfoFromRetriever(path, mediaConfig);
        if (duration >= 0) {
            mediaConfig.setDuration(duration);
            mediaConfig.calcMaxInputBufferSize(1200000);
            return mediaConfig.getConfiguration();
        }
        return null;
    }

    /**
     * Static synchronized, so all retriever probes in the process run one at a time.
     */
    public static synchronized int readMediaInfoFromRetriever(
            String path, MediaConfig mediaConfig) {
        MediaMetadataRetriever retriever = null;

        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // Any missing key makes parseInt throw, and the method returns -1; so with a config, a
            // file without video rotation metadata fails even if it has a duration.
            if (mediaConfig != null) {
                mediaConfig.setVideoRotate(Integer.parseInt(retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
                // A 90 or 270 rotation swaps the keys: stored 1920×1080 becomes width 1080 and
                // height 1920.
                boolean needExchangeWH = mediaConfig.getVideoRotate() % 180 != 0;
                int videoWidth = Integer
                        .parseInt(retriever
                                .extractMetadata(needExchangeWH ? MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
                                        : MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int videoHeight = Integer
                        .parseInt(retriever
                                .extractMetadata(needExchangeWH ? MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
                                        : MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                boolean hasAudio = "yes".equals(retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
                mediaConfig.setHasAudio(hasAudio);
                mediaConfig.setVideoSize(videoWidth, videoHeight);
            }
            return Integer
                    .parseInt(retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return -1;
        } finally {
            if (null != retriever)
                try {
                    retriever.release();
                } catch (IOException e) {
                }
        }
    }

    private native int native_setSaveParam(int[] config,
                                           int[] outSizeConfig, double aspectRatio, int mode);

    private native void native_finalize();

    private native void native_start();

    private native void native_seekTo(int msec, int mode);

    private native int native_getDuration();

    private native int native_getSavingProgress();

    private native void native_stop();

    private native void native_pause();

    private native void native_reset();

    private native int native_prepare(int width, int height, int renderNow,
                                      int key_frames);

    private native void native_prepareAsync(int width, int height,
                                            int expectWidth, int imageMaxWH,
                                            boolean hw);

    private native boolean native_isPlaying();

    private native int native_addAudioSource(M obj, boolean backMix);

    private native int native_addDataSource(M object);

    private native int native_cancelSave();

    private native int native_getCurrentPosition();

    /**
     * storageFreeSpace is the megabyte figure from availableDiskSpaceMb.
     */
    private native int native_save(String path, String exAudioPath, double storageFreeSpace);

    private native int native_setAudioNsLevel(int level);

    private native int native_setAutoRepeat(boolean auto);

    /**
     * getSnapshot and resetSnapshot pass 0 or 4, 1, and 2 as the first argument.
     */
    private native int native_getSnapshot(int z, int ord, Bitmap bmp);

    private native void native_setRenderer(SurfaceRenderer surfaceRenderer);

    /**
     * All calls shown here use action 0 with a serialized ShaderEffectModel.
     */
    private native int native_customFilter(int action, byte[] buffer);

    private native int native_refresh();

    private native void native_release();

    public static native void native_init(boolean enable, String fileLogPath,
                                          String[] arg, Object object);

    public static native int native_getMediaInfo(String midPath,
                                                 int[] result, int[] filed, String[] exInfo);

    public static native int native_getSnapshot(String path, Bitmap bmpDest,
                                                int miniSecond, boolean preview_drawcolor);

    private native void native_setup(Object editor_this, Object assets,
                                     Object renderNode);

    /**
     * The caller must close the returned stream; the asset prefix counts only when a context is
     * given, otherwise the whole string is a file path.
     */
    public static InputStream openInputStream(Context context, String path)
            throws IOException, FileNotFoundException {
        InputStream in;
        if (path.startsWith("asset://") && null != context) {
            String name = path.startsWith("asset:///") ? path.replace(
                    "asset:///", "") : path.replace("asset://", "");
            in = context.getAssets().open(name);
        } else {
            in = new FileInputStream(path);
        }
        return in;
    }

}
