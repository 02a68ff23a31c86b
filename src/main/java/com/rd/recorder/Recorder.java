/*
 * Drives a native recording and live-streaming engine from one background message thread that each
 * instance owns, so native start, encode and stop calls run one at a time. start() builds a
 * pipe-separated command and posts message 5. The thread then calls onStartRecord, which starts
 * native transmission, applies audio settings from RecorderCore and marks the recorder as
 * recording. Frames posted as message 7 (queueVideoFrame) or 4 (onPreviewFrame) are encoded on
 * that thread, and each result goes to onVideoEncodeResult, which either publishes status or stops
 * with a failure broadcast. requestStop posts message 6, which onRecordStopped turns into a native
 * stop and a result broadcast; the flags are guarded by synchronized(this), and frame posting and
 * encoding also take syncLock.
 */
package com.rd.recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.DeviceSupportUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.recorder.api.AudioFilter;
import com.rd.recorder.log.RecorderLog;
import com.rd.recorder.params.AudioParams;
import com.rd.recorder.params.VideoParams;

import java.security.InvalidParameterException;
import java.util.Locale;

/**
 * 录制及直播推流入口，通过native接口完成音视频编码与推送
 */
@SuppressLint("NewApi")
public class Recorder implements Handler.Callback {// 录屏类
    /**
     * native层对象句柄
     */
    public long m_nNativeHandle;
    /**
     * 是否正在停止录制，onRecordStopped 处理完成后置为false
     */
    public boolean stopping;
    /**
     * 录像id
     */
    public int recordId = 0;
    /**
     * 录像类型：1 直播，2 本地录制
     */
    public int recordType = 0;
    /**
     * 保存路径
     */
    public String outputPath =null;
    /**
     * 附加信息
     */
    public String extraInfo ="";

    /**
     * 录制速度，默认为1.0，仅本地录制使用
     */
    public double speed =1.0;
    /**
     * 消息处理句柄
     */
    public Handler handler;
    /**
     * 回调句柄
     */
    public Handler callbackHandler;
    /**
     * 消息处理线程
     */
    public HandlerThread handlerThread;
    /**
     * 颜色格式，默认17（NV21）
     */
    public int colorSpace =ImageFormat.NV21;
    /**
     * Held by queueVideoFrame while it posts message 7 and by handleEncodeMessage around the
     * native encode call, so queueing a frame waits while an encode is running.
     */
    public final Object syncLock = new Object();
    public Context context;
    /**
     * 判断是否在录制中。
     */
    public boolean recording;
    /**
     * 是否接收相机预览数据
     */
    public boolean cameraPreviewEnabled;
    /**
     * 是否正在启动录制
     */
    public boolean startPending;
    /**
     * 为true时启动不推流，并在启动后立即请求停止
     */
    public boolean autoRestart =false;

