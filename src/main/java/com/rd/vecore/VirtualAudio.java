/*
 * Collects music tracks as Music models paired with editor AudioObjects, lets callers change mix
 * factor, audio filter and noise suppression, then either plays them through a preview
 * EnhanceVideoEditor or writes them to a file through a separate export editor. Every addMusic
 * overload ends in addMusic(Music, boolean), which builds the AudioObject and files it under
 * originalAudios or musicAudios while appending the Music to musicList; the setters then update
 * both sides. build() must run before start, pause, stop or seekTo, which otherwise only log.
 * export() feeds clones of the same AudioObjects to its own editor, and reset() recycles all of
 * them.
 */
package com.rd.vecore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rd.auth.RdAuth;
import com.rd.lib.utils.LogUtil;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.listener.ExportListener;
import com.rd.vecore.models.AudioConfig;
import com.rd.vecore.models.MusicFilterType;
import com.rd.vecore.utils.Log;
import com.rd.vecore.utils.MiscUtils;
import com.rd.vecore.utils.audio.AudioFilterUtils;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.M;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟音频类，仅音乐的编辑，构建与导出
 */
public final class VirtualAudio implements PlayerControl {
    /**
     * Used by build() to create the preview editor; export() takes its own Context argument
     * instead.
     */
    public Context context;
    /**
     * Every accepted Music in add order, each with its isOriginalAudio flag and AudioObject set;
     * kept in step with originalAudios and musicAudios.
     */
    public List<Music> musicList;

    /**
     * Global filter last set by setMusicFilter(type, strength); reset() sets it to null.
     */
    public MusicFilterType musicFilterType;
    /**
     * Only written when the global filter is custom, clamped to [0,1]; for other types it keeps
     * its previous value.
     */
    public float musicFilterStrength;

    /**
     * Null until build(), replaced on each build and released by reset().
     */
    public EnhanceVideoEditor previewEditor;
    /**
     * AudioObjects added with isOriginalAudio true; build() and export() feed these before
     * musicAudios.
     */
    public List<AudioObject> originalAudios;
    public List<AudioObject> musicAudios;

    /**
     * Receives prepared, error and completion callbacks plus the periodic position ticks from
     * progressUpdater.
     */
    public VirtualVideoView.VideoViewListener playbackListener;
    /**
     * Bound to the main looper, so progressUpdater and the position callback run on the main
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay between position ticks; 16 ms gives about 60 updates per second.
     */
    public long progressIntervalMs = 16;
    /**
     * Posted by start() and removed by pause(), stop() and reset(); it reschedules itself only
     * while a listener is set and the editor is still playing, so it stops on its own at
     * completion.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (playbackListener != null) {
                playbackListener.onGetCurrentPosition(getCurrentPosition());
                if (isPlaying()) {
                    handler.postDelayed(this, progressIntervalMs);
                }
            }
        }
    };
    /**
     * Forwarded from the preview editor's info callback; read when the callback fires, so it may
     * be set after build().
     */
    public VirtualVideo.OnInfoListener infoListener;
    /**
     * Applied to the preview editor at build() time and directly by setAutoRepeat().
     */
    public boolean autoRepeat;
    /**
     * Noise suppression level kept in [0,3] by setAudioNsLevel(); applied by both build() and
     * export().
     */
    public int audioNsLevel;

    /**
     * <p>
     * 虚拟音频创建接口
     *
     * @param context 上下文引用
     */
    public VirtualAudio(Context context) {
        // An uninitialized core is only logged here; export() checks again and fails through its
        // listener.
        if (!RdVECore.isInitialized()) {
            LogUtil.e("VirtualAudio", "RdVECore  not be initialized....");
        }
        this.context = context;
        musicList = new ArrayList<>();
        originalAudios = new ArrayList<>();
        musicAudios = new ArrayList<>();
        musicFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
    }

