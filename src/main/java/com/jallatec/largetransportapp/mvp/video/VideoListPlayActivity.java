package com.jallatec.largetransportapp.mvp.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.PassageWayEntity;
import com.jallatec.largetransportapp.mvp.video.contract.IVideoPlayContract;
import com.jallatec.largetransportapp.mvp.video.presenter.IVideoPlayPresenterImpl;
import com.jallatec.largetransportapp.service.IVideoCallBack;
import com.jallatec.largetransportapp.service.MqttMessageService;
import com.jallatec.largetransportapp.service.MyServiceConnection;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.VideoListVertical;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Live video of one car, one row per camera channel. A row is opened, closed and kept alive
 * through IVideoPlayPresenterImpl (getMessage, getMessage1, getMessage2). When the server asks
 * over MQTT whether a stream should go on, the row shows its continue panel.
 */
public class VideoListPlayActivity extends BaseAppCompatActivity implements IVideoPlayContract.IView,
        VideoListVertical.OnItemWidgetsClickListener, IVideoCallBack {
    private VideoListVertical videoListVertical;
    private IVideoPlayPresenterImpl presenter;
    private MyServiceConnection serviceConnection;
    private String operId, carId, certId, certColor;
    /**
     * Channel of the last open request; a failure not tied to a camera resets this row.
     */
    private String playCid = "";
    /**
     * Rows the next close and keep-alive requests are for. getPar1/getPar2 read them when the
     * request is made.
     */
    private VideoListVertical.ItemView stopItemView, continueItemView;
    /**
     * Row shown full screen, or null.
     */
    private VideoListVertical.ItemView fullItemView;
    private LinearLayout fullScreenLinear, fullScreenIsContinuePlay;
    private TXCloudVideoView fullVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        certId = getIntent().getStringExtra("certId");
        carId = getIntent().getStringExtra("carId");
        certColor = getIntent().getStringExtra("certColor");
        setContentView(R.layout.activity_video_list, certId);
        operId = PrefsUtil.getInstance(this).getString("key_operId");
        presenter = new IVideoPlayPresenterImpl(this, this);

        fullScreenLinear = findViewById(R.id.full_screen_linear);
        fullVideoView = (TXCloudVideoView) ((FrameLayout) findViewById(R.id.fl_video)).getChildAt(0);
        fullScreenIsContinuePlay = findViewById(R.id.full_screen_is_continue_play);
        // The full-screen panel's buttons act through the row's own buttons, so the row and the
        // server see the same clicks as in the list.
        findViewById(R.id.full_screen_no_play_tv).setOnClickListener(v -> {
            fullScreenIsContinuePlay.setVisibility(View.GONE);
            fullItemView.noPlayTextView.performClick();
        });
        findViewById(R.id.full_screen_continue_play_tv).setOnClickListener(v -> {
            fullScreenIsContinuePlay.setVisibility(View.GONE);
            fullItemView.continuePlayTextView.performClick();
        });

        List<PassageWayEntity> channels = JSON.parseArray(getIntent().getStringExtra("list"), PassageWayEntity.class);
        videoListVertical = findViewById(R.id.vlv_video_list);
        videoListVertical.setUpData(channels, this, this);

        // Continue prompts for live video come from the MQTT service.
        serviceConnection = new MyServiceConnection();
        serviceConnection.IVideoMessageCallBack(this);
        bindService(new Intent(this, MqttMessageService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        videoListVertical.setFirstItemPlay();
    }

    private VideoListVertical.ItemView findItemView(String cid) {
        for (int i = 0; i < videoListVertical.getChildCount(); i++) {
            VideoListVertical.ItemView itemView = (VideoListVertical.ItemView) videoListVertical.getChildAt(i);
            if (cid.equals(itemView.getCid())) {
                return itemView;
            }
        }
        return null;
    }

    @Override
    public void onStartClick(String cid, VideoListVertical.ItemView itemView) {
        playCid = cid;
        presenter.getMessage();
    }

    @Override
    public void onContinueClick(String cid, VideoListVertical.ItemView itemView) {
        continueItemView = itemView;
        presenter.getMessage2();
    }

    @Override
    public void onFullScreen(String cid, VideoListVertical.ItemView itemView) {
        // The play button is hidden while a row is opening or playing.
        if (itemView.ivPlay.getVisibility() == View.VISIBLE) {
            Toa.newShowShort(titleBar, "请先播放视频");
            return;
        }
        fullItemView = itemView;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        titleBar.setVisibility(View.GONE);
        fullScreenLinear.setVisibility(View.VISIBLE);
        fullScreenIsContinuePlay.setVisibility(itemView.isContinuePlay.getVisibility());
        itemView.txLivePlayer.setPlayerView(fullVideoView);
    }

    private void exitFullScreen() {
        if (fullItemView.txLivePlayer != null) {
            fullItemView.txLivePlayer.setPlayerView(fullItemView.findViewById(R.id.video_view));
        }
        fullItemView = null;
        fullScreenLinear.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onStopClick(String cid, VideoListVertical.ItemView itemView) {
        // The row has already stopped its player; the server is told to close the stream.
        stopItemView = itemView;
        presenter.getMessage1();
        if (itemView == fullItemView) {
            exitFullScreen();
        }
    }

    /**
     * MQTT asks whether the stream with this file name should go on. It may arrive off the main
     * thread.
     */
    @Override
    public void continueVideo(String trace, String fileName) {
        runOnUiThread(() -> {
            for (int i = 0; i < videoListVertical.getChildCount(); i++) {
                VideoListVertical.ItemView itemView = (VideoListVertical.ItemView) videoListVertical.getChildAt(i);
                if (fileName.equals(itemView.getFileName())) {
                    itemView.setTrace(trace);
                    itemView.isContinuePlay.setVisibility(View.VISIBLE);
                    if (itemView == fullItemView) {
                        fullScreenIsContinuePlay.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public String getPar() {
        Map<String, Object> map = new HashMap<>();
        map.put("operId", operId);
        map.put("carId", carId);
        map.put("cameraId", playCid);
        map.put("cameraIds", new String[]{playCid});
        map.put("clientIpType", "0");
        map.put("streamType", "0");
        map.put("subCode", "0");
        String string = JSON.toJSONString(map);
        Logger.e("播放参数:" + string);
        return string;
    }

    @Override
    public void success(String rtmpUrl, String resultfileName, String cameraId, String httpUrl) {
        VideoListVertical.ItemView itemView = findItemView(cameraId);
        if (itemView != null) {
            // The file name names the stream in the close request and in continue prompts.
            itemView.setFileName(resultfileName);
            itemView.setUrlStr(rtmpUrl);
            itemView.startPlay(rtmpUrl);
        }
    }

    @Override
    public void showErrInfo(String errInfo, String cameraId) {
        Toa.newShowShort(titleBar, errInfo);
        VideoListVertical.ItemView itemView = findItemView(cameraId.isEmpty() ? playCid : cameraId);
        if (itemView != null) {
            itemView.stopPlay();
        }
    }

    @Override
    public String getPar1() {
        String cid = stopItemView.getCid();
        Map<String, Object> map = new HashMap<>();
        map.put("operId", operId);
        map.put("carId", carId);
        map.put("streamType", "0");
        map.put("subCode", "0");
        map.put("cameraId", cid);
        map.put("closeType", "0");
        map.put("reason", "0");
        map.put("cameraIds", new String[]{cid});
        if (stopItemView.getFileName() != null && !stopItemView.getFileName().isEmpty()) {
            map.put("filename", stopItemView.getFileName());
        }
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map);
        String string = JSON.toJSONString(list);
        Logger.e("关闭参数:" + string);
        return string;
    }

    @Override
    public void success1(String cameraId) {
        Logger.e(cameraId);
    }

    @Override
    public void showErrInfo1(String errInfo) {
        Toa.newShowShort(titleBar, errInfo);
    }

    /**
     * Same keys as the automatic continue in MqttMessageService, less its reason, which the prompt
     * does not pass on. result "1" answers the prompt with "go on".
     */
    @Override
    public String getPar2() {
        Map<String, Object> map = new HashMap<>();
        map.put("operId", operId);
        map.put("carId", carId);
        map.put("certId", certId);
        map.put("certColor", certColor);
        map.put("filename", continueItemView.getFileName());
        map.put("result", "1");
        map.put("subCode", "2");
        map.put("submitTrace", continueItemView.getTrace());
        String string = JSON.toJSONString(map);
        Logger.e("继续参数:" + string);
        return string;
    }

    @Override
    public void success2(String cameraId) {
        Logger.e(cameraId);
    }

    @Override
    public void showErrInfo2(String errInfo) {
        Toa.newShowShort(titleBar, errInfo);
    }

    @Override
    public void onBackPressed() {
        if (fullItemView != null) {
            exitFullScreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fullItemView != null) {
            exitFullScreen();
        }
        // Streams still open (play button hidden) are closed on the server before the players
        // stop; a row can be started again on return.
        for (int i = 0; i < videoListVertical.getChildCount(); i++) {
            VideoListVertical.ItemView itemView = (VideoListVertical.ItemView) videoListVertical.getChildAt(i);
            if (itemView.ivPlay.getVisibility() != View.VISIBLE) {
                stopItemView = itemView;
                presenter.getMessage1();
            }
        }
        videoListVertical.pausePlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoListVertical.release();
        if (serviceConnection.getMqttService() != null) {
            serviceConnection.setVideoMessageCallBackNull();
        }
        unbindService(serviceConnection);
    }
}
