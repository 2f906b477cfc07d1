package com.pribetro.phonelive.event;

/**
 * Bluetooth was turned on or off.
 */
public class BleStatusChangeEvent {

    private final boolean mOn;

    public BleStatusChangeEvent(boolean on) {
        mOn = on;
    }

    public boolean isOn() {
        return mOn;
    }
}