    /**
     * Creates the Music with VirtualVideo.createMusic, applies trim range, timeline range, mix
     * factor, speed and filter, then registers it. The created Music is returned whether or not
     * addMusic(Music, boolean) filed it, since an invalid timeline there is only logged.
     */
    private Music addMusicInternal(String path, float inPoint, float outPoint,
                                   float startTime, float endTime, int mixFactor, float speed,
                                   MusicFilterType filterType, float strength, boolean isOriginalAudio) throws InvalidArgumentException {
        Music music = VirtualVideo.createMusic(path);
        music.setTimeRange(inPoint, outPoint);
        music.setTimelineRange(startTime, endTime);
        music.setMixFactor(mixFactor);
        music.setSpeed(speed);
        music.setMusicFilter(filterType, strength);
        addMusic(music, isOriginalAudio);
        return music;
    }

    /**
     * <p>
     * 添加背景音乐
     *
     * @param path        音乐文件路径
     * @param fileInTime  音乐源文件裁剪后的入点时间（以秒为单位）
     * @param fileOutTIme 音乐源文件裁剪后的出点时间（以秒为单位）
     * @param mixValue    音乐的混合比例
     * @return 音乐对象
     * @throws InvalidArgumentException 指定的音乐文件无效
     */
    public Music addMusic(String path, float fileInTime, float fileOutTIme, int mixValue) throws InvalidArgumentException {
        return addMusic(path, fileInTime, fileOutTIme, mixValue, MusicFilterType.MUSIC_FILTER_NORMAL);
    }

    /**
     * <p>
     * 添加背景音乐
     *
     * @param path        音乐文件路径
     * @param fileInTime  音乐源文件裁剪后的入点时间（以秒为单位）
     * @param fileOutTIme 音乐源文件裁剪后的出点时间（以秒为单位）
     * @param mixValue    音乐的混合比例
     * @param filterType  音乐特效类型 ， {@link MusicFilterType}
     * @return 音乐对象
     * @throws InvalidArgumentException 指定的音乐文件无效
     */
    public Music addMusic(String path, float fileInTime, float fileOutTIme, int mixValue,
                          MusicFilterType filterType) throws InvalidArgumentException {
        // Timeline 0..0 is passed, which addMusic(Music, boolean) accepts as a valid range; speed
        // 1 and strength 0.
        return addMusicInternal(path, fileInTime, fileOutTIme, 0, 0, mixValue, 1, filterType, 0, false);
    }

    /**
     * <p>
     * 添加背景音乐
     *
     * @param path        音乐文件路径
     * @param fileInTime  音乐源文件裁剪后的入点时间（以秒为单位）
     * @param fileOutTIme 音乐源文件裁剪后的出点时间（以秒为单位）
     * @param mixValue    音乐的混合比例
     * @param filterType  音乐特效类型 ， {@link MusicFilterType}
     * @param strength    自定义音乐效果的强度
     * @return 音乐对象
     * @throws InvalidArgumentException 指定的音乐文件无效
     */
    public Music addMusic(String path, float fileInTime, float fileOutTIme, int mixValue,
                          MusicFilterType filterType, float strength) throws InvalidArgumentException {
        // The strength only takes effect in addMusic(Music, boolean) when filterType is
        // MUSIC_FILTER_CUSTOM.
        return addMusicInternal(path, fileInTime, fileOutTIme, 0, 0, mixValue, 1, filterType, strength, false);
    }

    /**
     * <p>
     * 添加原声/背景音乐
     *
     * @param path            音乐文件路径
     * @param timelineIn      时间线上的入点时间（以秒为单位）
     * @param timelineOut     时间线上的出点时间（以秒为单位）
     * @param mixValue        音乐的混合比例
     * @param speed           音乐播放速率
     * @param isOriginalAudio 为true表示是原声
     * @return {@link Music}对象
     * @throws InvalidArgumentException 指定的音乐文件无效
     */
    public Music addMusic(String path, float timelineIn, float timelineOut, int mixValue, float speed,
                          boolean isOriginalAudio) throws InvalidArgumentException {
        return addMusic(path, timelineIn, timelineOut, mixValue, speed, MusicFilterType.MUSIC_FILTER_NORMAL, isOriginalAudio);
    }

