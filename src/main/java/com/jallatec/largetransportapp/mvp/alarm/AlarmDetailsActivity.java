/*
 * Shows one alarm record: its text details, a video list with a full-screen player, an image
 * carousel, the alarm position on a map, and a replay of the vehicle's track around the alarm
 * time. onCreate reads the alarm keys from the intent and sets up the views and the map. It then
 * asks a presenter for the details; that callback fills the screen and asks a second presenter for
 * the track points. Replay runs on a background TrackThead that posts steps to MyHandler on the
 * main thread. The two threads coordinate only through the volatile flags isRun, isRunTrack,
 * isPays and isStop, plus mPosition and trackPointList.
 */
package com.jallatec.largetransportapp.mvp.alarm;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.VideoListAdapter;
import com.jallatec.largetransportapp.adapter.ViewPagerAdapter;
import com.jallatec.largetransportapp.base.BaseMapAppCompatActivity;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.AlarmDetailsEntity;
import com.jallatec.largetransportapp.entity.AlarmTrackPointListEntity;
import com.jallatec.largetransportapp.entity.TracePlayControl;
import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.mvp.alarm.contract.IAlarmDetailsContract;
import com.jallatec.largetransportapp.mvp.alarm.contract.IAlarmTrackContract;
import com.jallatec.largetransportapp.mvp.alarm.presenter.IAlarmDetailsPresenterImpl;
import com.jallatec.largetransportapp.mvp.alarm.presenter.IAlarmTrackPresenterImpl;
import com.jallatec.largetransportapp.mvp.alarm.presenter.IHandleAlarmPresenterImpl;
import com.jallatec.largetransportapp.utils.DateUtils;
import com.jallatec.largetransportapp.utils.ParChange;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.dialog.CustomDialog6;
import com.jallatec.largetransportapp.view.player.DensityUtil;
import com.jallatec.largetransportapp.view.player.MediaController;
import com.jallatec.largetransportapp.view.player.SuperVideoPlayer;
import com.lzy.okgo.OkGo;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报警详情
 */
public class AlarmDetailsActivity extends BaseMapAppCompatActivity {

    /**
     * Created in initView; its lifecycle calls are forwarded from onCreate, onResume, onPause,
     * onSaveInstanceState and onDestroy, so it must exist before initMap reads the map from it.
     */
    private MapView mMapView;
    private IAlarmDetailsPresenterImpl iAlarmDetailsModel;
    /**
     * Set only by the details success callback; setUpMap, setViewText and the track request's
     * getPar all read it after that point, and onDestroy clears it.
     */
    private AlarmDetailsEntity DetailsEntity;
    private AMap mAmap;
    /**
     * Alarm position, or a fixed fallback when the record has no coordinates; the camera returns
     * here after the track loads and whenever the track is hidden.
     */
    private LatLng mLatLng;
    private boolean isShowMarker;
    /**
     * Alarm marker added by addMarker2map; it carries no object, so the marker click and info
     * window handlers ignore it.
     */
    Marker marker;
    private TextView content,title,car,address,alarmtime,speed,alarmKeyTv;
    private LinearLayout imageAlarmll,videoTitlell,noll;
    private RelativeLayout relativeVideo,relativeImage;
    private Button alarm_button1;
    private TextView videoTitle, startTimeTextView,totaltime;

    private TracePlayControl mControl;
    private ImageButton mPlayControl;
    private LinearLayoutManager layoutManager;
    private SeekBar mScheduleSeekBar;
    private RecyclerView videoRecyclerView;
    /**
     * Full video URLs. mAdapter is built over this list and is only notified once setViewText has
     * filled it.
     */
    private List<String> mData = new ArrayList<String>();
    private VideoListAdapter mAdapter;
    /**
     * mSuperVideoPlayer is the player from the layout; mSuperVideoPlayer1 is the player in the
     * last list row the user clicked and stays null until a row is clicked.
     */
    private SuperVideoPlayer mSuperVideoPlayer,mSuperVideoPlayer1;
    /**
     * Used on rotation to landscape to scroll the clicked row to the top of the list.
     */
    private int pos = 0;//当前播放视频位置
    /**
     * Read by the layout manager's canScrollVertically; set false in landscape so the full-screen
     * row cannot scroll away, and true again in portrait or after a row click.
     */
    private boolean isbool = true;
    private TextView tvSpeedx;
    /**
     * Divisor of the replay step delay: 1, 2, 4 and 8 give 1000, 500, 250 and 125 ms per point; 0
     * is the slow mode and doubles the delay to 2000 ms instead of dividing.
     */
    private long xTime = 1;//播放速度
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        /**
         * 播放器的关闭按钮回调
         */
        @Override
        public void onCloseVideo() {
            // Closing the player releases it, hides it and leaves landscape if needed.
            mSuperVideoPlayer.onDestroy();
            mSuperVideoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();
        }