    /**
     * native错误号与应用层结果码的对照表
     */
    public static final ErrorInfo[] errorTable =
            { new ErrorInfo(2,-8,"Opening a file or connecting to the server failed!"),
                    new ErrorInfo(3,-10,"\u63a8\u9001\u76f4\u64ad\u6570\u636e\u5931\u8d25\uff01"),
                    new ErrorInfo(4,-11,"\u6253\u5f00\u89c6\u9891\u7f16\u7801\u5668\u5931\u8d25\uff01"),
                    new ErrorInfo(5,-12,"\u6253\u5f00\u97f3\u9891\u7f16\u7801\u5668\u5931\u8d25\uff01"),
                    new ErrorInfo(6,-13,"\u6253\u5f00\u89c6\u9891\u89e3\u7801\u5668\u5931\u8d25\uff01"),
                    new ErrorInfo(7,-14,"\u6253\u5f00\u97f3\u9891\u7f16\u7801\u5668\u5931\u8d25\uff01"),
                    new ErrorInfo(8,-15,"\u89c6\u9891\u7f16\u7801\u5931\u8d25\uff01"),
                    new ErrorInfo(9,-16,"\u97f3\u9891\u7f16\u7801\u5931\u8d25\uff01"),
                    new ErrorInfo(10,-17,"\u89c6\u9891\u89e3\u7801\u5931\u8d25\uff01"),
                    new ErrorInfo(11,-18,"\u97f3\u9891\u7f16\u7801\u5931\u8d25\uff01"),
                    new ErrorInfo(14,-19,"\u65e0\u6548\u53c2\u6570\uff01"),
                    new ErrorInfo(10056,-201,"ImageReader\u989c\u8272\u683c\u5f0f\u4e0d\u5339\u914d!"),
            };
    /**
     * 是否暂停
     */
    public boolean paused =false;
    /**
     * Lower and upper clamp bounds applied to speed by setOutputInfo.
     */
    public final double minSpeed =0.1;
    public final double maxSpeed =10.0;
    public int defaultTimeout=10*1000;
    public final int timeoutLimit = 10000;
    /**
     * 创建录制对象，并指定Context实例，用于发送录制结果广播<br>
     * @param context 实例
     * @param recordId 录像id
     * @param callbackHandler 回调
     */
    public Recorder(Context context,int recordId,Handler callbackHandler) {
        this.context = context;
        this.recordId =recordId;
        this.callbackHandler =callbackHandler;
        // Sends 1 or 0 from RecorderCore's swscale setting to the native layer before the message
        // thread exists.
        applyFeature(7, new int[]{ RecorderCore.getInstance().isSwscaleEnabled() ? 1 : 0 });
        // Each Recorder starts its own thread, named after recordId, and handleMessage always runs
        // on it.
        handlerThread = new HandlerThread("RecorderThread-" + this.recordId);
        handlerThread.start();
        // Binds the handler to the thread's looper with this object as callback, so messages 4 to
        // 9 are handled one after another and never at the same time.
        handler = new Handler(handlerThread.getLooper(), this);
    }
    /**
     * Writes under the instance lock that isRecording reads with; queueVideoFrame reads the field
     * under syncLock instead.
     */
    private void setRecording(boolean recording) {
        synchronized (this){
            this.recording =recording;
        }
    }
    private int applyRecordConfig() {
        // Called from onStartRecord right after startStreamTransmission, whatever that call
        // returned.
        return applyFeature(9,new int[] { RecorderCore.getInstance().getRecorderConfigFlags()  });
    }
    private native int setCountdownTime(long startTime);
    public boolean isCameraPreviewEnabled() {
        synchronized (this) {
            return cameraPreviewEnabled;
        }
    }
    public boolean isInitialized(){
        // Passes no values; any negative native result counts as not initialized.
        int retval = applyFeature(13, null);
        return retval >= 0;
    }

    /**
     * 开始录制。录制前需要设置保存地址等信息，可参考{@link RecorderCore}
     */
        public void start() throws RecorderStateException {
        // Only a running recording is rejected, with code -4; a second call while a start is still
        // pending is allowed, and removeMessages(5) then drops the earlier queued command so that
        // only the latest one is sent.
        synchronized (this) {
            if (isRecording()) {
                throw new RecorderStateException(-4,
                        "Recording in progress...");
                }
                synchronized (this) {
                    if (recordType == 2) {
                        // Local recording command "id|url|path|0|extra|speed"; for example id 3,
                        // path "/a.mp4", empty extra and speed 1.0 give
                        // "3|<url>|/a.mp4|0||1.000000". Locale.US keeps the decimal point a dot.
                        String msg = String.format(Locale.US,"%d|%s|%s|0|%s|%f",
                                recordId, RecorderCore.getInstance().getConfig().getSourceRTSPUrl(), outputPath, extraInfo, speed);
                        startPending = true;
                        handler.removeMessages(5);
                        handler.obtainMessage(5, msg).sendToTarget();
                    } else if(recordType == 1) {
                        // Live command "id|url|path|bufferTime", with the buffer time turned into
                        // text through string concatenation.
                        String msg = String.format(Locale.US,"%d|%s|%s|%s", recordId,
                                RecorderCore.getInstance().getConfig().getSourceRTSPUrl(), outputPath,RecorderCore.getInstance().getConfig().getBufferTime()+"");// buffertime
                        startPending = true;
                        handler.removeMessages(5);
                        handler.obtainMessage(5, msg).sendToTarget();
                    } else {
                        // Any type other than 1 or 2 clears the pending flag and throws code -1
                        // without posting anything.
                        startPending = false;
                        RecorderLog.write(this.toString()+"Start record  failed,wrong recording type");
                        throw new RecorderStateException(-1,
                                "Start record  failed,wrong recording type!");
                    }
                }

        }
    }