    /**
     * <p>
     * 添加原声/背景音乐
     *
     * @param path            音乐文件路径
     * @param timelineIn      时间线上的入点时间（以秒为单位）
     * @param timelineOut     时间线上的出点时间（以秒为单位）
     * @param mixValue        音乐的混合比例
     * @param speed           音乐播放速率
     * @param filterType      音乐特效类型 ， {@link MusicFilterType}
     * @param isOriginalAudio 为true表示是原声
     * @return {@link Music}对象
     * @throws InvalidArgumentException 指定的音乐文件无效
     */
    public Music addMusic(String path, float timelineIn, float timelineOut, int mixValue, float speed,
                          MusicFilterType filterType, boolean isOriginalAudio) throws InvalidArgumentException {
        // File trim is left at 0..0 while the timeline range, speed and original flag come from
        // the caller.
        return addMusicInternal(path, 0, 0, timelineIn, timelineOut, mixValue, speed, filterType, 0, isOriginalAudio);
    }

    /**
     * <p>
     * 添加原声/背景音乐
     * <p>
     * 支持音乐的裁剪，可设置在时间线上的位置
     *
     * @param path            音乐文件路径
     * @param fileInTime      音乐源文件裁剪后的入点时间（以秒为单位）
     * @param fileOutTIme     音乐源文件裁剪后的出点时间（以秒为单位）
     * @param timelineIn      时间线上的入点时间（以秒为单位）
     * @param timelineOut     时间线上的出点时间（以秒为单位）
     * @param mixValue        音乐的混合比例
     * @param speed           音乐播放速率
     * @param isOriginalAudio 为true表示是原声
     * @return {@link Music}对象
     * @throws InvalidArgumentException 指定的音乐文件无效
     */
    public Music addMusic(String path, float fileInTime, float fileOutTIme, float timelineIn, float timelineOut,
                          int mixValue, float speed, boolean isOriginalAudio) throws InvalidArgumentException {
        return addMusicInternal(path, fileInTime, fileOutTIme, timelineIn, timelineOut, mixValue, speed,
                MusicFilterType.MUSIC_FILTER_NORMAL, 0, isOriginalAudio);
    }

    /**
     * <p>
     * 添加原声/背景音乐
     *
     * @param path            音乐文件路径
     * @param isOriginalAudio 为true表示是原声
     * @return {@link Music}对象
     * @throws InvalidArgumentException 指定的音乐文件无效
     */
    public Music addMusic(String path, boolean isOriginalAudio) throws InvalidArgumentException {
        // Whole file, mix factor 100, speed 1, normal filter, zero timeline range.
        return addMusic(path, 0, 0, 100, 1, MusicFilterType.MUSIC_FILTER_NORMAL, isOriginalAudio);
    }

    /**
     * <p>
     * 添加背景音乐
     *
     * @param path 音乐文件路径
     * @return 音乐对象
     * @throws InvalidArgumentException 指定的音乐文件无效
     */
    public Music addMusic(String path) throws InvalidArgumentException {
        // Mix factor 100 with no trim and the normal filter.
        return addMusic(path, 0, 0,  100);
    }

    /**
     * <p>
     * 添加音乐
     */
    public VirtualAudio addMusic(Music music) throws InvalidArgumentException {
        return addMusic(music, false);
    }


