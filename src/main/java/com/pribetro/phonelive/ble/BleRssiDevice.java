/*
 * Wraps a scanned platform device with its advertised name and signal strength; AppContext's GATT
 * callback writes its connect state.
 */
package com.pribetro.phonelive.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

/**
 * One rope seen by a scan, with the signal strength it was seen with.
 */
public class BleRssiDevice {

    private final BluetoothDevice mDevice;

    /**
     * The advertised name, which can be null when the device advertises none.
     */
    private String mBleName;

    private final int mRssi;

    /**
     * Starts disconnected; in any other state, such as connecting, isConnected and isDisconnected
     * both return false.
     */
    private int mConnectState = BluetoothProfile.STATE_DISCONNECTED;

    public BleRssiDevice(BluetoothDevice device, String bleName, int rssi) {
        mDevice = device;
        mBleName = bleName;
        mRssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public String getBleAddress() {
        return mDevice.getAddress();
    }

    public String getBleName() {
        return mBleName;
    }

    public void setBleName(String bleName) {
        mBleName = bleName;
    }

    public int getRssi() {
        return mRssi;
    }

    public void setConnectState(int connectState) {
        mConnectState = connectState;
    }

    public boolean isConnected() {
        return mConnectState == BluetoothProfile.STATE_CONNECTED;
    }

    public boolean isDisconnected() {
        return mConnectState == BluetoothProfile.STATE_DISCONNECTED;
    }
}
