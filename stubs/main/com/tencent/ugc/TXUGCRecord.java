// Stand-in for Tencent's video SDK recorder (a licensed camera recorder, not rebuilt). No licence is
// set, so, as the SDK does without one, startRecord and resumeRecord answer -5 and stopRecord
// reports a failed recording. The preview only paints the view.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXUGCRecord {

    private static final int LICENCE_CHECK_FAILED = -5;

    private static TXUGCRecord sInstance;

    private final TXUGCPartsManager mPartsManager = new TXUGCPartsManager();

    private TXRecordCommon.ITXVideoRecordListener mListener;

    private TXCloudVideoView mPreviewView;

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TXUGCRecord();
        }
        return sInstance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        mListener = listener;
    }

    public void setHomeOrientation(int orientation) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRecordSpeed(int speed) {
    }

    public void setAspectRatio(int ratio) {
    }

    public int startCameraCustomPreview(TXRecordCommon.TXUGCCustomConfig config, TXCloudVideoView view) {
        mPreviewView = view;
        view.setBackgroundColor(0xFFCFD8DC);
        return 0;
    }

    public void stopCameraPreview() {
        if (mPreviewView != null) {
            mPreviewView.setBackground(null);
            mPreviewView = null;
        }
    }

    public TXUGCPartsManager getPartsManager() {
        return mPartsManager;
    }

    public void onDeleteAllParts() {
    }

    public int startRecord(String videoPath, String coverPath) {
        return LICENCE_CHECK_FAILED;
    }

    public int pauseRecord() {
        return 0;
    }

    public int resumeRecord() {
        return LICENCE_CHECK_FAILED;
    }

    public int stopRecord() {
        if (mListener != null) {
            TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
            result.retCode = -1;
            result.descMsg = "nothing was recorded";
            mListener.onRecordComplete(result);
        }
        return 0;
    }

    /**
     * This stub loads no music and answers 0, where the SDK's setBGM returns the music's length in
     * milliseconds. The BGM and volume calls below play and change nothing, and all answer false.
     */
    public int setBGM(String path) {
        return 0;
    }

    public boolean playBGMFromTime(int startTime, int endTime) {
        return false;
    }

    public boolean setBGMVolume(float volume) {
        return false;
    }

    public boolean setMicVolume(float volume) {
        return false;
    }

    public boolean pauseBGM() {
        return false;
    }

    public boolean resumeBGM() {
        return false;
    }

    public boolean stopBGM() {
        return false;
    }

    public void setWatermark(Bitmap watermark, TXVideoEditConstants.TXRect rect) {
    }

    public void release() {
        stopCameraPreview();
        mListener = null;
    }
}
