/*
 * Runs a jump-rope session for a connected Bluetooth rope. The user can start, pause, resume or
 * finish it, the displayed count comes from device command events, and a Chronometer drives the
 * elapsed time and the voice prompts chosen by saved settings. When the video box is checked, the
 * TXUGCRecord camera recorder captures the session with the count panel stamped in as a watermark
 * and optional background music. Once recording stops, the file goes through thumbnail processing
 * before the result page opens. Each start, pause and stop sends a command to the rope and uploads
 * the count under one server record id. mIsSkipping gates start, stop and the lifecycle handlers,
 * and mGoResult lets the result page open once.
 */
package com.pribetro.phonelive.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.badoo.mobile.util.WeakHandler;
import com.lzy.okgo.model.Response;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCPartsManager;
import com.tencent.ugc.TXUGCRecord;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;
import com.pribetro.phonelive.AppContext;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.BleDataBean;
import com.pribetro.phonelive.bean.MusicBean;
import com.pribetro.phonelive.ble.BleRssiDevice;
import com.pribetro.phonelive.event.BleCommandEvent;
import com.pribetro.phonelive.event.BleDeviceConnectChangeEvent;
import com.pribetro.phonelive.event.BleStatusChangeEvent;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.http.JsonBean;
import com.pribetro.phonelive.utils.DateFormatUtil;
import com.pribetro.phonelive.utils.DialogUitl;
import com.pribetro.phonelive.utils.L;
import com.pribetro.phonelive.utils.LogUtils;
import com.pribetro.phonelive.utils.MediaPlayerUtil;
import com.pribetro.phonelive.utils.SpUtil;
import com.pribetro.phonelive.utils.ToastUtil;
import com.pribetro.phonelive.utils.VideoEditUtil;
import com.pribetro.phonelive.utils.WordUtil;
import com.pribetro.phonelive.views.VideoProcessViewHolder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own recorder, video-process, process-cancel and thumbnail listener, so the
 * recording and processing callbacks below all arrive here.
 */
