/*
 * Holds the app-wide instance and the single Bluetooth LE link to a rope. connectRope closes any
 * earlier link and starts one whose RopeGattCallback discovers the rope service, turns on count
 * notifications and only then records the link and device as current. A disconnect of the current
 * link clears both again. Commands go only to the current device, and each notification becomes a
 * count event on EventBus, as do adapter on/off changes and link changes.
 */
package com.pribetro.phonelive;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.bean.BleDataBean;
import com.pribetro.phonelive.ble.BleRssiDevice;
import com.pribetro.phonelive.event.BleCommandEvent;
import com.pribetro.phonelive.event.BleDeviceConnectChangeEvent;
import com.pribetro.phonelive.event.BleStatusChangeEvent;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * The application. It owns the Bluetooth LE link to the rope: the rope takes BleDataBean JSON
 * commands on its write characteristic and notifies its count on the notify characteristic.
 */
public class AppContext extends Application {

    public static final UUID ROPE_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID ROPE_WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID ROPE_NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The standard Client Characteristic Configuration descriptor; writing the enable value to it
     * asks the rope to send notifications.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Set in onCreate; SpUtil, ToastUtil, WordUtil and VideoEditUtil reach the app through it.
     */
    public static AppContext sInstance;

    private BluetoothGatt mGatt;

    /**
     * Non-null only from service discovery until the next disconnect or connectRope call;
     * sendCommandToRope checks against it.
     */
    private BleRssiDevice mConnectedDevice;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as ERROR; it and the turning-on and turning-off states
                // post nothing.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    EventBus.getDefault().post(new BleStatusChangeEvent(state == BluetoothAdapter.STATE_ON));
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * The rope connected now, or null.
     */
    public BleRssiDevice getConnectedDevice() {
        return mConnectedDevice;
    }

    /**
     * Connects the rope picked on the scan screen, dropping the link to any other rope.
     */
    public void connectRope(BleRssiDevice device) {
        if (mGatt != null) {
            mGatt.close();
        }
        // There is no current device until discovery, so commands sent in the meantime are
        // dropped.
        mConnectedDevice = null;
        mGatt = device.getDevice().connectGatt(this, false, new RopeGattCallback(device));
    }

    public void sendCommandToRope(String command, BleRssiDevice device) {
        // The check is by identity: another BleRssiDevice with the same address, say from a later
        // scan, is not the current device, and the command is dropped without notice.
        if (mGatt == null || device != mConnectedDevice) {
            return;
        }
        BluetoothGattCharacteristic characteristic = mGatt.getService(ROPE_SERVICE_UUID).getCharacteristic(ROPE_WRITE_UUID);
        characteristic.setValue(command.getBytes(StandardCharsets.UTF_8));
        mGatt.writeCharacteristic(characteristic);
    }

    /**
     * A message of the rope that carries "nu" is its count so far.
     */
    private void onRopeData(byte[] value) {
        // For example {"nu":"12"} posts a BleCommandEvent of type 1 with number 12; a message
        // without nu, or with it empty, posts nothing.
        BleDataBean bean = JSON.parseObject(new String(value, StandardCharsets.UTF_8), BleDataBean.class);
        if (bean != null && !TextUtils.isEmpty(bean.getNu())) {
            EventBus.getDefault().post(new BleCommandEvent(1, Integer.parseInt(bean.getNu())));
        }
    }

    /**
     * One instance per connect call, so each event is tied to the rope that call was made for.
     */
    private class RopeGattCallback extends BluetoothGattCallback {

        private final BleRssiDevice mDevice;

        RopeGattCallback(BleRssiDevice device) {
            mDevice = device;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                // A late disconnect from an older link leaves a newer current link untouched; only
                // the current link clears the shared state.
                if (mGatt == gatt) {
                    mGatt = null;
                    mConnectedDevice = null;
                }
                mDevice.setConnectState(BluetoothProfile.STATE_DISCONNECTED);
                EventBus.getDefault().post(new BleDeviceConnectChangeEvent(mDevice));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(ROPE_SERVICE_UUID);
            if (service == null) {
                gatt.disconnect();
                return;
            }
            BluetoothGattCharacteristic notify = service.getCharacteristic(ROPE_NOTIFY_UUID);
            // This only enables local delivery; the descriptor write below is what asks the rope
            // itself to send.
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG_UUID);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(config);
            }
            // The link becomes current only now, after notifications are requested, so commands
            // pass from here on.
            mGatt = gatt;
            mConnectedDevice = mDevice;
            mDevice.setConnectState(BluetoothProfile.STATE_CONNECTED);
            EventBus.getDefault().post(new BleDeviceConnectChangeEvent(mDevice));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onRopeData(characteristic.getValue());
        }

        /**
         * Newer platforms pass the value here; the older overload above reads it from the
         * characteristic.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            onRopeData(value);
        }
    }
}
