// Stand-in for Umeng share's image: a URL or a drawable (there are no platforms to share it to).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {}

    public UMImage(Context context, int resId) {}
}
