/*
 * Base map screen built on the AMap SDK that shows one vehicle group's cars as rotated markers
 * with plate-number labels, and hosts a one-to-one voice intercom with a chosen car. Subclasses
 * fill stationList, baseList and StationCarList and call showMarkerToMap; each marker keeps its
 * label Text as its object, and that Text keeps the CarListEntity, so the camera listener, info
 * window, clearMarker and hideMarker all walk marker → Text → entity. The info window binds
 * buttons for track playback, passport details, video and intercom. The intercom runs as: the
 * presenter's getMessage, then its success callback opens a WebSocket and queues connect and the
 * recording loop on one HandlerThread, while received binary frames are stripped of a 44-byte
 * header and played through an AudioTrack. The closeRecord and stopRecording methods tear this
 * down, and onDestroy releases the recorder, player and thread.
 */
package com.jallatec.largetransportapp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.StationCarListAdapter;
import com.jallatec.largetransportapp.adapter.StationListAdapter;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.entity.MessageEvent1;
import com.jallatec.largetransportapp.entity.NetInfo;
import com.jallatec.largetransportapp.entity.PassageWayEntity;
import com.jallatec.largetransportapp.entity.StationListEntity;
import com.jallatec.largetransportapp.mvp.home.monitor.presenter.IStationCarListPresenterImpl;
import com.jallatec.largetransportapp.mvp.home.passport.PassportDetailsActivity;
import com.jallatec.largetransportapp.mvp.trajectory.TrackPlayActivity;
import com.jallatec.largetransportapp.mvp.video.VideoListPlayActivity;
import com.jallatec.largetransportapp.mvp.video.contract.IVideoPlayContract;
import com.jallatec.largetransportapp.mvp.video.presenter.IVideoPlayPresenterImpl;
import com.jallatec.largetransportapp.push.PushManager;
import com.jallatec.largetransportapp.push.PushWatcher;
import com.jallatec.largetransportapp.service.RecordWebSocketConnection;
import com.jallatec.largetransportapp.utils.CommonMethod;
import com.jallatec.largetransportapp.utils.DisplayUtil;
import com.jallatec.largetransportapp.utils.Function;
import com.jallatec.largetransportapp.utils.ParChange;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.ClearEditText;
import com.jallatec.largetransportapp.view.recycler.CustomLinearLayoutManager;
import com.jallatec.largetransportapp.view.recycler.MaxHeightRecyclerView;

import java.net.URI;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses supply initViewS, which onCreateView calls after all shared views are bound. The
 * fragment is registered on the default EventBus from onCreate until onDestroy.
 */
public abstract class BaseMapFragment extends Fragment {
    // 地图控件
    public TextureMapView mMapView;
    // 地图实例
    public AMap mAMap;
    /**
     * Marker whose info window was last opened or built. The map-click handler and hideMarker read
     * it, and hideMarker assumes it is not null.
     */
    public Marker currentMarker;
    public Activity activity;
    public MainActivity mainActivity;
    /**
     * Key chosen by the caller of showMarkerToMap → marker. Every value must carry a Text object
     * that holds a CarListEntity, because clearMarker and the camera listener cast along that
     * chain without checks.
     */
    public HashMap<String, Marker> markerMap = new HashMap<>();
    /**
     * Index of the shown group in stationList, set by initData from the saved key_station_position.
     */
    public int stationPoistion = 0;
    /**
     * Filtered view of baseList shown by the station picker. The fuzzy filter clears and refills
     * this same instance and then notifies stationListAdapter, which was built on it.
     */
    public List<StationListEntity> stationList = new ArrayList<>();
    /**
     * Every car of the current group. The plate filter copies matches from here into searchList,
     * which is the list the bottom strip's adapter shows.
     */
    public List<CarListEntity> StationCarList = new ArrayList<>();
    public List<CarListEntity> searchList = new ArrayList<>();
    // Copy-on-write, so the main thread can walk these while MonitorFragment's marker thread adds
    // to them.
    public List<Text> areaNameList = new CopyOnWriteArrayList<>();
    public List<Circle> circleList = new CopyOnWriteArrayList<>();
    public List<Polygon> polygonList = new CopyOnWriteArrayList<>();
    public IStationCarListPresenterImpl iStationCarListPresenter;
    private IVideoPlayPresenterImpl iVideoPlayPresenter;
    public StationCarListAdapter stationCarListAdapter;
    public StationListAdapter stationListAdapter;
    public RecyclerView recyclerView;
    public EditText tvSelectLicencePlate;
    public TextView titleName;
    public GeocodeSearch trackPlayGeocoderSearch;
    /**
     * Every group parsed from the saved key_station JSON. It is replaced on each getgid or
     * getgName call, and picker clicks match against it by groupid to find the index to save.
     */
    public List<StationListEntity> baseList = new ArrayList<>();
    private MaxHeightRecyclerView maxRecyclerview;
    /**
     * Set when the intercom button is tapped, and read later by getPar and getPar1 to build the
     * open and close requests.
     */
    public String carId;//车辆ID
    /**
     * The cid from the last successful intercom open, sent back as filename in the close request.
     */
    private String fileNameStr;
    public ImageView refreshImageView;
    public RelativeLayout recyclerRl;
    private RecordWebSocketConnection recordWebSocketConnection;
    /**
     * True from the intercom's success callback until closeRecord. While it is set, the station
     * picker and the track, video and intercom buttons only show a toast.
     */
    public boolean isShowRecord = false;//判断是否正在对讲
    private LinearLayout recordLinear;
    private TextView carNumbertv;//当前对讲车辆牌照
    private TextView carRecordTipsTv;//提示语
    private TextView closeRecordTv;//关闭语音
    private ClearEditText stationEditText;
    /**
     * Registered in onResume and removed in onPause, so it only hears network changes while the
     * fragment is visible. On state 0 with no net message it changes only the intercom tip text,
     * then defers to the base watcher.
     */
    private PushWatcher watcher = new PushWatcher() {
        @Override
        public void onNetMessageInfo(NetInfo info) {
            if (info.getState() == 0 && !info.isNetMessage()) {
                carRecordTipsTv.setText("网络中断，已自动关闭对讲");
            }
            super.onNetMessageInfo(info);
        }
    };