        /**
         *播放器的切换window和mini窗口的回调
         */
        @Override
        public void onSwitchPageType() {
            // Toggles between landscape with the expanded player and portrait with the shrunk
            // player, based on the orientation this activity last requested.
            if (getRequestedOrientation() == ActivityInfo
                    .SCREEN_ORIENTATION_LANDSCAPE) { //切换竖屏
                setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController
                        .PageType.SHRINK);
            } else {//切换横屏
                setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController
                        .PageType.EXPAND);
            }
        }

        @Override
        public void onBack() {
            // In landscape the back control only returns to portrait; in portrait it closes the
            // activity.
            if (getRequestedOrientation() == ActivityInfo
                    .SCREEN_ORIENTATION_LANDSCAPE) { //切换竖屏
                setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController
                        .PageType.SHRINK);
            } else {
                finish();

            }


        }

        @Override
        public void onPlayFinish() {

        }
    };

    /**
     * alarmId, alarmTime and id come from the launching intent and are sent by the details and
     * handling requests; any of them may be null if the extra is missing.
     */
    private String alarmId;
    private String alarmTime;
    private String id;
    private IHandleAlarmPresenterImpl iHandleAlarmPresenter;
    /**
     * Text entered in the handling dialog; it must be set before the handling presenter builds its
     * parameters.
     */
    private String dealResult;
    private CustomDialog6 dialog;
    private ViewPager2 viewpager;
    /**
     * Filled once by the track request callback and read by the replay thread without locking;
     * every index used by the thread and the handler is checked against its current size.
     */
    private List<AlarmTrackPointListEntity> trackPointList=new ArrayList<>();
    private ImageView imageAlarm,closeImage;
    private TextView imageTitle;
    /**
     * Options for the single thumbnail image: center crop, RGB_565 decoding to halve memory per
     * pixel, and a placeholder on error.
     */
    private RequestOptions mOptions1=new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565).error(R.mipmap.no_image);
    private Banner banner;
    private TextView imageSize;
    /**
     * Full image URLs shared by the pager, the banner and the thumbnail; the "n/total" counter
     * uses its size.
     */
    private ArrayList<String> imageList=new ArrayList<>();
    /**
     * True while replay is playing; the thread spins in one-second sleeps while it is false, which
     * keeps the current index, so clearing it pauses rather than restarts.
     */
    private volatile boolean isPays;
    /**
     * Started in onCreate; it idles until isRunTrack turns true and ends only after onDestroy
     * clears isRun.
     */
    TrackThead trackThead = new TrackThead();
    /**
     * Built while the activity is constructed on the main thread, so it is bound to the main
     * looper and handleMessage can touch views.
     */
    public Handler mHandler = new MyHandler();
    private volatile boolean isRun=true;//一直运行
    /**
     * Outer gate: the thread waits here before each full pass over the points; set by play or seek
     * and cleared after the last point.
     */
    private volatile boolean isRunTrack=false;//所有暂停
    /**
     * When false, the point loop breaks at its next check; play and seek set it true, stop() sets
     * it false.
     */
    private volatile boolean isStop=true;
    /**
     * Base delay in ms between two replayed points, divided by xTime.
     */
    private long time=1000;//默认每秒走一个点
    /**
     * Seek target index from the seek bar; -1 means none. The thread jumps its loop index to it
     * once and resets it to -1.
     */
    private volatile int mPosition=-1;
    /**
     * Track line, created hidden in addPlayPoints only when there are points; the track button
     * relies on it existing when points are present.
     */
    Polyline polyline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Base-class overload that also takes the title text for the title bar.
        setContentView(R.layout.activity_alarm_details,"报警详情");
        alarmId= getIntent().getStringExtra("alarmId");
        alarmTime= getIntent().getStringExtra("alarmTime");
        id= getIntent().getStringExtra("id");
        mControl=new TracePlayControl();
        // The thread starts before any points exist; with isRunTrack false it only sleeps until
        // the user starts replay.
        trackThead.start();

        // The handling presenter must exist before the dialog built in initView can submit.
        HandleAlarm();
        // initView creates and initialises mMapView, which initMap then reads the map from; this
        // order must be kept.
        initView(savedInstanceState);
        initMap();
        // Called after initMap because the success callback uses mAmap to move the camera and add
        // markers.
        getAlarmDetails();
        mSuperVideoPlayer =findViewById(R.id.svp_palyer);

        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mSuperVideoPlayer.setVisibility(View.GONE);
        mSuperVideoPlayer.setAutoHideController(true);
        mAdapter = new VideoListAdapter(mData, this);
        videoRecyclerView =  findViewById(R.id.video_recyclerView);
        // Vertical list whose scrolling can be switched off through isbool.
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                //将返回值改为变量控制，全屏时禁止列表滑动
                return isbool;
            }

        };
        videoRecyclerView.setLayoutManager(layoutManager);
        videoRecyclerView.setAdapter(mAdapter);
        // A row click records which row's player and position later rotation handling resizes and
        // scrolls to.
        mAdapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VideoListAdapter.ViewHolder viewHolder, int potion, boolean fullScreen) {
                isbool = true;
                mSuperVideoPlayer1 = viewHolder.spalyer;
                pos = potion;
            }
        });

        //设置亮度
        Window mWindow = getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        // Overrides the screen brightness for this window only, on the 0 to 1 scale, here to 0.3.
        mParams.screenBrightness = 0.3f;
        mWindow.setAttributes(mParams);

    }

    private void initMap() {
        startTimeTextView = findViewById(R.id.start_time_text_view);
        totaltime= findViewById(R.id.totaltime);
        mPlayControl =  findViewById(R.id.iv_play_control);
        mScheduleSeekBar = findViewById(R.id.sb_schedule);
        final LinearLayout ltReplay = findViewById(R.id.ll_trace_replay);
        // Consumes every touch on the replay panel so it does not reach the views underneath it.
        ltReplay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                return true;
            }
        });
        final Button alarm_button2 = findViewById(R.id.alarm_button2);
        alarm_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label is its only state: the "show" label shows the track, the
                // other label hides it.
                if ("开启轨迹".equals(alarm_button2.getText())) {
                    // Without points no line or replay marker was created, so only a message is
                    // shown.
                    if (trackPointList.size()>0){
                        // Fits the camera to all track points before the line and replay marker
                        // are shown.
                        zoomToSpan();
                        alarm_button2.setText("关闭轨迹");
                        ltReplay.setVisibility(View.VISIBLE);
                        polyline.setVisible(true);
                        mControl.playMarker.setVisible(true);
                    }else {
                        Toa.newShowShort(titleBar,"没有轨迹数据");
                    }
                } else {
                    // Hiding the track also pauses replay by clearing isPays; the thread keeps its
                    // index and resumes from there on the next play.
                    mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15.0f));
                    polyline.setVisible(false);
                    mControl.playMarker.setVisible(false);
                    mPlayControl.setImageResource(R.mipmap.play);
                    isPays=false;
                    alarm_button2.setText("开启轨迹");
                    ltReplay.setVisibility(View.GONE);
                }
            }
        });

        //播放倍速
        tvSpeedx = findViewById(R.id.tv_speed_x);
        // Each tap moves one step through the cycle 1 → 2 → 4 → 8 → 0 → 1; the thread picks up the
        // new xTime on its next delay.
        tvSpeedx.setOnClickListener(v -> {
            if (xTime == 8) {
                xTime = 0;
                tvSpeedx.setText("慢速");
            } else if (xTime == 4) {
                xTime = 8;
                tvSpeedx.setText("八倍速");
            } else if (xTime == 2) {
                xTime = 4;
                tvSpeedx.setText("四倍速");
            } else if (xTime == 1) {
                xTime = 2;
                tvSpeedx.setText("两倍速");
            } else if (xTime == 0) {
                tvSpeedx.setText("正常");
                xTime = 1;
            }
            // Pulse feedback on the speed label: pivot at its bottom-right corner, scale 1 → 1.5 →
            // 1 and fade in over one second.
            AnimatorSet set = new AnimatorSet();
            tvSpeedx.setPivotX(tvSpeedx.getWidth());
            tvSpeedx.setPivotY(tvSpeedx.getHeight());
            set.playTogether(
                    ObjectAnimator.ofFloat(tvSpeedx, "scaleX", 1, 1.5f, 1).setDuration(1000),
                    ObjectAnimator.ofFloat(tvSpeedx, "scaleY", 1, 1.5f, 1).setDuration(1000),
                    ObjectAnimator.ofFloat(tvSpeedx, "alpha", 0f, 1f, 1f).setDuration(1000));
            set.start();
        });

        //播放和暂停
        mPlayControl.setOnClickListener(v -> {

                    // Starting sets all three flags so the thread leaves its idle and paused
                    // waits; pausing clears only isPays, so the pass continues from the same point
                    // on the next play.
                    if (trackPointList.size()>0) {
                        if (!isPays) {
                            mPlayControl.setImageResource(R.mipmap.pause);
                            isPays=true;
                            isRunTrack = true;
                            isStop=true;
                        } else {
                            mPlayControl.setImageResource(R.mipmap.play);
                            isPays=false;
                        }

                    } else {
                        Toa.newShowShort(titleBar,"没有轨迹数据");
                    }


        });

        //拖动进度条
        mScheduleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only drags by the user are acted on, since the handler's own setProgress calls
                // also land here.
                if (b) {
                    // Integer mapping of 0..100 onto the point indexes, e.g. 101 points at
                    // progress 50 gives (100 × 50) / 100 = 50; with no points it yields 0 but is
                    // then ignored because replay is not started.
                    mPosition =  (trackPointList.size() - 1) * mScheduleSeekBar.getProgress() / 100;
                    // Seeking also starts replay when it is paused; the thread applies mPosition
                    // before posting its next step.
                    if (trackPointList.size()>0) {
                        if (!isPays) {
                            mPlayControl.setImageResource(R.mipmap.pause);
                            isPays=true;
                            isRunTrack = true;
                            isStop=true;
                        }
                    }else {
                        Toa.newShowShort(mMapView,"没有轨迹数据");
                    }


                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The map is assigned here and passed to the base class in the same statement; every later
        // mAmap use depends on this line.
        initThreadHandler(mAmap = mMapView.getMap());
        getStationArea2();
        mAmap.getUiSettings().setZoomControlsEnabled(false);
        mAmap.getUiSettings().setLogoBottomMargin(-100);
        mAmap.getUiSettings().setRotateGesturesEnabled(false);
        mAmap.getUiSettings().setTiltGesturesEnabled(false);
        // Only markers holding a track point toggle their info window; returning true consumes
        // clicks on every marker, so the alarm marker does nothing.
        mAmap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() != null && marker.getObject() instanceof AlarmTrackPointListEntity) {
                    if (marker.isInfoWindowShown()) {
                        marker.hideInfoWindow();
                    } else {
                        marker.showInfoWindow();
                    }
                }
                return true;
            }
        });
        // Both hooks build the same view; for a marker without a track point the cast gives null,
        // and render then leaves the inflated layout as it is.
        mAmap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View view = getLayoutInflater().inflate(R.layout.info_window_alarm_marker, null);
                AlarmTrackPointListEntity trailHisEvent = (AlarmTrackPointListEntity) marker.getObject();
                render(view, trailHisEvent);
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View view = getLayoutInflater().inflate(R.layout.info_window_alarm_marker, null);
                AlarmTrackPointListEntity trailHisEvent = (AlarmTrackPointListEntity) marker.getObject();
                render(view, trailHisEvent);
                return view;
            }
        });
        mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
            }
        });

        // Tapping the map hides the replay marker's info window, if that marker exists yet.
        mAmap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mControl.playMarker == null) {
                    return;
                }
                mControl.playMarker.hideInfoWindow();
            }
        });

    }

    /**
     * Used when the player is closed so the screen does not stay in landscape.
     */
    private void resetPageToPortrait() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Nothing is resized until both players exist, that is until a list row has been clicked
        // at least once.
        if (mSuperVideoPlayer == null)return;
        if (mSuperVideoPlayer1 == null)return;

        // Landscape: full-screen flag and the row player sized to the whole screen. The local
        // names are swapped, so the layout width gets getWidthInPx and the layout height gets
        // getHeightInPx.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                    .FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            float height = DensityUtil.getWidthInPx(this);
            float width = DensityUtil.getHeightInPx(this);
            mSuperVideoPlayer1.getLayoutParams().height = (int) width;
            mSuperVideoPlayer1.getLayoutParams().width = (int) height;

            // Brings the clicked row to the top with zero offset and then locks list scrolling so
            // it stays there.
            videoRecyclerView.scrollToPosition(pos);
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) videoRecyclerView.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(pos, 0);
            isbool = false;
            closeImage.setVisibility(View.GONE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait: clears full screen and restores the row player to full width and 200 dp
            // height.
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float height = DensityUtil.getWidthInPx(this);
            float width = DensityUtil.dip2px(this, 200.f);
            mSuperVideoPlayer1.getLayoutParams().height = (int) width;
            mSuperVideoPlayer1.getLayoutParams().width = (int) height;
            isbool = true;
            closeImage.setVisibility(View.VISIBLE);
        }


        // The same landscape and portrait sizing applied to the layout's own player.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                    .FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            float height = DensityUtil.getWidthInPx(this);
            float width = DensityUtil.getHeightInPx(this);
            mSuperVideoPlayer.getLayoutParams().height = (int) width;
            mSuperVideoPlayer.getLayoutParams().width = (int) height;

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float height = DensityUtil.getWidthInPx(this);
            float width = DensityUtil.dip2px(this, 200.f);
            mSuperVideoPlayer.getLayoutParams().height = (int) width;
            mSuperVideoPlayer.getLayoutParams().width = (int) height;
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:

                // Back in landscape only returns to portrait; the event is then consumed.
                if (getRequestedOrientation() == ActivityInfo
                        .SCREEN_ORIENTATION_LANDSCAPE) { //切换竖屏
                    setRequestedOrientation(ActivityInfo
                            .SCREEN_ORIENTATION_PORTRAIT);
                    mSuperVideoPlayer.setPageType(MediaController
                            .PageType.SHRINK);
                    return true;
                }
                // In landscape the first block has already returned, so normally this block is
                // reached only in portrait.
                if (getRequestedOrientation() == ActivityInfo
                        .SCREEN_ORIENTATION_LANDSCAPE) { //切换竖屏
                    setRequestedOrientation(ActivityInfo
                            .SCREEN_ORIENTATION_PORTRAIT);
                    mSuperVideoPlayer1.setPageType(MediaController
                            .PageType.SHRINK);
                }
                break;
            default:
                break;

        }
        // Other keys, and back in portrait, use the default handling, which for back closes the
        // activity.
        return super.onKeyDown(keyCode, event);
    }
    private void getAlarmDetails() {

        // The details request sends alarmTime and id as a JSON object built by getPar.
        iAlarmDetailsModel = new IAlarmDetailsPresenterImpl(this, new IAlarmDetailsContract.IView() {
            @Override
            public void success(AlarmDetailsEntity entity) {
                DetailsEntity = entity;
                // setUpMap runs first because it sets mLatLng, which the track callback later uses
                // to move the camera.
                setUpMap();
                setViewText();

                // The track request is chained here because its parameters come from
                // DetailsEntity.
                getAllPoint();
            }
            @Override
            public String getPar() {
                Map<String, String> map = new HashMap<>();
                map.put("alarmTime", alarmTime);map.put("id",id);
                return JSON.toJSONString(map);
            }
            @Override
            public void showErrInfo(String errCode) {
                Toa.newShowShort(titleBar, errCode);
            }
        });
        iAlarmDetailsModel.getMessage();
    }

    private void getAllPoint() {
        // The track request sends certId with the alarm's start and end time as the time window.
        IAlarmTrackPresenterImpl iAlarmTrackModel = new IAlarmTrackPresenterImpl(this, new IAlarmTrackContract.IView() {
            @Override
            public void success(List<AlarmTrackPointListEntity> trackHisEventList) {
                // Points are appended, not replaced, and the line and marker are built only when
                // the list is non-empty.
                trackPointList.addAll(trackHisEventList);
                if (trackPointList.size()>0){
                    addPlayPoints();
                    // One point counts as one second at normal speed, so 61 points show a total
                    // time of 60 seconds.
                    totaltime.setText(DateUtils.secToTime2(trackPointList.size() - 1));
                }
                // After the points load, the camera returns to the alarm position at zoom 15.
                mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15.0f));
            }

            @Override
            public String getPar() {

                Map<String, String> map = new HashMap<>();
                map.put("certId", DetailsEntity.getCertId() );
                map.put("startTime",DetailsEntity.getAlarmTime());
                map.put("endTime", DetailsEntity.getAlarmTimeEnd());
                String s = JSON.toJSONString(map);
                Logger.e("参数:" + s);
                return s;
            }

            @Override
            public void showErrInfo(String errCode) {
                Toa.newShowShort(titleBar, errCode);
            }
        });
        iAlarmTrackModel.getMessage();
    }
    //缩放
    public void zoomToSpan(){
        // Bounds cannot be built from an empty list, so the size check guards the call.
        if (trackPointList != null && trackPointList.size() > 0) {
            if (mAmap == null) return;
            LatLngBounds bounds =getLatLngBounds (trackPointList);
            // Moves without animation and keeps 50 pixels of padding around the track.
            mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,50));
        }
    }
    private LatLngBounds getLatLngBounds(List<AlarmTrackPointListEntity> trailHisEventList) {
        // The bounds grow to include every point; callers must pass a non-empty list.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i=0;i<trailHisEventList.size();i++) {
            AlarmTrackPointListEntity point=trailHisEventList.get(i);
            b.include(new LatLng(point.getMlat(), point.getMlng()));
        }
        return b.build();
    }
    private void addPlayPoints() {
        // mControl fields are filled lazily and kept, so a second call reuses the projection,
        // style, screen size and marker.
        if (mControl.projection == null) {
            mControl.projection = mAmap.getProjection();
        }
        //普通轨迹
        if (mControl.normalLine == null) {
            mControl.normalLine = new PolylineOptions();
            mControl.normalLine.width(20);
            mControl.normalLine.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.normal_line));
        }
        //获取当前手机屏幕大小
        if (mControl.screenWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            mControl.screenWidth = dm.widthPixels;
            mControl.screenHeight = dm.heightPixels;
        }
        if (mControl.playMarker == null) {
            // Centre anchor so the replay marker's icon rotates around its middle; the marker is
            // created once and placed on the first point by drawPoint.
            mControl.playMarker = mAmap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .title("title").snippet("content").anchor(0.5f, 0.5f)
                    .title("title").snippet("content"));
            drawPoint();
        }

        // Every point in order becomes a vertex of the line; the line starts hidden until the
        // track button shows it.
        for (AlarmTrackPointListEntity point : trackPointList) {
            mControl.normalLine.add(new LatLng(point.getMlat(), point.getMlng()));
        }
        polyline=mAmap.addPolyline(mControl.normalLine);
        polyline.setVisible(false);

    }
    private void drawPoint() {
        // Places the replay marker on the first point, which the caller guarantees exists.
        AlarmTrackPointListEntity point = trackPointList.get(0);
        LatLng position = new LatLng(point.getMlat(), point.getMlng());
        mControl.playMarker.setPosition(position);
        mControl.playMarker.setObject(point);
        // The icon is chosen from the point's picture color status through
        // ParChange.getBigCarState.
        mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(point.getPictureColorStatus())));
        // The point's direction is applied as 360 minus dir, e.g. dir 90 gives a rotate angle of
        // 270.
        mControl.playMarker.setRotateAngle(360 - point.getDir());
        // The start info is opened and the marker then hidden, so it appears with its info once
        // the track button shows it.
        mControl.playMarker.showInfoWindow(); //默认显示起点的info
        mControl.playMarker.setVisible(false);
    }
    private void initView(Bundle savedInstanceState) {
        mMapView =  findViewById(R.id.alarm_map);
        // The map view needs the saved state passed to onCreate to restore itself.
        mMapView.onCreate(savedInstanceState);
        // The dialog is built here once and only shown by the handle button.
        showDiaLog6();
        alarm_button1 = findViewById(R.id.alarm_button1);
        alarm_button1.setOnClickListener(view -> dialog.show());
        content = findViewById(R.id.alarm_content_tv);  // 内容
        address = findViewById(R.id.alarm_address_tv);  // 地点
        alarmtime = findViewById(R.id.alarm_time_tv);  // 时间
        speed = findViewById(R.id.alarm_speed_tv);  // 速度
        car= findViewById(R.id.alarm_car_tv);  // 车牌
        title=findViewById(R.id.alarm_title_tv);
        alarmKeyTv= findViewById(R.id.alarm_key_tv);
        videoTitlell=findViewById(R.id.video_title_ll);
        relativeVideo=findViewById(R.id.relative_video);
        // Setting a click listener, even null, makes the video overlay clickable, so taps on its
        // background are not passed to views behind it.
        relativeVideo.setOnClickListener(null);
        relativeImage=findViewById(R.id.relative_image);
        // Same for the image overlay.
        relativeImage.setOnClickListener(null);
        viewpager=findViewById(R.id.viewpager_img);
        imageAlarmll=findViewById(R.id.image_alarm_ll);
        noll=findViewById(R.id.no_ll);
        imageAlarm=findViewById(R.id.image_alarm);
        imageTitle=findViewById(R.id.image_title);
        videoTitle= findViewById(R.id.video_title);
        banner=findViewById(R.id.banner);
        imageSize= findViewById(R.id.image_size);

        ImageView leftImage=findViewById(R.id.left_image);
        // The left arrow goes back one image only when not already on the first.
        leftImage.setOnClickListener(view -> {
            if (banner.getCurrentItem()>0){
                banner.setCurrentItem(banner.getCurrentItem()-1);
            }
        });
        ImageView rightImage=findViewById(R.id.right_image);
        rightImage.setOnClickListener(view -> {

            // The right arrow always asks the banner for the next index.
            banner.setCurrentItem(banner.getCurrentItem()+1);

        });
        closeImage = findViewById(R.id.close_image);
        ImageView closeImage1 = findViewById(R.id.close_image1);
        // The close buttons only hide their overlays; the player is not released.
        closeImage.setOnClickListener(view -> relativeVideo.setVisibility(View.GONE));
        closeImage1.setOnClickListener(view -> relativeImage.setVisibility(View.GONE));
        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Pages are 0-based, so page 2 of 5 images shows "3/5".
                imageSize.setText((position + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    private void showDiaLog6() {
        dialog = new CustomDialog6(this, R.style.CustomDialog, R.layout.dialog_style_item11, false)
                .setOnClickSubmitListener(new CustomDialog6.OnClickSubmitListener() {
                    @Override
                    public void onSubmitClick(CustomDialog6 dialog, String mContent6) {
                        // dealResult must be set before getMessage, because the presenter reads it
                        // through getPar.
                        dealResult=mContent6;
                        iHandleAlarmPresenter.getMessage();
                        AlarmDetailsActivity.this.dialog.dismiss();
                    }
                });
    }

    private void setViewText() {
        String certId = DetailsEntity.getCertId();
        String trailerNumber = DetailsEntity.getTrailerNumber();
        String LicenseNumber = DetailsEntity.getLicenseNumber();
        content.setText(DetailsEntity.getDetail());
        address.setText(DetailsEntity.getPosDesc());
        String string = DetailsEntity.getAlarmTime();
        String string1 = DetailsEntity.getAlarmTimeEnd();
        // Shows "start～end" when both times exist, the one present otherwise, and "-" when both
        // are empty.
        if (!TextUtils.isEmpty(string)&&!TextUtils.isEmpty(string1)){
            alarmtime.setText(string + "～" + string1);
        }else if (!TextUtils.isEmpty(string)&& TextUtils.isEmpty(string1)){
            alarmtime.setText(string);
        }else if (TextUtils.isEmpty(string)&& !TextUtils.isEmpty(string1)){
            alarmtime.setText(string1);
        }else {
            alarmtime.setText("-");
        }

        // "--" stands in for an empty license number.
        if (!TextUtils.isEmpty(LicenseNumber)) {
            alarmKeyTv.setText(LicenseNumber);
        }else {
            alarmKeyTv.setText("--");
        }
        // Shows both speed values in one label, e.g. "(60 | 58 km/h)".
        speed.setText("("+ DetailsEntity.getSpeed()+" | "+ DetailsEntity.getRecorderSpeed()+" km/h)");
        title.setText(DetailsEntity.getAlarmName());
        // Joins cert id and trailer number with "+", e.g. "A1+T2"; shows whichever one exists, or
        // "--" when neither does.
        if (!TextUtils.isEmpty(certId)) {
            if (!TextUtils.isEmpty(trailerNumber)){
                car.setText(certId+"+"+trailerNumber);
            }else {
                car.setText(certId);
            }
        }else {
            if (!TextUtils.isEmpty(trailerNumber)){
                car.setText(trailerNumber);
            }else {
                car.setText("--");
            }
        }
        Logger.e("视频地址"+ DetailsEntity.getVideos());
        // The video field is a comma-separated list; each entry becomes one list row.
        if (!TextUtils.isEmpty(DetailsEntity.getVideos())){
            String [] videos=DetailsEntity.getVideos().split(",");
            if (videos.length>0){
                videoTitlell.setVisibility(View.VISIBLE);
                for (int i = 0; i < videos.length; i++) {
                    Logger.e("视频地址"+videos[i]);
                    // Entries without an http or https scheme are relative paths and get the fixed
                    // video base prefix; full URLs are used as they are.
                    if (!videos[i].contains("https://")&&!videos[i].contains("http://")){
                        mData.add("https://video.example:8560/gps"+videos[i]);
                    }else {
                        mData.add(videos[i]);
                    }
                }
                // The count shown is the number of URLs added to mData.
                videoTitle.setText("报警视频("+mData.size()+")");
                mAdapter.notifyDataSetChanged();
                videoTitlell.setOnClickListener(view -> relativeVideo.setVisibility(View.VISIBLE));
            }else {
                videoTitlell.setVisibility(View.GONE);
            }
        }else {
            videoTitlell.setVisibility(View.GONE);
        }
        // The image field is comma-separated in the same way; relative paths get the fixed image
        // base prefix.
        if (!TextUtils.isEmpty(DetailsEntity.getImages())){
            Logger.e("图片地址"+ DetailsEntity.getImages());
            String [] images=DetailsEntity.getImages().split(",");
            if (images.length>0){
                for (int i = 0; i < images.length; i++) {
                    Logger.e("图片地址"+images[i]);
                    if (!images[i].contains("https://")&&!images[i].contains("http://")){
                        imageList.add("https://images.example:8001"+images[i]);
                    }else {
                        imageList.add(images[i]);
                    }

                }
                imageAlarmll.setVisibility(View.VISIBLE);

                imageAlarmll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        relativeImage.setVisibility(View.VISIBLE);
                    }
                });
                // The pager and the banner both display imageList, and each has its own counter
                // callback writing to imageSize.
                ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(imageList);
                viewpager.setAdapter(viewPagerAdapter);
                viewpager.setCurrentItem(0);
                //设置glide轮播图片
                banner.setAdapter(new BannerImageAdapter<String>(imageList) {

                    @Override
                    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                        Glide.with(holder.itemView)
                                .load(data)
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                                .error(R.mipmap.no_image)
                                .into(holder.imageView);
                    }
                }).stop().isAutoLoop(false).addBannerLifecycleObserver(this);
                imageSize.setText("1"+"/"+imageList.size());
                banner.addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        imageSize.setText((position+1)+"/"+imageList.size());

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                imageTitle.setText("报警图片("+imageList.size()+")");
                // The summary row shows only the first image as a thumbnail, through mOptions1.
                Glide.with(getApplicationContext()).load(imageList.get(0))
                        .apply(mOptions1)
                        .into(imageAlarm);
            }else {
                imageAlarmll.setVisibility(View.GONE);
            }
        }else {
            imageAlarmll.setVisibility(View.GONE);
            Logger.e("图片地址："+ DetailsEntity.getImages());
        }

        // The "no" row is visible exactly when one of the image and video sections is visible, and
        // hidden when both or neither are.
        if (imageAlarmll.getVisibility()!=View.GONE&&videoTitlell.getVisibility()==View.GONE){
            noll.setVisibility(View.VISIBLE);
        } else if (imageAlarmll.getVisibility()==View.GONE&&videoTitlell.getVisibility()!=View.GONE){
            noll.setVisibility(View.VISIBLE);
        } else if (imageAlarmll.getVisibility()==View.GONE&&videoTitlell.getVisibility()==View.GONE){
            noll.setVisibility(View.GONE);
        }else {
            noll.setVisibility(View.GONE);
        }
    }
    private void setUpMap() {
        // Without coordinates the map falls back to a fixed position, shows a message and adds no
        // alarm marker.
        if (DetailsEntity.getMarsLat() == null || DetailsEntity.getMarsLon() == null) {
            isShowMarker = false;
            mLatLng = new LatLng(28.21, 113.0); //默认位置
            Toa.newShowShort(titleBar, "未查询到该车的位置信息");

        } else {
            // The coordinates arrive as strings and are parsed to doubles here.
            mLatLng = new LatLng(Double.parseDouble(DetailsEntity.getMarsLat()), Double.parseDouble(DetailsEntity.getMarsLon()));
            isShowMarker = true;
        }
        mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15.0f));
        if (isShowMarker) {
            addMarker2map();
        }
    }

    private void addMarker2map() {
        MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
                .position(mLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_alarm));
        marker = mAmap.addMarker(markerOptions);
        // A high z-index keeps the alarm marker drawn above the track line and the replay marker.
        marker.setZIndex(1000f);
    }

    private void render(View view, AlarmTrackPointListEntity trailHisEvent) {
        TextView warnTime = view.findViewById(R.id.tv_warn_time);
        TextView warnSpeed = view.findViewById(R.id.tv_warn_speed);
        TextView warnCertId = view.findViewById(R.id.tv_warn_cert_id);
        if (trailHisEvent != null) {
            if (!TextUtils.isEmpty(trailHisEvent.getTime())) {
                // Point times are reformatted as "MM-dd HH:mm:ss" through DateUtils.
                warnTime.setText(DateUtils.getDate2String("MM-dd HH:mm:ss", DateUtils.changeDates(trailHisEvent.getTime())));
            }
            // Full-width parentheses around the speed, e.g. "（45km/h）".
            warnSpeed.setText("（" + trailHisEvent.getSpeed() + "km/h）");

            String certId = trailHisEvent.getCertId();
            if (!TextUtils.isEmpty(certId)) {
                warnCertId.setText(certId);
                warnCertId.setVisibility(View.VISIBLE);
            } else {
                warnCertId.setVisibility(View.GONE);
            }
        }
    }

    private void HandleAlarm(){

        // The handling request sends alarmId, alarmTime, id and dealResult as JSON.
        iHandleAlarmPresenter = new IHandleAlarmPresenterImpl(this, new IContract.IView() {
            @Override
            public void success(String result) {

                Toa.newShowShort(titleBar,"处理成功！");
                // On success the handle button becomes an inert "handled" label.
                alarm_button1.setText("已处理");
                alarm_button1.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colors_text23));
                alarm_button1.setBackground(null);
                alarm_button1.setClickable(false);


            }
            @Override
            public String getPar() {
                Map<String, String> map = new HashMap<>();
                map.put("alarmId", alarmId);
                map.put("alarmTime", alarmTime);
                map.put("id", id);
                map.put("dealResult", dealResult);
                return JSON.toJSONString(map);
            }

            @Override
            public void showErrInfo(String errCode) {
                // An error whose text says the alarm is already handled gets the same inert
                // button; the error text is shown in every case.
                if (errCode.contains("已处理")){
                    alarm_button1.setText("已处理");
                    alarm_button1.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colors_text23));
                    alarm_button1.setBackground(null);
                    alarm_button1.setClickable(false);
                }
                Toa.newShowShort(titleBar, errCode);
            }
        });

    }
    private void initMarkerView(int index) {
        String acc,posValid,status,pictureColorStatus;
        double alarmLat,alarmLon;
        // Indexes outside the list are ignored, so a stale or out-of-range step does nothing.
        if (index>=0&&index<trackPointList.size()) {
            trackPointList.get(index).getTime();
            trackPointList.get(index).getSpeed();
            trackPointList.get(index).getRecorderSpeed();
            trackPointList.get(index).getMile();
            trackPointList.get(index).getAlarmDetail();
            trackPointList.get(index).getOil();
            acc = trackPointList.get(index).getAccFlag();
            posValid = trackPointList.get(index).getGpsValid();
            status = trackPointList.get(index).getBeaterStatus();
            pictureColorStatus = trackPointList.get(index).getPictureColorStatus();
            ParChange.ScheduleCarStatusText(status);
            ParChange.getAccState(acc);
            ParChange.getPosBackPosState(posValid);
            // First and last points pin the bar to 0 and 100; between them progress is index over
            // size, truncated, e.g. index 50 of 101 points gives 49.
            if (index==0){
                mScheduleSeekBar.setProgress(0);
            }else if (index==trackPointList.size()-1){
                mScheduleSeekBar.setProgress(100);
            }else {
                int progress=(int) (index/(trackPointList.size()+0.0)*100);
                mScheduleSeekBar.setProgress(progress);
            }

            // With an empty picture color status the icon falls back to a fixed status code.
            if (!TextUtils.isEmpty(pictureColorStatus)) {
                mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(pictureColorStatus)));
            } else {
                mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState("99")));
            }

            alarmLat = trackPointList.get(index).getMlat();
            alarmLon = trackPointList.get(index).getMlng();
            LatLng mLatLng = new LatLng(alarmLat, alarmLon);
            // The marker is rotated, moved and given the point for its info window, which is then
            // opened.
            mControl.playMarker.setRotateAngle(360 - trackPointList.get(index).getDir());
            mControl.playMarker.setPosition(mLatLng);
            mControl.playMarker.setObject(trackPointList.get(index));
            mControl.playMarker.showInfoWindow();
            // The camera pans to the point over 1000 ms at the current zoom.
            mAmap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(alarmLat, alarmLon)), 1000, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // what 0 is one replay step: msg.obj is the point index, which also serves as elapsed
            // seconds.
            if (msg.what == 0) {
                int current = (int) msg.obj;
                // Index 0 leaves the elapsed label unchanged.
                if (current>0) {
                    startTimeTextView.setText(DateUtils.secToTime2(current));
                }

                initMarkerView(current);

            }
            // what 1 marks the end of a pass: the button shows play, elapsed time resets and the
            // marker returns to the first point.
            if (msg.what==1){
                mPlayControl.setImageResource(R.mipmap.play);
                startTimeTextView.setText("00:00");
                initMarkerView(0);
            }

        }
    }
    /**
     * The index is boxed into msg.obj, and handleMessage casts it back to int.
     */
    private void sendMessage(int time, int what) {
        Message msg = new Message();
        msg.obj = time;
        msg.what = what;
        mHandler.sendMessage(msg);
    }
    class TrackThead extends Thread {
        @Override
        public void run() {
            // Each outer pass sleeps one second, waits for isRunTrack, then plays the points from
            // index 0 unless a seek moves it.
            while (isRun) {//一直运行
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.e("isRun" + isRun);
                while (!isRunTrack) {//所有暂停
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Logger.e("所有暂停中" + isRunTrack);
                }
                // Flags are checked before each point in turn: pause wait, stop check, then the
                // pending seek.
                for (int i =0; i < trackPointList.size(); i++) {
                    //可实现暂停播放
                    while (!isPays) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Logger.e("暂停播放" + isPays);
                    }
                    //可以停止播放
                    if (!isStop) {
                        Logger.e("跳出for" + i);
                        break;
                    }
                    if (mPosition != -1) {
                        // Jumps the loop to the seek target; the loop continues from there, and
                        // the consumed value is cleared so it applies only once.
                        i = mPosition;
                        mPosition = -1;//点停留的位置设为-1
                    }
                    Logger.e("播放中" + i);
                    sendMessage(i, 0);
                    try {
                        // Slow mode uses twice the base delay, e.g. 2000 ms; other speeds divide
                        // it, e.g. xTime 4 gives 250 ms.
                        if (xTime==0){
                            Thread.sleep(time*2);
                        }else {
                            Thread.sleep(time/xTime);
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // After the last point, both flags are cleared so the thread waits for the
                    // next play, and the handler is told to reset the controls.
                    if (i==trackPointList.size()-1){
                        isPays=false;
                        isRunTrack=false;
                        sendMessage(i, 1);
                    }
                }

            }
            Logger.e("结束");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // The player is only paused and resumed here; it is released in onDestroy or when closed.
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its own state alongside the activity's.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 销毁时停止轨迹播放线程并释放资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.onDestroy();
        }
        if (mSuperVideoPlayer1 != null) {
            mSuperVideoPlayer1.onDestroy();
        }
        // Cancels pending network requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        if (mMapView != null) mMapView.onDestroy();
        if (iAlarmDetailsModel != null) iAlarmDetailsModel = null;
        if (mAmap != null) mAmap.clear();
        if (DetailsEntity != null)DetailsEntity = null;
        // stop() sets isStop false and isPays true so a running or paused pass breaks out;
        // isRunTrack true then releases the idle wait, and isRun false ends the outer loop, so the
        // thread finishes within about one sleep.
        stop();
        isRunTrack = true;
        isRun = false;
    }
    private void stop() {
        // Besides the flags, this returns the play button icon and the seek bar to their initial
        // state.
        isRunTrack = false;
        isStop = false;
        isPays=true;
        mPosition = -1;
        mPlayControl.setImageResource(R.mipmap.play);
        mScheduleSeekBar.setProgress(0);

    }
}
