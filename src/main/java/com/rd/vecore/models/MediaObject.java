/*
 * Holds the editing settings for one image or video clip: trim and timeline ranges in seconds,
 * speed, rotation, display rect or four corner points, clip rect, filters, effects, animations,
 * blending and audio options. The constructor probes the file through
 * EnhanceVideoEditor.createMediaObject, copies its duration, size, angle and audio flag into
 * fields, then recycles the probe. Most setters only store values. Filter changes and
 * bindImageObjectInternal push filters and effects to the bound ImageObject or list of
 * ImageObjects through applyFilters. Copies go through a Parcel round trip, so writeToParcel and
 * readFromParcel must keep the same field order.
 */
package com.rd.vecore.models;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.lib.utils.FileUtils;
import com.rd.vecore.RdVECore;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.models.internal.MediaObjectInternal;
import com.rd.vecore.utils.MiscUtils;
import com.rd.vecore.utils.internal.ModelUtils;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.AspectRatioProvider;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.editor.modal.VisualM;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑素材的model 针对单个素材进行编辑
 */
public class MediaObject implements Parcelable, VisualFilterInterface, AspectRatioProvider {
    /**
     * Both methods route through the private Parcel constructor, which creates internalObj before
     * reading because setEffectInfos, called during the read, uses it.
     */
    public static final Parcelable.Creator<MediaObject> CREATOR = new Parcelable.Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(Parcel in) {
            return new MediaObject(in);
        }

