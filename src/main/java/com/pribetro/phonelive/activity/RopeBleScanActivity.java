/*
 * Lists nearby Bluetooth LE devices once the scan permissions are granted, one row per address,
 * and hands the tapped one to AppContext.connectRope before closing. Rows and mDevices are
 * appended together, so a row's position is also its device's index.
 */
package com.pribetro.phonelive.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pribetro.phonelive.AppContext;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.ble.BleRssiDevice;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for ropes while open and lists each once; a tap connects that rope and closes the screen.
 */
public class RopeBleScanActivity extends BaseActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, RopeBleScanActivity.class));
    }

    public static void forwardForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RopeBleScanActivity.class), requestCode);
    }

    private final List<BleRssiDevice> mDevices = new ArrayList<>();

    private ArrayAdapter<String> mAdapter;

    private BluetoothLeScanner mScanner;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Repeat results for an address already listed are ignored, so each row keeps the name
            // and signal strength from its first sighting.
            String address = result.getDevice().getAddress();
            for (BleRssiDevice device : mDevices) {
                if (device.getBleAddress().equals(address)) {
                    return;
                }
            }
            BleRssiDevice device = new BleRssiDevice(result.getDevice(), result.getDevice().getName(), result.getRssi());
            mDevices.add(device);
            // A row reads as the name, a line break, then the address, three spaces and the
            // signal, for example "-60 dBm".
            mAdapter.add(device.getBleName() + "\n" + address + "   " + device.getRssi() + " dBm");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The scan is stopped before connecting, so the stopScan in onDestroy then finds
            // nothing to stop.
            stopScan();
            AppContext.sInstance.connectRope(mDevices.get(position));
            finish();
        });
        // Scanning starts only once all three permissions are granted; if any is refused, the list
        // stays empty.
        AndPermission.with(this)
                .permission(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(permissions -> startScan())
                .start();
    }

    private void startScan() {
        // The scanner is null while Bluetooth is off, and then no scan starts.
        mScanner = getSystemService(BluetoothManager.class).getAdapter().getBluetoothLeScanner();
        if (mScanner != null) {
            mScanner.startScan(mScanCallback);
        }
    }

    private void stopScan() {
        if (mScanner != null) {
            mScanner.stopScan(mScanCallback);
            mScanner = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopScan();
        super.onDestroy();
    }
}