    public boolean isStartPending() {
        synchronized (this) {
        return startPending;
    }
    }
    public void setRecordType(int recordType){
        this.recordType = recordType;
    }

    /**
     * 继续录制，多次调用是安全的。
     * @return native返回值，未暂停时返回-1
     */
    public int resume() {
        // Returns -1 when not paused; otherwise it clears the flag and returns the native continue
        // result.
        if (isPaused()) {
            paused = false;
            return continueStreamTransmission(RecorderCore.getInstance().getMediaPlayers());
        }
        return -1;
    }

    /**
     * 查询是否暂停录制
     * @return 是否暂停
     */
    public boolean isPaused() {
        synchronized (this) {
            return paused;
        }
    }

    /**
     * 重置参数
     */
    public void reset(){
        applyFeature(14, null);
    }

    /**
     * 判断是否支持录制
     * @return boolean
     */

    public boolean isRecordSupported(){
        int result = applyFeature(12,null);
        return result >= 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try{
            // release() sets handler to null, so messages the thread still delivers after release,
            // including a queued stop, are ignored.
            if(handler != null){
                switch (msg.what){
                    // 编码视频帧（7 带纹理数据）
                    case 4:
                    // Both kinds go to the same encoder path: 7 carries a texture frame and a
                    // split timestamp, while 4 encodes the preview bytes last handed to native
                    // code.
                    case 7: {
                        handleEncodeMessage(msg);
                        break;
                    }
                    // 停止录制
                    case 6:{
                        RecorderLog.write("handleMessage->MSG_WHAT_STOP_RECORD6");
                        // requestStop(false) posts arg1 1, so isCancel is true and no result
                        // broadcast is sent; requestStop(true) posts arg1 0, and the broadcast is
                        // sent.
                        onRecordStopped(msg.arg1 == 1);
                        break;
                    }
                    // 开始录制
                    case 5:{
                        // obj is the command string built in start().
                        String url = String.valueOf(msg.obj);
                        onStartRecord(url);
                        break;
                    }
                    // 读取直播已上传时长
                    case 9:{
                        RecorderLog.write("handleMessage->MSG_WHAT_READ_LIVE_UPLOADED_TIME9");
                        // A positive status makes onVideoEncodeResult push the uploaded time and
                        // fps to RecorderCore; the message then reposts itself every 20 ms for as
                        // long as isRecording stays true.
                        int next = 20;
                        onVideoEncodeResult(1);
                        handler.removeMessages(9);
                        if(isRecording()){
                            msg = handler.obtainMessage(9);
                            handler.sendMessageDelayed(msg, next);
                        }
                        break;
                    }
                    default:{
                        RecorderLog.write(this.toString()+"handleMessage-default" + msg.what);
                    }
                }
            }
        }catch (Exception ex){
            // Exceptions are logged and swallowed, and the method always returns true, so the
            // looper treats every message as handled.
            RecorderLog.write(this.toString()+"Check handler" + msg.what+","+ex.getMessage());

            LogUtil.e("Recorder", "Check handler" + msg.what+","+ex.getMessage());
        }
        return true;
    }
    /**
     * 暂停录制，多次调用是安全的
     * @return native返回值，未在录制时返回-1
     */
    public int pause() {
        if (isRecording()) {
            // Drops a pending preview-frame encode; a pending texture message 7 stays queued, and
            // the paused flag is set outside the lock.
            handler.removeMessages(4);
            paused = true;
            return pauseStreamTransmission(RecorderCore.getInstance().getMediaPlayers());
        }
        else
            return -1;
    }

