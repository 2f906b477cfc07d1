// Stand-in for Tencent's video SDK editor (a licensed video processor, not rebuilt): without a
// licence, processing fails at once.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;

public class TXVideoEditer {

    private TXVideoProcessListener mProcessListener;

    public TXVideoEditer(Context context) {
    }

    public int setVideoPath(String videoPath) {
        return 0;
    }

    public void setVideoProcessListener(TXVideoProcessListener listener) {
        mProcessListener = listener;
    }

    /**
     * The listener is dropped, so no thumbnail ever arrives here, unlike the SDK, which calls
     * onThumbnail for each thumbnail it makes.
     */
    public void setThumbnailListener(TXThumbnailListener listener) {
    }

    public void setThumbnail(TXVideoEditConstants.TXThumbnail thumbnail) {
    }

    public void processVideo() {
        TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
        result.retCode = -5;
        result.descMsg = "licence check failed";
        mProcessListener.onProcessComplete(result);
    }

    public void cancel() {
    }

    public void release() {
    }

    public interface TXVideoProcessListener {
        void onProcessProgress(float progress);

        void onProcessComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }
}
