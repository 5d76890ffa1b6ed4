/*
 * One media item: an image url, a videoUrl, and ctime and uptime strings. url and ctime can be
 * read and written, while videoUrl and uptime have only setters. GalleryGridAdapter appends url to
 * UrlConfig.qiniuUrl to load the picture.
 */
package com.fenlenia.mobile.bean.my;

public class MediaInfo {
    private String url;
    private String videoUrl;
    private String ctime;
    private String uptime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }
}