    /**
     * 获取录像格式，一般默认是YUV420SP
     * @return 颜色格式
     */
    public int getColorSpace() {
        return colorSpace;
    }
    /**
     * 获取设备支持的ImageReader格式
     * @return ImageReader格式
     */
    public int imageReaderFormat() {
        return DeviceSupportUtils.getImageReaderFormat();
    }
    public native void onBind(RdMediaPlayer[] players);

    /**
     * 请求停止录像，多次调用是安全的，正在停止时返回false
     * @param canceled 传递false时停止后不会发送录制结果广播
     * @return 是否发起了停止
     */
    public boolean requestStop(boolean canceled) {// 结束录制
        synchronized (this) {
            // The stopping flag makes repeat calls return false until onRecordStopped clears it at
            // the end of its run.
            if (stopping)
                return false;
            this.stopping = true;
            if (handler != null) {
                // Cancels the status polling and any earlier stop request before the new stop is
                // posted.
                handler.removeMessages(9);
                handler.removeMessages(6);
                Message msg = handler.obtainMessage(6,
                        canceled ? 0 : 1,
                        canceled ? 0 : 1
                );
                msg.sendToTarget();
            }
            return true;
        }
    }

    @SuppressLint("NewApi")
    public void release() {
        // The native call comes first; queued encode messages are then removed and the handler is
        // cleared, which makes handleMessage ignore anything still delivered.
        applyFeature(8, null);
        if (handler != null) {
            handler.removeMessages(4);
            handler.removeMessages(7);
            handler = null;
        }
        if (handlerThread != null) {
            // From API 18, quitSafely lets messages that are already due run out; quit drops every
            // pending message.
            if (CoreUtils.hasJELLY_BEAN_MR2()) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
            handlerThread = null;
        }
        callbackHandler = null;
    }

    private native int getRecordUploadedTime();

    private native int getRecordFps();

    private void onRecordStopped(boolean isCancel) {
        synchronized (this) {
            // A stop that arrives when recording never began, for example after a failed start,
            // only clears the stopping flag.
            if (!recording) {
                stopping = false;
                return;
            }
        }
        String recResultInfo = "";
        // Result code defaults to 4; it stays 4 only when the native stop returns exactly 1.
        int recResultCode = 4;

        // Pending encode messages are removed before the native stop, so no frame is encoded after
        // transmission ends.
        handler.removeMessages(7);
        handler.removeMessages(4);
        int errorNo =stopStreamTransmission(RecorderCore.getInstance().getMediaPlayers());
        setRecording(false);
        if(!isCancel){
            // findErrorCode never returns null. A packed value such as -(12<<16|2) maps to -8 with
            // the table message, while a small negative such as -5 unpacks to error 0 and gives
            // result code 0.
            if (errorNo < 0) {
                recResultCode = -1;
                ErrorInfo errorEntry = findErrorCode(errorNo);
                if (errorEntry != null) {
                    recResultInfo = errorEntry.message;
                    recResultCode = errorEntry.appResult;
                }
            } else if (errorNo != 1) {
                // Non-negative results other than 1 give code 1.
                recResultCode = 1;
            }
            context.sendBroadcast(RecorderIntents.createResultIntent(recordId,recordType,recResultCode,recResultInfo));
        }
        startPending = false;
        synchronized (this) {
            // stopping is cleared last, so a new requestStop is accepted only after this stop has
            // fully finished.
            stopping = false;
        }
              }

    private native int stopStreamTransmission(RdMediaPlayer[] players);

    private native void setCameraPreviewData(byte[] data);

    /**
     * 设置特性参数
     * @param feature 特性编号
     * @param values 参数值
     */
    private native int applyFeature(int feature, int[] values);

    /**
     * 开启/禁止特性
     * @param enabled 是否开启
     */
    public void setFeatureEnabled(boolean enabled){
        // Sends 1 or 0 as the only value.
        applyFeature(6, new int[] { enabled ? 1 : 0 });
    }

