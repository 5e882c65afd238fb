// Stand-in for Tencent LiteAV's TXLivePlayer (com.tencent.rtmp), whose SDK runs only as ARM native code
// and whose video device can't be had here: startPlay checks and keeps the URL, then reports play
// begin (event 2004) to the listener on the main thread; no video is decoded or rendered. pause / resume
// switch isPlaying(); stopPlay forgets the URL and drops any event not yet reported.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    private static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener playListener;
    private String playUrl;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        playListener = listener;
    }

    /** No video is rendered, so the view has nothing to show. */
    public void setPlayerView(TXCloudVideoView view) {
    }

    /** No video is rendered, so there is no picture to fit. */
    public void setRenderMode(int mode) {
    }

    /** No video is rendered, so there is no picture to turn. */
    public void setRenderRotation(int rotation) {
    }

    /**
     * Returns 0 when playing starts, -1 for an empty URL, -2 for a URL that is not rtmp, http or https,
     * -3 for an unknown play type (0 to 6).
     */
    public int startPlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        if (!playUrl.matches("(?i)(rtmp|https?)://.+")) {
            return -2;
        }
        if (playType < 0 || playType > 6) {
            return -3;
        }
        handler.removeCallbacksAndMessages(null);
        this.playUrl = playUrl;
        playing = true;
        handler.post(() -> {
            if (playListener != null) {
                playListener.onPlayEvent(PLAY_EVT_PLAY_BEGIN, new Bundle());
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        playUrl = null;
        playing = false;
        return 0;
    }

    /** No recording is ever started by the stand-in, so there is nothing to stop. */
    public int stopRecord() {
        return -1;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = playUrl != null;
    }
}
