// Stand-in for the Hyphenate chat SDK com.hyphenate.util.PathUtil: the app's folders for chat files, set up when the chat client starts.
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    private static final PathUtil instance = new PathUtil();

    private File videoPath;

    public static PathUtil getInstance() {
        return instance;
    }

    public void initDirs(Context context) {
        videoPath = new File(context.getExternalFilesDir(null), "video");
        videoPath.mkdirs();
    }

    public File getVideoPath() {
        return videoPath;
    }
}
