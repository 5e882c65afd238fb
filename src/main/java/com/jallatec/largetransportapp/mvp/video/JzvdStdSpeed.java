package com.jallatec.largetransportapp.mvp.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * Full-screen URL player of VideoPlayTvActivity, declared in activity_video_play_tv. It keeps the
 * standard Jiaozi controls; playback runs on JZMediaExo.
 */
public class JzvdStdSpeed extends JzvdStd {

    public JzvdStdSpeed(Context context) {
        super(context);
    }

    public JzvdStdSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
