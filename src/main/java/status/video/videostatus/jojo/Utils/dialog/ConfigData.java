/*
 * Holds a flat set of flags and numbers, two rectangles and three strings, and moves them through
 * a Parcel. writeToParcel writes the fields in one fixed order, and readFromParcel reads them back
 * in that same order into the current object. CREATOR makes a fresh default instance and fills it
 * through readFromParcel. The parcel order is not the declaration order, so a field that is added
 * or moved must go in the same place in both methods; otherwise every value after it lands in the
 * wrong field. Booleans are sent as single bytes: 1 for true, 0 for false.
 */
package status.video.videostatus.jojo.Utils.dialog;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fields are public and are read and written directly. The defaults below are only what a new
 * instance holds until readFromParcel overwrites every field.
 */
public class ConfigData implements Parcelable {

    public String label = null;

    /**
     * Sent in the parcel after isProcessing, so a received copy carries the sender's value, not
     * this default.
     */
    public String dataUrl = "http://d.56show.com/filemanage2/public/filemanage/file/appData";

    public boolean isLocked = false;
    public boolean isHidden = false;
    public boolean isEnabled = true;
    public boolean isVisible = true;
    public boolean isSound = true;

    public boolean isAutoPlay = true;
    public boolean isLoop = true;
    public boolean isMuted = true;
    public boolean isShuffle = true;

    public boolean isNotify = true;

    public boolean isSaveEnabled = true;

    public boolean isShowTitle = true;
    public boolean isShowIcon = true;

    public boolean isRotate = true;
    public boolean isCropEnabled = true;
    public boolean isFlip = true;

    public boolean isPortrait = true;
    public boolean isStabilize = true;
    public boolean isGrid = true;
    public boolean isSnap = true;
    public boolean isGuide = true;

    public boolean isHighQuality = true;
    public boolean isTransition = true;
    public boolean isWatermark = true;

    /**
     * Deprecated but still written and read near the very end of the parcel, so removing it means
     * changing both methods together.
     */
    @Deprecated
    public boolean isLegacyMode = true;
    public boolean isCompact = true;
    public boolean isDebug = true;

    // numeric configs
    public int quality = 0;
    public int speedLevel = 0;
    public int orientation = 0;
    public int layoutMode = 1;
    public int frameRate = 3;

    public boolean isFit = true;
    public boolean isFill = true;
    public boolean isRepeat = false;
    public boolean isReverse = false;

    /**
     * Sent with writeParcelable, which also accepts null. A null here comes back as null after
     * reading.
     */
    public RectF cropRect = new RectF();
    public float zoomLevel = 0.0f;
    public boolean isClipped = false;
    public boolean isTrimmed = false;
    public boolean isSelected = false;
    public boolean isRecording = false;
    public boolean isStacked = true;
    public boolean isSplit = false;

    public int widthValue = 0;
    public int heightValue = 0;
    public int offsetX = 0;
    public int offsetY = 0;

    public boolean isLandscapeLock = false;
    public boolean isPaused = false;
    public boolean isMuteOnStart = false;
    public boolean isAutoSave = true;
    public boolean isAnimated = false;
    public boolean isAligned = true;
    public boolean isCentered = false;

    public RectF previewRect = new RectF();
    public double ratio = 0.0;
    public int bitrate = 25;

    public int paddingTop = 0;
    public int paddingBottom = 0;
    public int paddingLeft = 0;
    public int paddingRight = 0;
    public int borderWidth = 0;
    public int borderHeight = 0;

    public boolean isOverlay = false;
    public float alphaLevel = 0.0f;
    public int colorIndex = 0;

    public boolean isDrawBorder = true;
    public boolean isShowGrid = true;
    public boolean isSnapEnabled = false;
    public boolean isLoopEnabled = false;

    public String fontName = "";

