/*
 * Wraps a player that runs on native code, falling back to an android MediaPlayer when there is no
 * native context. Each control method takes the native path while m_nNativeContext is nonzero,
 * otherwise it uses mediaPlayer if that is non-null. Native events enter through
 * postEventFromNative and are posted to EventHandler on a looper thread, which updates size and
 * prepared state and calls the listeners. A progress task reposts itself while playback runs, and
 * stopping calls cancel it. setDataSource must come before prepareAsync because it creates the
 * handler and runs native_setup; mix-target calls only act once the prepare event has arrived.
 */
package com.rd.recorder;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class RdMediaPlayer {

	/**
	 * Static counter shared by all instances: each prepare event assigns the current value as that
	 * player's audio mix index and then increments it, so the first prepared player gets 1 and the
	 * second gets 2.
	 */
	public static int nextAudioMixIndex = 1;
	/**
	 * Same values as the android MediaPlayer MEDIA_INFO codes; info events reach OnInfoListener
	 * with the code as the what argument.
	 */
	public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
	public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
	public static final int MEDIA_INFO_METADATA_UPDATE = 802;
	public static final int MEDIA_INFO_UNKNOWN = 1;

	/**
	 * Nonzero selects the native path in every control method; at 0 the handler drops all events
	 * and finalize skips native cleanup.
	 */
	public long m_nNativeContext;
	public SurfaceHolder surfaceHolder;
	public Surface surface;
	public OnPreparedListener preparedListener;
	public OnCompletionListener completionListener;

	public OnErrorListener errorListener;
	public OnInfoListener infoListener;

	public OnVideoSizeChangedListener videoSizeListener;
	public OnProgressListener progressListener;
	/**
	 * Consulted only while m_nNativeContext is 0 and this field is non-null.
	 */
	public MediaPlayer mediaPlayer;
	public EventHandler eventHandler;
	/**
	 * Width and height start at 1 and resetVideoSize restores 1x1 rather than 0.
	 */
	public int videoWidth = 1;
	public int videoHeight = 1;
	/**
	 * Set by the prepare event and cleared by error, reset and release; the mix-target setters do
	 * nothing while it is false.
	 */
	public boolean prepared = false;
	public boolean muted = false;
	/**
	 * Only stored here; applyDataSource passes it to the native side, so it must be set before
	 * setDataSource to take effect.
	 */
	public boolean dropFrameEnabled;

	// 每 300ms 回报一次播放进度
	public Runnable progressTask = new Runnable() {

		@Override
		public void run() {
			// Reports -1 when neither backend is available.
			if (progressListener != null)
				progressListener.onProgress(getCurrentPosition());
			if (eventHandler != null) {
				// Removing before reposting keeps one pending copy: if start ran twice and queued
				// two, the first run removes the second, so ticks do not multiply.
				eventHandler.removeCallbacks(progressTask);
				eventHandler.postDelayed(progressTask, 300);
			}
		}
	};

	/**
	 * The static native_init runs on every construction, before any native setup.
	 */
	public RdMediaPlayer() {
		native_init();
	}

	public interface OnPreparedListener {
		void onPrepared(RdMediaPlayer rdmediaPlayer);
	}

	public interface OnCompletionListener {
		void onCompletion(RdMediaPlayer rdmediaPlayer);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(RdMediaPlayer rdmediaPlayer, int percent);
	}

	public interface OnErrorListener {
		boolean onError(RdMediaPlayer rdmediaPlayer, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(RdMediaPlayer rdmediaPlayer, int what, int extra);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(RdMediaPlayer rdmediaPlayer, int width, int height);
	}

	public interface OnProgressListener {
		void onProgress(int current);
	}

	@Override
	public void finalize() {
		if (m_nNativeContext != 0)
			native_finalize();
	}

	public static synchronized native boolean native_getSnapshot(long nativeContext,
																  Bitmap bitmap, boolean noRatio);

	public static final native void native_init();

	private final native void native_setup(Object surface, boolean isExternalRenderer);

	private final native void native_finalize();


	/**
	 * The handler is an inner class, so it can write the outer player's size and prepared fields
	 * directly.
	 */
	@SuppressLint("HandlerLeak")
	public class EventHandler extends Handler {
		public RdMediaPlayer player;

		public EventHandler(RdMediaPlayer player, Looper looper) {
			super(looper);
			this.player = player;
		}

		@Override
		public void handleMessage(Message msg) {
			// Once the native context is 0, queued events are discarded, including any already
			// posted.
			if (player.m_nNativeContext == 0) {

				return;
			}

			switch (msg.what) {
			// arg1 and arg2 carry the width and height; the player is registered with
			// recordermainif only when a prepared listener is set.
			case 1:// 准备完成
				videoWidth = msg.arg1;
				videoHeight = msg.arg2;
				prepared = true;
				setAudioMixIndex(nextAudioMixIndex);
				nextAudioMixIndex++;
				if (preparedListener != null) {
					preparedListener.onPrepared(player);
					recordermainif.getInstance().addPlayer(RdMediaPlayer.this);
				}

				break;
			// Completion also cancels the pending progress tick so no reports follow the end of
			// playback.
			case 2:// 视频播放结束
				if (completionListener != null) {
					completionListener.onCompletion(player);
				}
				if (eventHandler != null)
					removeCallbacks(progressTask);

				break;
			// Info events pass arg1 and arg2 straight through; the listener's return value is
			// ignored.
			case 200:
				if (infoListener != null)
					infoListener.onInfo(player, msg.arg1, msg.arg2);
				break;
			// An error clears prepared, so later mix-target calls are ignored until another
			// prepare event arrives.
			case 100:// 视频播放错误
                prepared = false;
				if (errorListener != null)
					errorListener.onError(player, msg.arg1, msg.arg2);
				if (eventHandler != null)
					removeCallbacks(progressTask);
				break;

			// Stores the new size before notifying, so getVideoWidth and getVideoHeight already
			// return it inside the callback.
			case 5:// 视频大小改变
				videoWidth = msg.arg1;
				videoHeight = msg.arg2;
				if (videoSizeListener != null)
					videoSizeListener.onVideoSizeChanged(player, videoWidth,
							videoHeight);

				break;

			default:
				break;
			}

		}
	}

	
	
	/**
	 * Called with the WeakReference given to native_setup; it returns silently if the player was
	 * collected or has no handler, and otherwise queues the event so listeners run on the
	 * handler's looper thread.
	 */
	public static void postEventFromNative(Object playerRef, int what,
			int arg1, int arg2, Object obj) {
		RdMediaPlayer player = (RdMediaPlayer) ((WeakReference) playerRef)
				.get();
		if (player == null)
			return;

		if (player.eventHandler != null) {
			Message msg = player.eventHandler.obtainMessage(what, arg1, arg2,
					obj);
			player.eventHandler.sendMessage(msg);
		}

	}
	private void notifyStateChange(String state) {
		recordermainif.getInstance().isActive();
	}

	/**
	 * Both backends cancel the progress tick after pausing; with no backend nothing happens.
	 */
	public final void pause() throws IllegalStateException {
		notifyStateChange("pause");

		if (m_nNativeContext != 0){
			native_pause();
            if(eventHandler != null)
                eventHandler.removeCallbacks(progressTask);
        }
		else {
			if (mediaPlayer != null) {
				mediaPlayer.pause();
                if(eventHandler != null)
                    eventHandler.removeCallbacks(progressTask);
            }
		}
	}

	private native void native_pause();

	private native void native_setAudioMixIndex(int index);

	/**
	 * The handler binds to the calling thread's looper if it has one, otherwise to the main
	 * looper.
	 */
	private void initEventHandler() {
		Looper looper = Looper.myLooper();
		if (looper != null) {
			eventHandler = new EventHandler(this, looper);
		} else {
			looper = Looper.getMainLooper();
			if (looper != null) {
				eventHandler = new EventHandler(this, looper);
			} else {
				eventHandler = null;
			}
		}
		// The player is passed as a WeakReference, so the native side does not hold it strongly;
		// the recordermainif isActive result becomes the external-renderer flag.
		native_setup(new WeakReference<RdMediaPlayer>(this), recordermainif
                .getInstance().isActive());
	}

	private native void native_prepareAsync();

	private native int native_getDuration();

	private native boolean native_isPlaying();

	private native void native_reset();



	private native void native_release();

	private native void native_seekTo(int time);

	private native int native_getCurrentPosition();

	private native void native_setDataSource(String path);

	private native void native_start();

	private native void native_stop();

	private native void native_mute(boolean muted);

	private native void native_setAutoRepeat(boolean autoRepeat);

	private native void native_enableDropFrame(boolean dropFrameEnabled);

	private native void native_setRateRange(long rateStart, long rateEnd,
			float rate);

	private native void native_setVideoSurface(Surface surface);

	private native void native_setVideoMixTarget(boolean bHasTarget,
			float tlx, float tly, float width, float height,
			boolean hasBackgroundColor);

	private native void native_setVideoMixTargetOff(float off);

	private native void native_setTimeRange(int ms, int me);

	public final void setCompletionListener(
			OnCompletionListener completionListener) {
		this.completionListener = completionListener;

	}

	public final void setPreparedListener(OnPreparedListener preparedListener) {
		this.preparedListener = preparedListener;
	}

	public final void setErrorListener(OnErrorListener onErrorListener) {
		errorListener = onErrorListener;
	}

	public final void setInfoListener(OnInfoListener infoListener) {
		this.infoListener = infoListener;
	}

	public final void setProgressListener(OnProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	/**
	 * The progress tick is cancelled before the backend reset, and the size falls back to 1x1.
	 */
	public final void reset() {
		notifyStateChange("reset");
		prepared = false;

        if (eventHandler != null)
			eventHandler.removeCallbacks(progressTask);
		if (m_nNativeContext != 0) {
			native_reset();
		} else {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
			}
		}
		resetVideoSize();
	}

	/**
	 * The first progress report comes 100ms after start, then every 300ms as progressTask reposts
	 * itself.
	 */
	public final void start() throws IllegalStateException {
		notifyStateChange("start");
		if (m_nNativeContext != 0){
			native_start();
			if (eventHandler != null)
				eventHandler.postDelayed(progressTask, 100);
		}

		else {
			if (mediaPlayer != null) {
				mediaPlayer.start();
				if (eventHandler != null)
					eventHandler.postDelayed(progressTask, 100);
			}
		}
	}

	public final void stop() throws IllegalStateException {
		notifyStateChange("stop");
		if (m_nNativeContext != 0){
			native_stop();
            if (eventHandler != null)
                eventHandler.removeCallbacks(progressTask);
		}
		else {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
	            if (eventHandler != null)
	                eventHandler.removeCallbacks(progressTask);
			}
		}

	}

	/**
	 * Listeners are cleared before the backend is released, so any event handled afterwards finds
	 * no listener to call.
	 */
	public void release() {
		notifyStateChange("release");
		resetVideoSize();
		recordermainif.getInstance().removePlayer(this);
		prepared = false;
		this.completionListener = null;
		this.errorListener = null;
		this.infoListener = null;
		this.preparedListener = null;
		this.videoSizeListener = null;
		this.progressListener = null;
		if (m_nNativeContext != 0){
			native_release();
		}
		else {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
		}
		if (eventHandler != null)
			eventHandler.removeCallbacks(progressTask);
		surface = null;
		surfaceHolder = null;
		System.gc();
	}

	/**
	 * The path is trimmed, and each call creates a new event handler and runs native_setup again;
	 * drop-frame is applied before the data source is set.
	 */
	private void applyDataSource(String path, boolean isSnapshot)
			throws IOException, IllegalArgumentException, SecurityException,
			IllegalStateException {
		String dataSource = path.trim();

		initEventHandler();

		if (m_nNativeContext != 0) {
			native_enableDropFrame(dropFrameEnabled);
			native_setDataSource(dataSource);
		}
	}

	public void setAudioMixIndex(int index) {
		native_setAudioMixIndex(index);
	}

	/**
	 * Same as the two-argument form with no background color.
	 */
	public final void setMixVideoTarget(RectF rect) {

		setMixVideoTarget(rect, false);
	}

	public final void setMute(boolean muted) {
		this.muted = muted;
		this.native_mute(muted);

	}

	/**
	 * Neither backend available means the seek is silently skipped.
	 */
	public final void seekTo(int timeMs) throws IllegalStateException {
		notifyStateChange("seekTo:" + timeMs);
		if (m_nNativeContext != 0){
			native_seekTo(timeMs);
        }
		else {
			if (mediaPlayer != null) {
				mediaPlayer.seekTo(timeMs);
			}
		}
	}

	private final void resetVideoSize() {
		this.videoHeight = this.videoWidth = 1;
	}

	public int getVideoWidth() {
		return this.videoWidth;
	}

	public int getVideoHeight() {
		return this.videoHeight;
	}

	/**
	 * Returns false when neither backend exists.
	 */
	public final boolean isPlaying() {
		if (m_nNativeContext != 0)
			return native_isPlaying();
		else if (mediaPlayer != null)
			return mediaPlayer.isPlaying();
		return false;
	}

	public final int getCurrentPosition() {
		if (m_nNativeContext != 0)
			return native_getCurrentPosition();
		else if (mediaPlayer != null)
			return mediaPlayer.getCurrentPosition();
		return -1;
	}

	/**
	 * Returns 0 when neither backend exists, unlike getCurrentPosition, which returns -1.
	 */
	public final int getDuration() {
		if (m_nNativeContext != 0)
			return native_getDuration();
		else if (mediaPlayer != null)
			return mediaPlayer.getDuration();
		return 0;
	}

	/**
	 * A null holder clears the native video surface.
	 */
	public final void setDisplay(SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
		if (m_nNativeContext != 0) {
			if (surfaceHolder == null)
				native_setVideoSurface(null);
			else
				native_setVideoSurface(surfaceHolder.getSurface());
		} else {
			if (mediaPlayer != null)
				mediaPlayer.setDisplay(surfaceHolder);
		}
	}

	public final void setSurface(Surface surface) {
		this.surface = surface;
		if (m_nNativeContext != 0)
			native_setVideoSurface(surface);
		else {
			if (mediaPlayer != null) {
				mediaPlayer.setSurface(surface);

			}
		}
	}

	public final void setDataSource(String path) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		applyDataSource(path, false);
	}

	/**
	 * Completion is asynchronous: the native side reports it as event 1, which sets prepared and
	 * calls the prepared listener.
	 */
	public final void prepareAsync() throws IllegalStateException {
		if (m_nNativeContext != 0){
			native_prepareAsync();
		}
		else {
			if (mediaPlayer != null) {
				mediaPlayer.prepareAsync();

			}
		}
	}

	public final void setAutoRepeat(boolean autoRepeat) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		native_setAutoRepeat(autoRepeat);
	}

	/**
	 * Ignored until the prepare event has arrived.
	 */
	public final void setMixVideoTargetOff(float off) {
		if (prepared)
			native_setVideoMixTargetOff(off);
	}

	public final void setEnableDropFrame(boolean drop) {
		this.dropFrameEnabled = drop;
	}

	/**
	 * Has no effect on the MediaPlayer fallback.
	 */
	public final void setRateRange(long rateStart, long rateEnd, float rate) {
		if (m_nNativeContext != 0)
			native_setRateRange(rateStart, rateEnd, rate);
	}

	public final void setTimeRange(int start, int end) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		native_setTimeRange(start, end);
	}

	/**
	 * A rect with positive width and height, such as left 0, top 0, 320x240, sets the mix target
	 * and registers the player; a null or empty rect turns the target off and unregisters it.
	 * Before preparation nothing happens.
	 */
	public final void setMixVideoTarget(RectF rect, boolean hasBackgroundColor) {
		if (prepared) {
			if (rect != null && rect.width() > 0 && rect.height() > 0) {
				native_setVideoMixTarget(true, rect.left, rect.top, rect.width(),
						rect.height(), hasBackgroundColor);
				recordermainif.getInstance().addPlayer(this);
			} else {
				native_setVideoMixTarget(false, 0, 0, 0, 0, false);
				recordermainif.getInstance().removePlayer(this);
			}
		}
	}

}
