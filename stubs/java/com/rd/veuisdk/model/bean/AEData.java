// Stand-in for the video SDK's com.rd.veuisdk.model.bean.AEData (outside code that can't be had), written from its callers.
package com.rd.veuisdk.model.bean;

import java.util.List;

/**
 * The entries of one page of the template list service, bound by fastjson.
 */
public class AEData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String file;
        private String cover;
        private String name;
        private String video;
        private String view_data;
        private String share;
        private String download;
        private long updatetime;
        private int width;
        private int height;
        private int picture_need;
        private int text_need;
        private int video_need;

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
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

        public long getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getPicture_need() {
            return picture_need;
        }

        public void setPicture_need(int picture_need) {
            this.picture_need = picture_need;
        }

        public int getText_need() {
            return text_need;
        }

        public void setText_need(int text_need) {
            this.text_need = text_need;
        }

        public int getVideo_need() {
            return video_need;
        }

        public void setVideo_need(int video_need) {
            this.video_need = video_need;
        }
    }
}