    /**
     * 设置启动录制后是否立即停止
     * @param autoRestart 是否立即停止
     */
    public void setAutoRestart(boolean autoRestart) {
        this.autoRestart = autoRestart;
    }

    /**
     * 设置颜色格式，只支持17（NV21）和-1
     * @param colorSpace 颜色格式
     */
    public void setColorSpace(int colorSpace) {
        // Only NV21 or -1 is accepted; -1 is the value initTransmit requires for its texture path.
        if (colorSpace == ImageFormat.NV21
                || colorSpace == -1) {
            this.colorSpace = colorSpace;
        } else {
            throw new InvalidParameterException(
                    "Color space is not supported");
        }
    }
    /**
     * 设置值
     * @param featureValue 参数值
     */
    public void setFeatureValue(int featureValue) {
        applyFeature(5, new int[] { featureValue });
    }

    /**
     * 设置混音比例
     * @param uiPercent 百分比
     */
    public void setMixAudioVolume(int uiPercent){
        // Integer percent divided by 100.0, so 50 becomes 0.5 without integer truncation.
        setMixAudioFactor(uiPercent/100.0);
    }
    private native void setMixAudioFactor(double factor);

    /**
     * 是否在录制
     * @return 是否在录制
     */
    public boolean isRecording() {
        synchronized (this) {
            return recording;
        }
    }
    public void setStartPending(boolean startPending) {
        this.startPending = startPending;
    }

    /**
     * 发送数据包
     * @param buffer 音频数据
     * @return native返回值
     */
    public int transmitAudioBytes(byte[] buffer) {
        // Calls the native encoder directly with start time 0, which skips the positive-time check
        // in encodeAudioBytes.
        return nativeAudioBytesEncodeAndTransmit(0, buffer, 1.0f, 0,0);
    }

    /**
     * 录制回调通知函数
     * @param statsCode 状态
     */
    private void notifyCallback(int statsCode) {
        if (callbackHandler != null) {
            // Message what 1, with arg1 the record type and arg2 the status; after release()
            // callbackHandler is null and nothing is sent.
            callbackHandler.obtainMessage(1, recordType, statsCode).sendToTarget();
        }
    }
    /**
     * 解析native错误码：取反后高16位为出错行号，低16位为错误号，再在错误表中查找对应的应用层结果
     * @param errorNo native返回值
     * @return 对应的错误信息，表中没有时返回以错误号取反作为结果的新对象
     */
    public static ErrorInfo findErrorCode(int errorNo) {
        int errorLine = 0;
        int error = 0;
        if (errorNo < -65535) {
            errorNo = -errorNo;
            error = errorNo & 0x0000FFFF;
            errorLine = errorNo >> 16;
        }

        for (int i = 0; i < errorTable.length; ++i) {
            if (errorTable[i].errorNo == error) {
                LogUtil.e("Recorder", String.format("errorLine:%d,errorNo:%d,appResult:%d", errorLine,errorTable[i].errorNo, errorTable[i].appResult));
                return errorTable[i];
            }
        }
        // Values that are not unpacked keep error 0, which no table entry uses, so they return a
        // new entry with code 0. A packed error missing from the table, such as 99, returns -99.
        return new ErrorInfo(-error, -error, "", errorLine);
    }
    public native void enableMixAudio(boolean enable);
    public static native int apiIsRDEncyptVideo(String filePath);
    public static native int apiRDVideoEncypt(String filePath);
    public boolean initTransmit(EGLContext context) {
        // Runs only for color space -1 on API 18 or later; API 21 and up pass the long native
        // handle, older versions pass the int handle widened to long. In every other case no
        // native call is made and false is returned.
        if (getColorSpace() == -1 && CoreUtils.hasJELLY_BEAN_MR2()) {
            return initializeTransmit(CoreUtils.hasL()? context.getNativeHandle():context.getHandle()) >= 0;
        }
        return false;
    }

    public native int uninitializeTransmit();
    private native int initializeTransmit(long handle);
    public native int updateOSD(Bitmap bmp, float x, float y, float w, float h);
    /**
     * 设置两个特性参数
     * @param param1 参数1
     * @param param2 参数2
     */
    public void setFeatureParams(int param1,int param2){
        // Both values are passed together as one two-element array.
        applyFeature(11, new int[] { param1, param2 });
    }

