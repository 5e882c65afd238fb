/*
 * Shows one transport passport: its details, its planned route on an AMap map, and, once the
 * waybill is under way, the vehicle's driven track, its live marker and nearby vehicles. Three
 * presenters feed the screen: passport details, departure, and the online track. Their callbacks
 * fill the shared lists and entities, then redraw the route polyline, the markers and the text
 * fields. The `state` value picks which buttons show and which data is fetched. It is taken from
 * the intent, then updated from the waybill status or after a successful departure. While the
 * state is 1, a handler repeats both fetches every 30 seconds until the activity is destroyed.
 */
package com.jallatec.largetransportapp.mvp.home.passport;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.base.BaseMapAppCompatActivity;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.entity.LatLngsEntity;
import com.jallatec.largetransportapp.entity.PassportDetailsEntity;
import com.jallatec.largetransportapp.entity.TracePlayControl;
import com.jallatec.largetransportapp.entity.TrackPointListEntity;
import com.jallatec.largetransportapp.entity.WayBillDetailsEntity;
import com.jallatec.largetransportapp.mvp.car.EscortCarActivity;
import com.jallatec.largetransportapp.mvp.home.passport.contract.IDepartCarContract;
import com.jallatec.largetransportapp.mvp.home.passport.contract.IOnlinePassContract;
import com.jallatec.largetransportapp.mvp.home.passport.contract.IPassportDetailsContract;
import com.jallatec.largetransportapp.mvp.home.passport.presenter.IDepartCarPresenterImpl;
import com.jallatec.largetransportapp.mvp.home.passport.presenter.IOnlinePassPresenterImpl;
import com.jallatec.largetransportapp.mvp.home.passport.presenter.IPassportDetailsPresenterImpl;
import com.jallatec.largetransportapp.mvp.video.MonitoringRecordsActivity;
import com.jallatec.largetransportapp.utils.DisplayUtil;
import com.jallatec.largetransportapp.utils.ParChange;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.dialog.CustomDialogTips;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通行证详情
 */
