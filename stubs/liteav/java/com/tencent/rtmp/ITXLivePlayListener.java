// Stand-in for Tencent LiteAV's ITXLivePlayListener (com.tencent.rtmp), whose SDK runs only as ARM native
// code: receives the player's events (e.g. 2004 play begins) and network status.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
