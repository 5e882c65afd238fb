/*
 * Plays back a recorded camera segment that arrives as JSON, using a TXLivePlayer and a one-second
 * ticker that moves the elapsed-time label and the seek bar. onCreate parses the segment, works
 * out its length and creates the presenter, then asks it through getMessage for the play address;
 * getPar supplies that request body, and success starts the stream. Pause, resume and seek set
 * subCodeStr (and time6 for a seek) before calling getMessage1, which reads them back through
 * getPar1. timeStr is the shared playback position: the ticker advances it, the seek bar sets it
 * and the replay dialog resets it to 0.
 */
package com.jallatec.largetransportapp.mvp.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.common.CustomApplication;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.NetInfo;
import com.jallatec.largetransportapp.entity.SeachedVideoResults;
import com.jallatec.largetransportapp.mvp.video.contract.IHistoricalVideoPlayContract;
import com.jallatec.largetransportapp.mvp.video.presenter.IHistoricalVideoPlayPresenterImpl;
import com.jallatec.largetransportapp.push.PushManager;
import com.jallatec.largetransportapp.push.PushWatcher;
import com.jallatec.largetransportapp.utils.DateUtils;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.dialog.CustomDialog2;
import com.jallatec.largetransportapp.view.player.DensityUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayBackActivity extends BaseAppCompatActivity implements IHistoricalVideoPlayContract.IView {
    private TXCloudVideoView cloudVideoView;
    private TXLivePlayer txLivePlayer;
    private SeekBar mScheduleSeekBar;
    private ImageView playIv;
    private TextView timeTv1, timeTv2;
    private IHistoricalVideoPlayPresenterImpl iHistoricalVideoPlayPresenter;
    private SeachedVideoResults seachedVideoResults;
    /**
     * operId is read from preferences in onCreate and goes into both request bodies; subCodeStr is
     * the control code that getPar1 sends.
     */
    String operId, subCodeStr, url;
    /**
     * time1 is the segment start from DateUtils.changeDates, time5 the segment length that the
     * ticker counts in seconds, and time6 the absolute drag target that is sent as dragTime.
     */
    long time1, time5, time6;
    private CustomDialog2 dialog;

    /**
     * Registered in onResume and removed in onPause, so network changes are handled only while the
     * activity is in the foreground.
     */
    private PushWatcher watcher = new PushWatcher() {
        @Override
        public void onNetMessageInfo(NetInfo netInfo) {
            // Only state 0 is acted on. A disconnect pauses a playing stream, swaps the icon to
            // "play" and offers a replay; a reconnect does nothing by itself.
            if (netInfo.getState() == 0) {
                if (netInfo.isNetMessage()) {//网络已连接
                } else {//网络已断开
                    if (txLivePlayer.isPlaying()) {
                        txLivePlayer.pause();//暂停
                        playIv.setBackgroundResource(R.mipmap.ic_video_vod_play_normal);
                    }
                    showDiaLog("网络已中断,是否重新回放？");
                }
            }
            super.onNetMessageInfo(netInfo);
        }
    };

    /**
     * Each call builds a new dialog and keeps it in the dialog field, so the field holds only the
     * most recently shown one.
     */
    private void showDiaLog(String msg) {
        final CustomDialog2 d = new CustomDialog2(VideoPlayBackActivity.this, R.style.CustomDialog,
                R.layout.dialog_style_item12, false, msg);
        dialog = d;
        dialog.setOnClickSubmitListener(v -> {
            // Confirming restarts from the beginning: the ticker position goes back to 0 and a
            // fresh play address is requested, which success then plays.
            timeStr = 0;
            playIv.setBackgroundResource(R.mipmap.ic_video_vod_pause_normal);
            iHistoricalVideoPlayPresenter.getMessage();
            d.dismiss();
        }).setOnClickCancelListener(v -> {
            d.dismiss();
        }).show();
    }


    private int timeStr = 0, state = 1;
    /**
     * Set in onPause from isPlaying, so a replay the user paused stays paused when the activity
     * comes back.
     */
    private boolean resumeOnReturn = true;
    private Handler mHandler = new Handler();
    /**
     * Advances timeStr by one second while the player is playing and mirrors it into the time
     * label and the 0–100 seek bar.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (txLivePlayer.isPlaying()) {
                Log.e("lyt", "总时间：" + time5);
                // Stops counting at the segment end, and with a zero-length segment it never
                // reaches the division below.
                if (timeStr < time5) {
                    timeStr++;
                    String str = DateUtils.changeDates2(timeStr * 1000);
                    timeTv1.setText(str);
                    Log.e("lyt", "当前时间：" + timeStr);
                    // Example: time5 = 600 and timeStr = 150 give 150.0 / 600.0 * 100 = 25.
                    int progress = (int) ((timeStr + 0.0) / (time5 + 0.0) * 100);
                    mScheduleSeekBar.setProgress(progress);
                    Log.e("lyt", "刷新" + progress);
                }
            }
            // Reposts itself whether or not playback is running, so the ticker lives until
            // onDestroy removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_back,getString(R.string.video_history_play));
        operId = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_operId");
        // Posting before the player exists works because the handler runs on this same main
        // thread, and the first tick can only come after onCreate has returned.
        mHandler.postDelayed(runnable, 1000);
        cloudVideoView = findViewById(R.id.cloud_video_view);
        txLivePlayer = new TXLivePlayer(this);
        txLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                // These three event codes all lead to the same replay prompt; every other event is
                // ignored.
                switch (event) {
                    case -2301://失败 网络连接断开
                    case 2006://结束
                    case -2303:
                        showDiaLog("流媒体播放结束,是否重新回放？");
                        break;
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {
            }
        });
        txLivePlayer.setRenderRotation(0);
        txLivePlayer.setRenderMode(1);
        txLivePlayer.setPlayerView(cloudVideoView);

        ImageView expandIv = findViewById(R.id.expand_iv);
        expandIv.setOnClickListener(v -> {
            // Toggles between landscape with the title bar hidden and portrait with it shown;
            // onConfigurationChanged then resizes the video view.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                titleBar.setVisibility(View.VISIBLE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                titleBar.setVisibility(View.GONE);
            }
        });
        playIv = findViewById(R.id.full_screen_play_iv);
        timeTv1 = findViewById(R.id.one_time_tv);
        timeTv2 = findViewById(R.id.two_time_tv);
        playIv.setOnClickListener(v -> {
            // The control request is sent before the local pause or resume, with subCode "1" for
            // pause and "0" for resume.
            if (txLivePlayer.isPlaying()) {
                subCodeStr = "1";
                iHistoricalVideoPlayPresenter.getMessage1();
                txLivePlayer.pause();//暂停
                playIv.setBackgroundResource(R.mipmap.ic_video_vod_play_normal);
            } else {
                subCodeStr = "0";
                iHistoricalVideoPlayPresenter.getMessage1();
                txLivePlayer.resume();
                playIv.setBackgroundResource(R.mipmap.ic_video_vod_pause_normal);
            }
        });

        mScheduleSeekBar = findViewById(R.id.sb_schedule);
        mScheduleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Example: time5 = 600 and progress 25 give (int)(600.0 * 25) = 15000, then 15000
                // / 100 = 150 seconds.
                timeStr = (int) ((time5 + 0.0) * (mScheduleSeekBar.getProgress())) / 100;
                // Converts the offset to milliseconds and adds it to the segment start, giving the
                // absolute position sent as dragTime.
                time6 = time1 + timeStr * 1000;
                subCodeStr = "5";
                iHistoricalVideoPlayPresenter.getMessage1();
            }
        });

        // Expects the jsonStr extra; the fields read here feed both request bodies.
        seachedVideoResults = JSON.parseObject(getIntent().getStringExtra("jsonStr"), SeachedVideoResults.class);
        String beginTime = seachedVideoResults.getBeginTime();
        String endTime = seachedVideoResults.getEndTime();
        time1 = DateUtils.changeDates(beginTime);
        long time = DateUtils.changeDates(endTime);
        // End minus start divided by 1000; the ticker and the seek math treat the result as whole
        // seconds.
        time5 = (time - time1) / 1000;
        String time4 = DateUtils.changeDates2(time - time1);
        timeTv2.setText(time4);
        // The presenter is created last because getPar reads seachedVideoResults and operId, which
        // are set above.
        iHistoricalVideoPlayPresenter = new IHistoricalVideoPlayPresenterImpl(this, this);
        iHistoricalVideoPlayPresenter.getMessage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape goes fullscreen and sizes the video view to the full screen width and
            // height.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();

            float height = DensityUtil.getWidthInPx(this);
            float width = DensityUtil.getHeightInPx(this);
            cloudVideoView.getLayoutParams().height = (int) width;
            cloudVideoView.getLayoutParams().width = (int) height;
        } else if (this.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {

            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Portrait clears the fullscreen and no-limits flags, keeps the full screen width and
            // fixes the height at 200 dp.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float height = DensityUtil.getWidthInPx(this);
            float width = DensityUtil.dip2px(this, 200.f);
            cloudVideoView.getLayoutParams().height = (int) width;
            cloudVideoView.getLayoutParams().width = (int) height;
        }
    }

    @Override
    public String getPar() {
        // Opening request: segment, camera and operator come from the parsed results and prefs,
        // and every other field is sent as a fixed "0".
        Map<String, String> map = new HashMap<>();
        map.put("carId", seachedVideoResults.getCarId());
        map.put("cameraId", "" + seachedVideoResults.getCameraids());
        map.put("clientIpType", "0");
        map.put("endTime", seachedVideoResults.getEndTime());
        map.put("multiple", "0");
        map.put("operId", operId);
        map.put("replayType", "0");
        map.put("startTime", seachedVideoResults.getBeginTime());
        map.put("streamType", "0");
        map.put("memoryType", "0");
        map.put("subCode", "0");
        String s = JSON.toJSONString(map);
        Logger.e("播放参数:" + s);
        return s;
    }

    @Override
    public String getPar1() {
        Map<String, String> map = new HashMap<>();
        map.put("carId", seachedVideoResults.getCarId());
        map.put("cameraId", "" + seachedVideoResults.getCameraids());
        map.put("operId", operId);
        map.put("subCode", subCodeStr);
        // Every control request carries time6. For a pause or resume this is the last seek target,
        // or 0 if no seek has happened yet.
        map.put("dragTime", DateUtils.getDate2StringAll(time6));
        map.put("multiple", "0");
        String s = JSON.toJSONString(map);
        Logger.e("控制参数:" + s);
        return s;
    }

    @Override
    public void success(String data) {
        Logger.e("历史回放" + data);
        // startPlay gives 0 on success and a negative code for an address it can't play.
        int result = txLivePlayer.startPlay(data, 0);
        if (result < 0) {
            Toa.newShowShort(titleBar, "播放地址无效，播放失败");

        }
    }

    @Override
    public void showErrInfo(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toa.newShowShort(titleBar, msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置监听网络连接状态
        PushManager.getInstance(this).addObserver(watcher);
        // resumeOnReturn starts out true, so the first onResume also calls resume on the player.
        if (txLivePlayer != null && resumeOnReturn) {
            txLivePlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //取消监听网络连接状态
        PushManager.getInstance(this).removeObserver(watcher);
        if (txLivePlayer != null) {
            // Must be read before pause() below, which would make isPlaying false.
            resumeOnReturn = txLivePlayer.isPlaying();
            txLivePlayer.pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape first returns to portrait. The event is then consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            titleBar.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the ticker would keep reposting itself after the activity is gone.
        mHandler.removeCallbacks(runnable);
        if (txLivePlayer != null) {
            txLivePlayer.stopRecord();
            if (cloudVideoView != null) {
                cloudVideoView.onDestroy();
            }
            txLivePlayer.stopPlay(true);
        }
    }
}