public class RopeCountActivity extends BaseActivity implements TXRecordCommon.ITXVideoRecordListener,
        TXVideoEditer.TXVideoProcessListener, VideoProcessViewHolder.ActionListener, TXVideoEditer.TXThumbnailListener {


    /**
     * Opens the screen with no extras; everything it needs is read from settings and the connected
     * device.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, RopeCountActivity.class);
        context.startActivity(intent);
    }

    private static final String TAG = "RopeCountActivity";

    /**
     * Request code for the scan screen. onActivityResult does not act on it, because connection
     * changes arrive as BleDeviceConnectChangeEvent instead.
     */
    private static final int ACTIVITY_REQUEST_SCAN = 10;

    private static final int ACTIVITY_REQUEST_SETTING = 20;

    /**
     * Passed into the custom recorder config as maxDuration, alongside MIN_DURATION as
     * minDuration.
     */
    private static final int MAX_DURATION = 600000;

    private static final int MIN_DURATION = 0;

    @BindView(R.id.tv_connect)
    public TextView tv_connect;

    @BindView(R.id.tvTitleDivider)
    public View v_title_divider;

    @BindView(R.id.iv_ble_status)
    public ImageView iv_ble_status;

    @BindView(R.id.ivShare)
    public ImageView ivShare;

    @BindView(R.id.tv_count_unit)
    public TextView tv_count_unit;

    @BindView(R.id.tv_time_unit)
    public TextView tv_time_unit;

    @BindView(R.id.cm_time)
    public Chronometer cm_time;

    @BindView(R.id.tv_count)
    public TextView tv_count;

    @BindView(R.id.rel_start)
    public RelativeLayout rel_start;

    @BindView(R.id.ll_complete)
    public LinearLayout ll_complete;

    @BindView(R.id.ll_number)
    public LinearLayout ll_number;

    @BindView(R.id.tv_status)
    public TextView tv_status;

    @BindView(R.id.video_view)
    public TXCloudVideoView video_view;

    @BindView(R.id.cb_video)
    public CheckBox cb_video;

    @BindView(R.id.tv_prepare_time)
    public TextView tv_prepare_time;

    @BindView(R.id.fl_root)
    public FrameLayout fl_root;

    /**
     * Posts the delayed time-sync command after a device connects.
     */
    WeakHandler mHandler = new WeakHandler();

    /**
     * Set on the first goToResultPage call so that later callers, such as processing completion
     * after a failure path, cannot open the result page twice.
     */
    boolean mGoResult;

    //是否正在跳绳
    private boolean mIsSkipping;

    /**
     * Elapsed whole seconds parsed from the chronometer text on each tick. It is reset to 0 on a
     * fresh start and sent in the pause, stop and upload calls.
     */
    private int mRopeTime;

    /**
     * Last chronometer text seen by the tick listener. It is passed unchanged to the result page.
     */
    private String mRopeTimeString;

    /**
     * Plays the user's own music track, but only when no video is recorded; with video, the
     * recorder mixes the track in instead.
     */
    private MediaPlayerUtil mMusicMediaPlayerUtil;

    /**
     * Plays the bundled voice prompts, whose file names are built from the prepare, process and
     * stop settings.
     */
    private MediaPlayerUtil mMediaPlayerForRopeUtil;
    private boolean mRopeMusicOpen;
    private String mRopeMusicPath;
    private MusicBean mMusicBean;

    /**
     * Settings read from SpUtil. For each of these four, 10000 turns the feature off. The time is
     * a session length in seconds, 10000 meaning no limit ("free" on the device); prepare, process
     * and stop are the countdown, prompt interval and seconds-before-end prompt.
     */
    private int mRopeSettingTime;
    private int mRopeSettingPrepare;
    private int mRopeSettingProcess;
    private int mRopeSettingStop;

    /**
     * Server id of the current session record. It is empty before the first upload reply, and
     * cleared on each fresh start so that a new record is created.
     */
    private String mSkipRopeId;

    private CountDownTimer mPrepareCountdownTimer;

    /**
     * Checking the box asks for storage, camera and microphone permission and starts the preview
     * only if granted; a denial leaves the box checked with no preview. Unchecking only stops the
     * preview.
     */
    @OnCheckedChanged(R.id.cb_video)
    public void videoCheck(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AndPermission.with(this)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            startCameraPreview();
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {

                        }
                    })
                    .start();
        } else {
            stopCameraPreview();
        }
    }

    @OnClick(R.id.btn_back)
    public void backClick() {
        finishActivity();
    }

    @OnClick(R.id.rel_start)
    public void startOrPauseClick() {

        if (AppContext.sInstance.getConnectedDevice() == null) {
            RopeBleScanActivity.forward(mActivity);
            return;
        }
        if (mIsSkipping) {
            stopRope(true);
        } else {
            mRopeTime = 0;

            // Countdown off: the device start command is sent here. In the countdown path,
            // showPrepareCountdown sends it instead.
            if (mRopeSettingPrepare == 10000) {
                startRopeOfBle();
                startRope(false);
            } else {
                if (mMediaPlayerForRopeUtil != null) {
                    // The session starts only when the "rope_pre_N.mp3" prompt completes, while
                    // the on-screen countdown runs alongside it.
                    mMediaPlayerForRopeUtil.playAudio(mActivity, "rope_pre_" + mRopeSettingPrepare + ".mp3",
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    startRope(false);
                                }
                            });
                }
                showPrepareCountdown();
            }
        }
    }

    @OnClick(R.id.tv_remain_number)
    public void continueClick() {
        startRope(true);
    }

    @OnClick(R.id.tv_number_complete)
    public void completeClick() {
        stopRope(false);
    }

    @OnClick(R.id.ivShare)
    public void settingClick() {
        RopeBleSettingActivity.forwardForResult(mActivity, ACTIVITY_REQUEST_SETTING);
    }

    @OnClick(R.id.tv_connect)
    public void connectClick() {
        RopeBleScanActivity.forwardForResult(mActivity, ACTIVITY_REQUEST_SCAN);
    }

    @OnClick(R.id.iv_ble_status)
    public void editNameClick() {
        if (TextUtils.equals(tv_connect.getText().toString(), getString(R.string.edit_rope_name))) {
            setBleName();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_count;
    }

    @Override
    protected void main() {
        super.main();

        EventBus.getDefault().register(this);

        initCameraRecord();

        initVideoWater();

        getSettingData();

        initMedia();
    }

    @Override
    protected void initView() {
        super.initView();
        v_title_divider.setVisibility(View.GONE);

        ivShare.setVisibility(View.VISIBLE);
        ivShare.setImageResource(R.mipmap.ic_ble_setting);
        if (AppContext.sInstance.getConnectedDevice() != null) {
            tv_connect.setText(getString(R.string.edit_rope_name));
        } else {
            tv_connect.setText(getString(R.string.connect_top_rope));
        }

        resetTimerText();

        if (AppContext.sInstance.getConnectedDevice() != null) {
            iv_ble_status.setImageResource(R.mipmap.ic_ble_status_on);
            tv_connect.setText(getString(R.string.edit_rope_name));
        }

        // Video recording is on by default; onStart then starts the preview whenever the box is
        // checked.
        cb_video.setChecked(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (cb_video.isChecked()) {
            startCameraPreview();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //stop如果没有停止跳绳。则执行停止跳绳
        if (mIsSkipping) {
            stopRope(true);
        }
        if (cb_video.isChecked()) {
            stopCameraPreview();
        }
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        if (mRecorder != null) {
            TXUGCPartsManager manager = mRecorder.getPartsManager();
            if (manager != null) {
                manager.deleteAllParts();
            }
            mRecorder.release();
        }

        if (mPrepareCountdownTimer != null) {
            mPrepareCountdownTimer.cancel();
        }

        if (cm_time != null) {
            cm_time.stop();
        }

        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.destroy();
        }

        if (mMediaPlayerForRopeUtil != null) {
            mMediaPlayerForRopeUtil.destroy();
        }

        if (mVideoProcessViewHolder != null) {
            mVideoProcessViewHolder.setActionListener(null);
        }
        if (mVideoEditer != null) {
            mVideoEditer.setThumbnailListener(null);
        }
        mRecorder = null;
        mVideoEditer = null;
        mVideoProcessViewHolder = null;

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen returning result code 1000 triggers a reload; other results are
        // ignored.
        if (requestCode == ACTIVITY_REQUEST_SETTING && resultCode == 1000) {
            getSettingData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleStatusEvent(BleStatusChangeEvent event) {
        if (!event.isOn()) {
            showDisconnectDialog();
        }
    }

    //设备连接状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceConnectStatusEvent(BleDeviceConnectChangeEvent event) {
        BleRssiDevice bleRssiDevice = event.getBleDevice();
        if (bleRssiDevice.isConnected()) {
            iv_ble_status.setImageResource(R.mipmap.ic_ble_status_on);
            tv_connect.setText(getString(R.string.edit_rope_name));
            updateTimeOfBle();
            activateDevice(bleRssiDevice.getBleAddress());
        } else if (bleRssiDevice.isDisconnected()) {
            iv_ble_status.setImageResource(R.mipmap.ic_ble_status_off);
            tv_connect.setText(getString(R.string.connect_top_rope));
            showDisconnectDialog();
        }
    }

    //设备发送指令
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleCommandEvent(BleCommandEvent event) {
        // Type 1 events carry the device's running count. They are ignored while not skipping, so
        // a paused count stays as shown until the session resumes.
        if (event.getType() == 1) {
            if (mIsSkipping) {
                if (tv_count != null) {
                    tv_count.setText(event.getNum() + "");
                }
            }
        }
    }

    private void getSettingData() {
        // Every setting defaults to 10000 when not saved, which turns that feature off.
        mRopeMusicOpen = SpUtil.getInstance().getBooleanValue("ropeMusicOpen");
        mRopeMusicPath = SpUtil.getInstance().getStringValue("ropeMusicUrl");
        mRopeSettingTime = SpUtil.getInstance().getIntValue("ropeSettingTime", 10000);
        mRopeSettingPrepare = SpUtil.getInstance().getIntValue("ropeSettingPrepare", 10000);
        mRopeSettingProcess = SpUtil.getInstance().getIntValue("ropeSettingProcess", 10000);
        mRopeSettingStop = SpUtil.getInstance().getIntValue("ropeSettingStop", 10000);
        // A MusicBean is built only when a music path is saved; resumeBgm reads the file path from
        // it.
        if (!TextUtils.isEmpty(mRopeMusicPath)) {
            mMusicBean = new MusicBean();
            mMusicBean.setLocalPath(mRopeMusicPath);
        }
    }

    private void initVideoWater() {
        // The watermark rectangle is given as fractions of the frame: full width, starting a tenth
        // of the way down.
        mRect = new TXVideoEditConstants.TXRect();
        mRect.x = 0.0f;
        mRect.y = 0.1f;
        mRect.width = 1.0f;
    }

    private void initMedia() {
        // Each player is created only once, so calling this again keeps the existing instances.
        if (mMusicMediaPlayerUtil == null) {
            mMusicMediaPlayerUtil = new MediaPlayerUtil();
        }
        if (mMediaPlayerForRopeUtil == null) {
            mMediaPlayerForRopeUtil = new MediaPlayerUtil();
        }
    }

    private void showDisconnectDialog() {
        DialogUitl.showSimpleDialog(mActivity, getString(R.string.ble_disconnect), null);
    }

    private void resetTimerText() {
        cm_time.setText("00:00");
    }

    private void startTimer() {
        // The base is derived through DateFormatUtil from the text currently shown, which is
        // "00:00" after a reset and the paused time after a pause.
        cm_time.setBase(DateFormatUtil.convertStrTimeToLong(cm_time.getText().toString()));
        cm_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {

                mRopeTimeString = chronometer.getText().toString();
                // Chronometer text is "mm:ss" or "h:mm:ss". For example "01:05" gives 65 and
                // "1:02:03" gives 3723 seconds.
                String[] times = mRopeTimeString.split(":");
                if (times.length == 3) {
                    mRopeTime = Integer.parseInt(times[0]) * 60 * 60
                            + Integer.parseInt(times[1]) * 60 + Integer.parseInt(times[2]);
                } else {
                    mRopeTime = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
                }

                // Plays a progress prompt every mRopeSettingProcess seconds, but not at 0 or at
                // the final second. For example, with time 60 and process 10, prompts play at 10
                // through 50, named by the elapsed second, such as "rope_process_20.mp3".
                if (mRopeSettingProcess != 10000
                        && mRopeTime != 0 && mRopeTime != mRopeSettingTime) {
                    if (mRopeTime % mRopeSettingProcess == 0) {

                        if (mMediaPlayerForRopeUtil != null) {
                            mMediaPlayerForRopeUtil.playAudio(mActivity, "rope_process_" + mRopeTime + ".mp3", null);
                        }
                    }
                }

                // With a stop prompt set, the session ends only after that prompt finishes. For
                // example, with time 60 and stop 5, "rope_stop_5.mp3" starts at 55 seconds and
                // stopRope runs on completion.
                if (mRopeSettingStop != 10000) {
                    if (mRopeSettingTime - mRopeTime == mRopeSettingStop) {
                        if (mMediaPlayerForRopeUtil != null) {
                            mMediaPlayerForRopeUtil.playAudio(mActivity, "rope_stop_" + mRopeSettingStop + ".mp3",
                                    new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            LogUtils.d("=====onCompletion====");
                                            stopRope(false);
                                        }
                                    });
                        }

                    }
                } else {
                    // Without a stop prompt, a timed session ends exactly when elapsed seconds
                    // reach the set time; free mode never ends from here.
                    if (mRopeSettingTime != 10000) {
                        if (mRopeTime == mRopeSettingTime) {
                            stopRope(false);
                        }
                    }
                }
            }
        });
        cm_time.start();
    }

    /**
     * Opens the result page once, with the shown time and count, the video path and the recorded
     * parts' duration. The duration is 0 when no recorder exists, and the path is empty after a
     * recording or processing failure. Then it closes this screen.
     */
    private void goToResultPage() {

        if (!mGoResult) {

            mGoResult = true;

            int ropeCount = Integer.parseInt(tv_count.getText().toString());


            int totalTime = 0;
            if (mRecorder != null) {
                TXUGCPartsManager manager = mRecorder.getPartsManager();
                totalTime = (int) manager.getDuration();
            }
            RopeResultActivity.forward(mActivity, mRopeTimeString, ropeCount, mVideoPath, totalTime, mMusicBean);
            finish();
        }
    }

    /**
     * Pass false when pausing, so the shown time survives and startTimer resumes from it; pass
     * true to return to "00:00".
     */
    private void stopTimer(boolean reset) {
        if (cm_time != null) {
            cm_time.stop();
            if (reset) {
                resetTimerText();
            }
        }
    }

    public void playMusic(String path) {
        // Plays the track only if the file still exists at that path.
        if (new File(path).exists())
            mMusicMediaPlayerUtil.startPlay(path);
    }

    private boolean hasBGM() {
        return mRopeMusicOpen && !TextUtils.isEmpty(mRopeMusicPath);
    }

    private void startRope(boolean isContinue) {
        // The guard stops a second start, for example a prompt completion arriving after the user
        // already started.
        if (mIsSkipping) {
            return;
        }
        mIsSkipping = true;

        // The video choice is locked for the whole session, so pause, resume and stop all see the
        // same checkbox state.
        cb_video.setEnabled(false);

        rel_start.setVisibility(View.VISIBLE);
        ll_complete.setVisibility(View.GONE);
        tv_status.setText(getString(R.string.rope_stop));

        startTimer();
        // A resume continues the music, recording and device session. A fresh start clears the
        // record id and begins recording (music then goes into the video) or plays the music
        // directly.
        if (isContinue) {


            if (hasBGM()) {
                if (mMusicMediaPlayerUtil != null) {
                    mMusicMediaPlayerUtil.resumePlay();
                }
            }
            if (cb_video.isChecked())
                resumeRecord();

            resumeRopeOfBle();
        } else {
            mSkipRopeId = "";
            if (cb_video.isChecked())
                startRecord();
            else
                //若不录制视频播放第三方本地音乐
                if (hasBGM()) {
                    playMusic(mRopeMusicPath);
                }
            // Uploads the starting count; the reply supplies the record id reused by later
            // uploads.
            recordRopeNumber();
        }
    }

    private void stopRope(boolean isPause) {

        mIsSkipping = false;

        if (isPause) {
            rel_start.setVisibility(View.GONE);
            ll_complete.setVisibility(View.VISIBLE);

            stopTimer(false);

            if (hasBGM()) {
                if (mMusicMediaPlayerUtil != null) {
                    mMusicMediaPlayerUtil.pausePlay();
                }
            }

            if (mMediaPlayerForRopeUtil != null) {
                mMediaPlayerForRopeUtil.stopPlay();
            }

            if (cb_video.isChecked())
                pauseRecord();
            pauseRopeOfBle();

        } else {

            rel_start.setVisibility(View.VISIBLE);
            ll_complete.setVisibility(View.GONE);
            tv_status.setText(getString(R.string.start));
            stopTimer(true);

            if (hasBGM()) {
                if (mMusicMediaPlayerUtil != null) {
                    mMusicMediaPlayerUtil.stopPlay();
                }
            }

            if (mMediaPlayerForRopeUtil != null) {
                mMediaPlayerForRopeUtil.stopPlay();
            }

            // With video, the result page opens later, after onRecordComplete and processing.
            // Without video it opens now, but finish() does not return early, so the device stop
            // and upload below still run.
            if (cb_video.isChecked())
                stopRecord();
            else {
                //如果不录视频，直接用时间保存次数成绩
                goToResultPage();
            }
            stopRopeOfBle();
            cb_video.setEnabled(true);

        }
        // Runs for both pause and end. mRopeTime keeps its last tick value even after the timer
        // text reset, so the final elapsed time is uploaded.
        recordRopeNumber();

    }

    //==============================设备相关方法=========================================

    private void setBleName() {
        //获取连接设别，然后修改设备名称
        BleRssiDevice bleDevice = AppContext.sInstance.getConnectedDevice();
        if (bleDevice == null) {
            return;
        }
        // Pre-fills the dialog with the current name. On confirm it updates the local device
        // object and sends the "sn" command with the new name.
        DialogUitl.showBottomInputDialog(mActivity, getString(R.string.change_rope_name), bleDevice.getBleName(),
                "", 10, true, new DialogUitl.BottomInputCallback() {
                    @Override
                    public void onGetContent(String content) {
                        bleDevice.setBleName(content);

                        BleDataBean bleDataBean = new BleDataBean();
                        bleDataBean.setAn("sn");
                        bleDataBean.setNa(content);
                        String command = BleDataBean.CreateBleCommand(bleDataBean);

                        AppContext.sInstance.sendCommandToRope(command, bleDevice);
                    }
                });
    }

    private void updateTimeOfBle() {
        // The device is captured now, so the delayed command goes to the device connected at this
        // moment even if the connection changes within the two seconds.
        final BleRssiDevice bleDevice = AppContext.sInstance.getConnectedDevice();
        if (bleDevice == null) {
            return;
        }
        // 同步时间 ut：连接两秒钟后同步时间
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleDataBean bleDataBean = new BleDataBean();
                bleDataBean.setAn("ut");
                // The device receives the phone's current epoch time in milliseconds, as a string.
                bleDataBean.setT(System.currentTimeMillis() + "");
                String command = BleDataBean.CreateBleCommand(bleDataBean);
                AppContext.sInstance.sendCommandToRope(command, bleDevice);
            }
        }, 2000);
    }

    private void startRopeOfBle() {
        final BleRssiDevice bleDevice = AppContext.sInstance.getConnectedDevice();
        if (bleDevice == null) {
            return;
        }

        BleDataBean bleDataBean = new BleDataBean();
        bleDataBean.setAn("st");
        // The mode is "free" for an unlimited session; otherwise it is the session length in
        // seconds, such as "60".
        bleDataBean.setMo(mRopeSettingTime == 10000 ? "free" : mRopeSettingTime + "");
        String command = BleDataBean.CreateBleCommand(bleDataBean);
        AppContext.sInstance.sendCommandToRope(command, bleDevice);
    }

    private void resumeRopeOfBle() {
        final BleRssiDevice bleDevice = AppContext.sInstance.getConnectedDevice();
        if (bleDevice == null) {
            return;
        }

        BleDataBean bleDataBean = new BleDataBean();
        bleDataBean.setAn("re");
        // Resume repeats the start command's mode so the device keeps the same session type.
        bleDataBean.setMo(mRopeSettingTime == 10000 ? "free" : mRopeSettingTime + "");
        String command = BleDataBean.CreateBleCommand(bleDataBean);
        AppContext.sInstance.sendCommandToRope(command, bleDevice);
    }

    private void pauseRopeOfBle() {
        final BleRssiDevice bleDevice = AppContext.sInstance.getConnectedDevice();
        if (bleDevice == null) {
            return;
        }

        // The count comes from the displayed text, which mirrors the device's reported count.
        int ropeCount = Integer.parseInt(tv_count.getText().toString());

        BleDataBean bleDataBean = new BleDataBean();
        bleDataBean.setAn("pa");
        bleDataBean.setNu(ropeCount + "");
        bleDataBean.setT(mRopeTime + "");
        String command = BleDataBean.CreateBleCommand(bleDataBean);
        AppContext.sInstance.sendCommandToRope(command, bleDevice);
    }

    private void stopRopeOfBle() {
        final BleRssiDevice bleDevice = AppContext.sInstance.getConnectedDevice();
        if (bleDevice == null) {
            return;
        }
        // The stop command carries the final displayed count and elapsed seconds, like the pause
        // command.
        int ropeCount = Integer.parseInt(tv_count.getText().toString());

        BleDataBean bleDataBean = new BleDataBean();
        bleDataBean.setAn("sp");
        bleDataBean.setNu(ropeCount + "");
        bleDataBean.setT(mRopeTime + "");
        String command = BleDataBean.CreateBleCommand(bleDataBean);
        AppContext.sInstance.sendCommandToRope(command, bleDevice);
    }

    //蓝牙激活
    private void activateDevice(String bleAddress) {
        // The reply is ignored; activation runs on every connect event.
        HttpUtil.activateDevice(bleAddress, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

            }

        });
    }

    //跳绳记录上传
    private void recordRopeNumber() {

        // Maps the session length to the server's mode number. For example 10000 (free) gives 1,
        // 30 seconds gives 2, 60 seconds gives 3, and any other length gives 0.
        int ropeMode;

        if (mRopeSettingTime == 10000) {
            ropeMode = 1;
        } else if (mRopeSettingTime == 30) {
            ropeMode = 2;
        } else if (mRopeSettingTime == 60) {
            ropeMode = 3;
        } else {
            ropeMode = 0;
        }

        BleRssiDevice bleDevice = AppContext.sInstance.getConnectedDevice();

        // Sends an empty address when no device is connected. The first upload of a session
        // carries an empty id.
        HttpUtil.setSkipRope(bleDevice != null ? bleDevice.getBleAddress() : "", ropeMode,
                Integer.parseInt(tv_count.getText().toString()), mRopeTime, mSkipRopeId, new HttpCallback() {

                    @Override
                    public void onError(Response<JsonBean> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Only a successful reply with data stores the returned "id", so a failed
                        // first upload leaves the next upload creating a record as well.
                        if (code == 0 && info.length > 0) {
                            JSONObject jsonObject = JSON.parseObject(info[0]);
                            mSkipRopeId = jsonObject.getString("id");
                        }


                    }
                });

    }

    private void showPrepareCountdown() {
        tv_prepare_time.setVisibility(View.VISIBLE);
        // One extra second is added so the first tick shows the full prepare value. For example, a
        // prepare of 3 runs 4000 ms and shows 3, 2, 1. The view is hidden once the remaining time
        // rounds down to 0, or when the countdown finishes.
        mPrepareCountdownTimer = new CountDownTimer((mRopeSettingPrepare + 1) * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000;
                if (time != 0) {
                    tv_prepare_time.setText(time + "");

                } else {
                    tv_prepare_time.setVisibility(View.GONE);
                }
                // The device start command is sent when two seconds remain in the countdown, not
                // at its end.
                if (time == 2) {
                    startRopeOfBle();
                }
            }

            @Override
            public void onFinish() {
                tv_prepare_time.setVisibility(View.GONE);
            }
        };
        mPrepareCountdownTimer.start();
    }

    //==============================录像相关方法=========================================

    private TXUGCRecord mRecorder;
    /**
     * Tracks whether the recorder is actively recording; it is set by start and resume and cleared
     * by pause and stop.
     */
    private boolean mRecording;

    //视频录制
    private String mVideoPath;
    private boolean mFromRecord;

    private TXRecordCommon.TXUGCCustomConfig mCustomConfig;
    private int mRecordSpeed;

    //视频预处理
    private long mDuration;
    private boolean mProcessStarted;
    private int mProcessProgress;
    private VideoProcessViewHolder mVideoProcessViewHolder;
    private TXVideoEditer mVideoEditer;

    /**
     * Recorder progress time, in milliseconds, at which the watermark was last refreshed.
     */
    private long mRecordTime;
    private TXVideoEditConstants.TXRect mRect;
    /**
     * Tells resumeBgm whether the track still has to be loaded or only resumed.
     */
    private boolean mBgmPlayStarted;

    private void initCameraRecord() {
        // Sets up a shared recorder instance and a custom config; the config is stored because
        // each preview start needs it. isFront false selects the rear camera.
        mRecorder = TXUGCRecord.getInstance(mActivity);
        mRecorder.setHomeOrientation(1);
        mRecorder.setRenderRotation(0);
        mRecordSpeed = 2;
        mRecorder.setRecordSpeed(mRecordSpeed);
        mRecorder.setAspectRatio(0);

        mCustomConfig = new TXRecordCommon.TXUGCCustomConfig();
        mCustomConfig.videoResolution = 2;
        mCustomConfig.minDuration = MIN_DURATION;
        mCustomConfig.maxDuration = MAX_DURATION;
        mCustomConfig.videoBitrate = 9600;
        mCustomConfig.videoGop = 3;
        mCustomConfig.videoFps = 20;
        mCustomConfig.isFront = false;
        mRecorder.setVideoRecordListener(this);
    }

    private void startCameraPreview() {

        // Rounded backgrounds are added to the time and count labels while the camera image is
        // behind them, and removed again in stopCameraPreview.
        cm_time.setBackgroundResource(R.drawable.bg_gray_corner_20);
        tv_time_unit.setBackgroundResource(R.drawable.bg_gray_corner_20);
        tv_count.setBackgroundResource(R.drawable.bg_gray_corner_20);
        tv_count_unit.setBackgroundResource(R.drawable.bg_gray_corner_20);

        video_view.setVisibility(View.VISIBLE);

        // The preview starts only after initCameraRecord has created both the recorder and the
        // config.
        if (mRecorder != null && mCustomConfig != null) {
            if (video_view != null) {
                mRecorder.startCameraCustomPreview(mCustomConfig, video_view);
            }
        }
    }

    private void stopCameraPreview() {

        cm_time.setBackgroundResource(0);
        tv_time_unit.setBackgroundResource(0);
        tv_count.setBackgroundResource(0);
        tv_count_unit.setBackgroundResource(0);

        video_view.setVisibility(View.GONE);

        // Only the preview is stopped; recorded parts are kept.
        if (mRecorder != null) {
            mRecorder.stopCameraPreview();
        }

    }

    private void startRecord() {
        // Clears any earlier parts so each session records into a new output file.
        if (mRecorder != null) {
            TXUGCPartsManager manager = mRecorder.getPartsManager();
            if (manager != null) {
                manager.deleteAllParts();
            }
            mRecorder.onDeleteAllParts();
            mVideoPath = VideoEditUtil.getInstance().generateVideoOutputPath();
            mFromRecord = true;
            int result = mRecorder.startRecord(mVideoPath, null);
            // A nonzero result shows a matching tip and returns before mRecording is set or the
            // music starts, so no video is made for this session.
            if (result != 0) {
                if (result == -4) {
                    ToastUtil.show(R.string.video_record_tip_1);
                } else if (result == -1) {
                    ToastUtil.show(R.string.video_record_tip_2);
                } else if (result == -2) {
                    ToastUtil.show(R.string.video_record_tip_3);
                } else if (result == -3) {
                    ToastUtil.show(R.string.video_record_tip_4);
                } else if (result == -5) {
                    ToastUtil.show("licence校验失败，请调用TXUGCBase.getLicenceInfo(Context context)获取licence信息");
                }
                return;
            }
        }

        mRecording = true;
        resumeBgm();
    }

    private void pauseRecord() {
        // The recorder's background music is paused along with the recording so both stay in step.
        if (mRecorder != null) {
            mRecorder.pauseRecord();
            pauseBgm();
        }
        mRecording = false;

    }

    private void resumeRecord() {
        if (mRecorder != null) {
            int result = mRecorder.resumeRecord();
            // If resuming fails, the user is told and the music is not resumed.
            if (result != 0) {
                ToastUtil.show(WordUtil.getString(R.string.video_record_failed));
                return;
            }
        }

        mRecording = true;
        resumeBgm();
    }

    private void pauseBgm() {
        if (mRecorder != null) {
            mRecorder.pauseBGM();
        }
    }

    private void resumeBgm() {
        if (mRecorder == null) {
            return;
        }
        // The first call loads the track from time 0 and mutes the microphone. Later calls only
        // resume the track. With music off or no track saved, no background music is added.
        if (!mBgmPlayStarted) {
            if (!hasBGM()) {
                return;
            }
            int duration = mRecorder.setBGM(mMusicBean.getLocalPath());
            mRecorder.playBGMFromTime(0, duration);
            mRecorder.setBGMVolume(1f);
            mRecorder.setMicVolume(0f);
            mBgmPlayStarted = true;
        } else {
            mRecorder.resumeBGM();
        }
    }

    public void stopRecord() {
        // The recorder then reports through onRecordComplete, which carries the session on to
        // processing and the result page.
        if (mRecorder != null) {
            mRecorder.stopRecord();
        }

        mRecording = false;
    }

    @Override
    public void onRecordEvent(int event, Bundle param) {
        switch (event) {
            case 3:
                //摄像头被其他应用占用，无法打开
                ToastUtil.show(R.string.video_record_camera_failed);
                break;
            case 4:
                //麦克风被其他应用占用，无法打开
                ToastUtil.show(R.string.video_record_audio_failed);
                break;
        }
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        // Re-snapshots the count panel into the watermark at the start, at the set session length
        // and then at most about once a second. For example, progress 0 snaps, 1001 snaps again,
        // but 1500 does not (499 ms later).
        if (milliSecond == 0 || milliSecond == mRopeSettingTime * 1000L
                || milliSecond - mRecordTime > 1000) {
            ll_number.setDrawingCacheEnabled(true);
            Bitmap bmp = Bitmap.createBitmap(ll_number.getDrawingCache());
            mRecorder.setWatermark(bmp, mRect);
            ll_number.setDrawingCacheEnabled(false);
            ll_number.destroyDrawingCache();
            mRecordTime = milliSecond;
        }
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        if (mRecorder != null) {
            mRecorder.stopBGM();
            TXUGCPartsManager manager = mRecorder.getPartsManager();
            mDuration = manager.getDuration();
        }
        if (result.retCode < 0) {
            ToastUtil.show(R.string.video_record_failed);
            processFailed();
        } else {
            L.e(TAG, "录制完成 开始预处理------->");
            startPreProcess();
        }
    }

    private void finishActivity() {
        // Leaving mid-session tells the device to stop and uploads the count, without opening the
        // result page. The flag is cleared so that onStop does not pause the session as well.
        if (mIsSkipping) {
            mIsSkipping = false;
            stopRopeOfBle();
            recordRopeNumber();
        }
        finish();
    }

    //==============================视频预处理相关方法=========================================

    private void startPreProcess() {
        // Shows a progress overlay with a cancel action over the root layout. If the file info
        // cannot be read, it falls back to the failure route.
        mVideoProcessViewHolder = new VideoProcessViewHolder(
                mContext, fl_root, WordUtil.getString(R.string.video_process_1));
        mVideoProcessViewHolder.addToParent();
        mVideoProcessViewHolder.setActionListener(this);
        TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance(AppContext.sInstance).getVideoFileInfo(mVideoPath);
        if (info == null) {
            processFailed();
        } else {
            mDuration = info.duration;
            doPreProcess();
        }
    }

    private void doPreProcess() {
        mProcessStarted = true;
        // One thumbnail per whole second of video, each 100x100. For example 12500 ms gives 12
        // thumbnails, delivered through onThumbnail.
        int count = (int) Math.floor(mDuration / 1000.0f);
        TXVideoEditConstants.TXThumbnail thumbnail = new TXVideoEditConstants.TXThumbnail();
        thumbnail.count = count;
        thumbnail.width = 100;
        thumbnail.height = 100;
        mVideoEditer = VideoEditUtil.getInstance().createVideoEditer(mContext, mVideoPath);
        mVideoEditer.setVideoProcessListener(this);
        mVideoEditer.setThumbnailListener(this);
        mVideoEditer.setThumbnail(thumbnail);
        mVideoEditer.processVideo();
    }

    private void processFailed() {
        // Clearing the path means the result page still opens, just without a video path.
        mVideoPath = "";
        goToResultPage();
    }

    @Override
    public void onProcessProgress(float fraction) {
        L.e(TAG, "视频预处理----->" + fraction);
        // The fraction becomes a percentage, and only values in 1..100 are stored. Until the first
        // positive value, cancel is ignored.
        int progress = (int) (fraction * 100);
        if (progress > 0 && progress <= 100) {
            mProcessProgress = progress;
            if (mVideoProcessViewHolder != null) {
                mVideoProcessViewHolder.setProgress(progress);
            }
        }
    }

    @Override
    public void onProcessComplete(TXVideoEditConstants.TXGenerateResult txGenerateResult) {
        // The overlay is removed in both outcomes. Success registers the file with the media
        // scanner, using a MIME type derived from its extension; failure releases the editor
        // utility and clears the path. The result page opens either way.
        if (mVideoProcessViewHolder != null) {
            mVideoProcessViewHolder.removeFromParent();
        }
        if (txGenerateResult.retCode == 0) {
            L.e(TAG, "视频预处理----->完成");
            String extension = MimeTypeMap.getFileExtensionFromUrl(mVideoPath);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            MediaScannerConnection.scanFile(mActivity, new String[]{mVideoPath}, new String[]{mimeType}, null);
        } else {
            L.e(TAG, "视频预处理错误------->" + txGenerateResult.descMsg);
            ToastUtil.show(WordUtil.getString(R.string.video_process_failed));
            VideoEditUtil.getInstance().release();
            mVideoPath = "";
        }
        goToResultPage();
    }

    @Override
    public void onCancelProcessClick() {
        if (mProcessProgress <= 0) {
            return;
        }

        if (mVideoEditer != null) {
            try {
                mVideoEditer.cancel();
            } catch (Exception e) {
                L.e(TAG, "----->" + e.getClass() + "----->" + e.getMessage());
            }
        }
        ToastUtil.show(WordUtil.getString(R.string.video_process_cancel));

        VideoEditUtil.getInstance().release();
        if (!TextUtils.isEmpty(mVideoPath)) {
            File file = new File(mVideoPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onThumbnail(int index, long timeMs, Bitmap bitmap) {
        VideoEditUtil.getInstance().addVideoBitmap(bitmap);
    }
}