    public void setCameraPreviewEnabled(boolean cameraPreviewEnabled) {
        synchronized (this) {
            this.cameraPreviewEnabled = cameraPreviewEnabled;
        }
    }

    /**
     * 视频帧入队，交给消息线程编码
     * @param timeUs 时间戳
     * @param inputBuffer 纹理帧数据，可为null
     */
    public void queueVideoFrame(long timeUs, TextureFrame inputBuffer) {
        synchronized (syncLock) {
            // Frames are dropped silently unless recording is set and the handler still exists.
            if (recording) {
                if (handler != null) {
                    // Only the newest frame waits in the queue; if encoding falls behind, older
                    // frames are replaced.
                    handler.removeMessages(7);
                    // The 64-bit time is split into high and low ints; for example 5,000,000,000
                    // becomes arg1 1 and arg2 705032704.
                    Message msg = handler.obtainMessage(7, (int) (timeUs >> 32), (int) timeUs, inputBuffer);
                    msg.sendToTarget();
                }
            }
        }
    }

    private void onVideoEncodeResult(int status) {
        // Zero counts as failure as well as negative values.
        if (status <= 0) {
            RecorderLog.write("handleVideoEncodeOrNotify--nEcodeResultOrNotifyStaus <= 0:"+status);
            ErrorInfo errorEntry = findErrorCode(status);
            String resultInfo = "";
            int resultCode = status;
            if (errorEntry != null) {
                resultInfo = errorEntry.message;
                resultCode = errorEntry.appResult;
                RecorderLog.write("handleVideoEncodeOrNotify->" + resultCode + "---kei" + errorEntry.message);
            } else {
                if (recordType == 1)
                {
                    resultCode =  -10;
                    resultInfo = "Pushing live data failed!";
                }
                else if (recordType == 2)
                {
                    resultCode = -1;
                    resultInfo = "Local recording failed!";
                }
                RecorderLog.write("handleVideoEncodeOrNotify-live>" + resultCode + "---kei" + resultInfo);
            }
            // A mapped code of 0, for example from status -5, becomes -1, so a failure never
            // reports 0.
            resultCode = resultCode==0?-1:resultCode;

            // stop
            {
                // Stops with isCancel true to skip onRecordStopped's own broadcast; this method
                // then sends its own broadcast with the failure code and text.
                onRecordStopped( true);
                notifyCallback(resultCode);

                Intent intent = RecorderIntents.createResultIntent(recordId, recordType);
                intent.putExtra("result", resultCode);
                intent.putExtra("result_info", resultInfo);
                context.sendBroadcast(intent);

            }
        } else {
            if (recordType == 1
                    || recordType == 2) {
                // Only live and local recordings report uploaded time and fps.
                RecorderCore.getInstance().updateRecordStatus(getRecordUploadedTime(), getRecordFps());
            }
        }
    }

    /**
     * 设置视频参数，并同步前置镜像设置
     * @param videoParams 视频参数，可为null
     */
    public void setVideoParams(VideoParams videoParams) {
        // A nonzero native result is only logged; the front-mirror flag is sent even when
        // videoParams is null.
        if (videoParams != null && applyFeature(3, videoParams.toFeatureValues()) != 0) {
            LogUtil.e("Recorder", "Invalid video parameters are configured!");
        }
        applyFeature(10, new int[] { RecorderCore.getInstance().getConfig().isEnableFrontMirror() ? 1 : 0 });
    }

    /**
     * 设置音频参数
     * @param audioParams 音频参数，可为null
     */
    public void setAudioParams(AudioParams audioParams) {
        // A nonzero native result is only logged, and a null audioParams makes no native call at
        // all.
        if (audioParams != null && applyFeature(2, audioParams.toFeatureValues()) != 0) {
            LogUtil.e("Recorder", "Invalid audio parameters are configured!");
        }
    }

