// Stand-in for Umeng share's video (there are no platforms to share it to).
package com.umeng.socialize.media;

public class UMVideo {
    public UMVideo(String url) {}

    public void setTitle(String title) {}

    public void setThumb(UMImage thumb) {}
}
