// Stand-in for Tencent's video SDK (not rebuilt): it reads no video file, so it has no info.
package com.tencent.ugc;

import android.content.Context;

public class TXVideoInfoReader {

    private static final TXVideoInfoReader sInstance = new TXVideoInfoReader();

    public static TXVideoInfoReader getInstance(Context context) {
        return sInstance;
    }

    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String videoPath) {
        return null;
    }
}