    /**
     * Core of every add path. A Music already in musicList is skipped, so adding it twice leaves a
     * single AudioObject. A null Music or a path the editor cannot open as audio throws
     * InvalidArgumentException.
     */
    public VirtualAudio addMusic(Music music, boolean isOriginalAudio) throws InvalidArgumentException {
        if (music == null) {
            throw new InvalidArgumentException("null music object.");
        }
        if (musicList.contains(music))// 已添加过的音乐直接返回
            return this;

        // Anything the editor returns that is not an AudioObject, including null, is rejected
        // below.
        M mediaObject = EnhanceVideoEditor.createMediaObject(null, music.getMusicPath(), true);
        AudioObject audio = null;
        if (mediaObject == null || !(mediaObject instanceof AudioObject)) {
            throw new InvalidArgumentException("Add invalid music..");
        } else {
            audio = (AudioObject) mediaObject;
            // Music keeps times in seconds, the AudioObject in milliseconds, so each value goes
            // through MiscUtils.s2ms.
            audio.setTimeRange(MiscUtils.s2ms(music.getTrimStart()), MiscUtils.s2ms(music.getTrimEnd()));
            audio.setTimelineRange(MiscUtils.s2ms(music.getTimelineStart()), MiscUtils.s2ms(music.getTimelineEnd()));
            // 时间线起止均为0时视为有效
            if (audio.getTimelineFrom() >= audio.getTimelineTo() &&
                    (audio.getTimelineTo() != audio.getTimelineFrom() || audio.getTimelineFrom() != 0)) {

                // Reached when from >= to except for the 0..0 case: for example 5000..2000 ms or
                // 3000..3000 ms. The Music is neither filed nor flagged, no exception is thrown
                // and the caller gets this back.
                Log.e("VirtualAudio", "addMusic invalid timeline: " + audio.getTimelineFrom() + "," + audio.getTimelineTo());
                return this;
            }
            // Mix factor, speed and fade-in/out durations (seconds converted to milliseconds) are
            // copied from the Music.
            audio.setMixFactor(music.getMixFactor());
            audio.setSpeed(music.getSpeed());
            audio.setFadeInOut(MiscUtils.s2ms(music.getFadeInDuration()), MiscUtils.s2ms(music.getFadeOutDuration()));
            AudioObject.AudioFilter userAudioFilter = null;
            // With no filter on the Music the AudioObject keeps its default. A custom filter gets
            // a user filter built from the stored strength; every other type passes only its
            // ordinal with a null user filter.
            if (music.getMusicFilter() != null) {
                if (music.getMusicFilter() == MusicFilterType.MUSIC_FILTER_CUSTOM) {
                    userAudioFilter = AudioFilterUtils.createCustomFilter(music.getFilterStrength());
                }
                audio.setAudioFilterType(music.getMusicFilter().ordinal(), userAudioFilter);
            }

            // Links the model to its AudioObject so reset() can detach it later.
            music.setAudioObject(audio);

        }
        if (isOriginalAudio) {
            this.originalAudios.add(audio);
        } else {
            this.musicAudios.add(audio);
        }
        // Set only after the AudioObject is filed; the mix factor setters use this flag to choose
        // which Music models to update.
        music.isOriginalAudio = isOriginalAudio;
        this.musicList.add(music);
        return this;
    }

