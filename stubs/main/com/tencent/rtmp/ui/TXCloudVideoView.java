// Stand-in for Tencent's video SDK view (a camera renderer, not rebuilt): a plain FrameLayout that
// the recorder stand-in paints while its preview runs.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
