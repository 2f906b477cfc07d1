/*
 * Singleton that keeps one TXVideoEditer at a time together with the thumbnails collected for it.
 * Creating an editor or calling release drops the old editor and clears the list.
 */
package com.pribetro.phonelive.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.pribetro.phonelive.AppContext;
import com.tencent.ugc.TXVideoEditer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the video editor of the recording being processed and the thumbnails it makes.
 */
public class VideoEditUtil {

    private static final VideoEditUtil sInstance = new VideoEditUtil();

    private TXVideoEditer mVideoEditer;

    private final List<Bitmap> mBitmapList = new ArrayList<>();

    public static VideoEditUtil getInstance() {
        return sInstance;
    }

    public String generateVideoOutputPath() {
        File dir = new File(AppContext.sInstance.getExternalFilesDir(null), "video");
        dir.mkdirs();
        // Each call names a new file, "rope_" plus the current milliseconds with ".mp4", in a
        // "video" folder under the app's external files directory; only the path is made, not the
        // file.
        return new File(dir, "rope_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    public TXVideoEditer createVideoEditer(Context context, String videoPath) {
        release();
        mVideoEditer = new TXVideoEditer(context);
        // The editor is returned already set to the given source video.
        mVideoEditer.setVideoPath(videoPath);
        return mVideoEditer;
    }

    public void addVideoBitmap(Bitmap bitmap) {
        mBitmapList.add(bitmap);
    }

    public void release() {
        if (mVideoEditer != null) {
            mVideoEditer.release();
            mVideoEditer = null;
        }
        mBitmapList.clear();
    }
}
