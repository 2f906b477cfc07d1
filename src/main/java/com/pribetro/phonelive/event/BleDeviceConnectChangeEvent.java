/*
 * Carries the rope whose link changed; AppContext sets its connect state before posting, so
 * isConnected tells which way it changed.
 */
package com.pribetro.phonelive.event;

import com.pribetro.phonelive.ble.BleRssiDevice;

/**
 * A rope connected or disconnected.
 */
public class BleDeviceConnectChangeEvent {

    private final BleRssiDevice mBleDevice;

    public BleDeviceConnectChangeEvent(BleRssiDevice bleDevice) {
        mBleDevice = bleDevice;
    }

    public BleRssiDevice getBleDevice() {
        return mBleDevice;
    }
}