    /**
     * The privacy calls come before the map view and GeocodeSearch are created. The cast to
     * MainActivity throws if another activity hosts this fragment. initView runs before initViewS
     * so subclasses find the picker views bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitor, container, false);
        MapsInitializer.updatePrivacyShow(getContext(), true, true);
        MapsInitializer.updatePrivacyAgree(getContext(), true);
        ServiceSettings.updatePrivacyShow(getContext(), true, true);
        ServiceSettings.updatePrivacyAgree(getContext(), true);

        activity = getActivity();
        mainActivity = (MainActivity) getActivity();
        mMapView = view.findViewById(R.id.monitor_map_view);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写

        initAmap();
        initBottomWindow(view);
        initView(view);
        initViewS();//初始化控件
        initVoiceIntercom();
        return view;
    }

    /**
     * Returns the groupid at the saved key_station_position inside the saved key_station list, or
     * "" when no list is saved. It also replaces baseList with the freshly parsed list, and an
     * index past the list's end throws.
     */
    public String getgid() {
        String groupid = "";
        String s = PrefsUtil.getInstance(getActivity()).getString("key_station");
        int key_station_position = PrefsUtil.getInstance(getActivity()).getInt("key_station_position");
        if (!TextUtils.isEmpty(s)) {
            baseList = JSON.parseArray(s, StationListEntity.class);
            groupid = baseList.get(key_station_position).getGroupid();
        }
        return groupid;
    }

    /**
     * Same lookup as getgid but returns the group name; it also replaces baseList.
     */
    public String getgName() {
        String groupname = "";
        String s = PrefsUtil.getInstance(getActivity()).getString("key_station");
        int key_station_position = PrefsUtil.getInstance(getActivity()).getInt("key_station_position");
        if (!TextUtils.isEmpty(s)) {
            baseList = JSON.parseArray(s, StationListEntity.class);
            groupname = baseList.get(key_station_position).getGroupname();
        }
        return groupname;
    }

    /**
     * The click lambdas below refer to titleName and stationEditText, which are only found further
     * down. That works because the lambdas read the fields when tapped, not when created.
     */
    private void initView(View view) {
        maxRecyclerview = view.findViewById(R.id.max_recyclerView);
        recyclerRl = view.findViewById(R.id.recycler_rl);
        // Tapping the overlay around the list closes the picker and restores the title.
        recyclerRl.setOnClickListener(v -> {
            if (recyclerRl.isShown()) {
                titleName.setVisibility(View.VISIBLE);
                stationEditText.setVisibility(View.GONE);
                recyclerRl.setVisibility(View.GONE);
                Function.HideKeyboard(stationEditText);
            }
        });
        stationListAdapter = new StationListAdapter(stationList);
        maxRecyclerview.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        maxRecyclerview.setAdapter(stationListAdapter);
        // The clicked position indexes the filtered stationList, so it is mapped back by groupid
        // to its index in baseList before saving. For example, with baseList [g1, g2, g3] and
        // filter text matching only g3, position 0 saves 2. The sticky MessageEvent1(1) then tells
        // subscribers the saved group changed.
        stationListAdapter.setOnItemClickListener((view1, position) -> {
            for (int i = 0; i < baseList.size(); i++) {
                if (stationList.get(position).getGroupid().equals(baseList.get(i).getGroupid())) {
                    PrefsUtil.getInstance(activity).saveInt("key_station_position", i);
                }
            }

            titleName.setVisibility(View.VISIBLE);
            stationEditText.setVisibility(View.GONE);
            recyclerRl.setVisibility(View.GONE);
            Function.HideKeyboard(stationEditText);
            EventBus.getDefault().postSticky(new MessageEvent1(1));
        });
        titleName = view.findViewById(R.id.station_text_view);
        stationEditText = view.findViewById(R.id.station_edit_text);
        // Opening the picker clears the search text. That fires afterTextChanged with empty text,
        // which refills stationList with every group before the list shows.
        titleName.setOnClickListener(v -> {
            if (!isShowRecord) {
                stationListAdapter.notifyDataSetChanged();
                recyclerRl.setVisibility(View.VISIBLE);
                titleName.setVisibility(View.GONE);
                stationEditText.setVisibility(View.VISIBLE);
                stationEditText.setFocusable(true);
                stationEditText.setFocusableInTouchMode(true);
                stationEditText.requestFocus();
                stationEditText.setText("");
                Function.showSoftKeyboard(activity);
            } else {
                Toa.newShowShort(mMapView, "对讲中，请勿操作");
            }
        });
        stationEditText.addTextChangedListener(new FuzzyQueryTextChangeListener());
        refreshImageView = view.findViewById(R.id.refresh_image_view);
    }