    /**
     * 设置保存路径、附加信息和录制速度，速度限制在0.1到10之间
     * @param outputPath 保存路径
     * @param extraInfo 附加信息
     * @param speed 录制速度
     */
    public void setOutputInfo(String outputPath, String extraInfo, double speed) {
        this.outputPath = outputPath;
        this.extraInfo = extraInfo;
        // Clamps speed to the range 0.1 to 10, so 20 becomes 10 and 0.05 becomes 0.1; NaN passes
        // through unchanged.
        this.speed = Math.max(minSpeed, Math.min(maxSpeed, speed));
    }

    /**
     * 处理视频编码消息
     * @param msg 编码消息
     */
    private void handleEncodeMessage(Message msg) {
        // A message still queued after a stop is skipped, so nothing is encoded once recording is
        // false.
        if (isRecording()) {
            int encodeResult = -1;
            synchronized (syncLock) {
                if (msg.what == 7) {
                    // The low word is masked so a negative arg2 does not sign-extend; arg1 0 with
                    // arg2 -1294967296 rebuilds 3,000,000,000.
                    long timeUs = ((long) msg.arg1 << 32) | ((long) msg.arg2 & 0xFFFFFFFFL);
                    TextureFrame inputBuffer = (TextureFrame) msg.obj;
                    if (inputBuffer == null) {
                        // A null frame still sends the timestamp and camera state, with nulls and
                        // zeros in place of the texture data.
                        encodeResult =   videoTextureEncodeAndTransmit(
                                timeUs,
                                RecorderCore.getInstance().isCameraFrontFacing(),
                                null, null, 0.0, null,
                                0, 0, 0, null,
                                RecorderCore.getInstance().switchTriangle,
                                RecorderCore.getInstance().getSwitchAlpha());
                    } else {
                        encodeResult =  videoTextureEncodeAndTransmit(
                                timeUs,
                                RecorderCore.getInstance().isCameraFrontFacing(),
                                inputBuffer.textureIn, inputBuffer.textureOut,
                                inputBuffer.rotation,
                                inputBuffer.matrix,
                                RecorderCore.getInstance().getLocation(),
                                inputBuffer.dx,
                                inputBuffer.dy,
                                inputBuffer.renderer,
                                RecorderCore.getInstance().switchTriangle,
                                RecorderCore.getInstance().getSwitchAlpha());
                    }
                } else {
                    // Message 4 encodes the preview bytes that onPreviewFrame stored before it
                    // posted this message.
                    encodeResult =   videoEncodeAndTransmit();
                }
            }
            // Every encode result is checked, so a single failing frame stops the recording.
            onVideoEncodeResult(encodeResult);
        }
    }

