// Stand-in for the video SDK's com.rd.veuisdk.ae.model.AETemplateInfo (outside code that can't be had), written from its callers.
package com.rd.veuisdk.ae.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rd.vecore.Music;
import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.models.BlendEffectObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One AE template: what the list service tells about it (urls, name, counts) and, once its zip is parsed by
 * AETemplateUtils, where its AE data lie and what it ships (default media, text layers, backgrounds, music).
 * The engine objects (fragment, music, effects) are rebuilt from the files, so neither the parcel nor Gson carries them.
 */
public class AETemplateInfo implements Parcelable {
    private String url;
    private String iconPath;
    private String name;
    private String updatetime;
    private String videoUrl;
    private String view_data;
    private String share;
    private String download;
    private String zipFile;
    private String dataPath = "";
    private float coverAsp;
    private int picNum;
    private int textNum;
    private int videoNum;
    private int editLayerNum;
    private List<DefaultMedia> defaultMedia = new ArrayList<>();
    private List<AETextLayerInfo> textLayers = new ArrayList<>();
    private List<BackgroundMedia> background = new ArrayList<>();
    private transient List<BlendEffectObject> blendEffectObject = new ArrayList<>();
    private transient Music music;
    private transient AEFragmentInfo aeFragmentInfo;

    public AETemplateInfo() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getView_data() {
        return view_data;
    }

    public void setView_data(String view_data) {
        this.view_data = view_data;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getZipFile() {
        return zipFile;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }

    /**
     * The AE (bodymovin) JSON of the unpacked template; empty until the zip is parsed.
     */
    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public float getCoverAsp() {
        return coverAsp;
    }

    public void setCoverAsp(float coverAsp) {
        this.coverAsp = coverAsp;
    }

    public void setMediaNum(int picNum, int textNum, int videoNum) {
        this.picNum = picNum;
        this.textNum = textNum;
        this.videoNum = videoNum;
    }

    public int getPicNum() {
        return picNum;
    }

    public int getTextNum() {
        return textNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setEditLayerNum(int editLayerNum) {
        this.editLayerNum = editLayerNum;
    }

    public AEFragmentInfo getAEFragmentInfo() {
        return aeFragmentInfo;
    }

    public void setAEFragmentInfo(boolean clone, AEFragmentInfo info) {
        this.aeFragmentInfo = info;
    }

    /**
     * The default media, in layer order.
     */
    public List<DefaultMedia> getDefaultMedia() {
        return defaultMedia;
    }

    public List<AETextLayerInfo> getTextLayers() {
        return textLayers;
    }

    public AETextLayerInfo getTargetAETextLayer(String layerName) {
        for (AETextLayerInfo info : textLayers) {
            if (info.getName().equals(layerName)) {
                return info;
            }
        }
        return null;
    }

    public List<BackgroundMedia> getBackground() {
        return background;
    }

    public List<BlendEffectObject> getBlendEffectObject() {
        return blendEffectObject;
    }

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(iconPath);
        dest.writeString(name);
        dest.writeString(updatetime);
        dest.writeString(videoUrl);
        dest.writeString(view_data);
        dest.writeString(share);
        dest.writeString(download);
        dest.writeString(zipFile);
        dest.writeString(dataPath);
        dest.writeFloat(coverAsp);
        dest.writeInt(picNum);
        dest.writeInt(textNum);
        dest.writeInt(videoNum);
        dest.writeInt(editLayerNum);
        dest.writeInt(defaultMedia.size());
        for (DefaultMedia media : defaultMedia) {
            dest.writeString(media.getPath());
        }
        dest.writeInt(textLayers.size());
        for (AETextLayerInfo text : textLayers) {
            dest.writeString(text.getName());
            dest.writeString(text.getTextContent());
            dest.writeString(text.getTtfPath());
        }
    }

    protected AETemplateInfo(Parcel in) {
        url = in.readString();
        iconPath = in.readString();
        name = in.readString();
        updatetime = in.readString();
        videoUrl = in.readString();
        view_data = in.readString();
        share = in.readString();
        download = in.readString();
        zipFile = in.readString();
        dataPath = in.readString();
        coverAsp = in.readFloat();
        picNum = in.readInt();
        textNum = in.readInt();
        videoNum = in.readInt();
        editLayerNum = in.readInt();
        for (int i = in.readInt(); i > 0; i--) {
            defaultMedia.add(new DefaultMedia(in.readString()));
        }
        for (int i = in.readInt(); i > 0; i--) {
            textLayers.add(new AETextLayerInfo(in.readString(), in.readString(), in.readString()));
        }
    }

    public static final Creator<AETemplateInfo> CREATOR = new Creator<AETemplateInfo>() {
        @Override
        public AETemplateInfo createFromParcel(Parcel in) {
            return new AETemplateInfo(in);
        }

        @Override
        public AETemplateInfo[] newArray(int size) {
            return new AETemplateInfo[size];
        }
    };
}