    /**
     * 初始化地图
     */
    private void initAmap() {
        // 初始化地图
        mAMap = mMapView.getMap();
        // If the constructor throws, trackPlayGeocoderSearch stays null and is passed as null to
        // showNewInfoWindow.
        try {
            trackPlayGeocoderSearch = new GeocodeSearch(activity);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // The thresholds differ: area name labels show only above zoom 14.9, while circles and
        // polygons show above 14. At zoom 14.5, names are hidden and shapes shown. Car labels are
        // moved in both branches, because the fixed pixel gap below each icon maps to a different
        // LatLng at every zoom.
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (cameraPosition.zoom > 14.9f) {
                    for (Text text : areaNameList) {
                        text.setVisible(true);
                    }
                } else {
                    for (Text text : areaNameList) {
                        text.setVisible(false);
                    }
                }
                if (cameraPosition.zoom > 14) {
                    for (Map.Entry<String, Marker> item : markerMap.entrySet()) {
                        Marker marker = item.getValue();
                        Text object = (Text) marker.getObject();
                        LatLng textLatLng = getTextLatLng(marker.getOptions(), marker.getPosition());
                        object.setPosition(textLatLng);
                    }
                    for (Circle circle : circleList) {
                        circle.setVisible(true);
                    }
                    for (Polygon polygon : polygonList) {
                        polygon.setVisible(true);
                    }
                } else {
                    for (Map.Entry<String, Marker> item : markerMap.entrySet()) {
                        Marker marker = item.getValue();
                        Text object = (Text) marker.getObject();
                        LatLng textLatLng = getTextLatLng(marker.getOptions(), marker.getPosition());
                        object.setPosition(textLatLng);
                    }
                    for (Circle circle : circleList) {
                        circle.setVisible(false);
                    }
                    for (Polygon polygon : polygonList) {
                        polygon.setVisible(false);
                    }
                }
            }
        });
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setLogoBottomMargin(-100);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);//设置 地图是否可以手动操作 旋转 手势
        mAMap.getUiSettings().setTiltGesturesEnabled(false);// 设置 地图是否可以手动操作 倾斜 手势
        mAMap.getUiSettings().setMyLocationButtonEnabled(false); // 禁用系统定位按钮.
        mAMap.setMyLocationEnabled(true);
        mAMap.setMyLocationType(1);
        //marker 点击方法
        mAMap.setOnMarkerClickListener(marker -> {
            Text text = (Text) marker.getObject();
            currentMarker = marker;
            marker.showInfoWindow();
            CarListEntity carEntity = (CarListEntity) text.getObject();
            double marsLat = carEntity.getMarsLat();
            double marsLon = carEntity.getMarsLon();
            positioningCenter(marsLat, marsLon);

            return true;
        });
        //info窗口自定义
        mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View infoWindow = LayoutInflater.from(getContext()).inflate(R.layout.info_window_position_marker1, null);
                currentMarker = marker;
                toActivity(marker, infoWindow);
                CommonMethod.showNewInfoWindow(marker, infoWindow, activity, trackPlayGeocoderSearch);
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View infoContents = LayoutInflater.from(getContext()).inflate(R.layout.info_window_position_marker1, null);
                currentMarker = marker;
                toActivity(marker, infoContents);
                CommonMethod.showNewInfoWindow(marker, infoContents, activity, trackPlayGeocoderSearch);
                return infoContents;
            }
        });
        // A map tap closes the open info window and restores the marker's small icon. Before any
        // marker has been clicked, it does nothing.
        mAMap.setOnMapClickListener(latLng -> {
            if (currentMarker == null) {
                return;
            }
            boolean bl = currentMarker.isInfoWindowShown();
            if (bl) {
                hideMarker();
                currentMarker.hideInfoWindow();
            }
        });
    }

    /**
     * 业户组模糊查询监听
     */
    private final class FuzzyQueryTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            stationList.clear();
            if (!TextUtils.isEmpty(editable)) {
                String carId = editable.toString();
                for (int i = 0; i < baseList.size(); i++) {
                    String groupname = baseList.get(i).getGroupname();
                    if (!TextUtils.isEmpty(groupname) && groupname.contains(carId)) {
                        stationList.add(baseList.get(i));
                    }
                }
            } else {
                if (baseList != null) {
                    stationList.addAll(baseList);
                }
            }
            stationListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Calling setOnClickListener, even with null, makes the intercom bar clickable, so taps on it
     * are consumed instead of reaching views beneath.
     */
    public void initBottomWindow(View view) {
        recordLinear = view.findViewById(R.id.record_linear);
        recordLinear.setOnClickListener(null);
        carNumbertv = view.findViewById(R.id.car_number_tv);
        carRecordTipsTv = view.findViewById(R.id.car_record_tips_tv);
        closeRecordTv = view.findViewById(R.id.close_record_tv);
        closeRecordTv.setOnClickListener(v -> {
            closeRecord();
        });
        ImageView homeTrafficImage = view.findViewById(R.id.home_traffic_image);
        // Toggles the map's traffic layer and swaps the button image to match the new state.
        homeTrafficImage.setOnClickListener(view1 -> {
            if (mAMap.isTrafficEnabled()) {
                mAMap.setTrafficEnabled(false);
                homeTrafficImage.setBackgroundResource(R.mipmap.new_traffic_none);
            } else {
                mAMap.setTrafficEnabled(true);
                homeTrafficImage.setBackgroundResource(R.mipmap.new_traffic_show);
            }
        });
        // 获取 BottomSheetBehavior
        NestedScrollView nestedScrollView = view.findViewById(R.id.nestedScrollView);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(nestedScrollView);
        // Converts dp to pixels for this screen. At density 2.0, the 65 dp peek is 130 px and the
        // 180 dp lift is 360 px.
        int collapsedHeightInPixels = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                65,
                getResources().getDisplayMetrics()
        );

        int extendedHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                180,
                getResources().getDisplayMetrics()
        );
        behavior.setPeekHeight(collapsedHeightInPixels);

        // The sheet starts expanded, so the traffic button starts lifted by the full
        // extendedHeight to match.
        homeTrafficImage.setTranslationY(-extendedHeight);
        behavior.setHideable(false);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // 监听 BottomSheet 滑动
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            // Between collapsed and expanded, slideOffset runs 0..1, so offsetPixels is that
            // fraction of the sheet height, and the button rises with it. With a 600 px sheet and
            // a 360 px limit, 0.5 gives −300, while 0.8 gives 480, which is past the limit, so the
            // last translation stays. Negative offsets only occur below the collapsed state and
            // pin the button at 0.
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // 动态计算偏移量
                float offsetPixels = slideOffset * (slideOffset >= 0 ? bottomSheet.getHeight() : behavior.getPeekHeight());
                if (offsetPixels < 0) {
                    homeTrafficImage.setTranslationY(0);
                } else if (offsetPixels <= extendedHeight) {
                    homeTrafficImage.setTranslationY(-offsetPixels);
                }
            }
        });
        recyclerView = view.findViewById(R.id.recyclerView);
        // 创建 3 行的 StaggeredGridLayoutManager，水平方向滚动
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.HORIZONTAL);
        // 设置布局管理器到 RecyclerView
        recyclerView.setLayoutManager(layoutManager);
        stationCarListAdapter = new StationCarListAdapter(searchList, getContext());
        recyclerView.setAdapter(stationCarListAdapter);
        ImageView leftImage = view.findViewById(R.id.left_image);
        leftImage.setOnClickListener(v -> {
            recyclerView.smoothScrollBy(-400, 0); // 向左滚动400px
        });
        ImageView rightImage = view.findViewById(R.id.right_image);
        rightImage.setOnClickListener(v -> {
            recyclerView.smoothScrollBy(400, 0); // 向右滚动400px
        });

        tvSelectLicencePlate = view.findViewById(R.id.tv_select_licence_plate);
        // Copies into searchList every car whose certId contains the typed text. A non-empty query
        // also unchecks every car in StationCarList, while empty text restores the full list
        // without touching the checks.
        tvSelectLicencePlate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchList.clear();
                if (!"".equals(s.toString())) {
                    for (int i = 0; i < StationCarList.size(); i++) {
                        String certId = StationCarList.get(i).getCertId();
                        StationCarList.get(i).setChecked(false);
                        if (certId.contains(s.toString())) {
                            searchList.add(StationCarList.get(i));
                        }
                    }
                } else {
                    searchList.addAll(StationCarList);
                }
                stationCarListAdapter.notifyDataSetChanged();
            }
        });


    }


    /**
     * Projects the marker to screen pixels, moves down by half the icon height plus 13 px, and
     * projects back, so the label sits just under the icon at the current zoom. For example, a 40
     * px icon at screen (500, 800) puts the label at (500, 833).
     */
    private LatLng getTextLatLng(MarkerOptions options, LatLng position) {
        float height = options.getIcon().getHeight();
        Projection projection = mAMap.getProjection();
        Point point = projection.toScreenLocation(position);
        int Xnum = (int) (point.x);
        int Ynum = (int) (point.y + height / 2f);
        point.set(Xnum, Ynum + 13);
        LatLng latLng = projection.fromScreenLocation(new Point(point.x, point.y));
        return latLng;
    }

    /**
     * Binds the info window buttons to the car under the marker, and does nothing when the marker
     * carries no Text. The track button reads the group at click time, while the passport button
     * uses the group id and name read here when the window is built. The passport button is shown
     * only when the car has a billId, and the video button only when its list JSON parses to at
     * least one channel.
     */
    private void toActivity(Marker marker, View infoWindow) {
        Text object = (Text) marker.getObject();
        if (object != null) {
            CarListEntity carEntity = (CarListEntity) object.getObject();
            String certId = carEntity.getCertId();
            ImageView goToTrace = infoWindow.findViewById(R.id.goto_trace);
            goToTrace.setOnClickListener(view -> {
                if (!isShowRecord) {
                    String gid = getgid();
                    if (!TextUtils.isEmpty(gid)) {
                        Intent intent = new Intent(activity, TrackPlayActivity.class);
                        intent.putExtra("certId", certId);
                        intent.putExtra("certColor", carEntity.getCertColor());
                        intent.putExtra("groupId", gid);
                        startActivity(intent);
                    } else {
                        Toa.newShowShort(mMapView, "请先选择业户组");
                    }
                } else {
                    Toa.newShowShort(mMapView, "对讲中，请勿操作");
                }
            });
            ImageView goToPassport = infoWindow.findViewById(R.id.goto_passport);
            String billId = carEntity.getBillId();
            String gid = getgid();
            String gName = getgName();
            goToPassport.setOnClickListener(view -> {
                Intent intent = new Intent(activity, PassportDetailsActivity.class);
                intent.putExtra("state", 1);
                intent.putExtra("id", billId);
                intent.putExtra("groupId", gid);
                intent.putExtra("sName", gName);
                startActivity(intent);
            });

            if (!TextUtils.isEmpty(billId)) {
                goToPassport.setVisibility(View.VISIBLE);
            } else {
                goToPassport.setVisibility(View.GONE);
            }
            ImageView goToVideo = infoWindow.findViewById(R.id.goto_video);
            if (!TextUtils.isEmpty(carEntity.getList())) {
                List<PassageWayEntity> passageWayEntities = JSON.parseArray(carEntity.getList(), PassageWayEntity.class);
                if (passageWayEntities.size() > 0) {
                    goToVideo.setVisibility(View.VISIBLE);
                } else {
                    goToVideo.setVisibility(View.GONE);
                }
            } else {
                goToVideo.setVisibility(View.GONE);
            }
            goToVideo.setOnClickListener(view -> {
                if (!isShowRecord) {
                    // Checks run in order: GPRS status "0" is a communication fault; then only
                    // statuses 1, 3, 4 and 6 pass as online; then accFlag "0" means the engine is
                    // off. Only a car passing all three opens the video list with its channel
                    // JSON.
                    if ("0".equals(carEntity.getGprsStatus())) {
                        Toa.newShowShort(mMapView, "车辆通讯故障，无法查看视频");
                        return;
                    }
                    List<PassageWayEntity> passageWayEntities = new ArrayList<>();
                    if (!TextUtils.isEmpty(carEntity.getList())) {
                        passageWayEntities = JSON.parseArray(carEntity.getList(), PassageWayEntity.class);
                    }
                    if (passageWayEntities != null && passageWayEntities.size() != 0) {
                        if ("1".equals(carEntity.getGprsStatus())) {

                        } else if ("3".equals(carEntity.getGprsStatus())) {

                        } else if ("4".equals(carEntity.getGprsStatus())) {

                        } else if ("6".equals(carEntity.getGprsStatus())) {

                        } else {
                            Toa.newShowShort(mMapView, "离线车辆不可查看视频");
                            return;
                        }
                        if ("0".equals(carEntity.getAccFlag())) {
                            Toa.newShowShort(mMapView, "熄火车辆不可查看视频");
                            return;
                        }

                        Intent intent = new Intent(activity, VideoListPlayActivity.class);
                        Gson gson = new Gson();
                        String toJson = gson.toJson(carEntity);

                        intent.putExtra("certId", carEntity.getCertId());
                        intent.putExtra("carId", carEntity.getCarId());
                        intent.putExtra("certColor", carEntity.getCertColor());
                        intent.putExtra("list", carEntity.getList());
                        startActivity(intent);
                    } else {
                        Toa.newShowShort(mMapView, "车辆未安装摄像头");
                    }
                } else {
                    Toa.newShowShort(mMapView, "对讲中，请勿操作");
                }

            });
            ImageView goToIntercom = infoWindow.findViewById(R.id.goto_intercom);
            // Remembers the car for getPar and getPar1 and shows its plate in the intercom bar.
            // The session itself starts only when the presenter calls success.
            goToIntercom.setOnClickListener(view -> {
                if (!isShowRecord) {
                    carId = carEntity.getCarId();
                    carNumbertv.setText(certId);
                    iVideoPlayPresenter.getMessage();
                } else {
                    Toa.newShowShort(mMapView, "对讲中，请勿操作");
                }
            });
        }
    }

    /**
     * Removes each plate label and then its marker from the map before emptying markerMap, so no
     * label is left behind without its icon.
     */
    public void clearMarker() {
        if (markerMap.size() > 0) {
            for (Map.Entry<String, Marker> item : markerMap.entrySet()) {
                Marker marker = item.getValue();
                Text object = (Text) marker.getObject();
                object.remove();
                object.destroy();
                marker.remove();
                marker.destroy();
            }
        }
        markerMap.clear();
    }

    /**
     * Updates the marker under key in place, or creates it with its label. On update, the stored
     * certId, list, certColor and groupIdName are copied onto the new entity, so stored values win
     * over what it carries. The icon and rotation are replaced, and the label follows. An open
     * info window is re-shown so its content is rebuilt, and the map recentres on the car.
     */
    public void showMarkerToMap(CarListEntity carListEntity, String key) {
        double latitude = carListEntity.getMarsLat();
        double longitude = carListEntity.getMarsLon();
        LatLng latLng = new LatLng(latitude, longitude);
        String direction = carListEntity.getDirection();
        // Float.parseFloat in getMarkerOptions throws on an empty string, so a missing heading is
        // treated as 0 degrees.
        if (TextUtils.isEmpty(carListEntity.getDirection())) {
            direction = "0";
        }


        MarkerOptions markerOptions = getMarkerOptions(latLng, direction, carListEntity.getPictureColorStatus(), false);
        String certId = carListEntity.getCertId();
        //获取图层
        if (markerMap.get(key) != null) {
            Marker last = markerMap.get(key);
            Text object = (Text) last.getObject();
            CarListEntity carLi = (CarListEntity) object.getObject();
            carListEntity.setCertId(carLi.getCertId());
            carListEntity.setList(carLi.getList());
            carListEntity.setCertColor(carLi.getCertColor());
            carListEntity.setGroupIdName(carLi.getGroupIdName());
            last.setMarkerOptions(markerOptions);
            object.setText(carLi.getCertId());
            object.setPosition(getTextLatLng(markerOptions, latLng));
            object.setObject(carListEntity);
            last.setObject(object);
            if (last.isInfoWindowShown()) {
                positioningCenter(latLng.latitude, latLng.longitude);
                last.showInfoWindow();
                last.setPosition(latLng);
            } else {
                last.setPosition(latLng);
            }
        } else {
            TextOptions textOptions = getTextOptions(certId, 12, getTextLatLng(markerOptions, latLng));
            Marker addMarker = mAMap.addMarker(markerOptions);
            // New markers grow from scale 0 to full size over 1000 ms.
            Animation animation = new ScaleAnimation(0, 1, 0, 1);
            animation.setDuration(1000);
            addMarker.setAnimation(animation);
            addMarker.startAnimation();
            Text text = mAMap.addText(textOptions);
            text.setObject(carListEntity);
            addMarker.setObject(text);
            markerMap.put(key, addMarker);
        }

    }

    /**
     * Sets the check flag only on the given index and clears it everywhere else. An index outside
     * the list leaves every group unchecked.
     */
    public void checkStation(int position) {
        for (int i = 0; i < stationList.size(); i++) {
            if (i == position) {
                stationList.get(position).setCheck(true);
            } else {
                if (stationList.get(i).isCheck()) {
                    stationList.get(i).setCheck(false);
                }
            }
        }
        stationListAdapter.notifyDataSetChanged();
    }

    /**
     * Rotation is 360 minus the heading, so heading "90" gives 270. The heading must be a numeric
     * string. isBig chooses between the big and small icon sets, keyed by the car's picture
     * status.
     */
    private MarkerOptions getMarkerOptions(LatLng latLng, String direction, String carPositionImage, boolean isBig) {
        MarkerOptions markerOption = new MarkerOptions()
                .anchor(0.5f, 0.5f).position(latLng)
                .title("title").snippet("content")
                .draggable(false)
                .rotateAngle(360 - Float.parseFloat(direction)); // 设置图标旋转角度

        if (!isBig) {
            markerOption.icon(BitmapDescriptorFactory.fromResource(ParChange.getSmallCarState(carPositionImage))); // 指定图标
        } else {
            markerOption.icon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(carPositionImage))); // 指定图标
        }
        return markerOption;
    }

    /**
     * The font size is given in sp and converted to pixels for this screen. Label colours come
     * from app resources.
     */
    private TextOptions getTextOptions(String content, int fontSize, LatLng latLng) {
        TextOptions textOptions = new TextOptions()
                .text(content)
                .fontSize(DisplayUtil.sp2px(activity, fontSize))
                .backgroundColor(ContextCompat.getColor(activity, R.color.car_bg_color))
                .fontColor(ContextCompat.getColor(activity, R.color.colors_text13))
                .position(latLng)//点位置
                .align(32, 4);
        return textOptions;
    }

    /**
     * 定位中心点
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public void positioningCenter(double latitude, double longitude) {
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude + 0.001, longitude), 16.3f));
    }

    /**
     * Puts the current marker back on its small icon for the car's status, read through its Text
     * object.
     */
    public void hideMarker() {
        Text object = (Text) currentMarker.getObject();
        CarListEntity carEntity = (CarListEntity) object.getObject();
        currentMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getSmallCarState(carEntity.getPictureColorStatus())));
    }

    /**
     * Called from onCreateView after the map, bottom sheet and picker views are bound, and before
     * the intercom is set up.
     */
    public abstract void initViewS();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);// 必须调用该方法，否则会出错
    }

    @Override
    public void onResume() {
        super.onResume();
        // Map resume follows super.onResume, and onPause below removes the watcher before pausing
        // the map, mirroring this order.
        PushManager.getInstance(getActivity()).addObserver(watcher);
        //重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        PushManager.getInstance(getActivity()).removeObserver(watcher);
        super.onPause();
        mMapView.onPause();
    }

    /**
     * onDestroy stops a live intercom so the read loop ends. The release is posted to the
     * recording thread, and quitSafely still runs messages already queued, so release runs after
     * the loop's message returns. After this the AudioTrack is released and nulled, so late socket
     * frames reach startbit and are only logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
        if (mAMap != null) {
            mAMap.clear();
        }
        // An intercom still on ends with the fragment. The recorder is released on its own
        // thread once the read loop has stopped, and that thread then quits.
        if (isShowRecord) {
            stopRecording();
        }
        if (null != audioRecord) {
            handler.post(audioRecord::release);
        }
        mHandlerThread.quitSafely();
        atAudio.release();
        atAudio = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 地图销毁
        mMapView.onDestroy();
    }

    // 新建 AudioRecord 对象，用于推流，指定音频流，音频采样率，音频采样精度，音频通道，缓冲区大小
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;//录音通道
    private int channelConfig1 = AudioFormat.CHANNEL_OUT_MONO;//播放通道
    private int encodingConfig = AudioFormat.ENCODING_PCM_16BIT; // 音频的采样精度，目前唯一可以保证兼容的采用方式就是  16 位采样。
    private int sampleRate = 8000;
    /**
     * Loop flag for the recording thread. startAudioRecord sets it true and stopRecording sets it
     * false from another thread to end the loop.
     */
    private boolean isRecording = true;
    private AudioRecord audioRecord;
    private int audioBufferSize;

    // 使用 handler 来实现录音的线程，优势在于 handler 可以在其他线程给它传送消息，实现线程之间的通信。录制音频需要在后台线程实现。
    class AudioRecordHandler extends Handler {
        static final int SND_BYTE = 0;
        AudioRecordHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SND_BYTE )
            {
                try {
                    // 调用 startRecording() 方法开始收集音频数据
                    audioRecord.startRecording();
                    // One buffer of the recorder's minimum size is reused for every read and send.
                    byte[] audioData = new byte[audioBufferSize];
                    while (isRecording) {
                        /**
                         * read 方法，有三个参数：
                         * 参数1：定义数据要存放的数组，即 audioData；
                         * 参数2：偏移量，指定数据要从哪个数据开始写入，一般都是0；
                         * 参数3：要读取的数据长度。
                         */
                        int ret = audioRecord.read(audioData, 0, audioBufferSize);
                        if (ret == AudioRecord.ERROR_INVALID_OPERATION) {
                            Logger.e("录音失败 read() returned AudioRecord.ERROR_INVALID_OPERATION" );
                        } else if (ret == AudioRecord.ERROR_BAD_VALUE) {
                            Logger.e("录音失败 read() returned AudioRecord.ERROR_BAD_VALUE" );
                        } else if (ret == AudioRecord.ERROR_INVALID_OPERATION) {
                            Logger.e( "录音失败 read() returned AudioRecord.ERROR_INVALID_OPERATION" );
                        } else {
                            if (!recordWebSocketConnection.isClosed()){
                                try {
                                    // 将录音数据推送到 WebSocket 服务端
                                    recordWebSocketConnection.send(audioData);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    Logger.e(e.toString() + "连接为空，无法发送录音");
                                }
                            }
                        }
                    }
                    // The recorder is stopped but kept. startAudioRecord builds a new one only
                    // when audioRecord is null, so later sessions reuse it until onDestroy
                    // releases it.
                    audioRecord.stop();//调用 stop() 函数结束录音
                    Logger.e("退出录音");
                } catch (Exception t) {
                    t.printStackTrace();
                    Logger.e(t.toString()+"退出录音失败");
                    Toa.newShowShort(titleName,"没有录音权限，请同意录音权限！");
                }
            }
        }
    }
    // 播放
    private AudioTrack atAudio;
    /**
     * Started in initVoiceIntercom. It runs, in order, the socket connect, the recording loop and
     * finally the recorder release.
     */
    private HandlerThread mHandlerThread = new HandlerThread("sendAudio");
    private Handler handler;
    private int intSize;

    /**
     * Must run after initBottomWindow, because the presenter callbacks write to the intercom bar
     * views. The AudioTrack streams with the minimum buffer and only starts playing in success.
     */
    private void initVoiceIntercom() {
        mHandlerThread.start();
        handler = new AudioRecordHandler(mHandlerThread.getLooper());
        intSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig1, encodingConfig);
        atAudio = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig1, encodingConfig, intSize,AudioTrack.MODE_STREAM);
        Logger.e("播音AudioTrack大小"+intSize);
        String operId = PrefsUtil.getInstance(getActivity()).getString("key_operId");
        // getPar gives the open request, and getPar1 gives the close request, a one-element list
        // that includes filename once success has stored a cid. Both read carId at call time, so
        // the intercom click must set it first.
        iVideoPlayPresenter = new IVideoPlayPresenterImpl(getActivity(), new IVideoPlayContract.IView() {
            @Override
            public String getPar2() {
                return "";
            }

            @Override
            public String getPar() {
                String[] streamList = {"1"};
                Map<String, Object> map = new HashMap<>();
                map.put("operId", operId);
                map.put("cameraId", "1");
                map.put("cameraIds", streamList);
                map.put("carId", carId);
                map.put("clientIpType", "0");
                map.put("streamType", "0");
                map.put("subCode", "2");
                String string = JSON.toJSONString(map);
                Logger.e("播放参数:" + string);
                return string;
            }

            @Override
            public String getPar1() {
                List<Map<String, Object>> list = new ArrayList<>();
                String[] streamList = {"1"};
                Map<String, Object> map = new HashMap<>();
                map.put("operId", operId);
                map.put("carId", carId);
                map.put("streamType", "0");
                map.put("subCode", "2");
                map.put("cameraId", "1");
                map.put("closeType", "0");
                map.put("reason", "0");
                map.put("cameraIds", streamList);
                if (!TextUtils.isEmpty(fileNameStr)) {
                    map.put("filename", fileNameStr);
                }
                list.add(map);
                String string = JSON.toJSONString(list);
                Logger.e("关闭参数:" + string);
                return string;
            }

            // Order matters: store the cid for the close request, start playback, mark the session
            // active, show the bar, build the socket, queue the connect, and then queue the
            // recording message behind it.
            @Override
            public void success(String sid, String cid, String uid, String webSocketPath) {
                fileNameStr = cid;
                atAudio.play();
                isShowRecord = true;
                Function.hideSoftKeyboard(getActivity());
                recordLinear.setBackgroundColor(getContext().getColor(R.color.new_colors_text15));
                recordLinear.setVisibility(View.VISIBLE);
                Logger.e("语音" + webSocketPath);
                URI uri1 = URI.create(webSocketPath);
                carRecordTipsTv.setText("对讲中……");
                closeRecordTv.setText("结束对讲");
                recordWebSocketConnection = new RecordWebSocketConnection(uri1) {

                    @Override
                    public void onMessage(String message) {
                        Logger.e("message" + message);
                        super.onMessage(message);
                    }

                    // A close from either side marks the bar as ended and releases audio through
                    // stopRecording. isShowRecord stays true until the user taps the bar button,
                    // which goes through closeRecord.
                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        Logger.e(code + "code" + reason + "remote:" + remote);
                        // onClose runs on the socket thread, so the view updates are posted to the
                        // UI thread. The activity field is used, as the socket can close after the
                        // fragment has left it.
                        activity.runOnUiThread(() -> {
                            recordLinear.setBackgroundColor(activity.getColor(R.color.colors_text31));
                            carRecordTipsTv.setText("达到对讲时长限制，已自动关闭对讲");
                            closeRecordTv.setText("确定");
                        });
                        stopRecording();
                        super.onClose(code, reason, remote);
                    }

                    @Override
                    public void onMessage(ByteBuffer bytes) {
                        // For example, a 364-byte frame yields 320 bytes of PCM, 160 samples,
                        // which is 20 ms at 8000 Hz.
                        byte[] bytes1 = Function.bytebuffer2ByteArray(bytes);
                        // 跳过前 44 字节的头部
                        int i = bytes1.length - 44;
                        byte[] bytes2 = new byte[i];
                        for (int j = 0; j < i; j++) {
                            bytes2[j] = (byte) bytes1[j + 44];
                        }
                        startbit(bytes2);
                        super.onMessage(bytes);
                    }
                };
                try {
                    // Passing null key and trust managers makes the SSLContext use the platform
                    // defaults. If this setup throws, the socket keeps its default factory.
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, null, new SecureRandom());
                    SSLSocketFactory factory = sslContext.getSocketFactory();

                    recordWebSocketConnection.setSocketFactory(factory);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The recording thread waits for the handshake before its read loop, so recording
                // starts against an open socket and the UI thread does not block. If the
                // connection fails, the isClosed check drops the reads.
                handler.post(() -> {
                    try {
                        recordWebSocketConnection.connectBlocking();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                });
                startAudioRecord();
                AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(true);
            }

            @Override
            public void success1(String fileName) {

            }

            @Override
            public void success2(String wsResultStr) {

            }

            @Override
            public void showErrInfo(String info, String path) {
                Toa.newShowShort(mMapView, info);
            }

            @Override
            public void showErrInfo1(String info) {
                Toa.newShowShort(mMapView, info);

            }

            @Override
            public void showErrInfo2(String info) {
                Toa.newShowShort(mMapView, info);

            }
        });

    }

    /**
     * Creates the recorder only once, with the voice communication source. It sets isRecording
     * before queueing SND_BYTE, so the loop does not exit at once after an earlier stop.
     */
    public void startAudioRecord() {
        if (audioRecord == null) {
            audioBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, encodingConfig);// 获取录制最小缓冲区
            audioBufferSize = audioBufferSize * 1;
            // 音频源 7：语音通信输入
            audioRecord = new AudioRecord(
                    7,
                    sampleRate,
                    channelConfig,
                    encodingConfig,
                    audioBufferSize);
            Logger.e("录音AudioRecord大小："+audioBufferSize);
        }
        isRecording = true;
        Message message = Message.obtain();
        message.what = AudioRecordHandler.SND_BYTE;
        handler.sendMessage(message);
    }

    /**
     * Runs on the socket's thread for each received frame. In stream mode, write blocks until the
     * PCM is queued for playback.
     */
    private void startbit(byte[] bytes1) {
        if (null != atAudio) {
            atAudio.write(bytes1, 0, bytes1.length);
            Logger.e("length:"+bytes1.length);
        } else {
            Logger.e("audio track is not initialised ");
        }

    }

    /**
     * Called from closeRecord, from the socket's onClose and from onDestroy. Clearing isRecording
     * ends the read loop at its next check, and closing the socket then stops the sends.
     */
    public void stopRecording() {
        Logger.e("结束录制。。。");
        if (null != audioRecord) {
            isRecording = false;

        }
        if (null != recordWebSocketConnection) {
            recordWebSocketConnection.close();
        }
        // Playback stops, and the audio mode and speakerphone that success set are given back.
        if (null != atAudio) {
            atAudio.stop();
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Sends the close request and stops audio only while a session is marked active. It always
     * hides the bar, which also dismisses it after an automatic close.
     */
    public void closeRecord(){
        if (isShowRecord) {
            iVideoPlayPresenter.getMessage1();
            stopRecording();
            isShowRecord = false;
        }
        recordLinear.setVisibility(View.GONE);
    }
}
