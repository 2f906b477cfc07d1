package com.pribetro.phonelive.event;

/**
 * A message from the rope; type 1 carries its count.
 */
public class BleCommandEvent {

    private final int mType;

    private final int mNum;

    public BleCommandEvent(int type, int num) {
        mType = type;
        mNum = num;
    }

    public int getType() {
        return mType;
    }

    public int getNum() {
        return mNum;
    }
}
