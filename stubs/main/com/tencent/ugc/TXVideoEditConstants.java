// Stand-in for Tencent's video SDK (not rebuilt): its editing types.
package com.tencent.ugc;

public class TXVideoEditConstants {

    public static class TXRect {
        public float x;
        public float y;
        public float width;
    }

    public static class TXVideoInfo {
        public long duration;
    }

    public static class TXThumbnail {
        public int count;
        public int width;
        public int height;
    }

    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }
}
