// Stand-in for the Hyphenate chat SDK's per-user storage paths (set up at chat login).
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    private File imagePath;

    public static PathUtil getInstance() {
        return instance;
    }

    public void initDirs(String user, Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null)
            base = context.getFilesDir();
        imagePath = new File(base, user + "/image/");
        imagePath.mkdirs();
    }

    public File getImagePath() {
        return imagePath;
    }
}