    /**
     * 编码并发送音频数据，第一个参数不大于0时返回-1
     * @param startLiveTime 大于0时才编码
     * @param buffer 音频数据
     * @param recordVoiceRatio 音量比例
     * @param presentTime 显示时间
     * @param bCameraMicPhone 麦克风标志
     * @return native返回值
     */
    public int encodeAudioBytes(int startLiveTime, byte[] buffer, float recordVoiceRatio, int presentTime, int bCameraMicPhone) {
        // Start times of 0 or less return -1 without reaching native code.
        if (startLiveTime > 0) {
            return nativeAudioBytesEncodeAndTransmit(startLiveTime, buffer, recordVoiceRatio, presentTime, bCameraMicPhone);
        }

        return -1;
    }
    private void onStartRecord(String url) {
        int errorNo = 0;
        try {
            // With autoRestart set, no native start happens; errorNo stays 0, so the recorder is
            // marked recording and is then asked to stop with no result broadcast.
            if (!autoRestart) {
                errorNo =  startStreamTransmission(
                        url,
                        getColorSpace(),
                        0,
                        RecorderCore.getInstance().getMediaPlayers(),
                        imageReaderFormat()
                );
                // The record config and the audio settings below are applied even when
                // startStreamTransmission returned an error.
                applyRecordConfig();

                AudioFilter audioFilter = RecorderCore.getInstance().getAudioFilter();
                if (audioFilter != null) {
                    setAudioFilter(audioFilter.ordinal());
                }

                int nsLevel = RecorderCore.getInstance().getAudioNsLevel();
                // Noise suppression is sent only for levels above zero.
                if (nsLevel > 0) {
                    setAudioNsLevel(nsLevel);
                }
                boolean enabled = RecorderCore.getInstance().isMixAudioEnabled();
                enableMixAudio(RecorderCore.getInstance().isMixAudioEnabled());
                if (enabled) {
                    // The mix volume is sent only when mixing is enabled.
                    setMixAudioVolume(RecorderCore.getInstance().getMixAudioVolume());
                }
            }
        } catch (Exception ex) {
            // The exception is not rethrown, and errorNo keeps its value at the throw, so a throw
            // in setup after a successful start still leaves recording set.
            LogUtil.i(this.toString(),"onStartRecordException"+ex.getMessage());

            RecorderLog.write(this.toString()+"onStartRecord:Exception："+"ex-"+ex.toString());
            ex.printStackTrace();
            ex.getMessage();
        }

        // On failure the mapped code is only written to the log; no callback or broadcast is sent
        // from this method.
        if (errorNo != 0) {
            ErrorInfo errorEntry = findErrorCode(errorNo);
            String extraInfo = "";
            if (errorEntry != null) {
                LogUtil.e(this.toString(),"onStartRecordException"+errorEntry.message+"-"+errorEntry.appResult);

                extraInfo = errorEntry.message;
                errorNo = errorEntry.appResult;
                RecorderLog.write(this.toString()+"//11-onStartRecord:"+errorNo+"-"+extraInfo);
            } else if(recordType == 1){
                errorNo = -8;// failed to open file or connect to socket
            }
                RecorderLog.write(this.toString()+"onStartRecord:"+errorNo);

            synchronized (this) {
                this.startPending = false;
            }
            RecorderLog.write(this.toString()+"onStartRecord:"+startPending);
        } else {
            setRecording(true);
        }
        // startPending is cleared on both the success and the failure path.
        synchronized (this) {
            this.startPending = false;
        }
        // Runs after startPending is cleared, so the stop is posted behind the finished start.
        if (autoRestart) {
            requestStop( false);
        }
    }
    public void onPreviewFrame(byte[] data) {
        synchronized (this) {
            // The data is stored natively and message 4 is posted only while preview input is
            // enabled, recording is set and the handler still exists; earlier pending 4 messages
            // are removed first.
            if (cameraPreviewEnabled && recording && handler != null) {
                setCameraPreviewData(data);
                handler.removeMessages(4);
                handler.sendEmptyMessage(4);
            }
        }
    }

    public native int setAudioMute(boolean mute);
    private native int nativeAudioBytesEncodeAndTransmit(int startLiveTime, byte[] buffer,float recordVoiceRatio,int presentTime,int bCameraMicPhone);
    private native int videoEncodeAndTransmit();
    public native int setAudioFilter(int audioFilter);
    public native int setAudioDiscardTime(int discardTime);
    public native int setAudioNsLevel(int nsLevel);
    private native int videoTextureEncodeAndTransmit(long lTimeuS,
                                                     boolean bCameraFrontFacing,
                                                     int[] txtin, int[] txtout,
                                                     double rotation,
                                                     float rot_matrix[],
                                                     int loc, int dx, int dy,
                                                     GL2Renderer renderer,
                                                     boolean writeswitchTriangle,
                                                     float writeswitchAlpha);// 编码并推送视频帧
    public native int pauseStreamTransmission(RdMediaPlayer [] players);
    public native int continueStreamTransmission(RdMediaPlayer [] players);
    /**
     * command is the pipe-separated string from start(), and readbackFormat comes from
     * imageReaderFormat().
     */
    private native int startStreamTransmission(String command,
                                               int colorSpaceParam,
                                               long encodingFlag, RdMediaPlayer [] players,int readbackFormat);
    private native void setCustomData(Bitmap bitmap, byte[] data);
    public native int audioEncodeAndTransmit(short[] data,int length);
}