public class PassportDetailsActivity extends BaseMapAppCompatActivity {
    /**
     * Screen state as read by setStateButton: 0 waiting to depart, 1 departed, 2 finished, 3 void.
     * Starts from the intent extra "state" and is later overwritten from the waybill status or
     * after a departure.
     */
    private int state = 0;
    /**
     * Waybill from the latest success1 callback; null until one arrives. The escort fields, the
     * time rows and the live-vehicle drawing are only filled when it is set.
     */
    private WayBillDetailsEntity wayBillEntity;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10,
            tv11, tv12, tv13, tv14, tv15, tv16;
    private TextView bt1, bt2, bt3, bt4;
    /**
     * Latest passport details; read by the button handlers and setViewText, so those need a
     * success callback to have run first.
     */
    private PassportDetailsEntity DetailsEntity;
    /**
     * The user's own vehicle with its last position, direction and icon status, as given by
     * success1.
     */
    private CarListEntity carListEntitys;
    private IPassportDetailsPresenterImpl iPassportDetailsPresenter;
    private IDepartCarPresenterImpl iDepartCarPresenter;
    private IOnlinePassPresenterImpl iOnlinePassPresenter;
    /**
     * Key sent by the details and online-track presenters; replaced by the id returned from a
     * successful departure.
     */
    private String id;
    /**
     * Other vehicles along the route, replaced on each success1 and drawn as markers tracked in
     * markerMap.
     */
    private List<CarListEntity> carListEntityList = new ArrayList<>();
    private Polyline polyline, polyline1;//动态添加的轨迹
    private LinearLayout startTimell, endTimell;
    private MapView mMapView;
    private AMap mAmap;
    private LatLng mLatLng;
    /**
     * Holds the reusable polyline options for the planned route; mControl1 does the same for the
     * driven track.
     */
    private TracePlayControl mControl;
    private TracePlayControl mControl1;
    // 跟随车辆的Marker
    private Marker carMarker;
    //途经点的Marker
    private List<Marker> tMarkerList = new ArrayList<>();
    // <carid,Marker>，使其他车辆的Marker在下一次绘制中被移除
    public HashMap<String, Marker> markerMap = new HashMap<>();
    private Marker mStartMarker, endMarker;
    private TextView totaltime;
    private TextView startTimeTextView;
    private TextView tvSpeedx;
    /**
     * Scratch point lists rebuilt on each redraw: latLngs for the planned route, latLngs1 for the
     * driven track.
     */
    List<LatLng> latLngs = new ArrayList<>();
    List<LatLng> latLngs1 = new ArrayList<>();
    private boolean isShowMarker;
    /**
     * Planned route points in order; the first and last give the start and end markers and all of
     * them give the camera bounds.
     */
    List<LatLngsEntity> latLngsEntityArrayList = new ArrayList<>();
    /**
     * Waypoints shown with passing markers.
     */
    List<LatLngsEntity> tArrayList = new ArrayList<>();
    /**
     * Driven track points from the online-track presenter.
     */
    List<TrackPointListEntity> trackPointListEntityList = new ArrayList<>();
    /**
     * When true, redrawing the planned route also fits the camera to it. The first timed poll sets
     * it false and nothing sets it back, so later redraws keep the user's view.
     */
    private boolean isZoom = true;
    /**
     * Cleared when the waybill status is not "1", so the timed poll stops fetching while the
     * runnable keeps rescheduling itself.
     */
    private boolean isContinue = true;
    /**
     * Main-thread handler that runs the 30-second refresh.
     */
    private Handler mHandlerStr = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passport_details, "通行证详情");
        // The starting state decides the first button set and whether onResume fetches details
        // only (0) or the track plus full data.
        state = getIntent().getIntExtra("state", 0);
        id = getIntent().getStringExtra("id");
        mControl = new TracePlayControl();
        mControl1 = new TracePlayControl();
        // initView must run first: it assigns mMapView, which initMap reads, and it wires the
        // buttons that setStateButton toggles.
        initView(savedInstanceState);

        initMap();
        // Builds the three presenters; onResume and the timed runnable call them, so this has to
        // happen in onCreate.
        getPassportDetails();

        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Sets this window's screen brightness to 0.3 on the 0 to 1 scale, affecting only while
        // this activity is shown.
        attributes.screenBrightness = 0.3f;
        window.setAttributes(attributes);

        // First refresh comes 30 seconds after creation; the runnable then reschedules itself.
        mHandlerStr.postDelayed(runnable, 30000);
    }

    /**
     * Timed refresh: only in state 1 and while isContinue holds does it fetch the driven track and
     * the full details with vehicles. It reposts itself each time whatever the state, so it keeps
     * ticking until onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (state == 1) {
                if (isContinue) {
                    // Turned off before the fetch so the redraw triggered by the answer does not
                    // move the camera away from the user's view.
                    isZoom = false;
                    iOnlinePassPresenter.getMessage();
                    iPassportDetailsPresenter.getMessage1();
                }
            }
            // Reposting here is what keeps the loop running; removing it would stop after one
            // tick.
            mHandlerStr.postDelayed(this, 30000);
        }
    };


    /**
     * 初始化AMap对象
     */
    private void initMap() {

        // The map is fetched once; a second call to initMap reuses the same AMap and only
        // re-applies the settings.
        if (mAmap == null) {
            mAmap = mMapView.getMap();
            initThreadHandler(mAmap);
        }
        getStationArea2();
        mAmap.getUiSettings().setZoomControlsEnabled(false);// 设置是否显示缩放按钮
        mAmap.getUiSettings().setLogoBottomMargin(-100);
        mAmap.getUiSettings().setRotateGesturesEnabled(false);  //设置地图是否可以旋转
        mAmap.getUiSettings().setTiltGesturesEnabled(false);
        // Returning true marks every marker click as handled, so the map's default click handling
        // does not run.
        mAmap.setOnMarkerClickListener(marker -> {
            marker.getObject();
            return true;
        });
        // Labels are placed a fixed pixel distance below their markers. The lat/lng of that spot
        // changes with zoom, so each finished camera move recomputes the label position for every
        // tracked vehicle and for the user's own car.
        mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            // Each marker's object is its Text label, which is how the loop below reaches the
            // label to move.
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //修改全部车辆的的文本坐标
                for (Map.Entry<String, Marker> entry : markerMap.entrySet()) {
                    Marker value = entry.getValue();
                    Text text = (Text) value.getObject();
                    text.setPosition(getTextLatLng(value.getOptions(), value.getPosition()));
                }
                // The user's own car is not in markerMap, so it is handled separately; it is null
                // when no car is shown.
                if (carMarker != null) {
                    Text objText = (Text) carMarker.getObject();
                    objText.setPosition(getTextLatLng(carMarker.getOptions(), carMarker.getPosition()));
                }
            }
        });

    }

    /**
     * Draws the start, end and waypoint markers, sets the state from the waybill, then shows or
     * removes the live vehicles. The start, end and waypoint markers are created only once; later
     * calls with a changed route do not move them. Vehicle markers are updated or rebuilt on every
     * call.
     */
    private void addAllMarker() {
        //添加起点
        if (mStartMarker == null) {
            // An empty route adds no start marker, and because mStartMarker stays null a later
            // call with points will add it.
            if (latLngsEntityArrayList.size() > 0) {
                double latitude = latLngsEntityArrayList.get(0).getY();
                double longitude = latLngsEntityArrayList.get(0).getX();
                LatLng startLatLng = new LatLng(latitude, longitude);
                mStartMarker = mAmap.addMarker(new MarkerOptions().position(startLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start_marker)));
                mStartMarker.setZIndex(10);
            }
        }
        //添加终点
        if (endMarker == null) {
            if (latLngsEntityArrayList.size() > 0) {
                // The last route point is the end; with a single point the start and end markers
                // share one position.
                double y = latLngsEntityArrayList.get(latLngsEntityArrayList.size() - 1).getY();
                double x = latLngsEntityArrayList.get(latLngsEntityArrayList.size() - 1).getX();
                LatLng endLatLng = new LatLng(y, x);
                endMarker = mAmap.addMarker(new MarkerOptions().position(endLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end_marker)));
                endMarker.setZIndex(10);
            }
        }

        //添加关键点
        if (tMarkerList.size() < 1) {
            // Waypoint markers are made only while the list is empty, so a refresh never stacks
            // duplicates; each marker keeps its waypoint entity as its object.
            for (LatLngsEntity s : tArrayList) {
                Marker marker = mAmap.addMarker(new MarkerOptions()
                        .position(new LatLng(s.getY(), s.getX()))
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.marker_passing)));
                marker.setObject(s);
                tMarkerList.add(marker);
                marker.setVisible(true);
            }
        }
        // Without a waybill, as after the plain details callback, state and vehicles are left
        // unchanged.
        if (wayBillEntity != null) {
            //根据运单状态设置状态
            if (wayBillEntity.getStatus().equals("3")) {
                state = 3;
            } else if (wayBillEntity.getStatus().equals("1")) {
                state = 1;
            } else if (wayBillEntity.getStatus().equals("2")) {
                state = 2;
            }
            // Statuses other than "1", "2" or "3" leave the previous state, and the buttons are
            // refreshed from it.
            setStateButton();
            //判断用户自己的车辆
            if (wayBillEntity.getStatus().equals("1")) {
                // Status "1" is the only case that shows live vehicles and lets the timed poll
                // keep fetching.
                isContinue = true;
                if (carListEntitys != null) {
                    double latitude = carListEntitys.getLat();
                    double longitude = carListEntitys.getLon();
                    LatLng latLng = new LatLng(latitude, longitude);
                    String direction = carListEntitys.getDirection();
                    // An empty direction would make Float.parseFloat in getMarkerOptions throw, so
                    // it falls back to "0", which means no rotation.
                    if (TextUtils.isEmpty(carListEntitys.getDirection())) {
                        direction = "0";
                    }
                    String carName = carListEntitys.getCertId();
                    MarkerOptions options = getMarkerOptions(latLng, direction, carListEntitys.getPictureColorStatus(), false);
                    // An existing car marker is updated in place instead of being recreated, so it
                    // does not replay the grow animation.
                    if (carMarker != null) {
                        Text carText = (Text) carMarker.getObject();
                        CarListEntity carListEntity = (CarListEntity) carText.getObject();
                        // The fresh entity takes the certId, list, certColor and groupIdName
                        // stored on the label's previous entity, so those fields and the label
                        // text stay as first drawn.
                        carListEntitys.setCertId(carListEntity.getCertId());
                        carListEntitys.setList(carListEntity.getList());
                        carListEntitys.setCertColor(carListEntity.getCertColor());
                        carListEntitys.setGroupIdName(carListEntity.getGroupIdName());

                        carMarker.setMarkerOptions(options);
                        carText.setText(carListEntity.getCertId());
                        carText.setPosition(getTextLatLng(options, latLng));
                        carText.setObject(carListEntitys);
                        carMarker.setObject(carText);
                        carMarker.setPosition(latLng);
                    } else {
                        // First drawing: the label is placed from the options so it sits below
                        // this icon's height.
                        TextOptions textOptions1 =
                                getTextOptions(carName, 12, getTextLatLng(options, latLng));
                        carMarker = mAmap.addMarker(options);
                        // Scales the icon from 0 to full size over 1000 ms as it appears.
                        Animation animation = new ScaleAnimation(0, 1, 0, 1);
                        animation.setDuration(1000);
                        carMarker.setAnimation(animation);
                        carMarker.startAnimation();

                        Text carNameText = mAmap.addText(textOptions1);
                        // Links the chain marker → Text → CarListEntity that the camera listener
                        // and the update branch above rely on.
                        carNameText.setObject(carListEntitys);
                        carMarker.setObject(carNameText);
                    }
                }
                // Other vehicles are rebuilt from scratch each time, so the old markers and labels
                // go first.
                clearMarker();
                //添加沿途其他车辆
                for (CarListEntity carListEntity : carListEntityList) {
                    double latitude = carListEntity.getLat();
                    double longitude = carListEntity.getLon();
                    LatLng latLng = new LatLng(latitude, longitude);
                    // Other vehicles are always drawn unrotated.
                    String direction = "0";
                    String carName = carListEntity.getCertId();
                    MarkerOptions options = getMarkerOptions1(latLng, direction, carListEntity.getPictureColorStatus(), false);
                    TextOptions textOptions1 =
                            getTextOptions(carName, 12, getTextLatLng(options, latLng));
                    Marker marker = mAmap.addMarker(options);
                    Animation animation = new ScaleAnimation(0, 1, 0, 1);
                    animation.setDuration(1000);
                    marker.setAnimation(animation);
                    marker.startAnimation();
                    Text text = mAmap.addText(textOptions1);
                    text.setObject(carListEntity);
                    marker.setObject(text);
                    // Keyed by carId so clearMarker and the camera listener can reach every drawn
                    // vehicle.
                    markerMap.put(carListEntity.getCarId(), marker);
                }
            } else {
                // Any status other than "1" stops the poll's fetches and removes the own car and
                // all other vehicles.
                isContinue = false;
                //状态不是行驶中则不显示
                if (carMarker != null) {
                    // Label and marker are each removed and destroyed, then the field is nulled so
                    // a later status "1" draws the car again.
                    Text carText = (Text) carMarker.getObject();
                    carText.remove();
                    carText.destroy();
                    carMarker.remove();
                    carMarker.destroy();
                    carMarker = null;
                }
                clearMarker();
            }
        }
    }

    /**
     * 删除沿途经过的车辆Marker
     */
    public void clearMarker() {
        // Every marker in markerMap must carry its Text label as object, since each label is
        // removed along with its marker.
        if (markerMap.size() > 0) {
            for (Map.Entry<String, Marker> entry : markerMap.entrySet()) {
                Marker value = entry.getValue();
                Text text = (Text) value.getObject();
                text.remove();
                text.destroy();
                value.remove();
                value.destroy();
            }
        }
        // The map is emptied even when it had nothing in it, so it only ever holds markers that
        // are on the map.
        markerMap.clear();
    }

    //创建文本覆盖物
    private TextOptions getTextOptions(String s, int s1, LatLng lngs) {
        // Builds a vehicle label: s is the text, s1 the size in sp converted to pixels for this
        // screen, lngs the position.
        return new TextOptions().text(s)
                .fontSize(DisplayUtil.sp2px(this, s1))//字号
                .backgroundColor(ContextCompat.getColor(this, R.color.car_bg_color))
                .fontColor(ContextCompat.getColor(this, R.color.colors_text13))
                .position(lngs).align(32, 4);
    }

    /**
     * 用户自己的车辆底色
     */
    private MarkerOptions getMarkerOptions(LatLng lngs, String direction, String carStatus, boolean isShow) {

        // Options for the user's own car. The angle is 360 minus the heading because AMap rotates
        // counterclockwise: a direction of "90" gives 270. A non-numeric direction throws
        // NumberFormatException. The icon is centred on the position by the 0.5 anchor.
        MarkerOptions options = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(lngs)
                .title("title")
                .snippet("content")
                .draggable(false)
                .rotateAngle(360 - Float.parseFloat(direction));

        // isShow picks the large icon set over the small one; the callers here always pass false.
        if (!isShow) {
            int bitMap = ParChange.getSmallCarState(carStatus);
            options.icon(BitmapDescriptorFactory.fromResource(bitMap));
        } else {
            int bitMap = ParChange.getBigCarState(carStatus);
            options.icon(BitmapDescriptorFactory.fromResource(bitMap));
        }
        return options;
    }

    /**
     * 获取沿途车辆底色
     */
    private MarkerOptions getMarkerOptions1(LatLng lngs, String direction, String carStatus, boolean isShow) {

        // Same as getMarkerOptions, except that the small icon comes from a different ParChange
        // set for passing vehicles.
        MarkerOptions options = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(lngs)
                .title("title")
                .snippet("content")
                .draggable(false)
                .rotateAngle(360 - Float.parseFloat(direction));
        if (!isShow) {
            int bitMap = ParChange.getFCarState(carStatus);
            //经过的车辆
            options.icon(BitmapDescriptorFactory.fromResource(bitMap));
        } else {
            int bitMap = ParChange.getBigCarState(carStatus);
            options.icon(BitmapDescriptorFactory.fromResource(bitMap));
        }
        return options;
    }

    /**
     * 获取文本相对Marker的位置
     *
     * @param options  Marker的图标
     * @param position Marker的位置
     * @return 文本坐标
     */
    private LatLng getTextLatLng(MarkerOptions options, LatLng position) {
        // Finds where a label goes: the marker's position is turned into screen pixels, moved down
        // by half the icon height (the icon is centred, so this reaches its bottom edge) plus 13
        // px, then turned back into a lat/lng.
        float markerIconHeight = options.getIcon().getHeight();

        Projection projection = mAmap.getProjection();
        Point carLatLngPoint = projection.toScreenLocation(position);
        // Example: a marker at screen y 500 with a 40 px icon gives 500 + 20 + 13 = 533, keeping
        // the same x.
        Point textLatLngPoint = new Point(carLatLngPoint.x, (int) (carLatLngPoint.y + markerIconHeight / 2) + 13);
        // The result holds only for the current camera, which is why onCameraChangeFinish calls
        // this again.
        return projection.fromScreenLocation(textLatLngPoint);
    }

    /**
     * 绘制通行证的预定路线
     */
    private void addPlayPoints() {
        // Redraws the planned route from latLngsEntityArrayList and, while isZoom holds, fits the
        // camera to it.
        Logger.e("通行证详情轨迹");
        latLngs.clear();
        // The old line is removed first so each refresh leaves one route line rather than stacking
        // them.
        if (polyline != null) {
            polyline.remove();
        }
        // Width and colour are set once; later calls reuse the options and only replace the
        // points.
        if (mControl.normalLine == null) {
            mControl.normalLine = new PolylineOptions();
            mControl.normalLine.width(15);
            mControl.normalLine.color(Color.parseColor("#5F687D"));
        }
        // Entities store longitude in X and latitude in Y, so Y comes first in LatLng.
        for (int itr = 0; itr < latLngsEntityArrayList.size(); itr++) {
            LatLng latLng =
                    new LatLng(latLngsEntityArrayList.get(itr).getY(), latLngsEntityArrayList.get(itr).getX());
            latLngs.add(latLng);
        }
        mControl.normalLine.setPoints(latLngs);
        polyline = mAmap.addPolyline(mControl.normalLine);

        // Only calls before the first timed poll fit the camera.
        if (isZoom) {
            zoomToSpan();
        }

    }

    /**
     * Redraws the driven track over the route in a second colour, with the same remove-then-add
     * step; it never moves the camera.
     */
    private void addPlayPoints1() {
        Logger.e("通行证行驶中的轨迹");
        latLngs1.clear();
        if (polyline1 != null) {
            polyline1.remove();
        }
        if (mControl1.normalLine == null) {
            mControl1.normalLine = new PolylineOptions();
            mControl1.normalLine.width(15);
            mControl1.normalLine.color(Color.parseColor("#01BBB8"));
        }
        // Track points carry their own latitude and longitude getters, unlike the X/Y route
        // entities.
        for (int itr = 0; itr < trackPointListEntityList.size(); itr++) {
            LatLng latLng =
                    new LatLng(trackPointListEntityList.get(itr).getMlat(), trackPointListEntityList.get(itr).getMlng());
            latLngs1.add(latLng);
        }
        mControl1.normalLine.setPoints(latLngs1);
        polyline1 = mAmap.addPolyline(mControl1.normalLine);
    }

    /**
     * 根据所有点生成地图缩放级别
     */
    public void zoomToSpan() {
        // An empty or null route, or a map not yet set up, leaves the camera where it is.
        if (latLngsEntityArrayList != null && latLngsEntityArrayList.size() > 0) {
            if (mAmap == null)
                return;
            LatLngBounds bounds = getLatLngBounds(latLngsEntityArrayList);
            // Leaves a 100 px margin between the route's bounding box and the map edges.
            mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        }
    }

    /**
     * 根据所有点的位置生成LatLngBounds
     */
    private LatLngBounds getLatLngBounds(List<LatLngsEntity> list) {
        // Box spanning every point in the list, with the same Y-as-latitude order as the drawing
        // code.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < list.size(); i++) {
            LatLngsEntity item = list.get(i);
            b.include(new LatLng(item.getY(), item.getX()));
        }
        return b.build();
    }

    /**
     * 初始化MVP
     */
    private void getPassportDetails() {
        //获取通行证或运单详情
        iPassportDetailsPresenter = new IPassportDetailsPresenterImpl(this, new IPassportDetailsContract.IView() {

            // Passport id used for both details requests; it changes after a departure.
            @Override
            public String getPar() {
                return id;
            }

            /**
             * 通行证详情
             * @param entity
             */
            @Override
            public void success(PassportDetailsEntity entity) {
                // Plain details answer: the route comes as a JSON string with "pointList" (the
                // route) and "wayPointList" (waypoints). A missing key throws JSONException; the
                // route and markers are then skipped and only the text fields are filled.
                DetailsEntity = entity;
                //绘制预定路线
                String passRecordRoadInfoDto = DetailsEntity.getPassRecordRoadInfoDto();
                try {
                    JSONObject jsonObject = new JSONObject(passRecordRoadInfoDto);
                    JSONArray jsonArray = jsonObject.getJSONArray("pointList");
                    JSONArray wayPointListArray = jsonObject.getJSONArray("wayPointList");
                    List<LatLngsEntity> latLngsEntityList = JSON.parseArray(jsonArray.toString(), LatLngsEntity.class);
                    List<LatLngsEntity> latLngsEntityList1 = JSON.parseArray(wayPointListArray.toString(), LatLngsEntity.class);
                    // Lists are replaced, not appended, so repeated answers do not grow the route.
                    latLngsEntityArrayList.clear();
                    latLngsEntityArrayList.addAll(latLngsEntityList);
                    tArrayList.clear();
                    tArrayList.addAll(latLngsEntityList1);
                    // The lists must be filled before drawing, since both drawing methods read the
                    // fields.
                    addPlayPoints();
                    addAllMarker();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setViewText();
                // Shows bt1 only when the server sends "1"; this runs after setViewText and
                // overrides setStateButton, which always hides bt1.
                if ("1".equals(entity.getShowStartMenu())) {
                    bt1.setVisibility(View.VISIBLE);
                } else {
                    bt1.setVisibility(View.GONE);
                }
            }

            @Override
            public void success1(CarListEntity carListEntity, List<CarListEntity> entity, List<LatLngsEntity> list, List<LatLngsEntity> list1, WayBillDetailsEntity entity1, PassportDetailsEntity entity2) {
                // Full answer: own vehicle, other vehicles, route, waypoints, waybill and passport
                // together. The fields are set before drawing because addAllMarker and setViewText
                // read them, and the waybill is what makes addAllMarker set the state.
                carListEntitys = carListEntity;
                wayBillEntity = entity1;
                DetailsEntity = entity2;
                carListEntityList.clear();
                carListEntityList.addAll(entity);
                latLngsEntityArrayList.clear();
                latLngsEntityArrayList.addAll(list);
                tArrayList.clear();
                tArrayList.addAll(list1);
                //绘制轨迹
                addPlayPoints();
                addAllMarker();
                setViewText();
            }

            @Override
            public void showErrInfo(String err) {
                // Each presenter shows its errors as a short message on the title bar.
                Toa.newShowShort(titleBar, err);
            }
        });

        //出车发车
        iDepartCarPresenter = new IDepartCarPresenterImpl(this, new IDepartCarContract.IView() {

            @Override
            public String getPar() {
                // Departure request body is a JSON object with passRecordId taken from the loaded
                // details.
                Map<String, String> map = new HashMap<>();
                map.put("passRecordId", DetailsEntity.getId());
                return JSON.toJSONString(map);
            }

            @Override
            public void success(PassportDetailsEntity entity) {
                // After a successful departure the screen moves to state 1, so the timed poll
                // starts fetching.
                state = 1;
                setStateButton();
                // Both detail presenters read id through getPar, so setting it before getMessage1
                // makes that request use the new id.
                id = entity.getId();
                iPassportDetailsPresenter.getMessage1();
                Toa.newShowShort(titleBar, "启运成功！");
            }

            @Override
            public void showErrInfo(String err) {
                Toa.newShowShort(titleBar, err);
            }
        });

        //获取当前通行证车辆的行驶轨迹
        iOnlinePassPresenter = new IOnlinePassPresenterImpl(this, new IOnlinePassContract.IView() {
            @Override
            public String getPar() {
                // The track request uses the same id as the details request, including after a
                // departure.
                return id;
            }

            @Override
            public void success(List<TrackPointListEntity> list) {
                // Replaces the whole track and redraws it.
                trackPointListEntityList.clear();
                trackPointListEntityList.addAll(list);
                addPlayPoints1();
            }

            @Override
            public void showErrInfo(String err) {
                Toa.newShowShort(titleBar, err);
            }
        });

    }

    private void initView(Bundle savedInstanceState) {
        // MapView needs the saved state forwarded to it; the other lifecycle methods below forward
        // its matching calls.
        mMapView = findViewById(R.id.alarm_map);
        mMapView.onCreate(savedInstanceState);
        tv1 = findViewById(R.id.passport_tv1);
        tv2 = findViewById(R.id.passport_tv2);
        tv3 = findViewById(R.id.passport_tv3);
        tv4 = findViewById(R.id.passport_tv4);
        tv5 = findViewById(R.id.passport_tv5);
        tv6 = findViewById(R.id.passport_tv6);
        tv7 = findViewById(R.id.passport_tv7);
        tv8 = findViewById(R.id.passport_tv8);
        tv9 = findViewById(R.id.passport_tv9);
        tv10 = findViewById(R.id.passport_tv10);
        tv11 = findViewById(R.id.passport_tv11);
        tv12 = findViewById(R.id.passport_tv12);
        tv13 = findViewById(R.id.passport_tv13);
        tv14 = findViewById(R.id.passport_tv14);
        tv15 = findViewById(R.id.passport_tv15);
        tv16 = findViewById(R.id.passport_tv16);
        ImageView imageView = findViewById(R.id.passport_image);
        startTimell = findViewById(R.id.start_time_ll);
        endTimell = findViewById(R.id.end_time_ll);
        LinearLayout linearLayout = findViewById(R.id.passport_bg_ll);
        LinearLayout linearLayout1 = findViewById(R.id.passport_ll);

        // The label text is the toggle state: "展开" expands the detail panel and switches the label
        // to "收起", and any other text collapses it.
        linearLayout.setOnClickListener(view -> {
            if ("展开".equals(tv16.getText().toString())) {
                tv16.setText("收起");
                imageView.setBackgroundResource(R.mipmap.pass_retract);
                linearLayout1.setVisibility(View.VISIBLE);
            } else {
                tv16.setText("展开");
                imageView.setBackgroundResource(R.mipmap.pass_expand);
                linearLayout1.setVisibility(View.GONE);
            }
        });

        bt1 = findViewById(R.id.button_p1);
        bt2 = findViewById(R.id.button_p2);
        bt3 = findViewById(R.id.button_p3);
        bt4 = findViewById(R.id.button_p4);

        // Starts the departure; the button only becomes visible after details arrive, so
        // DetailsEntity is set.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iDepartCarPresenter.getMessage();
            }
        });

        bt2.setOnClickListener(view -> {
            // Outside state 0 the data comes from the waybill, so without one the tap does
            // nothing.
            if (state != 0 && wayBillEntity == null) return;
            //打开押运车信息
            Intent intent = new Intent(this, EscortCarActivity.class);
            intent.putExtra("state", state);
            intent.putExtra("carId1", state == 0 ? DetailsEntity.getCarId1() : wayBillEntity.getCarId1());
            intent.putExtra("carId2", state == 0 ? DetailsEntity.getCarId2() : wayBillEntity.getCarId2());
            intent.putExtra("certid1", state == 0 ? DetailsEntity.getCertid1() : wayBillEntity.getCertid1());
            intent.putExtra("certid2", state == 0 ? DetailsEntity.getCertid2() : wayBillEntity.getCertid2());
            // Escorts and id come from the passport while waiting to depart (state 0) and from
            // the waybill otherwise, as the screen shows them. Any other state needs wayBillEntity.
            intent.putExtra("id", state == 0 ? DetailsEntity.getId() : wayBillEntity.getId());
            // Extras passed unchanged from this screen's own intent; note that "groupId" is sent
            // on as "gid".
            intent.putExtra("sName", getIntent().getStringExtra("sName"));
            intent.putExtra("gid", getIntent().getStringExtra("groupId"));
            startActivity(intent);
        });

        bt3.setOnClickListener(view -> {
            // Monitoring records only open for a departed waybill.
            if (state == 1 && wayBillEntity != null) {
                Intent intent = new Intent(this, MonitoringRecordsActivity.class);
                // Joins vehicle and trailer as "certid+trailer" when a trailer exists, matching
                // the vehicle name shown in tv3.
                if (!TextUtils.isEmpty(DetailsEntity.getTrailerNumber())) {
                    intent.putExtra("certId", DetailsEntity.getCertid() + "+" + DetailsEntity.getTrailerNumber());
                } else {
                    intent.putExtra("certId", DetailsEntity.getCertid());
                }
                intent.putExtra("id", wayBillEntity.getId());
                startActivity(intent);
            }
        });

        // Calls the driver's number from the loaded details.
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打电话
                call("tel:" + DetailsEntity.getDriverPhone());
            }
        });
        // First button set, from the intent state, before any data arrives.
        setStateButton();
    }

    /**
     * 判断显示按钮的状态
     */
    private void setStateButton() {
        // Maps state to button visibility; values other than 0 to 3 leave the buttons as they are.
        // bt1 is hidden in every state and only shown by the details callback.
        if (state == 0) {//待出车
            bt1.setVisibility(View.GONE);
            bt2.setVisibility(View.VISIBLE);
            bt3.setVisibility(View.GONE);
            bt4.setVisibility(View.VISIBLE);
        } else if (state == 1) {//已出车
            bt1.setVisibility(View.GONE);
            bt2.setVisibility(View.VISIBLE);
            bt3.setVisibility(View.VISIBLE);
            bt4.setVisibility(View.VISIBLE);
        } else if (state == 2) {//已完成
            bt1.setVisibility(View.GONE);
            bt2.setVisibility(View.GONE);
            bt3.setVisibility(View.GONE);
            bt4.setVisibility(View.VISIBLE);
        } else if (state == 3) {//已作废
            bt1.setVisibility(View.GONE);
            bt2.setVisibility(View.GONE);
            bt3.setVisibility(View.GONE);
            bt4.setVisibility(View.GONE);
        }
    }

    /**
     * Fills every text field from DetailsEntity, and from the waybill when there is one. Empty
     * values show "--". It needs DetailsEntity set, so it is only called from the success
     * callbacks.
     */
    private void setViewText() {

        String licenseNumber = DetailsEntity.getLicenseNumber();
        String passTimes = DetailsEntity.getPassTimes();//0 单次 其他 多次
        String certid = DetailsEntity.getCertid();//车辆名称
        String trailerNumber = DetailsEntity.getTrailerNumber();//挂车车辆名称
        String goodsName = DetailsEntity.getGoodsName();//货物名称
        String carrier = DetailsEntity.getCarrier();//承运商
        String vehicleGoodsWeight = DetailsEntity.getVehicleGoodsWeight();//载重
        String passStartTime = DetailsEntity.getPassStartTime();//通行证开始日期
        String passEndTime = DetailsEntity.getPassEndTime();//通行证结束日期
        String sizeAfterLoadLong = DetailsEntity.getSizeAfterLoadLong();//负载车长
        String sizeAfterLoadWidth = DetailsEntity.getSizeAfterLoadWidth();//负载车宽
        String sizeAfterLoadHigh = DetailsEntity.getSizeAfterLoadHigh();//负载车高
        String issuingDate = DetailsEntity.getIssuingDate();//签发日期
        String certid1 = DetailsEntity.getCertid1();//押运车1
        String certid2 = DetailsEntity.getCertid2();//押运车2
        String validRange = DetailsEntity.getValidRange();
        String trafficLine = DetailsEntity.getTrafficLine();

        // Overrides setStateButton for bt4: hidden when there is no phone or the pass is void,
        // visible in every other state.
        if (TextUtils.isEmpty(DetailsEntity.getDriverPhone()) || state == 3) {
            //隐藏打电话按钮
            bt4.setVisibility(View.GONE);
        } else {
            //显示打电话按钮
            bt4.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(licenseNumber)) {
            tv1.setText(licenseNumber);
        } else {
            tv1.setText("--");
        }

        //通行类型
        if (!TextUtils.isEmpty(passTimes)) {
            // "0" means single pass; any other non-empty value means multiple.
            if (passTimes.equals("0")) {
                tv2.setText("单次通行");
                tv2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colors_state2));
            } else {
                tv2.setText("多次通行");
                tv2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colors_state7));
            }
        } else {
            // An empty pass type is shown as single pass.
            tv2.setText("单次通行");
            tv2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colors_state2));
        }

        //车辆名称
        if (!TextUtils.isEmpty(certid)) {
            // Joins vehicle and trailer with "+"; if only one exists it stands alone.
            if (!TextUtils.isEmpty(trailerNumber)) {
                tv3.setText(certid + "+" + trailerNumber);
            } else {
                tv3.setText(certid);
            }
        } else {
            if (!TextUtils.isEmpty(trailerNumber)) {
                tv3.setText(trailerNumber);
            } else {
                tv3.setText("--");
            }
        }

        //货物名称
        if (!TextUtils.isEmpty(goodsName)) {
            tv4.setText(goodsName);
        } else {
            tv4.setText("--");
        }

        //承运商
        if (!TextUtils.isEmpty(carrier)) {
            tv5.setText(carrier);
        } else {
            tv5.setText("--");
        }

        //有效期
        if (!TextUtils.isEmpty(passStartTime)) {
            // Keeps only the first 10 characters of a longer value, so a 19-character timestamp is
            // cut to its date part; either end may be "--" on its own.
            if (passStartTime.length() > 10) {
                passStartTime = passStartTime.substring(0, 10);
            }
            if (!TextUtils.isEmpty(passEndTime)) {
                if (passEndTime.length() > 10) {
                    passEndTime = passEndTime.substring(0, 10);
                }
                tv6.setText(passStartTime + " 至 " + passEndTime);
            } else {
                tv6.setText(passStartTime + " 至 --");
            }

        } else {
            if (!TextUtils.isEmpty(passEndTime)) {
                if (passEndTime.length() > 10) {
                    passEndTime = passEndTime.substring(0, 10);
                }
                tv6.setText("-- 至 " + passEndTime);
            } else {
                tv6.setText("--");
            }
        }

        //载重
        if (!TextUtils.isEmpty(vehicleGoodsWeight)) {
            tv7.setText(vehicleGoodsWeight);
        } else {
            tv7.setText("--");
        }

        //车辆尺寸
        tv8.setText(sizeAfterLoadLong + "x" + sizeAfterLoadWidth + "x" + sizeAfterLoadHigh);

        //签发日期
        if (!TextUtils.isEmpty(issuingDate)) {
            // Same 10-character cut as the validity dates.
            if (issuingDate.length() > 10) {
                issuingDate = issuingDate.substring(0, 10);
            }
            tv9.setText(issuingDate);
        } else {
            tv9.setText("--");
        }

        //开始运输日期  结束运输日期
        if (wayBillEntity != null) {//是否有运单无运单则不显示
            // Waybill times show and their rows become visible only when a waybill exists.
            String createTime = wayBillEntity.getCreateTime();
            String viewFinishTime = wayBillEntity.getViewFinishTime();

            if (!TextUtils.isEmpty(createTime)) {
                if (createTime.length() > 10) {
                    // Values longer than 10 characters drop their first 5, so a 19-character
                    // timestamp keeps its last 14.
                    createTime = createTime.substring(5);
                }
                tv10.setText(createTime);
            } else {
                tv10.setText("--");
            }

            if (!TextUtils.isEmpty(viewFinishTime)) {
                if (viewFinishTime.length() > 10) {
                    viewFinishTime = viewFinishTime.substring(5);
                }
                tv11.setText(viewFinishTime);
            } else {
                tv11.setText("--");
            }

            // Rows are made visible again here because the branch below may have hidden them on an
            // earlier call.
            startTimell.setVisibility(View.VISIBLE);
            endTimell.setVisibility(View.VISIBLE);

            //押运车1
            if (!TextUtils.isEmpty(wayBillEntity.getCertid1())) {
                tv12.setText(wayBillEntity.getCertid1());
            } else {
                tv12.setText("--");
            }

            //押运车2
            if (!TextUtils.isEmpty(wayBillEntity.getCertid2())) {
                tv13.setText(wayBillEntity.getCertid2());
            } else {
                tv13.setText("--");
            }
        } else {//不显示
            // Without a waybill the time rows are hidden and the escort vehicles come from the
            // passport instead.
            startTimell.setVisibility(View.GONE);
            endTimell.setVisibility(View.GONE);

            //押运车1
            if (!TextUtils.isEmpty(certid1)) {
                tv12.setText(certid1);
            } else {
                tv12.setText("--");
            }

            //押运车2
            if (!TextUtils.isEmpty(certid2)) {
                tv13.setText(certid2);
            } else {
                tv13.setText("--");
            }
        }

        // Validity range and route text fall back to "--" like the other fields.
        if (!TextUtils.isEmpty(validRange)) {
            tv14.setText(validRange);
        } else {
            tv14.setText("--");
        }

        //运输路线
        if (!TextUtils.isEmpty(trafficLine)) {
            tv15.setText(trafficLine);
        } else {
            tv15.setText("--");
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first start, so this is where the first data is fetched. In state 0
        // only the details are loaded; in any other state the driven track and the full data with
        // vehicles and waybill are loaded.
        if (state == 0) {
            iPassportDetailsPresenter.getMessage();//获取数据 和获取沿途车辆
        } else {
            iOnlinePassPresenter.getMessage();
            iPassportDetailsPresenter.getMessage1();
        }
        // The map view must get resume and pause calls to start and stop its rendering.
        mMapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only the map is paused; the timed runnable keeps posting while the activity is in the
        // background.
        mMapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state alongside the activity's.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops the 30-second loop, which would otherwise keep reposting
        // itself.
        if (mHandlerStr != null) {
            mHandlerStr.removeCallbacks(runnable);
        }
        // Cancels pending OkGo requests tagged with this activity, so callbacks do not reach a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mAmap != null) {
            // Removes all overlays after the map view is destroyed.
            mAmap.clear();
        }
    }

    /**
     * Request code that lets onRequestPermissionsResult recognise the phone-call permission
     * answer.
     */
    public static final int REQUEST_CALL_PERMISSION = 10112;

    CustomDialogTips dialogTips;

    private void showDiaLog() {
        // Tip dialog shown while the system permission prompt is up; it is dismissed when the
        // answer arrives.
        dialogTips = new CustomDialogTips(this, R.style.CustomDialog, R.layout.dialog_style_item_tip, true);
        dialogTips.show();
    }

    /**
     * Returns true when the permission is already granted. Otherwise it shows the tip dialog, asks
     * for the permission and returns false, and the caller waits for onRequestPermissionsResult.
     */
    public boolean checkReadPermission(String permission, int requestCode) {
        boolean flag = true;
        int permissionResult = ContextCompat.checkSelfPermission(this, permission);
        if (permissionResult != PackageManager.PERMISSION_GRANTED) {
            showDiaLog();
            flag = false;
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
        return flag;
    }

    /**
     * phoneNum must already be a "tel:" URI string. ACTION_CALL dials straight away, which is why
     * CALL_PHONE is needed.
     */
    public void call(String phoneNum) {
        if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNum));
            startActivity(callIntent);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //判断是否是调用打电话的返回参数
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // The tip dialog is closed whatever the answer.
            if (dialogTips != null) {
                dialogTips.dismiss();
            }
            // An empty answer, as when the request is interrupted, is not treated as a denial: it
            // falls to the else branch, and call checks the permission again.
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "请允许拨号权限", Toast.LENGTH_SHORT).show();
            } else {
                // Retries the call that was waiting for the permission, using the same driver
                // phone as bt4.
                call("tel:" + DetailsEntity.getDriverPhone());
            }
        }
    }

    private void setUpMap() {

    }


}
