// Stand-in for Tencent LiteAV's TXCloudVideoView (com.tencent.rtmp.ui), whose SDK runs only as ARM native
// code: the FrameLayout a player renders into. The stand-in renders nothing into it.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases the renderer; the stand-in holds none. */
    public void onDestroy() {
    }
}
