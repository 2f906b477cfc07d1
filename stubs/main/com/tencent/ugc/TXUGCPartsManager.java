// Stand-in for Tencent's video SDK (not rebuilt): the recorded parts, of which there are none.
package com.tencent.ugc;

public class TXUGCPartsManager {

    public long getDuration() {
        return 0;
    }

    public void deleteAllParts() {
    }
}
