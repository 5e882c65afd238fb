/*
 * Replays a vehicle's recorded track on an AMap map. It asks a presenter for track, stop and alarm
 * points for today, yesterday or a user-chosen range, draws the route with start, end, stop and
 * alarm markers, then moves a vehicle marker along the points while a panel shows each point's
 * time, speed, mileage, load, oil, alarms and state. Playback runs on a background TrackThead that
 * walks the shared synchronized point list and posts each index to MyHandler on the main thread,
 * which moves the marker and updates the seek bar. The play button, seek bar, speed label, stop()
 * and onDestroy steer that thread only through the volatile flags isRun, isRunTrack, isPays and
 * isStop, plus mPosition and xTime. Each query started from a tab or the search button calls
 * stop() and clearLastTraceData() before asking the presenter, so the success callback rebuilds
 * overlays from emptied lists.
 */
package com.jallatec.largetransportapp.mvp.trajectory;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.services.core.ServiceSettings;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.base.BaseMapAppCompatActivity;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.AlarmPointListEntity;
import com.jallatec.largetransportapp.entity.StopCarPointListEntity;
import com.jallatec.largetransportapp.entity.TracePlayControl;
import com.jallatec.largetransportapp.entity.TrackPointListEntity;
import com.jallatec.largetransportapp.mvp.trajectory.contract.ITrackPlayContract;
import com.jallatec.largetransportapp.mvp.trajectory.presenter.ITrackPlayPresenterImpl;
import com.jallatec.largetransportapp.utils.DateUtils;
import com.jallatec.largetransportapp.utils.ParChange;
import com.jallatec.largetransportapp.utils.TimePickerDialogGetter;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.dialog.CustomDialog4;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class TrackPlayActivity extends BaseMapAppCompatActivity {
    private MapView mMapView;
    private TextView startTimeTextView;
    private AMap mAMap;
    private ITrackPlayPresenterImpl iTrackPlayPresenter;
    private TracePlayControl mControl;
    private TextView certid;
    private String mStartTime = "";
    private String mEndTime = "";
    private String mFlameFilter;
    /**
     * Written on the main thread (success callback, clearLastTraceData) and read by TrackThead on
     * each loop step, hence the synchronized wrapper around the list.
     */
    private List<TrackPointListEntity> trackPointList = Collections.synchronizedList(new ArrayList<>());
    private List<Marker> unloadMarkerList = new ArrayList<>();
    private List<StopCarPointListEntity> stopCarPointList = new ArrayList<>();
    private List<Marker> stopCarMarkerList = new ArrayList<>();
    private List<AlarmPointListEntity> alarmPointList = new ArrayList<>();
    private List<Marker> alarmMarkerList = new ArrayList<>();
    private List<Text> areaNameList = new ArrayList<>();
    private List<Polyline> polylineList = new ArrayList<>();
    /**
     * sf matches the text written by the time pickers and is used for the text comparison against
     * now in the search button; sf1 fixes the clock part at 23:59:59 for yesterday's end label;
     * sf2 drops the year for range labels.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sf1 = new SimpleDateFormat("MM-dd 23:59:59");
    private SimpleDateFormat sf2 = new SimpleDateFormat("MM-dd HH:mm:ss");
    /**
     * Request mode sent as timeType: "1" today (default), "2" yesterday, "3" custom range, set by
     * the tab listener and the search button.
     */
    private String timeType = "1";
    /**
     * Divisor of the per-point delay: 1, 2, 4 or 8 turn the 1000 ms step into 1000, 500, 250 or
     * 125 ms, and 0 is the slow mode that doubles the step to 2000 ms instead of dividing by zero.
     */
    private long xTime = 1L;//加速
    /**
     * Prints total mileage without grouping or trailing zeros, up to eleven fraction digits, e.g.
     * 12.50 becomes "12.5" and 300.0 becomes "300".
     */
    DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
    /**
     * Today's range label. Shifting the epoch by the raw zone offset, flooring to whole days and
     * subtracting the offset again gives local midnight. In UTC+8 at 06:00 local (22:00Z the day
     * before), the shifted time floors to 00:00 of the local date, and minus 8 h gives 16:00Z,
     * which prints as 00:00:00 local.
     */
    private String trackTimeStr = sf2.format(new Date((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24)-TimeZone.getDefault().getRawOffset())) + "～" + sf2.format(new Date(System.currentTimeMillis()));
    private long animationStartTime;
    /**
     * Pending seek target set by the seek bar; -1 means none. TrackThead jumps its loop index here
     * once and resets it to -1, and stop() also resets it.
     */
    private int mPosition = -1;
    private SeekBar mScheduleSeekBar;
    private TextView mTime;
    private TextView mSpeed;
    private TextView mMileage;
    private TextView mAlarm;
    private TextView mOil;
    private TextView mCarState;
    private TextView tvLoad;
    private ImageView mPlayControl;
    private Marker mStartMarker;
    private Marker endMarker;
    private OptionsPickerView pvOptions2;
    private ArrayList<String> mList = new ArrayList<>();
    private TextView totaltime;
    private TextView tvSpeedx;
    /**
     * Created while the activity is constructed, so it is bound to the main looper and
     * handleMessage runs on the UI thread, where views may be touched.
     */
    public Handler mHandler = new MyHandler();
    TrackThead trackThead = new TrackThead();
    /**
     * Flags shared with TrackThead, hence volatile: isRun keeps the thread alive until onDestroy;
     * isRunTrack false parks it before a pass; isPays false holds it at the current point (pause);
     * isStop false makes it leave the current pass at its next step.
     */
    private volatile boolean isRun = true;
    private volatile boolean isRunTrack = false;
    private volatile boolean isPays;
    private volatile boolean isStop = true;
    private TextView trackTimeTv;
    private TextView timeMileTv;
    /**
     * Base delay in ms between two posted points, before xTime is applied.
     */
    private long time = 1000L;
    /**
     * Visibility of stop and alarm markers, chosen in the marker dialog and applied to markers
     * created later by addAllMarker; stop markers start hidden and alarm markers start shown.
     */
    boolean stopCar;
    boolean alarm = true;
    private String mSelectedStartTime;
    private String mSelectedEndTime;
    private TextView traceStartTime;
    private TextView traceEndTime;
    private Marker currentMarker;
    private CustomDialog4 dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_play);
        // Privacy consent flags for the map and search SDKs are set here, before initView creates
        // the MapView and the first request is issued.
        MapsInitializer.updatePrivacyShow(getApplicationContext(), true, true);
        MapsInitializer.updatePrivacyAgree(getApplicationContext(), true);
        ServiceSettings.updatePrivacyShow(getApplicationContext(), true, true);
        ServiceSettings.updatePrivacyAgree(getApplicationContext(), true);

        // The presenter has to exist before initView, because initTab ends with
        // iTrackPlayPresenter.getMessage() for today's track.
        getAllPoint();

        initView(savedInstanceState);

        // The playback thread starts idle: isRunTrack is false, so it loops in its wait until play
        // or a seek raises it.
        trackThead.start();
        // The success callback dereferences mControl through addPlayPoints and initMarker, so it
        // has to exist before results are delivered; clearLastTraceData tolerates it being null.
        mControl = new TracePlayControl();
    }

    /**
     * Configures the map after the MapView exists. It fetches the AMap and hides the stock locate,
     * zoom and rotate controls. It also wires click handling so that only stop and alarm markers
     * open the custom info window built by the adapter below.
     */
    private void initAmap() {
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        initThreadHandler(mAMap);
        getStationArea2();
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        mAMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏默认地图的放大缩小按钮
        mAMap.getUiSettings().setRotateGesturesEnabled(false);//禁止地图旋转

        // Returning true consumes every marker click, so the SDK's default click handling is
        // skipped. The clicked marker is remembered so that a tap on the map can close its window.
        mAMap.setOnMarkerClickListener((marker) -> {
            currentMarker = marker;
            if (null != marker.getObject()) {
                if (marker.getObject() instanceof StopCarPointListEntity) {
                    if (marker.isInfoWindowShown()) {
                        marker.hideInfoWindow();
                    } else {
                        marker.showInfoWindow();
                    }

                } else if (marker.getObject() instanceof AlarmPointListEntity) {
                    if (marker.isInfoWindowShown()) {
                        marker.hideInfoWindow();
                    } else {
                        marker.showInfoWindow();
                    }
                }
            }
            return true;
        });

        // Hides the window of the last clicked marker; currentMarker stays null until the first
        // marker tap.
        mAMap.setOnMapClickListener((lng) -> {
            if (currentMarker == null) {
                return;
            } else {
                if (currentMarker.isInfoWindowShown()) {
                    currentMarker.hideInfoWindow();
                }
            }
        });

        // getInfoWindow supplies the whole window view, filled from the marker's attached object:
        // start and end time for a stop point, alarm name and time for an alarm point.
        // getInfoContents returns null because getInfoWindow already provides the full view.
        mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.info_window_position_marker4, null);
                if (marker.getObject() instanceof StopCarPointListEntity) {
                    StopCarPointListEntity stopCarPoint = (StopCarPointListEntity) marker.getObject();
                    String title = "开始：" + stopCarPoint.getStartTime();
                    String address = "结束：" + stopCarPoint.getEndTime();
                    ShowInfoWindow(title, address, inflate);
                } else if (marker.getObject() instanceof AlarmPointListEntity) {
                    AlarmPointListEntity alarmPoint = (AlarmPointListEntity) marker.getObject();
                    String title = alarmPoint.getAlarmName();
                    String address = alarmPoint.getAlarmTime();
                    ShowInfoWindow(title, address, inflate);
                }
                return inflate;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

            }
        });
    }

    /**
     * Builds the presenter with a view callback. getPar supplies the request JSON from the intent
     * and the current range fields, success receives the three point lists and the total mileage,
     * and showErrInfo shows the presenter's message as a toast.
     */
    private void getAllPoint() {
        iTrackPlayPresenter = new ITrackPlayPresenterImpl(this, new ITrackPlayContract.IView() {
            @Override
            public void success(List<AlarmPointListEntity> alarmPointList, List<TrackPointListEntity> trackPointList, List<StopCarPointListEntity> stopCarPointList, Double minage) {
                // Lists are appended to, not replaced; callers empty them with clearLastTraceData
                // before each request so that one query's points are not mixed with the previous
                // one's.
                TrackPlayActivity.this.alarmPointList.addAll(alarmPointList);
                TrackPlayActivity.this.trackPointList.addAll(trackPointList);
                TrackPlayActivity.this.stopCarPointList.addAll(stopCarPointList);
                trackTimeTv.setText(trackTimeStr);
                // Null is tested first so the later comparisons never unbox null; zero, negative
                // and NaN mileage all show "--".
                if (minage == null || minage <= 0 || minage.isNaN()) {
                    timeMileTv.setText("总里程：-- km");
                } else {
                    timeMileTv.setText("总里程：" + decimalFormat.format(minage) + " km");
                }
                // Order matters: addPlayPoints creates the polyline and the play marker that
                // initMarker(0) then moves to the first point, and zoomToSpan fits the camera to
                // the same points.
                if (TrackPlayActivity.this.trackPointList.size() > 0) {
                    addPlayPoints();
                    addAllMarker();
                    setTime();
                    initMarker(0);
                    zoomToSpan();
                } else {
                    Toa.newShowShort(mMapView, "暂无轨迹");
                }
            }

            @Override
            public String getPar() {
                // filterFlag is sent only when a flame-out filter was set by the custom search.
                // The day tabs reset it to "" and blank the begin and end times, leaving timeType
                // alone to define the range.
                Map<String, Object> param = new HashMap<>();
                param.put("certId", getIntent().getStringExtra("certId"));
                param.put("certColor", getIntent().getStringExtra("certColor"));
                param.put("timeType", timeType);
                if (!TextUtils.isEmpty(mFlameFilter)) {
                    param.put("filterFlag", mFlameFilter);
                }
                param.put("beginTime", mStartTime);
                param.put("endTime", mEndTime);
                String par = JSON.toJSONString(param);
                Logger.e("参数:" + par);
                return par;
            }

            @Override
            public void showErrInfo(String toast) {
                Toa.newShowShort(mMapView, toast);
            }

        });
    }

    /**
     * 调整地图可视区域
     */
    public void zoomToSpan() {
        // Moves the camera without animation so the bounds of every track point fit the map with
        // 50 px padding; it does nothing with no points or before the map exists.
        if (trackPointList != null && trackPointList.size() > 0) {
            if (mAMap == null)
                return;
            LatLngBounds bounds = getLatLngBounds(trackPointList);
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }
    }

    /**
     * Grows a bounds builder over each point's latitude and longitude; callers only pass a
     * non-empty list.
     */
    private LatLngBounds getLatLngBounds(List<TrackPointListEntity> pointList) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < pointList.size(); i++) {
            TrackPointListEntity trackPoint = pointList.get(i);
            b.include(new LatLng(trackPoint.getMlat(), trackPoint.getMlng()));

        }
        return b.build();
    }

    /**
     * Binds the views and their listeners. mMapView.onCreate has to run before initAmap calls
     * getMap, which is why initAmap and initTab come last.
     */
    protected void initView(Bundle savedInstanceState) {

        CardView markPointCardView = findViewById(R.id.mark_point_card_view);
        markPointCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiaLog();
            }
        });
        LinearLayout LinearInfo = findViewById(R.id.top_info_window_ll);
        LinearLayout topInfoShow = findViewById(R.id.top_info_show_ll);
        // Tapping the info header toggles the detailed info panel between visible and gone.
        LinearInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topInfoShow.getVisibility() == View.VISIBLE) {
                    topInfoShow.setVisibility(View.GONE);
                } else {
                    topInfoShow.setVisibility(View.VISIBLE);
                }
            }
        });
        mMapView = findViewById(R.id.mapview_trace_replay);
        mMapView.onCreate(savedInstanceState);
        certid = findViewById(R.id.certid_tv);
        certid.setText(getIntent().getStringExtra("certId"));
        ImageView mZoom = findViewById(R.id.back_image_view);
        mZoom.setOnClickListener(v -> finish());
        startTimeTextView = findViewById(R.id.start_time_text_view);
        mTime = findViewById(R.id.tv_time);
        trackTimeTv = findViewById(R.id.track_time_tv);
        mSpeed = findViewById(R.id.tv_speed);
        totaltime = findViewById(R.id.totaltime);
        tvLoad = findViewById(R.id.tv_load);
        mMileage = findViewById(R.id.tv_mileage);
        timeMileTv = findViewById(R.id.time_mile_tv);
        mAlarm = findViewById(R.id.tv_alarm);
        mOil = findViewById(R.id.tv_oil);
        mCarState = findViewById(R.id.tv_car_state);
        mPlayControl = findViewById(R.id.iv_play_control);
        mScheduleSeekBar = findViewById(R.id.sb_schedule);
        LinearLayout llTraceReplay = findViewById(R.id.ll_trace_replay);
        // Returning true consumes touches on the replay panel so they are not handled by views
        // behind it.
        llTraceReplay.setOnTouchListener((v, event) -> {
                    return true;// 消费触摸事件
                }
        );
        tvSpeedx = findViewById(R.id.tv_speed_x);
        // Each tap steps the speed cycle 1 → 2 → 4 → 8 → 0 (slow) → 1. TrackThead reads xTime
        // before each sleep, so the change applies from the next point.
        tvSpeedx.setOnClickListener(v -> {
            if (xTime == 8) {
                xTime = 0L;
                tvSpeedx.setText("慢速");
            } else if (xTime == 4) {
                xTime = 8L;
                tvSpeedx.setText("八倍速");
            } else if (xTime == 2) {
                xTime = 4L;
                tvSpeedx.setText("四倍速");
            } else if (xTime == 1) {
                xTime = 2L;
                tvSpeedx.setText("两倍速");
            } else if (xTime == 0) {
                tvSpeedx.setText("正常");
                xTime = 1L;
            }
            // The label pops from its bottom-right corner, scaling 1 → 1.5 → 1 while fading in,
            // over one second.
            AnimatorSet animatorSet = new AnimatorSet();
            tvSpeedx.setPivotX(tvSpeedx.getWidth());
            tvSpeedx.setPivotY(tvSpeedx.getHeight());
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(tvSpeedx, "scaleX", 1.0f, 1.5f, 1.0f).setDuration(1000),
                    ObjectAnimator.ofFloat(tvSpeedx, "scaleY", 1.0f, 1.5f, 1.0f).setDuration(1000),
                    ObjectAnimator.ofFloat(tvSpeedx, "alpha", 0.0f, 1.0f, 1.0f).setDuration(1000)
            );
            animatorSet.start();
        });
        // Starts or resumes when playback is paused or no pass is active, by raising isPays,
        // isRunTrack and isStop together. Otherwise it pauses by clearing isPays, which holds
        // TrackThead at its current point. After stop() (isRunTrack false, isPays true), or after
        // a pass has ended, the first branch runs and a new pass starts from the first point.
        mPlayControl.setOnClickListener(v -> {
            if (trackPointList.size() > 0) {
                if (!isPays || !isRunTrack) {
                    mPlayControl.setImageResource(R.mipmap.pause);
                    isPays = true;
                    isRunTrack = true;
                    isStop = true;
                } else {
                    mPlayControl.setImageResource(R.mipmap.play);
                    isPays = false;
                }
            } else {
                Toa.newShowShort(mMapView, "没有轨迹数据");
            }
        });
        mScheduleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count; progress set by initMarker and initMarkerView arrives
                // with fromUser false and is not fed back as a seek.
                if (fromUser) {
                    // Maps 0–100 onto point indexes with integer arithmetic: 201 points at
                    // progress 50 gives 200*50/100 = 100, and progress 100 gives the last index.
                    mPosition = (trackPointList.size() - 1) * mScheduleSeekBar.getProgress() / 100;
                    if (trackPointList.size() > 0) {
                        // A seek while paused or idle also starts playback, so the thread picks up
                        // mPosition on its next step.
                        if (!isPays || !isRunTrack) {
                            mPlayControl.setImageResource(R.mipmap.pause);
                            isPays = true;
                            isRunTrack = true;
                            isStop = true;
                        }

                    } else {
                        Toa.newShowShort(mMapView, "没有轨迹数据");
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
        initAmap();
        initTab();
    }

    /**
     * Sets up range selection: the flame-out filter picker, the start and end time pickers, the
     * three range tabs and the search and cancel buttons of the custom panel. It then issues the
     * first request for today's track.
     */
    private void initTab() {
        RelativeLayout relativeLayout = findViewById(R.id.relative_time);
        // Giving the custom panel a click listener makes it clickable, so taps on it are absorbed
        // instead of reaching views behind it.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        LinearLayout titleLinear = findViewById(R.id.title_linear);
        // Picker options are index 0 "是" and index 1 "否"; the choice is only written into the
        // filter label, which the search button reads later.
        mList.add("是");
        mList.add("否");
        TextView mFilter = findViewById(R.id.mflameout_filter_spinner);
        //初始化选择器
        pvOptions2 = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是各级别的选中位置
            String tx = mList.get(options1);
            mFilter.setText(tx);
        })
                .setSubmitColor(ContextCompat.getColor(getApplicationContext(), R.color.colors_text11))
                .setCancelColor(ContextCompat.getColor(getApplicationContext(), R.color.colors_text11))
                .build();
        pvOptions2.setPicker(mList);//添加数据源
        pvOptions2.setSelectOptions(0);//默认选中第一项
        mFilter.setOnClickListener(v -> pvOptions2.show());
        // Default range text comes from DateUtils and is shown in both labels; the set listeners
        // later keep the mSelected* fields and the label text equal.
        mSelectedStartTime = DateUtils.getStringDate1();
        mSelectedEndTime = DateUtils.getStringDate();
        //选择开始日期
        traceStartTime = findViewById(R.id.trace_start_time);
        traceStartTime.setText(mSelectedStartTime);
        traceStartTime.setOnClickListener(v -> {
            TimePickerDialog dialog;
            // With a start time already chosen, the picker opens on it after conversion through
            // DateUtils.changeDates; otherwise it opens on the current time.
            if (TextUtils.isEmpty(mSelectedStartTime)) {
                dialog = TimePickerDialogGetter.getCurrentTimePickerDialog(this, "请选择开始时间", Type.ALL, new TrackPlayActivity.StartTimeSetListener());
            } else {
                dialog = TimePickerDialogGetter.getPointedTimePickerDialog(this, "请选择开始时间", DateUtils.changeDates(mSelectedStartTime), Type.ALL, new TrackPlayActivity.StartTimeSetListener());
            }
            dialog.show(getSupportFragmentManager(), "all");
        });
        traceEndTime = findViewById(R.id.trace_end_time);
        traceEndTime.setText(mSelectedEndTime);
        traceEndTime.setOnClickListener(v -> {

            TimePickerDialog dialog;
            if (TextUtils.isEmpty(mSelectedEndTime)) {
                dialog = TimePickerDialogGetter.getCurrentTimePickerDialog(this, "请选择结束时间", Type.ALL, new TrackPlayActivity.EndTimeSetListener());
            } else {
                dialog = TimePickerDialogGetter.getPointedTimePickerDialog(this, "请选择结束时间", DateUtils.changeDates(mSelectedEndTime), Type.ALL, new TrackPlayActivity.EndTimeSetListener());
            }
            dialog.show(getSupportFragmentManager(), "all");

        });

        TabLayout tabLayout = findViewById(R.id.trace_tablayout);
        String[] tabName = new String[]{"今天", "昨天", "自定义"};
        //添加tab
        for (int i = 0; i < 3; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.tab_button_track_play, null);
            TextView textView = view.findViewById(R.id.tv_tab_button);
            textView.setText(tabName[i]);
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(view).setTag(i);
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                startTimeTextView.setText("00:00");
                // Tag 2 only swaps the title bar for the custom query panel; no request is made
                // until the search button is pressed.
                if (("2").equals(String.valueOf(tab.getTag()))) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    titleLinear.setVisibility(View.GONE);
                } else if (("1").equals(String.valueOf(tab.getTag()))) {
                    // Yesterday's label: the moment from DateUtils.getDayDifferMillis(-1) is
                    // floored to local midnight with the same zone-offset arithmetic as the field
                    // initializer, and the end is printed with the fixed 23:59:59 of sf1.
                    trackTimeStr = sf2.format(new Date((DateUtils.getDayDifferMillis(-1) + TimeZone.getDefault().getRawOffset()) / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24)- TimeZone.getDefault().getRawOffset())) + " ~ " + sf1.format(new Date(DateUtils.getDayDifferMillis(-1)));
                    mStartTime = "";
                    mEndTime = "";
                    mFlameFilter = "";
                    // stop() comes first so TrackThead is told to leave its pass before the point
                    // list is emptied and then refilled by the new request.
                    stop();
                    timeType = "2";
                    clearLastTraceData();
                    iTrackPlayPresenter.getMessage();
                } else if (("0").equals(String.valueOf(tab.getTag()))) {
                    trackTimeStr = sf2.format(new Date((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24)- TimeZone.getDefault().getRawOffset())) + " ~ " + sf2.format(new Date(System.currentTimeMillis()));
                    mStartTime = "";
                    mEndTime = "";
                    mFlameFilter = "";
                    stop();
                    timeType = "1";
                    clearLastTraceData();
                    iTrackPlayPresenter.getMessage();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // onTabSelected does not fire for the tab that is already selected, so reselecting
                // the custom tab reopens the panel here.
                if (("2").equals(String.valueOf(tab.getTag()))) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    titleLinear.setVisibility(View.GONE);
                }
            }
        });
        //查询按钮
        TextView goTx = findViewById(R.id.search_go_text);
        // Validates the custom range in order: start present, start not after now, end present,
        // end not before start, span within the limit, filter chosen. The first failure shows a
        // toast and returns without touching the current track.
        goTx.setOnClickListener(v -> {
            startTimeTextView.setText("00:00");
            String beginstr = traceStartTime.getText().toString();
            String endstr = traceEndTime.getText().toString();
            String selectText = mFilter.getText().toString();

            if (TextUtils.isEmpty(beginstr)) {
                Toa.newShowShort(mMapView, "请选择开始时间");
                return;
            }
            Date date = new Date(System.currentTimeMillis());
            // Text comparison follows time order because both sides use the zero-padded yyyy-MM-dd
            // HH:mm:ss layout that StartTimeSetListener writes. For example, on the same day a
            // start ending in 09:05:00 compares greater than a now ending in 08:59:59.
            if (beginstr.compareTo(sf.format(date)) > 0) {
                Toa.newShowShort(mMapView, "开始时间不能超过当前时间");
                return;
            }

            if (TextUtils.isEmpty(endstr)) {
                Toa.newShowShort(mMapView, "请选择结束时间");
                return;
            }
            // These checks use the mSelected* fields, which the set listeners keep equal to the
            // label text read above; a DateUtils.getDateDiff result above 5 is rejected, matching
            // the five-day message.
            if (!TextUtils.isEmpty(mSelectedStartTime) && !TextUtils.isEmpty(mSelectedEndTime)) {
                if (DateUtils.changeDates(mSelectedEndTime) < DateUtils.changeDates(mSelectedStartTime)) {
                    Toa.newShowShort(mMapView, "开始时间不能超过结束时间");
                    return;
                }
                if (DateUtils.getDateDiff(DateUtils.changeDates(mSelectedStartTime), DateUtils.changeDates(mSelectedEndTime)) > 5) {
                    Toa.newShowShort(mMapView, "查询时间间隔不能超过五天");
                    return;
                }
            }
            if (TextUtils.isEmpty(selectText)) {
                Toa.newShowShort(mMapView, "请选择熄火过滤");
                return;
            }
            // Custom mode sends timeType "3" with explicit begin and end times; the label uses
            // sf2, so the year is dropped.
            timeType = "3";
            relativeLayout.setVisibility(View.GONE);
            titleLinear.setVisibility(View.VISIBLE);
            trackTimeStr = sf2.format(DateUtils.changeDates(beginstr)) + " ～ " + sf2.format(DateUtils.changeDates(endstr));
            mStartTime = beginstr;
            mEndTime = endstr;
            if (("是").equals(mFilter.getText())) {
                mFlameFilter = "1";
            } else if (("否").equals(mFilter.getText())) {
                mFlameFilter = "0";
            }
            stop();
            clearLastTraceData();
            iTrackPlayPresenter.getMessage();
        });

        //取消查询
        TextView cancelTx = findViewById(R.id.search_cancel_text);
        // Cancel only hides the panel; the selected times and the loaded track stay as they were.
        cancelTx.setOnClickListener(v -> {
            relativeLayout.setVisibility(View.GONE);
            titleLinear.setVisibility(View.VISIBLE);
        });
        // Initial request: timeType is "1" and begin and end are empty, so today's range is
        // requested; the lists are still empty, so no clearing is needed first.
        iTrackPlayPresenter.getMessage();
    }

    private LatLng getCenterFromPolygon(List<LatLng> points) {
        List<Double> listLat = new ArrayList<>();
        List<Double> listLon = new ArrayList<>();
        for (LatLng point : points) {
            listLat.add(point.latitude);
            listLon.add(point.longitude);
        }
        //对Lat集合和Lon集合进行升序排列
        sortListOfDoubleData(listLat);
        sortListOfDoubleData(listLon);
        double centerLat = (listLat.get(0) + listLat.get(listLat.size() - 1)) / 2;
        double centerLon = (listLon.get(0) + listLon.get(listLon.size() - 1)) / 2;
        LatLng center = new LatLng(centerLat, centerLon);
        return center;
    }

    private void sortListOfDoubleData(List<Double> data) {
        Collections.sort(data, new Comparator<Double>() {
            @Override
            public int compare(Double o1, Double o2) {
                int result = o1.compareTo(o2);
                if (result > 0)
                    return 1;
                else if (result == 0)
                    return 0;
                else
                    return -1;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle callback forwarded to it, here and in onPause,
        // onSaveInstanceState and onDestroy.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e("onDestroy");
        if (mAMap != null) {
            mAMap.clear();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        stop();
        // Shutdown order for TrackThead: stop() clears isStop and sets isPays, and isRunTrack =
        // true releases the thread if it is parked in its wait. The thread then enters the for
        // loop, breaks at once on isStop, finds isRun false and ends.
        isRunTrack = true;
        isRun = false;
    }

    /**
     * Resets playback to its idle state. The thread's current pass ends at its next step because
     * isStop is false, and isPays is set true so a paused thread is let out of its pause wait to
     * reach that check. The button shows play and the seek bar returns to 0.
     */
    private void stop() {
        isRunTrack = false;
        isStop = false;
        isPays = true;
        mPosition = -1;
        mPlayControl.setImageResource(R.mipmap.play);
        mScheduleSeekBar.setProgress(0);
    }

    /**
     * Total duration label built from the last index, the same per-point unit the handler passes
     * for the current position, so current and total stay comparable; e.g. 61 points give 60.
     */
    private void setTime() {
        totaltime.setText(DateUtils.secToTime2(trackPointList.size() - 1));
    }

    /**
     * Posts from TrackThead to mHandler: obj is the boxed point index, what 0 shows that point and
     * what 1 signals the end of a pass.
     */
    private void sendMessage(int position, int isPlay) {
        Message message = new Message();
        message.obj = position;
        message.what = isPlay;
        mHandler.sendMessage(message);
    }

    /**
     * 显示指定轨迹点的信息
     *
     * @param i
     */

    private void initMarker(int i) {
        // Shows point i in the info panel and moves and turns the play marker to it without moving
        // the camera; out-of-range indexes, including any index on an empty list, do nothing.
        if (i < 0 || i >= trackPointList.size()) {
            return;
        } else {
            String time = trackPointList.get(i).getTime();
            float speed = trackPointList.get(i).getSpeed();
            String recorderSpeed = trackPointList.get(i).getRecorderSpeed();
            float mile = trackPointList.get(i).getMile();
            String alarmDetail = trackPointList.get(i).getAlarmDetail();
            String oil = trackPointList.get(i).getOil();
            String accFlag = trackPointList.get(i).getAccFlag();
            String gpsValid = trackPointList.get(i).getGpsValid();
            String status = trackPointList.get(i).getBeaterStatus();
            ParChange.ScheduleCarStatusText(status);
            String colorStatus = trackPointList.get(i).getPictureColorStatus();
            accFlag = ParChange.getAccState(accFlag);
            gpsValid = ParChange.getPosBackPosState(gpsValid);
            String load = trackPointList.get(i).getPayload();

            if (!TextUtils.isEmpty(time)) {
                mTime.setText(time);
            } else {
                mTime.setText("-");
            }
            if (speed != 0.0f) {
                mSpeed.setText(speed + " | " + recorderSpeed);
            } else {
                mSpeed.setText("0" + " | " + recorderSpeed);
            }
            // Empty text, the literal text "null" and "0" all display as "--".
            if (TextUtils.isEmpty(load) || ("null").equals(load)||("0").equals(load)) {
                tvLoad.setText("--");
            } else{
                tvLoad.setText(load);
            }
            if (mile != 0.0f) {
                mMileage.setText(mile + "");
            } else {
                mMileage.setText("0");
            }
            if (!TextUtils.isEmpty(alarmDetail)) {
                mAlarm.setText(alarmDetail);
            } else {
                mAlarm.setText("--");
            }
            if (!TextUtils.isEmpty(oil)) {
                mOil.setText(oil + "");
            } else {
                mOil.setText("0");
            }
            mCarState.setText(accFlag + " | " + gpsValid);

            // The first and last points pin the bar to 0 and 100; other points use i/size, e.g. i
            // = 50 of 200 points gives 25.
            if (i == 0) {
                mScheduleSeekBar.setProgress(0);
            } else if (i == trackPointList.size() - 1) {
                mScheduleSeekBar.setProgress(100);
            } else {
                int mschedule = (int) ((i / (trackPointList.size() + 0.0)) * 100);
                mScheduleSeekBar.setProgress(mschedule);
            }
            // The icon comes from the point's colour status through ParChange.getBigCarState, with
            // "999" passed when the status is empty.
            if (!TextUtils.isEmpty(colorStatus)) {
                mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(colorStatus)));
            } else {
                mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState("999")));
            }
            double mlat = trackPointList.get(i).getMlat();
            double mlng = trackPointList.get(i).getMlng();
            LatLng latLng = new LatLng(mlat, mlng);
            // The marker angle is 360 minus the point's direction, e.g. dir 90 gives 270.
            mControl.playMarker.setRotateAngle(360 - trackPointList.get(i).getDir());
            mControl.playMarker.setPosition(latLng);

        }
    }

    private void initMarkerView(int i) {

        // Handler-side twin of initMarker: the same panel and marker update for point i, but oil
        // gets an " L" suffix and the camera pans to the point over one second, so the view
        // follows the vehicle during playback.
        if (i < 0 || i >= trackPointList.size()) {
            return;
        } else {
            String time = trackPointList.get(i).getTime();
            float speed = trackPointList.get(i).getSpeed();
            String recorderSpeed = trackPointList.get(i).getRecorderSpeed();
            float mile = trackPointList.get(i).getMile();
            String alarmDetail = trackPointList.get(i).getAlarmDetail();
            String oil = trackPointList.get(i).getOil();
            String accFlag = trackPointList.get(i).getAccFlag();
            String gpsValid = trackPointList.get(i).getGpsValid();
            String status = trackPointList.get(i).getBeaterStatus();
            String colorStatus = trackPointList.get(i).getPictureColorStatus();
            String load = trackPointList.get(i).getPayload();
            ParChange.ScheduleCarStatusText(status);
            accFlag = ParChange.getAccState(accFlag);
            gpsValid = ParChange.getPosBackPosState(gpsValid);

            if (!TextUtils.isEmpty(time)) {
                mTime.setText(time);
            } else {
                mTime.setText("-");
            }
            if (speed != 0.0f) {
                mSpeed.setText(speed + " | " + recorderSpeed);
            } else {
                mSpeed.setText("0" + " | " + recorderSpeed);
            }
            if (TextUtils.isEmpty(load) || ("null").equals(load)||("0").equals(load)) {
                tvLoad.setText("--");
            } else{
                tvLoad.setText(load);
            }
            if (mile != 0.0f) {
                mMileage.setText(mile + "");
            } else {
                mMileage.setText("0");
            }
            if (!TextUtils.isEmpty(alarmDetail)) {
                mAlarm.setText(alarmDetail);
            } else {
                mAlarm.setText("--");
            }
            if (!TextUtils.isEmpty(oil)) {
                mOil.setText(oil + " L");
            } else {
                mOil.setText("0 L");
            }
            mCarState.setText(accFlag + " | " + gpsValid);

            if (i == 0) {
                mScheduleSeekBar.setProgress(0);
            } else if (i == trackPointList.size() - 1) {
                mScheduleSeekBar.setProgress(100);
            } else {
                int mschedule = (int) ((i / (trackPointList.size() + 0.0)) * 100);
                mScheduleSeekBar.setProgress(mschedule);
            }
            if (!TextUtils.isEmpty(colorStatus)) {
                mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(colorStatus)));
            } else {
                mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState("999")));
            }
            double mlat = trackPointList.get(i).getMlat();
            double mlng = trackPointList.get(i).getMlng();
            LatLng latLng = new LatLng(mlat, mlng);
            mControl.playMarker.setRotateAngle(360 - trackPointList.get(i).getDir());
            mControl.playMarker.setPosition(latLng);
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(mlat, mlng)), 1000L, new AMap.CancelableCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onFinish() {

                }
            });

        }
    }

    /**
     * Places the newly created play marker on the first point with that point's icon and heading,
     * and attaches the point as its object; it runs only when addPlayPoints has just created the
     * marker.
     */
    private void drawPoint() {
        TrackPointListEntity point = trackPointList.get(0);
        LatLng latLng = new LatLng(point.getMlat(), point.getMlng());
        //将播放Marker移到轨迹起点
        mControl.playMarker.setPosition(latLng);
        mControl.playMarker.setObject(point);
        mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(point.getPictureColorStatus())));
        mControl.playMarker.setRotateAngle(360 - point.getDir());
        mControl.projection.toScreenLocation(latLng);
    }

    /**
     * 清除此次轨迹播放数据
     */
    private void clearLastTraceData() {
        // Removes each drawn polyline and marker, start and end flags included, then empties the
        // overlay and data lists so the next success callback starts from nothing; mControl's own
        // state is reset through clearTraceOptions when mControl exists.
        if (null != mControl) {
            mControl.clearTraceOptions();
        }
        for (Polyline polyline : polylineList) {
            polyline.remove();
        }
        polylineList.clear();
        for (Marker marker : unloadMarkerList) {
            marker.remove();
        }
        unloadMarkerList.clear();
        for (Marker marker : stopCarMarkerList) {
            marker.remove();
        }
        stopCarMarkerList.clear();
        for (Marker marker : alarmMarkerList) {
            marker.remove();
        }
        if (mStartMarker != null) {
            mStartMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        alarmMarkerList.clear();
        alarmPointList.clear();
        trackPointList.clear();
        stopCarPointList.clear();
    }

    /**
     * 添加轨迹点数据到地图容器和图层中
     */
    private void addPlayPoints() {
        // Creates the drawing state held by mControl only while each part is still unset: map
        // projection, a textured line style of width 20, screen size and the play marker.
        if (null == mControl.projection) {
            mControl.projection = mAMap.getProjection();
        }
        if (mControl.normalLine == null) {
            mControl.normalLine = new PolylineOptions();
            mControl.normalLine.width(20);
            mControl.normalLine.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.normal_line));
        }
        if (mControl.screenWidth == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            mControl.screenWidth = metrics.widthPixels;
            mControl.screenHeight = metrics.heightPixels;
        }

        if (mControl.playMarker == null) {
            mControl.playMarker = mAMap.addMarker(new MarkerOptions().anchor(0.5F, 0.5F));
            drawPoint();
        }

        //画轨迹线
        for (TrackPointListEntity point : trackPointList) {
            mControl.normalLine.add(new LatLng(point.getMlat(), point.getMlng()));
        }
        Polyline polyline = mAMap.addPolyline(mControl.normalLine);
        polylineList.add(polyline);
    }

    /**
     * 添加起终点、停车点和报警点marker
     */
    private void addAllMarker() {
        //额外添加起始点和结束点marker
        if (trackPointList.size() > 0) {
            // Appending the digit 1 to the decimal text of the latitude moves the start and end
            // flags off the exact track ends: latitude 30.5 becomes 30.51, and 30.123 becomes
            // 30.1231. zIndex 10 lifts the flags above markers left at a lower zIndex.
            double lat = Double.valueOf(trackPointList.get(0).getMlat() + "" + 1);
            double lng = trackPointList.get(0).getMlng();
            mStartMarker = mAMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.start_marker)));
            mStartMarker.setZIndex(10);
            double lat2 = trackPointList.get(trackPointList.size() - 1).getMlat();
            double lng2 = trackPointList.get(trackPointList.size() - 1).getMlng();
            double lat3 = Double.valueOf(lat2 + "" + 1);
            endMarker = mAMap.addMarker(new MarkerOptions().position(new LatLng(lat3, lng2)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.end_marker)));
            endMarker.setZIndex(10);


        }
        // Stop and alarm markers carry their entity as object, which the click listener and the
        // info window adapter use to choose the text; visibility follows the current stopCar and
        // alarm toggles.
        for (StopCarPointListEntity stopCarPoint : stopCarPointList) {
            Marker marker = mAMap.addMarker(new MarkerOptions().
                    position(new LatLng(stopCarPoint.getMlat(), stopCarPoint.getMlng())).
                    icon(BitmapDescriptorFactory.
                            fromResource(R.mipmap.marker_stop_car)));
            marker.setObject(stopCarPoint);
            stopCarMarkerList.add(marker);
            marker.setVisible(stopCar);
        }
        for (AlarmPointListEntity alarmPoint : alarmPointList) {
            Marker marker = mAMap.addMarker(new MarkerOptions().
                    position(new LatLng(alarmPoint.getMlat(), alarmPoint.getMlng())).
                    icon(BitmapDescriptorFactory.
                            fromResource(R.mipmap.marker_alarm)));
            marker.setObject(alarmPoint);
            alarmMarkerList.add(marker);
            marker.setVisible(alarm);
        }
    }

    /**
     * The dialog receives the stop and alarm counts and the current toggles. On submit, the new
     * choices are stored for later queries and applied to the markers already on the map, then the
     * dialog held in the field is dismissed.
     */
    private void showDiaLog() {
        dialog = new CustomDialog4(this, R.style.CustomDialog, R.layout.dialog_style_item6, true, stopCarPointList.size(), alarmPointList.size(), stopCar, alarm).setOnClickSubmitListener((dialog, stopCaded, alar) -> {
            stopCar = stopCaded;
            alarm = alar;
            for (Marker marker : stopCarMarkerList) {
                marker.setVisible(stopCaded);
            }
            for (Marker marker : alarmMarkerList) {
                marker.setVisible(alar);
            }
            this.dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Fills the two text lines of an info window view, showing "-" for null or empty text.
     */
    private void ShowInfoWindow(String carNumber, String Overview, View inflate) {
        TextView markerTitle1 = inflate.findViewById(R.id.marker_title_1);
        TextView markerTitle2 = inflate.findViewById(R.id.marker_title_2);
        if (!TextUtils.isEmpty(carNumber)) {
            markerTitle1.setText(carNumber);
        } else {
            markerTitle1.setText("-");
        }
        if (!TextUtils.isEmpty(Overview)) {
            markerTitle2.setText(Overview);
        } else {
            markerTitle2.setText("-");
        }

    }

    /**
     * Playback loop: each outer round sleeps one second, parks while isRunTrack is false, then
     * walks the point indexes, posting each one to the handler and sleeping between points; the
     * thread ends when isRun is false at the top of a round.
     */
    class TrackThead extends Thread {
        @Override
        public void run() {
            int i;
            while (isRun) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.e("isRun" + isRun);
                while (!isRunTrack) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Logger.e("所有暂停中" + isRunTrack);
                }
                for (i = 0; i < trackPointList.size(); i++) {
                    // Pause: isPays false holds the current index here, polling once a second, so
                    // resuming can lag by up to a second.
                    while (!isPays) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Logger.e("暂停播放" + isPays);
                    }
                    // isStop false, set by stop(), abandons the pass; the outer loop then parks
                    // again until play sets isRunTrack.
                    if (!isStop) {
                        Logger.e("跳出for" + i);
                        break;
                    } else {
                        // A pending seek replaces the loop index once; the point at mPosition is
                        // shown next, and the for loop continues from there.
                        if (mPosition != -1) {
                            i = mPosition;//跳转到指定进度点
                            mPosition = -1;
                        }
                        Logger.e("播放中" + i);
                        sendMessage(i, 0);
                        try {
                            // Delay per point: xTime 0 gives 2 × 1000 = 2000 ms, otherwise 1000 /
                            // xTime, e.g. 250 ms at xTime 4; long division keeps whole
                            // milliseconds.
                            if (xTime == 0)
                                Thread.sleep(time * 2);
                            else
                                Thread.sleep(time / xTime);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // After the last point, the thread marks the pass finished and posts what
                        // 1. The for loop then ends because i + 1 equals the size, and the outer
                        // loop parks until play is pressed again.
                        if (i == trackPointList.size() - 1) {
                            isPays = false;
                            isRunTrack = false;
                            sendMessage(i, 1);
                        }
                    }
                }
            }
            Logger.e("结束");
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // what 0 shows the posted index. The elapsed label is written only for indexes above
            // 0; the reset to "00:00" is done by the tab, search and end-of-pass paths.
            if (msg.what == 0) {
                int positon = (int) msg.obj;
                if (positon > 0)
                    startTimeTextView.setText(DateUtils.secToTime2(positon));
                initMarkerView(positon);

            }
            // what 1 marks the end of a pass: the button goes back to play, the elapsed label is
            // reset, and the first point is shown again so the next play starts from a matching
            // view.
            if (msg.what == 1) {
                mPlayControl.setImageResource(R.mipmap.play);
                startTimeTextView.setText("00:00");
                initMarkerView(0);
            }
        }
    }

    private final class StartTimeSetListener implements OnDateSetListener {

        public StartTimeSetListener() {
        }

        @Override
        public void onDateSet(TimePickerDialog timePickerView, long milliseconds) {
            // Formats the picked time with sf and writes it to both the label and
            // mSelectedStartTime, keeping the two equal for the search checks.
            String nowTime = DateUtils.getDate2String(sf, milliseconds);
            traceStartTime.setText(nowTime);
            mSelectedStartTime = nowTime;
        }
    }

    private final class EndTimeSetListener implements OnDateSetListener {
        public EndTimeSetListener() {
        }

        @Override
        public void onDateSet(TimePickerDialog timePickerView, long milliseconds) {
            // Same for the end time; the value feeds the end-before-start and span checks of the
            // search button.
            String nowTime = DateUtils.getDate2String(sf, milliseconds);
            traceEndTime.setText(nowTime);
            mSelectedEndTime = nowTime;

        }
    }

}
