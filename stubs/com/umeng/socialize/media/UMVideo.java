// Stand-in for Umeng share's video: its URL, title and thumbnail.
package com.umeng.socialize.media;

public class UMVideo {
    public final String url;
    public String title;
    public UMImage thumb;

    public UMVideo(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