    /**
     * <p>
     * 更改虚拟音频中音乐的混音参数
     *
     * @param mixFactor 音乐的混合比例
     */
    public void setMusicMixFactor(int mixFactor) {
        // Only background music is touched: its AudioObjects directly and the Music models whose
        // flag is false; originals keep their mix factor.
        for (int j = 0; j < musicAudios.size(); j++) {
            AudioObject audio = musicAudios.get(j);
            audio.setMixFactor(mixFactor);// 设置音乐混音参数
        }
        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            if (music.isOriginalAudio)
                continue;
            music.setMixFactor(mixFactor);

        }
    }


    /**
     * <p>
     * 更改虚拟音频中原声的混音参数
     *
     * @param mixFactor 音乐的混合比例
     */
    public void setOriginalMixFactor(int mixFactor) {
        // Mirror of setMusicMixFactor for the original-audio side only.
        for (int j = 0; j < originalAudios.size(); j++) {
            AudioObject audio = originalAudios.get(j);
            audio.setMixFactor(mixFactor);// 设置音乐混音参数
        }
        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            if (!music.isOriginalAudio)
                continue;
            music.setMixFactor(mixFactor);

        }
    }


    /**
     * 更改指定原声的混音参数
     *
     * @param path      音乐文件路径
     * @param mixFactor 音乐的混合比例
     */
    public void setOriginalMixFactor(String path, int mixFactor) {

        // An empty or null path does nothing. Matching is exact string equality, so every original
        // with that path is updated, both AudioObject and Music.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        for (int j = 0; j < originalAudios.size(); j++) {
            AudioObject audio = originalAudios.get(j);
            if (path.equals(audio.getMediaFilePath())) {
                audio.setMixFactor(mixFactor);// 设置音乐混音参数
            }
        }
        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            if (!music.isOriginalAudio)
                continue;
            if (path.equals(music.getMusicPath())) {
                music.setMixFactor(mixFactor);
            }
        }
    }

    /**
     * 即可以设置背景音乐 ，也可以设置原声
     *
     * @param musicPath  音乐文件路径
     * @param filterType 音乐特效类型
     * @return {@link VirtualAudio}
     */
    public VirtualAudio setMusicFilter(String musicPath, MusicFilterType filterType) {
        // Strength 0, which matters only when the type is custom.
        return setMusicFilter(musicPath, filterType, 0);

    }

    /**
     * 即可以设置背景音乐 ，也可以设置原声
     *
     * @param musicPath      音乐文件路径
     * @param filterType     音乐特效类型
     * @param filterStrength 自定义音乐效果的强度
     * @return {@link VirtualAudio}
     */
    public VirtualAudio setMusicFilter(String musicPath, MusicFilterType filterType, float filterStrength) {
        // Applies to both background and original tracks whose path equals musicPath exactly. An
        // empty or null path returns unchanged; a null type falls back to normal.
        if (TextUtils.isEmpty(musicPath)) {
            return this;
        }
        if (filterType == null)
            filterType = MusicFilterType.MUSIC_FILTER_NORMAL;

        if (filterType == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            Float.isNaN(filterStrength);
        }

        // The AudioObjects receive only the type ordinal; filterStrength reaches the matching
        // Music models alone, and is not clamped here as it is in the global overload.
        for (int j = 0; j < musicAudios.size(); j++) {
            AudioObject audio = musicAudios.get(j);
            if (musicPath.equals(audio.getMediaFilePath())) {
                audio.setAudioFilterType(filterType.ordinal());
            }
        }
        for (int j = 0; j < originalAudios.size(); j++) {
            AudioObject audio = originalAudios.get(j);
            if (musicPath.equals(audio.getMediaFilePath())) {
                audio.setAudioFilterType(filterType.ordinal());
            }
        }
        // Music models are matched by path regardless of their original flag.
        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            if (musicPath.equals(music.getMusicPath())) {
                music.setMusicFilter(filterType, filterStrength);
            }
        }
        return this;
    }

    /**
     * 设置音乐效果
     *
     * @param filterType MusicFilterType.MUSIC_FILTER_CUSTOM调用时音效强度得为默认0.
     * @return this
     */
    public VirtualAudio setMusicFilter(MusicFilterType filterType) {
        // With MUSIC_FILTER_CUSTOM this sets strength 0, as the doc comment notes.
        setMusicFilter(filterType, 0);
        return this;
    }

    /**
     * 设置音乐效果
     *
     * @param filterType     音乐特效类型
     * @param filterStrength MusicFilterType.MUSIC_FILTER_CUSTOM 时有效，范围[0,1]
     * @return this
     */
    public VirtualAudio setMusicFilter(MusicFilterType filterType, float filterStrength) {
        // Applies one filter to every track, original and background alike, and records it in
        // musicFilterType.
        if (filterType == null)
            filterType = MusicFilterType.MUSIC_FILTER_NORMAL;

        musicFilterType = filterType;
        // Clamp example: 1.5 becomes 1 and -0.2 becomes 0. For any other type the stored strength
        // is left as is and is still passed to each Music below.
        if (musicFilterType == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            filterStrength = Math.min(1, Math.max(0, filterStrength));
            musicFilterStrength = filterStrength;
        }


        for (int i = 0; i < originalAudios.size(); i++) {
            AudioObject originalAudio = originalAudios.get(i);
            originalAudio.setAudioFilterType(filterType.ordinal());// 设置音乐混音效果
        }

        for (int j = 0; j < musicAudios.size(); j++) {
            AudioObject audio = musicAudios.get(j);
            audio.setAudioFilterType(filterType.ordinal());// 设置音乐混音效果
        }
        for (int i = 0; i < musicList.size(); i++) {
            musicList.get(i).setMusicFilter(musicFilterType, musicFilterStrength);
        }
        return this;
    }


    /**
     * <p>
     * 创建在界面上显示的音频编辑器
     * <p>
     */
    @Override
    public void build() {
        // Releasing the old editor first lets build() be called again after tracks or settings
        // change. The listeners below bridge editor callbacks to playbackListener and
        // infoListener, reading those fields when each callback fires.
        if (previewEditor != null) {
            previewEditor.release();
        }
        previewEditor = new EnhanceVideoEditor(context);
        previewEditor.setOnPreparedListener(new EnhanceVideoEditor.PreparedListener() {
            @Override
            public void onPrepared(EnhanceVideoEditor veEditor) {
                if (playbackListener != null) {
                    playbackListener.onPlayerPrepared();
                }
            }
        });
        previewEditor.setOnErrorListener(new EnhanceVideoEditor.ErrorListener() {
            @Override
            public boolean onError(EnhanceVideoEditor veEditor, int errorCode, int extra) {
                // An error counts as handled only when a listener exists and returns true.
                return playbackListener != null
                        && playbackListener.onPlayerError(errorCode, extra);
            }
        });
        previewEditor.setOnCompletionListener(new EnhanceVideoEditor.CompletionListener() {
            @Override
            public void onCompletion(EnhanceVideoEditor veEditor) {
                if (playbackListener != null) {
                    playbackListener.onPlayerCompletion();
                }
            }
        });

        previewEditor.setOnInfoListener(new EnhanceVideoEditor.InfoListener() {
            @Override
            public boolean onInfo(EnhanceVideoEditor veEditor, int type, int extra, Object object) {
                if (infoListener != null) {
                    infoListener.onInfo(type, extra, object);
                }
                // Always returns false after forwarding.
                return false;
            }
        });
        // Originals go in before background music, the same order export() uses.
        for (int i = 0; i < originalAudios.size(); i++) {

            AudioObject sound = originalAudios.get(i);
            previewEditor.addDataSource(sound);
        }
        for (int j = 0; j < musicAudios.size(); j++) {
            AudioObject sound = musicAudios.get(j);
            previewEditor.addDataSource(sound);
        }
        // Stored noise level and repeat flag are applied before prepare(); readiness is reported
        // later through onPrepared.
        previewEditor.setAudioNsLevel(audioNsLevel);
        previewEditor.setAutoRepeat(autoRepeat);
        previewEditor.prepare();
    }


    /**
     * Non-null while an export is running; export() uses it as a busy flag and
     * releaseExportEditor() clears it.
     */
    public EnhanceVideoEditor exportEditor;

    /**
     * <p>
     * 取消导出
     *
     * @return this
     */
    public VirtualAudio cancelExport() {
        // Does nothing when no export is running.
        if (exportEditor != null) {
            exportEditor.cancelSave();
        }
        return this;
    }

    /**
     * 彻底清理资源(播放编辑器和导出编辑器)，并移除监听器
     */
    public void cleanUp() {
        // reset() releases the audio and both editors; clearing the listeners here also stops any
        // further callbacks reaching the caller.
        reset();
        playbackListener = null;
        infoListener = null;
    }

    /**
     * <p>
     * 导出音频文件
     * <p>
     *
     * @param context     上下文引用
     * @param outPath     导出文件的路径
     * @param audioConfig 音频导出配置
     * @param listener    导出进度，状态事件处理接口
     * @return this
     */
    public VirtualAudio export(Context context, String outPath, AudioConfig audioConfig,final ExportListener listener) {
        // Three guard steps follow: an uninitialized core reports -10 through the listener, an
        // empty path throws, and a running export reports -2.
        if (!RdVECore.isInitialized()) {
            // SDK 未初始化成功。
            LogUtil.e("RdVECore not be initialized.................");
            if (listener != null) {
                listener.onExportEnd(-10);
            }
            return this;
        }

        // Unlike the other failures here, an empty path throws instead of reporting through the
        // listener.
        if (TextUtils.isEmpty(outPath)) {
            throw new IllegalArgumentException("Export file path is null.");
        }
        // Creates the parent directory of outPath when missing; a bare file name has no parent and
        // skips this.
        File file = new File(outPath);
        file = file.getParentFile();
        if (file != null && !file.exists()) {
            file.mkdirs();
        }

        // Only one export at a time; a second call while exportEditor is set reports -2 and leaves
        // the running export alone.
        if (exportEditor != null) {
            Log.e("VirtualAudio", "Exporting.");
            if (listener != null) {
                listener.onExportEnd(-2);
            }
            return this;
        }

        exportEditor = new EnhanceVideoEditor(context);
        RdAuth.checkExport();
        // Each source is passed as clone(), so the export editor does not receive the very objects
        // the preview editor holds.
        for (AudioObject mediaObject : originalAudios) {
            exportEditor.addDataSource(mediaObject.clone());
        }
        for (AudioObject mediaObject : musicAudios) {
            exportEditor.addDataSource(mediaObject.clone());
        }
        exportEditor.setAudioNsLevel(audioNsLevel);
        // The output format comes from audioConfig.getAudioConfiguration(); the return value is
        // checked after the call for an immediate failure.
        int result = exportEditor.save(outPath, null, null, audioConfig.getAudioConfiguration(), false, new EnhanceVideoEditor.SaveListener() {
            // Set once the export is cancelled, so later progress ticks are ignored instead of
            // calling cancelSave again.
            public boolean cancelled;

            @Override
            public void onSaveStart(EnhanceVideoEditor nexEditor) {
                if (listener != null) {
                    listener.onExportStart();
                }
            }

            @Override
            public void onSaving(EnhanceVideoEditor nexEditor, int current, int total) {
                if (cancelled) {
                    return;
                }

                if (listener != null) {
                    // A listener returning false from onExporting cancels the export.
                    if (!listener.onExporting(current, total)) {
                        cancelled = true;
                        exportEditor.cancelSave();
                    }
                }

                // Export permission is re-checked on every progress tick and cancels the export
                // when withdrawn.
                if (!RdAuth.exportEnable()) {
                    cancelled = true;
                    exportEditor.cancelSave();
                }
            }

            @Override
            public void onSavePost(EnhanceVideoEditor nexEditor, int result) {
                // Releasing first clears exportEditor before the listener runs, so the listener
                // can start a new export from onExportEnd.
                releaseExportEditor();
                if (listener != null) {
                    if (RdAuth.exportEnable())
                        listener.onExportEnd(result);
                    else {
                        Log.e("VirtualAudio", "onSavePost: " + RdAuth.exportFailedMsg());
                        // Reported instead of the editor's result when export permission is
                        // withdrawn.
                        listener.onExportEnd(-2002);
                    }
                }
            }
        });
        // A save call that fails at once releases the editor and reports its code directly.
        if (result < VirtualVideo.RESULT_SUCCESS) {
            releaseExportEditor();
            if (listener != null) {
                listener.onExportEnd(result);
            }
        }

        return this;
    }

    /**
     * 释放导出编辑器
     */
    private void releaseExportEditor() {
        // Resets and releases the export editor, then clears the busy flag.
        if (exportEditor != null) {
            exportEditor.reset();
            exportEditor.release();
            exportEditor = null;
        }

    }


    /**
     * <p>
     * 获取总时长（以秒为单位）
     * <p>
     *
     * @return 如果还未调用{@link #build()}，返回-1
     */
    @Override
    public float getDuration() {
        // Editor duration is in milliseconds; for example 12500 ms returns 12.5 s.
        return previewEditor != null ? previewEditor.getDuration() / 1000f : -1;
    }

    /**
     * <p>
     * 停止播放
     * <p>
     */
    @Override
    public void stop() {
        // Removing progressUpdater stops position ticks along with playback.
        if (previewEditor != null) {
            previewEditor.stop();
            handler.removeCallbacks(progressUpdater);
        }else{
            Log.e("VirtualAudio", "Please build first.");
        }
    }

    /**
     * <p>
     * 暂停播放
     * <p>
     */
    @Override
    public void pause() {
        if (previewEditor != null) {
            previewEditor.pause();
            handler.removeCallbacks(progressUpdater);
        }else{
            Log.e("VirtualAudio", "Please build first.");
        }
    }

    /**
     * 定位到指定时间（以秒为单位）
     *
     * @param timeSec 定位时间点
     */
    @Override
    public void seekTo(float timeSec) {
        // Seconds are converted to milliseconds and truncated: 1.2345 s seeks to 1234 ms.
        if (previewEditor != null)
            previewEditor.seekTo((int) (timeSec * 1000));
        else
            Log.e("VirtualAudio", "Please build first.");
    }

    /**
     * 是否正在播放
     *
     * @return true 为播放 ，false为暂停.
     */
    @Override
    public boolean isPlaying() {
        return previewEditor != null && previewEditor.isPlaying();
    }

    /**
     * <p>
     * 开始播放
     */
    @Override
    public void start() {
        // Posting progressUpdater right away makes the first position tick arrive without waiting
        // one interval.
        if (previewEditor != null) {
            previewEditor.start();
            handler.post(progressUpdater);
        } else {
            Log.e("VirtualAudio", "Please build first.");
        }
    }


    /**
     * 重置编辑器
     * <p>
     * 释放所有音频、播放编辑器和导出编辑器
     */
    @Override
    public synchronized void reset() {
        // Recycles every AudioObject, detaches and clears every Music, releases both editors and
        // clears the filter settings. autoRepeat, audioNsLevel and the listeners are kept;
        // cleanUp() also clears the listeners. A build() after this has no sources to add.
        for (AudioObject object : originalAudios) {
            object.recycle();
        }
        originalAudios.clear();
        for (AudioObject object : musicAudios) {
            object.recycle();
        }
        musicAudios.clear();
        for (Music music : musicList) {
            music.setAudioObject(null);
        }
        musicList.clear();
        if (exportEditor != null) {
            exportEditor.release();
            exportEditor = null;
        }
        // Null rather than MUSIC_FILTER_NORMAL, which the constructor sets; setMusicFilter is
        // needed to restore a type.
        musicFilterType = null;
        musicFilterStrength = 0;

        if (previewEditor != null) {
            // Removing progressUpdater before release keeps it from polling a released editor.
            handler.removeCallbacks(progressUpdater);
            previewEditor.release();
            previewEditor = null;
        }

        // Only a request to the runtime; collection is not guaranteed.
        System.gc();
    }

    @Override
    public void setOnPlaybackListener(VirtualVideoView.VideoViewListener listener) {
        // Read when each editor callback and progress tick fires, so it may be replaced at any
        // time.
        this.playbackListener = listener;
    }

    /**
     * 设置信息监听器
     *
     * @param listener
     */
    @Override
    public void setOnInfoListener(VirtualVideo.OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public float getCurrentPosition() {
        // Current position in seconds, converted from milliseconds, or -1 before build().
        return previewEditor != null ? previewEditor.getCurrentPostion() / 1000f : -1;
    }


    /**
     * With an editor built, the value goes to the editor too; the field is read by a later build().
     */
    public void setAutoRepeat(boolean autoRepeat) {
        EnhanceVideoEditor editor = previewEditor;
        if (editor != null) {
            editor.setAutoRepeat(autoRepeat);
        }
        this.autoRepeat = autoRepeat;
    }


    /**
     * 设置音频降噪等级
     *
     * @param level 取值范围为[0,3]
     * @return 是否设置成功
     */
    public boolean setAudioNsLevel(int level) {

        // Out-of-range values such as 4 or -1 return false and leave both the field and the editor
        // unchanged; a valid level also goes to a built preview editor.
        if (0 <= level && level <= 3) {
            audioNsLevel = level;
            EnhanceVideoEditor editor = previewEditor;
            if (editor != null) {
                editor.setAudioNsLevel(level);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the stored level, 0 unless setAudioNsLevel changed it.
     */
    public int getAudioNsLevel() {
        return audioNsLevel;
    }
}
