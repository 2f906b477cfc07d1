/*
 * Lets the user pick jump-rope settings from option dialogs: test time, prepare, process and stop
 * countdowns, plus a music screen. Each pick is saved under its own int key in SpUtil and sets the
 * activity result to 1000, so the caller that used forwardForResult can tell that something
 * changed. Only the test-time pick also pushes a mode command to the connected rope through
 * setRopeMode. The music row opens RopeMusicActivity with request code 100, and only a RESULT_OK
 * from it is turned into the same 1000 result.
 */
package com.pribetro.phonelive.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import butterknife.OnClick;

import com.pribetro.phonelive.AppContext;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.BleDataBean;
import com.pribetro.phonelive.ble.BleRssiDevice;
import com.pribetro.phonelive.utils.DialogUitl;
import com.pribetro.phonelive.utils.SpUtil;

public class RopeBleSettingActivity extends BaseActivity {

    /**
     * The caller receives resultCode 1000 when at least one setting was changed here; otherwise it
     * gets the platform default of RESULT_CANCELED.
     */
    public static void forwardForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RopeBleSettingActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_setting;
    }

    @Override
    protected void main() {
        super.main();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getString(R.string.rope_setting));
    }

    /**
     * Every dialog uses the SparseArray key as the value to store and the string as its label;
     * 10000 stands for the free or closed choice and is stored as-is.
     */
    @OnClick({R.id.rel_rope_setting_time, R.id.rel_rope_setting_prepare, R.id.rel_rope_setting_process, R.id.rel_rope_setting_stop, R.id.rel_rope_setting_music})
    public void settingItemClick(View view) {
        SparseArray<String> sparseArray = new SparseArray<>();
        switch (view.getId()) {
            case R.id.rel_rope_setting_time:
                sparseArray.clear();
                sparseArray.append(30, getString(R.string.test_time_second, "30"));
                sparseArray.append(60, getString(R.string.test_time_second, "60"));
                sparseArray.append(10000, getString(R.string.test_time_free));
                DialogUitl.showStringArrayDialog(mActivity, sparseArray, new DialogUitl.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String text, int tag) {
                        // Example: tag 30 sends mode "30"; tag 10000 sends "free" to the rope, but
                        // 10000 itself is still what gets saved under ropeSettingTime.
                        String mode = tag + "";
                        if (tag == 10000) {
                            mode = "free";
                        }
                        // The command is sent before the preference is saved; with no connected
                        // device only the preference changes.
                        setRopeMode(mode);
                        SpUtil.getInstance().setIntValue("ropeSettingTime", tag);
                        // Only the result code is recorded; the screen stays open, so several
                        // settings can be changed before returning.
                        RopeBleSettingActivity.this.setResult(1000);
                    }
                });
                break;
            case R.id.rel_rope_setting_prepare:
                sparseArray.clear();
                sparseArray.append(3, getString(R.string.pre_time_second, "3"));
                sparseArray.append(5, getString(R.string.pre_time_second, "5"));
                sparseArray.append(7, getString(R.string.pre_time_second, "7"));
                sparseArray.append(10000, getString(R.string.close_pre_time));
                DialogUitl.showStringArrayDialog(mActivity, sparseArray, new DialogUitl.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String text, int tag) {
                        // A stored 10000 means the prepare countdown is switched off, matching the
                        // close_pre_time label.
                        SpUtil.getInstance().setIntValue("ropeSettingPrepare", tag);
                        RopeBleSettingActivity.this.setResult(1000);
                    }
                });
                break;
            case R.id.rel_rope_setting_process:
                sparseArray.clear();
                sparseArray.append(10, getString(R.string.process_time_second, "10"));
                sparseArray.append(15, getString(R.string.process_time_second, "15"));
                sparseArray.append(20, getString(R.string.process_time_second, "20"));
                sparseArray.append(10000, getString(R.string.close_process_time));
                DialogUitl.showStringArrayDialog(mActivity, sparseArray, new DialogUitl.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String text, int tag) {
                        SpUtil.getInstance().setIntValue("ropeSettingProcess", tag);
                        RopeBleSettingActivity.this.setResult(1000);
                    }
                });
                break;
            case R.id.rel_rope_setting_stop:
                sparseArray.clear();
                sparseArray.append(3, getString(R.string.stop_time_second, "3"));
                sparseArray.append(5, getString(R.string.stop_time_second, "5"));
                sparseArray.append(7, getString(R.string.stop_time_second, "7"));
                sparseArray.append(10000, getString(R.string.close_stop_time));
                DialogUitl.showStringArrayDialog(mActivity, sparseArray, new DialogUitl.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String text, int tag) {
                        SpUtil.getInstance().setIntValue("ropeSettingStop", tag);
                        RopeBleSettingActivity.this.setResult(1000);
                    }
                });
                break;
            case R.id.rel_rope_setting_music:
                // Request code 100 must match the check in onActivityResult, or the music change
                // will not reach this screen's caller.
                RopeMusicActivity.forwardForResult(mActivity, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled music screen leaves any result set earlier unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(1000);
        }
    }

    /**
     * Builds a BleDataBean with an "sm" and mo set to the given mode, turns it into a command
     * string with CreateBleCommand, and sends it to the device that AppContext reports as
     * connected. It returns silently when no device is connected.
     */
    private void setRopeMode(String mode) {
        BleRssiDevice bleRssiDevice = AppContext.sInstance.getConnectedDevice();
        if (bleRssiDevice == null) {
            return;
        }
        BleDataBean bleDataBean = new BleDataBean();
        bleDataBean.setAn("sm");
        bleDataBean.setMo(mode);
        String cmd = BleDataBean.CreateBleCommand(bleDataBean);
        AppContext.sInstance.sendCommandToRope(cmd, bleRssiDevice);
    }
}
