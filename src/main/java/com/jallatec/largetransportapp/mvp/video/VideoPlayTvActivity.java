/*
 * Plays the video at the "URL" intent extra in a JzvdStdSpeed view backed by JZMediaExo and starts
 * it at once. Back is offered to the player before the activity closes.
 */
package com.jallatec.largetransportapp.mvp.video;

import android.os.Bundle;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;

public class VideoPlayTvActivity extends BaseAppCompatActivity {

    public JzvdStdSpeed jzVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_tv, getString(R.string.video_loading_play));
        jzVideo = findViewById(R.id.jz_video);
        jzVideo.setUp(getIntent().getStringExtra("URL"), "", 0, JZMediaExo.class);
        jzVideo.setMediaInterface(JZMediaExo.class);
        //实现自动播放功能
        jzVideo.startButton.performClick();// 模拟点击开始
        jzVideo.startVideo();
    }

    @Override
    public void onBackPressed() {
        // A true result means the player consumed the back press, and the activity stays open.
        if (JzvdStdSpeed.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here means playback does not carry on after the activity leaves the
        // foreground.
        JzvdStdSpeed.releaseAllVideos();
    }
}