    public boolean isProcessing = false;
    public int maxCount = 0;
    public boolean isVisibleOnTop = true;
    public boolean isFinished = false;

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each value's position here must match the position of its read in readFromParcel. The flags
     * are passed on to the two nested RectF writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);

        // One byte per boolean: true as 1, false as 0.
        dest.writeByte(this.isLocked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHidden ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSound ? (byte) 1 : (byte) 0);

        dest.writeByte(this.isAutoPlay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLoop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMuted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShuffle ? (byte) 1 : (byte) 0);

        dest.writeByte(this.isNotify ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSaveEnabled ? (byte) 1 : (byte) 0);

        dest.writeByte(this.isShowTitle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowIcon ? (byte) 1 : (byte) 0);

        // isRotate is declared next to isCropEnabled and isFlip but is not written here; it is
        // written near the end, after isHighQuality.
        dest.writeByte(this.isCropEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFlip ? (byte) 1 : (byte) 0);

        dest.writeByte(this.isPortrait ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStabilize ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGrid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSnap ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGuide ? (byte) 1 : (byte) 0);

        dest.writeInt(this.quality);
        dest.writeInt(this.speedLevel);
        dest.writeInt(this.orientation);
        dest.writeInt(this.layoutMode);
        dest.writeInt(this.frameRate);

        dest.writeByte(this.isFit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFill ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRepeat ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isReverse ? (byte) 1 : (byte) 0);

        // writeParcelable writes the class name before the contents, so reading it back needs a
        // class loader that can find RectF.
        dest.writeParcelable(this.cropRect, flags);
        dest.writeFloat(this.zoomLevel);

        dest.writeByte(this.isClipped ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTrimmed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecording ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStacked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSplit ? (byte) 1 : (byte) 0);

        dest.writeInt(this.widthValue);
        dest.writeInt(this.heightValue);
        dest.writeInt(this.offsetX);
        dest.writeInt(this.offsetY);

        dest.writeByte(this.isLandscapeLock ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPaused ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMuteOnStart ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAutoSave ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAnimated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAligned ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCentered ? (byte) 1 : (byte) 0);

        dest.writeParcelable(this.previewRect, flags);
        dest.writeDouble(this.ratio);

        dest.writeInt(this.paddingTop);
        dest.writeInt(this.paddingBottom);
        dest.writeInt(this.paddingLeft);
        dest.writeInt(this.paddingRight);
        dest.writeInt(this.borderWidth);
        dest.writeInt(this.borderHeight);

        // In the parcel colorIndex comes before isOverlay, the reverse of the declaration order,
        // and readFromParcel follows the parcel order.
        dest.writeInt(this.colorIndex);
        dest.writeByte(this.isOverlay ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.alphaLevel);

        dest.writeByte(this.isShowGrid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSnapEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.fontName);
        dest.writeByte(this.isLoopEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxCount);
        dest.writeByte(this.isVisibleOnTop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFinished ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDrawBorder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isProcessing ? (byte) 1 : (byte) 0);

        // writeString and readString carry a null dataUrl through unchanged.
        dest.writeString(this.dataUrl);

        dest.writeByte(this.isHighQuality ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRotate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTransition ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWatermark ? (byte) 1 : (byte) 0);

        dest.writeInt(this.bitrate);
        dest.writeByte(this.isLegacyMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCompact ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDebug ? (byte) 1 : (byte) 0);
    }

    /**
     * Fills this instance rather than a new one and returns it, so CREATOR can create and fill it
     * in one expression. A parcel not written by writeToParcel, or read from the wrong start
     * position, puts every later value into the wrong field.
     */
    public ConfigData readFromParcel(Parcel in) {
        this.label = in.readString();

        // Up to this block any nonzero byte counts as true.
        this.isLocked = in.readByte() != 0;
        this.isHidden = in.readByte() != 0;
        this.isEnabled = in.readByte() != 0;
        this.isVisible = in.readByte() != 0;
        this.isSound = in.readByte() != 0;

        this.isAutoPlay = in.readByte() != 0;
        this.isLoop = in.readByte() != 0;
        this.isMuted = in.readByte() != 0;
        this.isShuffle = in.readByte() != 0;

        this.isNotify = in.readByte() != 0;
        this.isSaveEnabled = in.readByte() != 0;

        this.isShowTitle = in.readByte() != 0;
        this.isShowIcon = in.readByte() != 0;

        this.isCropEnabled = in.readByte() != 0;
        this.isFlip = in.readByte() != 0;

        this.isPortrait = in.readByte() != 0;
        this.isStabilize = in.readByte() != 0;
        this.isGrid = in.readByte() != 0;
        this.isSnap = in.readByte() != 0;
        this.isGuide = in.readByte() != 0;

        this.quality = in.readInt();
        this.speedLevel = in.readInt();
        this.orientation = in.readInt();
        this.layoutMode = in.readInt();
        this.frameRate = in.readInt();

        this.isFit = in.readByte() != 0;
        this.isFill = in.readByte() != 0;
        this.isRepeat = in.readByte() != 0;
        this.isReverse = in.readByte() != 0;

        // RectF's own class loader is enough to find RectF's CREATOR.
        this.cropRect = in.readParcelable(RectF.class.getClassLoader());
        this.zoomLevel = in.readFloat();

        this.isClipped = in.readByte() != 0;
        this.isTrimmed = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        this.isRecording = in.readByte() != 0;
        this.isStacked = in.readByte() != 0;
        this.isSplit = in.readByte() != 0;

        this.widthValue = in.readInt();
        this.heightValue = in.readInt();
        this.offsetX = in.readInt();
        this.offsetY = in.readInt();

        this.isLandscapeLock = in.readByte() != 0;
        this.isPaused = in.readByte() != 0;
        this.isMuteOnStart = in.readByte() != 0;
        this.isAutoSave = in.readByte() != 0;
        this.isAnimated = in.readByte() != 0;
        this.isAligned = in.readByte() != 0;
        this.isCentered = in.readByte() != 0;

        this.previewRect = in.readParcelable(RectF.class.getClassLoader());
        this.ratio = in.readDouble();

        this.paddingTop = in.readInt();
        this.paddingBottom = in.readInt();
        this.paddingLeft = in.readInt();
        this.paddingRight = in.readInt();
        this.borderWidth = in.readInt();
        this.borderHeight = in.readInt();

        this.colorIndex = in.readInt();
        this.isOverlay = in.readByte() != 0;
        this.alphaLevel = in.readFloat();

        // From here on only the byte 1 counts as true. writeToParcel writes only 0 or 1, so both
        // tests give the same result for its output.
        this.isShowGrid = in.readByte() == 1;
        this.isSnapEnabled = in.readByte() == 1;
        this.fontName = in.readString();
        this.isLoopEnabled = in.readByte() == 1;
        this.maxCount = in.readInt();
        this.isVisibleOnTop = in.readByte() == 1;
        this.isFinished = in.readByte() == 1;
        this.isDrawBorder = in.readByte() == 1;
        this.isProcessing = in.readByte() == 1;

        this.dataUrl = in.readString();

        this.isHighQuality = in.readByte() == 1;
        this.isRotate = in.readByte() == 1;
        this.isTransition = in.readByte() == 1;
        this.isWatermark = in.readByte() == 1;

        this.bitrate = in.readInt();
        this.isLegacyMode = in.readByte() == 1;
        this.isCompact = in.readByte() == 1;
        this.isDebug = in.readByte() == 1;

        return this;
    }

    /**
     * Android finds this through the public static field named CREATOR, so renaming it breaks
     * unparceling.
     */
    public static final Parcelable.Creator<ConfigData> CREATOR = new Parcelable.Creator<ConfigData>() {
        @Override
        public ConfigData createFromParcel(Parcel in) {
            // Starts from the field defaults, and readFromParcel then overwrites every one of
            // them.
            ConfigData data = new ConfigData();
            return data.readFromParcel(in);
        }

        @Override
        public ConfigData[] newArray(int size) {
            // Used when a parcel holds an array of ConfigData; the new array's elements start as
            // null.
            return new ConfigData[size];
        }
    };
}