        @Override
        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };

    /**
     * 持有的媒体素材信息
     */
    public ImageObject bindedImageObject;
    /**
     * The multi-object form of binding: adding to it nulls bindedImageObject, and binding a
     * non-null single object clears it.
     */
    public List<ImageObject> bindedImageObjects;

    /**
     * 绑定素材时的输出宽高比
     */
    public float outputAspectRatio;

    /**
     * Stays null until a filter change, a parcel read or applyFilters fills it. applyFilters puts
     * a single VisualFilterConfig(0) in it when it is empty. getFilterList hands out this live
     * list.
     */
    public List<VisualFilterConfig> filterList;

    /**
     * 透明度调节
     */
    public float alpha = 1.0f;

    /**
     * Groups draw in insertion order, the first added at the bottom. setAnimationList wraps its
     * whole list into one group here.
     */
    public List<AnimationGroup> animGroupList;
    /**
     * Still written to and read from the parcel, but setAnimationList stores into animGroupList,
     * not here.
     */
    @Deprecated
    public List<AnimationObject> animationList;

    /**
     * 背景滤镜参数
     */
    public float backgroundFilterParam = 0.1f;

    /**
     * 背景滤镜
     */
    public int backgroundFilterType = 65548;

    /**
     * The constructor sets this from the probe's class. It gates enableRepeat, setMusicFilterType,
     * setTimelineRange and setIntrinsicDuration; a null value makes those methods treat the clip
     * as neither kind.
     */
    public MediaType mediaType;

    public boolean backgroundVisiable = true;
    public MaskObject maskObject;

    /**
     * lt、rt、lb、rb 描述了相对于展示区的四个顶点的坐标，可以不是一个矩形
     */
    public PointF lt, rt, lb, rb;
    /**
     * 用户设置的方向与原始方向的相对角度
     */
    public int angle = 0;
    /**
     * 原始角度信息
     */
    public int originalAngle = 0;
    public AspectRatioFitMode aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;
    public String mediaPath;
    public FlipType flipType = FlipType.FLIP_TYPE_NONE;
    /**
     * setShowRectF sets this to true and setShowPointFs sets it to false, so the last of the two
     * calls decides whether the rect or the four points apply.
     */
    public boolean showByRectF = true;//默认true，展示用RectF
    public RectF showRectF = new RectF();
    /**
     * 默认为empty
     */
    public RectF clipRectF = new RectF();

    /**
     * The probe's intrinsic size before originalAngle is applied. getWidth and getHeight swap the
     * two when originalAngle is 90 or 270.
     */
    public int widthInternal, heightInternal;

    /**
     * 音量静音
     */
    public boolean audioMute = false;
    /**
     * 素材ID
     */
    public int mediaId = 0;

    /**
     * 素材时长 秒为单位
     */
    public float intrinsicDuration = 0;
    /**
     * 素材时间线源开始时间 秒为单位
     */
    public float timelineFrom;
    /**
     * 素材时间线源结束时间 秒为单位
     */
    public float timelineTo;
    /**
     * 开始时间 相对于视频文件来说；秒为单位
     */
    public float trimStart;
    /**
     * 结束时间 相对于视频文件开始时间来说；秒为单位
     */
    public float trimEnd;
    public boolean hasAudio;
    /**
     * setMixFactor pushes this value to every bound object that is a VideoObject.
     */
    public int mixFactor = 50;
    /**
     * 去混
     */
    public boolean independentMixFactor;
    /**
     * 播放速度 默认为1.0
     */
    public float speed = 1.0f;
    /**
     * Carried into copies only when it is Parcelable; any other tag becomes null in a clone.
     */
    public Object tag = null;

    //混合相关参数
    public boolean blendEnabled;

    /**
     * 混合模式
     */
    public BlendEquationMode blendMode = BlendEquationMode.EQUATION_GL_FUNC_ADD;
    public BlendFactorType blendSrcFactor = BlendFactorType.BLEND_GL_SRC_ALPHA;
    public BlendFactorType blendDstFactor = BlendFactorType.BLEND_GL_ONE_MINUS_SRC_ALPHA;

    /**
     * Null means no audio filter. Its ordinal goes to the bound VideoObject, and null is sent as
     * 0.
     */
    public MusicFilterType musicFilterType = null;
    /**
     * Clamped to 0..1 only when the filter type is MUSIC_FILTER_CUSTOM.
     */
    public float pitch = 0.5f;
    /**
     * Null until setEffectInfos runs. getEffectInfos returns a fresh copy, never this list.
     */
    public ArrayList<EffectInfo> effectInfos = null;
    public boolean clearImageDefaultAnimation = false;

    /**
     * 单片段内部重复播放
     */
    public boolean enableRepeat = false;
    public String logTag = "MediaObject";
    /**
     * Every constructor creates this first, because readFromParcel and setEffectInfos depend on
     * it.
     */
    public MediaObjectInternal internalObj;

    /**
     * Throws InvalidArgumentException when the probe returns null or is neither video nor image.
     * mediaPath and internalObj are set only after the probe succeeds, and the finally block
     * recycles the probe on both paths.
     */
    public MediaObject(Context context, String mediaPath) throws InvalidArgumentException {
        M media = EnhanceVideoEditor.createMediaObject(context, mediaPath);
        try {
            if (media == null)
                throw new InvalidArgumentException(mediaPath + " is not image or video");
            // The suffix check is case-sensitive and plain: any path ending in png, such as a.PNG
            // excluded, turns blending on by default.
            if (mediaPath.endsWith("png")) {
                setBlendEnabled(true);
            }
            mediaId = media.getId();
            // The probe reports milliseconds; dividing by 1000f gives seconds, so 12500 becomes
            // 12.5. The trim then spans the whole clip, 0 to 12.5.
            intrinsicDuration = media.getIntrinsicDuration() / 1000f;
            trimStart = 0;
            trimEnd = intrinsicDuration;
            // Video is tested before image, so a probe that matches both is classed as video and
            // its audio flag is read.
            if (media instanceof VideoObject) {
                mediaType = MediaType.MEDIA_VIDEO_TYPE;
                hasAudio = ((VideoObject) media).isHasAudio();
            } else if (media instanceof ImageObject) {
                mediaType = MediaType.MEDIA_IMAGE_TYPE;
            } else {
                throw new InvalidArgumentException(mediaPath + " is not image or video");
            }
            originalAngle = ((ImageObject) media).getAngle();
            widthInternal = ((ImageObject) media).getIntrinsicWidth();
            heightInternal = ((ImageObject) media).getIntrinsicHeight();
        } finally {
            // Runs even when a type check above throws, so the probe is released on every path.
            if (media != null) media.recycle();
        }
        this.mediaPath = mediaPath;
        internalObj = new MediaObjectInternal(this);
    }

    public MediaObject(String mediaPath) throws InvalidArgumentException {
        // The context is passed on as null.
        this(null, mediaPath);
    }

    /**
     * 深拷贝
     *
     * @param object
     */
    public MediaObject(MediaObject object) {
        // Must precede readFromParcel, which calls setEffectInfos and so needs internalObj.
        internalObj = new MediaObjectInternal(this);
        // Only the fields written by writeToParcel carry over. For example, the bound objects and
        // outputAspectRatio start empty in the copy.
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        // Rewinds so that reading starts at the header string just written.
        parcel.setDataPosition(0);
        readFromParcel(parcel);
        parcel.recycle();
    }

    private MediaObject(Parcel in) {
        internalObj = new MediaObjectInternal(this);
        readFromParcel(in);
    }

    @Override
    public MediaObject clone() {
        // A full Parcel copy through the copy constructor; super.clone is not used.
        return new MediaObject(this);
    }

    public RectF getClipRectF() {
        return clipRectF;
    }

    /**
     * 设置裁剪区域，即画面显示的区域，默认为全部
     *
     * @return 当前
     */
    public MediaObject setClipRect(final Rect rect) {
        // Stores a copy, so later edits to the argument do not change the clip area.
        this.clipRectF = new RectF(rect);
        return this;
    }

    /**
     * 设置裁剪区域
     *
     * @see #setClipRect(Rect)
     */
    public MediaObject setClipRectF(final RectF rect) {
        this.clipRectF = new RectF(rect);
        return this;
    }

    /**
     * 获取去旋转后的clip区域
     *
     * @param srcWidth
     * @param srcHeight
     * @param aspectRatio
     * @param srcRect     [out]
     */
    public static void getClipSrcRect(int srcWidth, int srcHeight, float aspectRatio,
                                      Rect srcRect) {
        // Delegates to M.getClipSrcRect, which writes the result into srcRect.
        M.getClipSrcRect(srcWidth, srcHeight, aspectRatio, srcRect);
    }

    public ArrayList<EffectInfo> getEffectInfos() {
        // Always a new list, empty rather than null when nothing is set, so callers can change it
        // without touching effectInfos.
        ArrayList<EffectInfo> list = new ArrayList<>();
        if (effectInfos != null) list.addAll(effectInfos);
        return list;
    }

    public void setEffectInfos(ArrayList<EffectInfo> list) {
        // The stored list is reset rather than replaced, then handed to
        // internalObj.applyEffectInfos together with the incoming list and the single bound
        // object; that call decides what ends up in it.
        if (effectInfos == null) {
            effectInfos = new ArrayList<>();
        } else {
            effectInfos.clear();
        }
        internalObj.applyEffectInfos(list, effectInfos, bindedImageObject);
    }

    public boolean isEnableRepeat() {
        return enableRepeat;
    }

    /**
     * 片段内重复播放，只针对视频素材有效，图片素材忽略
     *
     * @param enableRepeat
     */
    public void enableRepeat(boolean enableRepeat) {
        // Image clips, and clips whose mediaType is null, ignore the call and keep their current
        // value.
        if (getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            this.enableRepeat = enableRepeat;
        }
    }

    public boolean isClearImageDefaultAnimation() {
        return clearImageDefaultAnimation;
    }

    /**
     * 是否清空默认动画，true 清理默认
     */
    public void setClearImageDefaultAnimation(boolean clearImageDefaultAnimation) {
        this.clearImageDefaultAnimation = clearImageDefaultAnimation;
    }

    public MusicFilterType getMusicFilterType() {
        return musicFilterType;
    }

    public void setMusicFilterType(MusicFilterType musicFilterType) {
        // Passes pitch 0, which only takes effect for MUSIC_FILTER_CUSTOM. Choosing custom through
        // this overload therefore sets pitch to 0.
        setMusicFilterType(musicFilterType, 0);
    }

    /**
     * 源是视频素材时有效果
     *
     * @param type
     * @param pitch 0.0-1.f 当type为 {@link MusicFilterType#MUSIC_FILTER_CUSTOM}时有效
     */
    public void setMusicFilterType(MusicFilterType type, float pitch) {
        // Image clips return before storing anything, so musicFilterType and pitch keep their old
        // values.
        if (getMediaType() != MediaType.MEDIA_VIDEO_TYPE)
            return;
        this.musicFilterType = type;
        final boolean custom = type == MusicFilterType.MUSIC_FILTER_CUSTOM;
        if (custom) {
            // Clamps to 0..1: 1.4 becomes 1 and -0.2 becomes 0.
            this.pitch = Math.min(1f, Math.max(0, pitch));
        }

        if (bindedImageObject != null) {
            // A null type is sent as 0, the first ordinal.
            int filterType = type != null ? type.ordinal() : 0;
            ((VideoObject) bindedImageObject).setAudioFilterType(filterType);
        }

    }

    /**
     * 获取源是视频素材时有效果
     *
     * @return [0.0-1.0f] 当type为 {@link MusicFilterType#MUSIC_FILTER_CUSTOM}时有效
     */
    public float getPitch() {
        return pitch;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public String getMediaPath() {
        return mediaPath;
    }


    public float getIntrinsicDuration() {
        return intrinsicDuration;
    }

    /**
     * 获取素材在时间线上的实际长度（已按速度换算）
     *
     * @return
     */
    public float getDuration() {
        // Trimmed length divided by speed; a zero or NaN trim falls back to the full intrinsic
        // duration. With trim 2..8 at speed 2, the result is 3 seconds.
        float trim = trimEnd - trimStart;
        if (Float.isNaN(trim) || trim == 0) {
            trim = getIntrinsicDuration();
        }
        return trim / speed;
    }

    /**
     * 设置素材在时间线上的范围；图片素材同时更新时长，视频素材据此调整结束时间
     *
     * @param timeFrom 开始时间 单位秒
     * @param timeTo   结束时间 单位秒
     * @return 当前
     */
    public MediaObject setTimelineRange(float timeFrom, float timeTo) {
        // Both timeline ends are always stored, but the clip changes only when the range is
        // positive. Speed is not applied here.
        timelineFrom = timeFrom;
        timelineTo = timeTo;
        float duration = timelineTo - timelineFrom;
        if (mediaType == MediaType.MEDIA_IMAGE_TYPE) {
            // For an image, a 0..4 range sets the intrinsic duration to 4 and the trim to 0..4.
            if (duration > 0)
                setIntrinsicDuration(duration);
        } else if (mediaType == MediaType.MEDIA_VIDEO_TYPE) {
            // For a video, the trim end follows the range length but is capped at the clip length.
            // With intrinsic 10, trimStart 4 and range 3..9, the end is min(10, 4+6) = 10.
            if (duration > 0)
                trimEnd = Math.min(getIntrinsicDuration(), trimStart + duration);
        }
        return this;
    }

    public float getTimelineFrom() {
        return timelineFrom;
    }

    public float getTimelineTo() {
        return timelineTo;
    }

    public float getLineDuration() {
        float duration = timelineTo - timelineFrom;
        // Rounds the timeline length half-up to three decimals, so 1.23456 becomes 1.235.
        return new BigDecimal(duration)
                .setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 设置裁剪的开始与结束时间，不超过素材时长
     * {@link #setTimelineRange(float, float)}
     *
     * @param start
     * @param end
     * @return
     */
    public MediaObject setTimeRange(float start, float end) {
        // Only the upper bound is enforced. With intrinsic 10, (3, 12) gives 3..10; a negative
        // start, or a start beyond the end, is stored as given.
        trimStart = Math.min(getIntrinsicDuration(), start);
        trimEnd = Math.min(getIntrinsicDuration(), end);
        return this;
    }

    /**
     * 裁剪开始时间 单位秒
     *
     * @return
     */
    public float getTrimStart() {
        return trimStart;
    }


    /**
     * 裁剪结束时间 单位秒
     *
     * @return
     */
    public float getTrimEnd() {
        return trimEnd;
    }

    /**
     * 设置静音
     *
     * @param mute true 静音
     * @return 当前
     */
    public MediaObject setAudioMute(boolean mute) {
        this.audioMute = mute;
        return this;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    /**
     * 获取比例 w/h
     * <p>
     * 在调整图片裁剪区域时有用
     *
     * @param defValue 默认值
     * @return 比例
     */
    @Override
    public float getDisAspectRatio(float defValue) {
        int disW, disH;
        float aspectRatio = defValue;
        // The display rect is used unless it is empty or exactly 1 by 1. The clip rect comes next,
        // then the rotated size, and defValue is used only when all of these are missing.
        if (!showRectF.isEmpty() && (showRectF.width() != showRectF.height() ||
                showRectF.width() != 1)) {
            aspectRatio = showRectF.width() / showRectF.height();
        } else if (!clipRectF.isEmpty()) {
            aspectRatio = clipRectF.width() / clipRectF.height();
        } else if (getWidth() != 0 && getHeight() != 0) {
            // getWidth and getHeight already account for originalAngle, so this swap handles only
            // the user angle. A 1920x1080 clip at angle 90 gives 1080/1920 = 0.5625, which is
            // rounded to two places.
            if (getAngle() % 180 != 0) {
                disW = getHeight();
                disH = getWidth();
            } else {
                disW = getWidth();
                disH = getHeight();
            }
            aspectRatio = (float) disW / disH;
        }
        return ModelUtils.round(aspectRatio, 2);
    }


    /**
     * 针对图片素材
     *
     * @param aspectRatioFitMode
     */
    public void setAspectRatioFitMode(AspectRatioFitMode aspectRatioFitMode) {
        this.aspectRatioFitMode = aspectRatioFitMode;
    }

    public AspectRatioFitMode getAspectRatioFitMode() {
        return aspectRatioFitMode;
    }

    /**
     * 最后一个设置的值才有效
     *
     * @param type
     * @return 当前
     */
    public MediaObject setFlipType(FlipType type) {
        this.flipType = type;
        return this;
    }

    /**
     * 图片内容翻转
     *
     * @return
     */
    public FlipType getFlipType() {
        return flipType;
    }

    /**
     * 最后一个设置的值才有效
     *
     * @param angle 0 - 360
     * @return 当前
     */
    public MediaObject setAngle(int angle) {
        // Wraps into 0..359 for inputs from -360 up: 450 gives 90 and -90 gives 270. Values below
        // -360 stay negative, so -450 gives -90.
        this.angle = (angle + 360) % 360;
        return this;
    }

    public int getAngle() {
        return angle;
    }

    public int getOriginalAngle() {
        return originalAngle;
    }

    public int getAngleInternal() {
        // The sum is not wrapped: angle 270 with originalAngle 90 returns 360.
        return angle + originalAngle;
    }

    /**
     * 设置播放速度
     *
     * @param speed 默认1.0
     * @return 当前
     */
    public MediaObject setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isForceSWDecoder() {
        // The global flag wins. When RdVECore forces software decoding, this returns true whatever
        // the per-clip value is.
        return RdVECore.isForceSWDecoder() ? true : forceSWDecoder;
    }

    /**
     * 视频素材是否强制软解码
     *
     * @param forceSoft
     * @return 当前
     */
    public MediaObject setForceSWDecoder(boolean forceSoft) {
        this.forceSWDecoder = forceSoft;
        return this;
    }

    public boolean forceSWDecoder = false;

    /**
     * 混合度，同步到已绑定的视频素材
     *
     * @param mixFactor 默认50
     * @return 当前
     * @see #setIndependentMixFactor(boolean)
     */
    public MediaObject setMixFactor(int mixFactor) {
        // Stored and then pushed to the single bound object and to each listed one that is a
        // VideoObject; image and null entries are skipped.
        this.mixFactor = mixFactor;
        if (bindedImageObject != null && bindedImageObject instanceof VideoObject) {
            ((VideoObject) bindedImageObject).setMixFactor(mixFactor);
        }
        if (bindedImageObjects != null && bindedImageObjects.size() > 0) {
            for (ImageObject imageObject : bindedImageObjects) {
                if (imageObject != null && imageObject instanceof VideoObject) {
                    ((VideoObject) imageObject).setMixFactor(mixFactor);
                }

            }
        }
        return this;
    }

    public int getMixFactor() {
        return mixFactor;
    }


    public boolean isHasAudio() {
        return hasAudio;
    }

    /**
     * 是否独立混合度
     *
     * @return
     */
    public boolean isIndependentMixFactor() {
        return independentMixFactor;
    }

    /**
     * 默认false
     *
     * @param independentMixFactor
     * @return 当前
     */
    public MediaObject setIndependentMixFactor(boolean independentMixFactor) {
        this.independentMixFactor = independentMixFactor;
        return this;
    }

    /**
     * 设置遮罩
     *
     * @param maskObject 默认无
     */
    public MediaObject setMaskObject(MaskObject maskObject) {
        this.maskObject = maskObject;
        return this;
    }

    /**
     * 遮罩
     */
    public MaskObject getMaskObject() {
        return maskObject;
    }

    /**
     * 是否按showRectF展示，否则按四个顶点展示
     *
     * @return
     */
    public boolean isShowByRectF() {
        return showByRectF;
    }

    /**
     * 展示区四个顶点坐标
     *
     * @return
     */
    public PointF getLt() {
        return lt;
    }

    public PointF getRt() {
        return rt;
    }

    public PointF getLb() {
        return lb;
    }

    public PointF getRb() {
        return rb;
    }

    /**
     * 最后一个设置的值才有效
     *
     * @param lt 左上
     * @param rt 右上
     * @param lb 左下
     * @param rb 右下
     * @return
     * @see MediaObject #setFlipType
     */
    public MediaObject setShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {
        // Stores the given PointF references without copying them. It also switches display away
        // from showRectF until setShowRectF is called again.
        this.lt = lt;
        this.rt = rt;
        this.lb = lb;
        this.rb = rb;
        showByRectF = false;
        return this;
    }

    /**
     * 设置展示区域
     *
     * @param showRectF 区域
     * @return 当前
     */
    public MediaObject setShowRectF(RectF showRectF) {
        // Stores a copy of the rect and switches display back to rect mode.
        this.showRectF = new RectF(showRectF);
        showByRectF = true;
        return this;
    }

    /**
     * @return 展示区域
     * @see #getClipRectF()
     */
    public RectF getShowRectF() {
        return showRectF;
    }

    /**
     * @return 背景是否可见
     */
    public boolean isBackgroundVisiable() {
        return backgroundVisiable;
    }

    /**
     * 默认true
     *
     * @param visiable
     */
    public MediaObject setBackgroundVisiable(boolean visiable) {
        backgroundVisiable = visiable;
        return this;
    }

    /**
     * 背景滤镜，只接受类型 65548 与 65547，默认 65548
     *
     * @param type
     * @param paramInRange 为NaN时保存NaN，否则限制在0-1
     */
    public MediaObject setBackgroundFilterType(int type, float paramInRange) {
        // Any other type is silently ignored, leaving both the type and the parameter unchanged. A
        // parameter of 1.5 is stored as 1.
        if (type == 65548 ||
                type == 65547) {
            backgroundFilterType = type;
            if (Float.isNaN(paramInRange)) {
                backgroundFilterParam = Float.NaN;
            } else {
                backgroundFilterParam = Math.min(1, Math.max(paramInRange, 0.f));
            }
        }
        return this;
    }


    public MediaObject setBackgroundFilterType(int type) {
        // Passes NaN, which replaces the default parameter 0.1 with NaN.
        return setBackgroundFilterType(type, Float.NaN);
    }

    /**
     * 获取滤镜
     *
     * @return
     */
    public int getBackgroundFilterType() {
        return backgroundFilterType;
    }

    /**
     * 获取滤镜参数
     *
     * @return 默认0.1
     */
    public float getBackgroundFilterParam() {
        return backgroundFilterParam;
    }

    /**
     * 获取按原始角度旋转后的宽度
     *
     * @return
     */
    public int getWidth() {
        // A 1920x1080 source with originalAngle 90 reports width 1080 and height 1920.
        return originalAngle % 180 == 0 ? widthInternal : heightInternal;
    }

    /**
     * 获取按原始角度旋转后的高度
     *
     * @return
     */
    public int getHeight() {
        return originalAngle % 180 == 0 ? heightInternal : widthInternal;
    }

    public int getWidthInternal() {
        return widthInternal;
    }

    public int getHeightInternal() {
        return heightInternal;
    }

    /**
     * 修改滤镜，只更新单个滤镜，其它滤镜重置为空
     * 多滤镜
     * {@link #changeFilterList(List)}
     *
     * @param filterRes
     */
    @Override
    public void changeFilter(int filterRes, float... params) throws InvalidArgumentException {
        // clearFilterList guarantees a non-null list before the add.
        clearFilterList();
        filterList.add(new VisualFilterConfig(filterRes, params));
        applyFilters();
    }

    @Override
    public void changeFilterList(List<VisualFilterConfig> filterList) throws InvalidArgumentException {
        // A new list takes the copy, so the argument may be the one getFilterList returns.
        this.filterList = new ArrayList<>();
        // A null argument leaves the list empty, and null entries are dropped. applyFilters then
        // fills an empty list with the default config.
        if (filterList != null) {
            int count = filterList.size();
            VisualFilterConfig filterC;
            for (int i = 0; i < count; i++) {
                filterC = filterList.get(i);
                if (filterC != null) {
                    this.filterList.add(filterC);
                }
            }
        }
        applyFilters();
    }

    @Override
    public void changeFilter(VisualFilterConfig config) throws InvalidArgumentException {
        // A null config leaves the list empty, which applyFilters replaces with
        // VisualFilterConfig(0).
        clearFilterList();
        if (config != null) {
            filterList.add(config);
        }
        applyFilters();
    }

    private void clearFilterList() {
        if (filterList == null) {
            filterList = new ArrayList<>();
        } else {
            filterList.clear();
        }
    }

    /**
     * 把滤镜及特效应用到绑定的素材上
     */
    private void applyFilters() {
        // An empty or null list gets a single default config, so every bound object receives at
        // least one filter.
        if (filterList == null || filterList.size() == 0) {
            filterList = new ArrayList<>();
            filterList.add(new VisualFilterConfig(0));
        }
        // Applies this clip's settings to the single bound object through ModelUtils. The loop
        // below handles the list binding separately.
        ModelUtils.applyMediaObject(bindedImageObject, this, outputAspectRatio);
        if (bindedImageObjects != null) {
            for (ImageObject object : bindedImageObjects) {
                if (object == null)
                    continue;
                // The flag is shared by filters and effects. Because the filter list is never
                // empty here, the first filter always gets true and every effect gets false.
                boolean isFirst = true;
                for (int i = 0; i < filterList.size(); i++) {
                    VisualFilterConfig filterC = filterList.get(i);
                    object.addFilterType(filterC.getId(), filterC.build(), isFirst);
                    isFirst = false;
                }

                if (effectInfos != null) {
                    int count = effectInfos.size();
                    for (int i = 0; i < count; i++) {
                        EffectInfo info = effectInfos.get(i);
                        // An effect whose filter id is -1 is skipped.
                        if (info.getFilterId() == -1)
                            continue;
                        // Only an effect with start < end and end > 0 gets a time window,
                        // converted by MiscUtils.s2ms. Any other effect is added without a range
                        // and so covers the whole clip.
                        if (info.getStartTime() < info.getEndTime() && info.getEndTime() > 0) {
                            object.addFilterType(info.getFilterId(), new VisualM
                                    .FilterParams().setTimelineRange(MiscUtils.s2ms(info.getStartTime())
                                    , MiscUtils.s2ms(info.getEndTime())), isFirst);
                        } else {
                            object.addFilterType(info.getFilterId(), new VisualM
                                    .FilterParams(), isFirst);

                        }
                        isFirst = false;
                    }
                }
                // Called once per object after all its filters and effects, closing that object's
                // sequence.
                object.addFilterTypeFinished();
            }
        }
    }


    private void clearBindedImageObjects() {
        if (bindedImageObjects != null) {
            // Clears the list in place first, which also empties it for any caller still holding
            // the same list.
            bindedImageObjects.clear();
            bindedImageObjects = null;

        }
    }

    /**
     * Does not call applyFilters, so added objects receive filters only on the next filter change.
     * Each add overwrites outputAspectRatio, rounded to two places, and a null object is ignored
     * entirely.
     */
    public void addBindedImageObjectInternal(ImageObject imageObject, float outputAspectRatio) {
        if (imageObject != null) {
            if (bindedImageObjects == null) {
                bindedImageObjects = new ArrayList<>();
            }
            bindedImageObjects.add(imageObject);
            this.outputAspectRatio = ModelUtils.round(outputAspectRatio, 2);
            this.bindedImageObject = null;
        }
    }

    /**
     * 绑定单个素材，并清除多素材绑定
     *
     * @param imageObject
     * @param outputAspectRatio
     */
    public void bindImageObjectInternal(ImageObject imageObject, float outputAspectRatio) {
        // A null object keeps any list binding, and applyFilters runs in either case.
        this.bindedImageObject = imageObject;
        this.outputAspectRatio = ModelUtils.round(outputAspectRatio, 2);
        if (bindedImageObject != null) clearBindedImageObjects();
        applyFilters();
    }

    public void cleanBindedImageObjectInternal() {
        this.clearBindedImageObjects();
        this.bindedImageObject = null;
        // Resets all binding state, with the ratio back to 0.
        this.outputAspectRatio = 0;
    }

    public float getOutputAspectRatio() {
        return outputAspectRatio;
    }

    /**
     * 最先设置的动画显示的在叠加组最下层，后面的依次在上层
     *
     * @param animGroup
     * @return
     */
    public MediaObject addAnimationGroup(AnimationGroup animGroup) {
        // The list is created even when the group is null or not valid, and such groups are
        // dropped.
        if (animGroupList == null) {
            animGroupList = new ArrayList<>();
        }
        if (animGroup != null && animGroup.isValid()) {
            animGroupList.add(animGroup);
        }
        return this;
    }

    /**
     * 清空动画
     *
     * @return
     */
    public MediaObject clearAnimationGroup() {
        if (animGroupList == null) {
            animGroupList = new ArrayList<>();
        } else {
            animGroupList.clear();
        }
        return this;
    }

    /**
     * 动画集合
     *
     * @return
     */
    public List<AnimationGroup> getAnimGroupList() {
        return animGroupList;
    }

    /**
     * 清空动画后以该列表作为唯一的动画组
     *
     * @param animObjectList
     * @return
     * @see #addAnimationGroup(AnimationGroup)
     */
    public MediaObject setAnimationList(List<AnimationObject> animObjectList) {
        // Replaces every existing group; a null or empty list leaves no groups.
        clearAnimationGroup();
        if (animObjectList != null && animObjectList.size() > 0) {
            animGroupList.add(new AnimationGroup(animObjectList));
        }
        return this;
    }

    /**
     * 获取混合模式
     *
     * @return {@link BlendEquationMode}
     * @see #setBlendParameters(BlendFactorType, BlendFactorType)
     */
    public BlendEquationMode getBlendMode() {
        return blendMode;
    }

    /**
     * 混合算法
     *
     * @return {@link BlendFactorType}
     * @see #setBlendParameters(BlendFactorType,
     * BlendFactorType)
     */
    public BlendFactorType getBlendSrcFactor() {
        return blendSrcFactor;
    }

    /**
     * 混合算法
     *
     * @return {@link BlendFactorType}
     * @see #setBlendParameters(BlendFactorType,
     * BlendFactorType)
     */
    public BlendFactorType getBlendDstFactor() {
        return blendDstFactor;
    }

    /**
     * 是否混合本段画面
     *
     * @param blendEnabled 默认false
     */
    public void setBlendEnabled(boolean blendEnabled) {
        this.blendEnabled = blendEnabled;
    }

    /**
     * 获取是否混合
     *
     * @return 默认false
     */
    public boolean isBlendEnabled() {
        return blendEnabled;
    }

    /**
     * 设置混合源，目标为{@link BlendFactorType#BLEND_GL_ONE_MINUS_SRC_ALPHA}
     *
     * @param srcFactorType
     * @return true 生效
     */
    public boolean setBlendParameters(BlendFactorType srcFactorType) {
        return setBlendParameters(srcFactorType, BlendFactorType.BLEND_GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * 设置混合源与目标 默认{@link BlendFactorType#BLEND_GL_SRC_ALPHA}
     * {@link BlendFactorType#BLEND_GL_ONE_MINUS_SRC_ALPHA}
     *
     * @param srcFactorType {@link BlendFactorType#BLEND_GL_SRC_ALPHA}
     *                      {@link BlendFactorType#BLEND_GL_ONE_MINUS_SRC_ALPHA}
     * @return true 生效
     */
    public boolean setBlendParameters(BlendFactorType srcFactorType,
                                      BlendFactorType dstFactorType) {
        return setBlendParameters(srcFactorType, dstFactorType,
                BlendEquationMode.EQUATION_GL_FUNC_ADD);
    }

    /**
     * 设置混合源与目标、混合模式。默认{@link BlendFactorType#BLEND_GL_SRC_ALPHA}
     * {@link BlendFactorType#BLEND_GL_ONE_MINUS_SRC_ALPHA}
     * {@link BlendEquationMode#EQUATION_GL_FUNC_ADD}
     *
     * @return true 生效
     */
    public boolean setBlendParameters(BlendFactorType srcFactorType,
                                      BlendFactorType dstFactorType,
                                      BlendEquationMode mode) {
        // Nothing is validated and nulls are stored as given. The method always returns true.
        blendSrcFactor = srcFactorType;
        blendDstFactor = dstFactorType;
        blendMode = mode;
        return true;
    }

    /**
     * 该素材所有信息，以后可能有变，不要用于开发。
     *
     * @return 不要修改其中信息
     */
    public MediaObjectInternal getInternalObj() {
        return internalObj;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * 设置透明度
     *
     * @param alpha 0.0-1.0f 默认1 不透明
     * @return 当前
     */
    public MediaObject setAlpha(float alpha) {
        // Clamps to 0..1, so 1.3 becomes 1.
        this.alpha = Math.min(1, Math.max(0, alpha));
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public enum BlendEquationMode {

        EQUATION_GL_FUNC_ADD
    }


    public enum BlendFactorType {
        BLEND_GL_ZERO,
        BLEND_GL_ONE,
        BLEND_GL_SRC_ALPHA,
        BLEND_GL_ONE_MINUS_SRC_ALPHA,
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readFromParcel compares this exact string to tell the versioned layout from one that
        // starts directly at mediaPath.
        dest.writeString("181224mediaobj");
        // Format version. Newer fields come first in descending version order: pitch (5), repeat
        // (4), default animation (3), music filter (2). A new field needs a higher number here and
        // a matching guarded read at the same position.
        dest.writeInt(5);

        dest.writeFloat(pitch);
        dest.writeByte(enableRepeat ? (byte) 1 : 0);
        dest.writeByte(clearImageDefaultAnimation ? (byte) 1 : 0);
        // Enums are stored as ordinals, with -1 for null, so reordering enum constants changes
        // what stored parcels mean.
        dest.writeInt(musicFilterType == null ? -1 : musicFilterType.ordinal());
        // A null list is written as a null marker, and createTypedArrayList reads it back as null.
        dest.writeTypedList(effectInfos);


        dest.writeString(mediaPath);
        dest.writeFloat(trimStart);
        dest.writeFloat(trimEnd);
        dest.writeByte(hasAudio ? (byte) 1 : 0);
        dest.writeInt(mixFactor);
        dest.writeFloat(speed);
        dest.writeInt(aspectRatioFitMode == null ? -1 : aspectRatioFitMode
                .ordinal());
        dest.writeInt(angle);
        dest.writeInt(originalAngle);
        dest.writeInt(flipType == null ? -1 : flipType.ordinal());
        dest.writeParcelable(showRectF, flags);
        dest.writeParcelable(clipRectF, flags);
        dest.writeInt(widthInternal);
        dest.writeInt(heightInternal);
        dest.writeInt(mediaType == null ? -1 : mediaType.ordinal());
        dest.writeByte(audioMute ? (byte) 1 : 0);
        dest.writeInt(mediaId);
        dest.writeFloat(intrinsicDuration);
        dest.writeFloat(timelineFrom);
        dest.writeFloat(timelineTo);

        dest.writeFloat(alpha);
        // The filter list may be null here; it then round-trips as null.
        dest.writeTypedList(getFilterList());
        dest.writeTypedList(animationList);

        // A tag that is not Parcelable is written as null.
        dest.writeParcelable(tag instanceof Parcelable ? (Parcelable) tag
                : null, flags);

        dest.writeParcelable(maskObject, flags);
        dest.writeParcelable(lt, flags);
        dest.writeParcelable(rt, flags);
        dest.writeParcelable(lb, flags);
        dest.writeParcelable(rb, flags);
        dest.writeByte(showByRectF ? (byte) 1 : 0);
        dest.writeByte(backgroundVisiable ? (byte) 1 : 0);
        dest.writeInt(backgroundFilterType);
        dest.writeFloat(backgroundFilterParam);
        dest.writeTypedList(animGroupList);
    }

    public void readFromParcel(Parcel in) {
        String magic;
        int verion = 0;
        // Saved so the stream can be rewound when the header string is absent.
        int pos = in.dataPosition();
        magic = in.readString();
        if ("181224mediaobj".equals(magic)) {
            verion = in.readInt();
            if (verion >= 5) {
                pitch = in.readFloat();
            }
            if (verion >= 4) {
                enableRepeat = in.readByte() == 1;
            }
            if (verion >= 3) {
                clearImageDefaultAnimation = in.readByte() == 1;
            }
            if (verion >= 2) {
                int i = in.readInt();
                musicFilterType = i == -1 ? null
                        : MusicFilterType.values()[i];
            }

            // Read for every header version. effectInfos is nulled first so setEffectInfos starts
            // a new list rather than clearing the existing one; a null read leaves effectInfos
            // null.
            ArrayList<EffectInfo> effects = in.createTypedArrayList(EffectInfo.CREATOR);
            effectInfos = null;
            if (effects != null) {
                setEffectInfos(effects);
            }

        } else {
            effectInfos = null;
            // Without the header, the stream is rewound so the first read below is mediaPath.
            in.setDataPosition(pos);
        }
        mediaPath = in.readString();
        trimStart = in.readFloat();
        trimEnd = in.readFloat();
        hasAudio = in.readByte() != 0;

        mixFactor = in.readInt();
        speed = in.readFloat();
        int i = in.readInt();
        // -1 maps to null; any other value indexes values(), so an ordinal outside the enum
        // throws.
        setAspectRatioFitMode(i == -1 ? null : AspectRatioFitMode.values()[i]);
        angle = in.readInt();
        originalAngle = in.readInt();
        i = in.readInt();
        flipType = i == -1 ? null : FlipType.values()[i];
        showRectF = in.readParcelable(RectF.class.getClassLoader());
        clipRectF = in.readParcelable(RectF.class.getClassLoader());
        widthInternal = in.readInt();
        heightInternal = in.readInt();
        i = in.readInt();
        mediaType = i == -1 ? null : MediaType.values()[i];
        audioMute = in.readByte() != 0;
        mediaId = in.readInt();
        intrinsicDuration = in.readFloat();

        timelineFrom = in.readFloat();
        timelineTo = in.readFloat();

        alpha = in.readFloat();
        // Replaces the filter list as read, without calling applyFilters, so bound objects are not
        // updated here.
        filterList = in.createTypedArrayList(VisualFilterConfig.CREATOR);
        animationList = in.createTypedArrayList(AnimationObject.CREATOR);
        // Read with MediaObject's class loader; a tag written as null comes back null.
        tag = in.readParcelable(MediaObject.class.getClassLoader());

        maskObject = in.readParcelable(MaskObject.class.getClassLoader());
        lt = in.readParcelable(PointF.class.getClassLoader());
        rt = in.readParcelable(PointF.class.getClassLoader());
        lb = in.readParcelable(PointF.class.getClassLoader());
        rb = in.readParcelable(PointF.class.getClassLoader());
        showByRectF = in.readByte() != 0;
        backgroundVisiable = in.readByte() != 0;
        backgroundFilterType = in.readInt();
        backgroundFilterParam = in.readFloat();
        animGroupList = in.createTypedArrayList(AnimationGroup.CREATOR);
    }

    /**
     * 设置素材时长，图片素材同时重置裁剪范围
     */
    public MediaObject setIntrinsicDuration(float duration) {
        intrinsicDuration = duration;
        // Video clips keep their trim, while image clips reset it to 0..duration.
        if (mediaType == MediaType.MEDIA_IMAGE_TYPE) {
            trimStart = 0;
            trimEnd = duration;
        }
        return this;
    }

    public int getId() {
        return mediaId;
    }


    @Override
    public List<VisualFilterConfig> getFilterList() {
        return filterList;
    }


    public MediaObject moveToDraft(String draftDir) {
        // Returns null when the draft directory does not exist.
        if (FileUtils.isExist(draftDir)) {
            // A plain substring check: if the path already contains draftDir, a clone is returned
            // without copying the file.
            if (!mediaPath.contains(draftDir)) {
                File file = new File(mediaPath);
                // The file keeps its name inside draftDir; only the clone points at the new path,
                // and this object is left unchanged.
                File outFile = new File(draftDir, file.getName());
                FileUtils.syncCopyFile(file, outFile, null);
                MediaObject copyObj = clone();
                copyObj.mediaPath = outFile.getAbsolutePath();
                return copyObj;
            }
            return clone();
        }
        return null;
    }


    @Override
    public String toString() {
        // Lists only the path, the timeline range, the trim range and the display rect.
        return "MediaObject{" +
                "mMediaPath='" + mediaPath + '\'' +
                " line:" + timelineFrom +
                " <>" + timelineTo +
                " trim:" + trimStart + "<>" + trimEnd +
                " mShowRectF:" + showRectF +
                '}';
    }
}
