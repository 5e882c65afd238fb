/*
 * Shows one vehicle's live state: a map marker at its latest position, a line through the
 * positions received while this screen is open, and a header with speed, mileage, stop time, oil
 * and load. onCreate reads the ids from the intent, starts a background handler thread, asks the
 * presenter for the car's details, and binds the MQTT message service whose callback forwards
 * pushes for the same car. The initial load and each matching push both become an ADD_MARKER
 * message. The handler thread then records the point, redraws the line, moves or creates the
 * marker and refits the camera, while header text is set back on the UI thread. onDestroy detaches
 * the callback, unbinds the service, stops the thread and releases the map.
 */
package com.jallatec.largetransportapp.mvp.car;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.base.BaseMapAppCompatActivity;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CallCarEntity;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.entity.MessageEvent3;
import com.jallatec.largetransportapp.entity.TracePlayControl;
import com.jallatec.largetransportapp.mvp.car.contract.ICarDetailsContract;
import com.jallatec.largetransportapp.mvp.car.presenter.ICarDetailsPresenterImpl;
import com.jallatec.largetransportapp.mvp.home.passport.PassportDetailsActivity;
import com.jallatec.largetransportapp.mvp.oil.OilMonitorActivity;
import com.jallatec.largetransportapp.mvp.temperature.TemperatureMonitorActivity;
import com.jallatec.largetransportapp.mvp.trajectory.TrackPlayActivity;
import com.jallatec.largetransportapp.mvp.video.VideoListPlayActivity;
import com.jallatec.largetransportapp.service.IMessageCallBack;
import com.jallatec.largetransportapp.service.MqttMessageService;
import com.jallatec.largetransportapp.service.MyServiceConnection;
import com.jallatec.largetransportapp.utils.CommonMethod;
import com.jallatec.largetransportapp.utils.DateUtils;
import com.jallatec.largetransportapp.utils.DisplayUtil;
import com.jallatec.largetransportapp.utils.ParChange;
import com.jallatec.largetransportapp.utils.Toa;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view: getPar hands over the car id, success receives the loaded details
 * and showErrInfo shows a failure text.
 */
public class CarDetailsActivity extends BaseMapAppCompatActivity implements ICarDetailsContract.IView {
    /**
     * Taken from mMapView in initAmap and then used from both the UI thread and the marker handler
     * thread.
     */
    private AMap mAMap;
    public ImageView iv1,iv2;
    public TextView tv1,tv2,tv3,ct1,ct2,ct3,ct4;
    private TextView carTv0;
    private PopupWindow popupWindow;
    private ICarDetailsPresenterImpl iCarDetailsPresenter;
    /**
     * Read from the launching intent in initView; carId also filters the pushed messages and is
     * what getPar returns.
     */
    private String carId,groupId,gName;
    /**
     * Set by success; the bottom buttons return early while it is still null.
     */
    private CarListEntity carDetailsEntity;

    private GeocodeSearch trackPlayGeocoderSearch ;
    //标记
    private Marker carMarker;
    /**
     * Positions gathered since the screen opened, in arrival order; the handler thread appends to
     * it, and both the line and the camera bounds are rebuilt from the whole list.
     */
    private List<CarListEntity> trackPointList=new ArrayList<>();
    /**
     * The one track line on the map, removed and replaced on each redraw.
     */
    private Polyline polyline;

    /**
     * Background thread and handler that run marker and track updates one at a time, whether they
     * come from the initial load or from a push.
     */
    private HandlerThread mMarkerHandlerThread;
    private Handler mMarkerhandler;
    /**
     * Only its normalLine is used here, created lazily on the first redraw and reused after that.
     */
    private TracePlayControl mControl;
    private MyServiceConnection serviceConnection;

    private LinearLayout carDetailsTitleLL;
    // more
    public TextView moreTv;

    public TextView tv4;

    /**
     * Pattern applied to the temperature text in setInfo.
     */
    String regEx = "\\\u00b0C";

    /**
     * Called by the MQTT service for each car push; only a push whose carId equals this screen's
     * carId is queued, so the map work runs on the handler thread rather than on the caller's
     * thread.
     */
    IMessageCallBack iGetMessageCallBack=new IMessageCallBack() {
        @Override
        public void getMessage(CarListEntity obj) {
            if(carId.equals(obj.getCarId())){
                Message message = Message.obtain();
                message.what = MarkerHandler.ADD_MARKER;
                message.obj = obj;
                mMarkerhandler.sendMessage(message);
            }
        }
        // Call-car messages need no handling on this screen.
        @Override
        public void getCallCarMessage(CallCarEntity entity) {
        }
    };

    private MapView mMapView;
    /**
     * Order matters here: initView reads carId before the presenter can ask for it through getPar,
     * and the handler thread exists before success or a push posts to mMarkerhandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_details,"车辆详情");
        initView();
        initThreadHandler();
        iCarDetailsPresenter = new ICarDetailsPresenterImpl(
                this,this);
        iCarDetailsPresenter.getMessage();

        mControl = new TracePlayControl();
        mMapView = findViewById(R.id.schedule_map);
        // The MapView must be given the activity's lifecycle calls; onCreate is forwarded here,
        // and onResume, onPause and onDestroy further down.
        mMapView.onCreate(savedInstanceState);
        initAmap();

        serviceConnection=new MyServiceConnection();
        // BIND_AUTO_CREATE starts the MQTT service if it is not running; the binding is released
        // in onDestroy.
        bindService(new Intent(this, MqttMessageService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        serviceConnection.callBack2(iGetMessageCallBack);
    }

    private void initView() {
        carDetailsTitleLL = findViewById(R.id.car_details_title_ll);
        groupId = getIntent().getStringExtra("groupId");
        gName = getIntent().getStringExtra("gName");
        carId = getIntent().getStringExtra("carId");
        tv1 = findViewById(R.id.title1);
        tv2 = findViewById(R.id.title2);
        tv3 = findViewById(R.id.title3);
        iv1 = findViewById(R.id.image_type1);
        iv2 = findViewById(R.id.image_type2);
        ct1 = findViewById(R.id.car_list_text1);
        ct2 = findViewById(R.id.car_list_text2);
        ct3 = findViewById(R.id.car_list_text3);
        ct4 = findViewById(R.id.car_list_text4);
        carTv0 = findViewById(R.id.car_details_tv0);
        TextView carTv1 = findViewById(R.id.car_details_tv1);
        TextView carTv2 = findViewById(R.id.car_details_tv2);
        TextView carTv3 = findViewById(R.id.car_details_tv3);

        // Opens the passport tied to the car's bill; success hides this button when the bill id is
        // empty.
        carTv0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carDetailsEntity == null) return;
                Intent intent = new Intent(CarDetailsActivity.this, PassportDetailsActivity.class);
                intent.putExtra("state",1);
                intent.putExtra("id",carDetailsEntity.getBillId());
                intent.putExtra("groupId",groupId);
                intent.putExtra("sName",gName);
                startActivity(intent);
            }
        });
        // Opens video playback for this car, passing its plate, colour, id and list.
        carTv1.setOnClickListener(v -> {
            if (carDetailsEntity == null) return;
            Intent intent = new Intent(CarDetailsActivity.this, VideoListPlayActivity.class);
            intent.putExtra("certId", carDetailsEntity.getCertId());
            intent.putExtra("carId", carDetailsEntity.getCarId());
            intent.putExtra("certColor", carDetailsEntity.getCertColor());
            intent.putExtra("list", carDetailsEntity.getList());
            startActivity(intent);
        });
        // A sticky event is kept by EventBus, so a subscriber that registers after this screen
        // finishes still receives the certId.
        carTv2.setOnClickListener(v -> {
            if (carDetailsEntity == null) return;
            EventBus.getDefault().postSticky(new MessageEvent3(1, carDetailsEntity.getCertId()));
            finish();
        });
        // Opens track playback for the car's plate and colour within the current group.
        carTv3.setOnClickListener(v -> {
            if (carDetailsEntity == null) return;
            Intent intent3 = new Intent(CarDetailsActivity.this, TrackPlayActivity.class);
            intent3.putExtra("certId", carDetailsEntity.getCertId());
            intent3.putExtra("certColor", carDetailsEntity.getCertColor());
            intent3.putExtra("groupId", groupId);
            startActivity(intent3);
        });


        moreTv = findViewById(R.id.more_list_tv);
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPopupWindow(moreTv);
            }
        });
    }

    /**
     * Builds a new popup on each tap and dismisses any earlier one first. Each option shows only
     * when the loaded car has that flag, and the divider shows only when both do. For example,
     * oilFlag true and temperatureFlag false shows just the oil row with no divider.
     */
    private PopupWindow createPopupWindow(View view) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Width is 250 pixels and the height wraps the content; the focusable flag lets the back
        // key close the popup.
        popupWindow = new PopupWindow(view, 250, WindowManager.LayoutParams.WRAP_CONTENT, true);
        View popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_window_view3,null);
        TextView carOilTv = popupView.findViewById(R.id.car_oil_tv);
        TextView carTemperatureTv = popupView.findViewById(R.id.car_temperature_tv);
        View popupLineView = popupView.findViewById(R.id.popup_line);

        boolean oilFlag = carDetailsEntity.isOilFlag();
        boolean temperatureFlag = carDetailsEntity.isTemperatureFlag();

        if (oilFlag && temperatureFlag) {
            popupLineView.setVisibility(View.VISIBLE);
        }else {
            popupLineView.setVisibility(View.GONE);
        }

        if (oilFlag) {
            carOilTv.setVisibility(View.VISIBLE);
        }else {
            carOilTv.setVisibility(View.GONE);
        }
        if (temperatureFlag) {
            carTemperatureTv.setVisibility(View.VISIBLE);
        }else {
            carTemperatureTv.setVisibility(View.GONE);
        }


        // The oil and temperature screens receive the same four extras, taken from the loaded
        // entity.
        carOilTv.setOnClickListener(v -> {
            popupWindow.dismiss();
            Intent intent = new Intent(CarDetailsActivity.this, OilMonitorActivity.class);
            intent.putExtra("certId",carDetailsEntity.getCertId());
            intent.putExtra("certColor",carDetailsEntity.getCertColor());
            intent.putExtra("carId",carDetailsEntity.getCarId());
            intent.putExtra("groupId",carDetailsEntity.getGroupId());
            startActivity(intent);
        });

        carTemperatureTv.setOnClickListener(v -> {
            popupWindow.dismiss();
            Intent intent = new Intent(CarDetailsActivity.this, TemperatureMonitorActivity.class);
            intent.putExtra("certId",carDetailsEntity.getCertId());
            intent.putExtra("certColor",carDetailsEntity.getCertColor());
            intent.putExtra("carId",carDetailsEntity.getCarId());
            intent.putExtra("groupId",carDetailsEntity.getGroupId());
            startActivity(intent);
        });

        popupWindow.setTouchable(true);
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored below the more button.
        popupWindow.showAsDropDown(view);
        return popupWindow;
    }

    /**
     * Sets up the map once the MapView has been created, then turns off zoom buttons, the location
     * button, rotation and tilt.
     */
    private void initAmap() {
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        initThreadHandler(mAMap);
        getStationArea2();

        try {
            // The constructor declares AMapException; on failure the error is only printed and the
            // field stays null.
            trackPlayGeocoderSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        mAMap.getUiSettings().setZoomControlsEnabled(false);//取消缩放按钮的显示
        //高德地图的LOG在指定高度显示
        mAMap.getUiSettings().setLogoBottomMargin(-100);
        //取消定位按钮的显示
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);

        //不需要理会
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            // Returning true consumes the tap, so the map's default marker-click handling does not
            // run.
            @Override
            public boolean onMarkerClick(Marker arg0) {
                return true;
            }
        });

        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChangeFinish(CameraPosition arg0) {
            }

            @Override
            public void onCameraChange(CameraPosition arg0) {
            }
        });
    }

    /**
     * Runs on the handler thread. If a marker exists, the new entity takes the certId and carType
     * stored on the marker's entity, and its oil too when the push has none; then options, object
     * and position are replaced. Otherwise the marker is created. The header is refreshed on the
     * UI thread in both cases.
     */
    private void showMarkerToMap(CarListEntity carListEntity) {
        LatLng latlng = new LatLng(carListEntity.getMarsLat(), carListEntity.getMarsLon());
        carListEntity.getCertId();
        String direction = carListEntity.getDirection();
        // An empty direction counts as "0", which gives a rotation of 360 degrees.
        MarkerOptions markerOption = getMarkerOptions(latlng, TextUtils.isEmpty(carListEntity.getDirection()) ? "0" : direction, carListEntity.getPictureColorStatus(),false);
        if (carMarker != null) {
            Logger.e("修改marker");
            //修改
            Marker marker=carMarker;
            // The marker's object is the entity it showed last, used here to fill fields that a
            // push leaves out.
            CarListEntity mCarListEntity=(CarListEntity) marker.getObject();
            carListEntity.setCertId(mCarListEntity.getCertId());
            carListEntity.setCarType(mCarListEntity.getCarType());//确保carType不会为空
            if(TextUtils.isEmpty(carListEntity.getOil())){
                carListEntity.setOil(mCarListEntity.getOil());//推送的数据没有油量时沿用上次的值
            }
            marker.setMarkerOptions(markerOption);
            marker.setObject(carListEntity);
            marker.setPosition(latlng);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setInfo(carListEntity);
                }
            });
        } else {
            //初次添加
            carMarker = mAMap.addMarker(markerOption);
            // Scaling from 0 to 1 on both axes over 1000 ms makes the new icon grow from a point.
            Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f);
            animation.setDuration(1000);
            carMarker.setAnimation(animation);
            carMarker.startAnimation();
            carMarker.setObject(carListEntity);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setInfo(carListEntity);
                }
            });
        }
        //不要显示infoWindow
        carMarker.hideInfoWindow();
    }

    /**
     * The icon is centred on the position and rotated by 360 minus the direction, so a direction
     * of 90 gives a rotateAngle of 270. The direction must parse as a float, or parseFloat throws
     * NumberFormatException.
     */
    private MarkerOptions getMarkerOptions(LatLng mLatLng, String direction, String statusColor,boolean isAlarm) {
        MarkerOptions options = new MarkerOptions().anchor(0.5f,0.5f).position(mLatLng)
                .title("title").snippet("content").draggable(false)
                .rotateAngle(360f-Float.parseFloat(direction))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.car_marker));

        return options;
    }

    private TextOptions getCarTextOptions(String carCodeStr, int zIndex, LatLng lng) {
        TextOptions textOptions = new TextOptions().text(carCodeStr).fontSize(DisplayUtil.sp2px(this,zIndex))
                .backgroundColor(ContextCompat.getColor(this,R.color.car_bg_color))
                .fontColor(ContextCompat.getColor(this,R.color.colors_text13)).
                        position(lng).align(32, 4);

        return textOptions;
    }

    private LatLng getCarTextLatLng(MarkerOptions markerOptions,LatLng latLng) {
        float markerHeight = markerOptions.getIcon().getHeight();
        Projection projection = mAMap.getProjection();
        Point p = projection.toScreenLocation(latLng);
        Point displayP = new Point(p.x, (int) (p.y + markerHeight / 2 + 10));
        LatLng realPoint = projection.fromScreenLocation(displayP);
        return realPoint;

    }

    /**
     * Called with the one-off detail load. The marker, track and bounds read the server's Mars
     * fields, as the pushes that follow carry them.
     */
    @Override
    public void success(CarListEntity carDetailsEntity) {
        this.carDetailsEntity = carDetailsEntity;
        // The passport button shows only when the car has a bill id.
        if (TextUtils.isEmpty(carDetailsEntity.getBillId())) {
            carTv0.setVisibility(View.GONE);
        }else {
            carTv0.setVisibility(View.VISIBLE);
        }
        // A zero latitude or longitude is taken as no position, so the camera animates only for a
        // real fix; both branches still queue the entity so that the marker and header get filled.
        if (carDetailsEntity.getMarsLat() != 0.0 && carDetailsEntity.getMarsLon() != 0.0) {
            LatLng carLatLng = new LatLng(carDetailsEntity.getMarsLat(), carDetailsEntity.getMarsLon());
            // Flies to zoom 16.3 over 1000 ms; the finish and cancel callbacks do nothing.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(carLatLng,16.3f), 1000, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onCancel() {

                }
            });
            Message message = Message.obtain();
            message.what = MarkerHandler.ADD_MARKER;
            message.obj = carDetailsEntity;
            mMarkerhandler.sendMessage(message);
        }else {
            Message message = Message.obtain();
            message.what = MarkerHandler.ADD_MARKER;
            message.obj = carDetailsEntity;
            mMarkerhandler.sendMessage(message);
        }
    }

    /**
     * Runs on the UI thread via runOnUiThread and fills the header from a single entity.
     */
    private void setInfo(CarListEntity entity){
        carDetailsTitleLL.setVisibility(View.VISIBLE);
        String certId = entity.getCertId();
        String pictureColorStatus = entity.getPictureColorStatus();
        String carType = entity.getCarType();
        String stoppedTime = entity.getDurationStoppingTime();//停车时长
        String loctime = entity.getLoctime();
        String recorderSpeed = entity.getRecorderSpeed();
        String todayTotalMile = entity.getTodayTotalMile();//里程数todayTotalMile
        String speed = entity.getSpeed();
        if(!TextUtils.isEmpty(certId)){
            tv1.setText(certId);
        }
        iv1.setBackgroundResource(ParChange.setCarTypeImage(carType));
        iv2.setBackgroundResource(ParChange.setCarListTypeImage(pictureColorStatus));
        if(!TextUtils.isEmpty(stoppedTime)){
            // The stop duration shows only when it is non-empty and the status is 0, 2 or 99;
            // otherwise the row is hidden.
            if(!TextUtils.isEmpty(pictureColorStatus) && ("0".equals(pictureColorStatus)||"2".equals(pictureColorStatus)|| "99".equals(pictureColorStatus))){
                tv2.setText(stoppedTime);
                tv2.setVisibility(View.VISIBLE);
            }else {
                tv2.setVisibility(View.GONE);
            }
        }else {
            tv2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(loctime)) {
            // loctime is parsed and shown as month-day and time, without the year.
            String locTimeStr = DateUtils.getDate2String("MM-dd HH:mm:ss",DateUtils.changeDates(loctime));
            tv3.setText(locTimeStr);
        }else {
            tv3.setText("");
        }
        // Shows the speed and the recorder speed side by side, separated by a bar.
        ct1.setText("速度（km/h）："+speed+" | "+recorderSpeed);
        // An empty mileage shows as "--".
        if(!TextUtils.isEmpty(todayTotalMile)){
            ct2.setText("当日里程（km）："+todayTotalMile);
        }else {
            ct2.setText("当日里程（km）："+"--");
        }

        entity.isMidDoorFlag();
        entity.isBackDoorFlag();
        boolean oilFlag = entity.isOilFlag();
        boolean loadFlag = entity.isLoadFlag();
        boolean temperatureFlag = entity.isTemperatureFlag();

        // The "more" button, whose popup offers oil and temperature, shows when either flag is set.
        moreTv.setVisibility(oilFlag || temperatureFlag ? View.VISIBLE : View.GONE);
        //温度
        String tempview = entity.getTempView();
        if (!TextUtils.isEmpty(tempview)) {
            Logger.e("温度:" + tempview);
            Pattern.compile(regEx).matcher(tempview).replaceAll("").trim();
        }
        entity.getMiddleDoor();
        entity.getBackDoor();
        String oil = entity.getOil();
        String vehicleLoad = entity.getVehicleLoad();
        // The entity's own slist is refilled with the oil and load lines, since a push patches the
        // entity shown before in place.
        entity.getSlist().clear();
        // Both branches build the same lines: oil first when oilFlag is set, then load when
        // loadFlag is set. With both flags, oil goes to ct3 and load to ct4; with only loadFlag,
        // the load line goes to ct3.
        if ("20".equals(carType) || "21".equals(carType)) {
            if (oilFlag) {
                if(!TextUtils.isEmpty(oil)){
                    entity.getSlist().add("油量（L）："+oil);
                }else {
                    entity.getSlist().add("油量（L）："+"--");
                }
            }
            if (loadFlag) {
                // Load counts as missing when it is empty, the text "null" or "0", and then shows
                // as "--".
                if(!TextUtils.isEmpty(vehicleLoad) && !"null".equals(vehicleLoad) && !"0".equals(vehicleLoad)){
                    entity.getSlist().add("载重（t）："+vehicleLoad);

                }else {
                    entity.getSlist().add("载重（t）："+"--");
                } }
            ArrayList<String> slist = entity.getSlist();
            // Only the first two entries are displayed, in ct3 and ct4.
            for (int i=0;i<slist.size();i++){
                if(i==0){
                    ct3.setText(slist.get(i));
                    ct3.setVisibility(View.VISIBLE);
                }
                if(i==1){
                    ct4.setText(slist.get(i));
                    ct4.setVisibility(View.VISIBLE);
                }
            }
        }else {
            if (oilFlag) {
                if(!TextUtils.isEmpty(oil)){
                    entity.getSlist().add("油量（L）："+oil);
                }else {
                    entity.getSlist().add("油量（L）："+"--");
                }
            }

            if (loadFlag) {
                if(!TextUtils.isEmpty(vehicleLoad) && !"null".equals(vehicleLoad) && !"0".equals(vehicleLoad)){
                    entity.getSlist().add("载重（t）："+vehicleLoad);

                }else {
                    entity.getSlist().add("载重（t）："+"--");
                }
            }
            ArrayList<String> slist = entity.getSlist();
            for (int i=0;i<slist.size();i++){
                if(i==0){
                    ct3.setText(slist.get(i));
                    ct3.setVisibility(View.VISIBLE);
                }
                if(i==1){
                    ct4.setText(slist.get(i));
                    ct4.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Gives the presenter the car id from the intent for its detail request.
     */
    @Override
    public String getPar() {
        return carId;
    }

    @Override
    public void showErrInfo(String errInfo) {
        // Shows the presenter's error text as a short message tied to the title bar.
        Toa.newShowShort(titleBar,errInfo);
    }


    /**
     * Runs on the handler thread and rebuilds the whole line from trackPointList. It removes the
     * old polyline, fills latLngs from every recorded point and adds a new polyline. For example,
     * three recorded points give a line through those three points in arrival order.
     */
    private void addPlayPoints() {
        Logger.e("车辆详情轨迹");
        // latLngs is reused between redraws, so it is cleared first; otherwise earlier points
        // would be added a second time.
        latLngs.clear();
        if (polyline != null) {
            //清除旧的轨迹线
            polyline.remove();
        }
        // Width 20 and the texture are set once; setPoints replaces the points on each redraw.
        if(mControl.normalLine==null){
            mControl.normalLine = new PolylineOptions();
            mControl.normalLine.width(20);
            mControl.normalLine.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.normal_line));
        }
        for (CarListEntity carListEntity : trackPointList) {
            LatLng carLL = new LatLng(carListEntity.getMarsLat(), carListEntity.getMarsLon());
            latLngs.add(carLL);
        }
        mControl.normalLine.setPoints(latLngs);
        polyline = mAMap.addPolyline(mControl.normalLine);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }

    }

    @Override
    public void onDestroy() {
        // The callback is cleared before unbinding so that a late push is not queued for this
        // screen, and quitting the looper drops marker messages that have not yet been handled.
        super.onDestroy();
        serviceConnection.setCallBack2Null();
        unbindService(serviceConnection);
        mMarkerHandlerThread.quit();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if(mAMap!=null){
            mAMap.clear();
        }

        if (carDetailsEntity != null) {
            carDetailsEntity = null;
        }
    }

    /**
     * getLooper waits until the started thread has prepared its looper, so the handler is bound to
     * that background thread.
     */
    private void initThreadHandler(){
        mMarkerHandlerThread = new HandlerThread("addMarker");
        // 开启一个线程
        mMarkerHandlerThread.start();
        // 在这个线程中创建一个handler对象
        mMarkerhandler=new MarkerHandler(mMarkerHandlerThread.getLooper());
    }

    /**
     * An inner class, so it can reach the activity's map, marker and track list while running on
     * the addMarker thread.
     */
    class MarkerHandler extends Handler {
        static final int ADD_MARKER=0;
        MarkerHandler(Looper looper) {
            // 调用父类的构造器，初始化handler
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            //添加标记点
            if (msg.what == ADD_MARKER) {
                CarListEntity carListEntity0=(CarListEntity)msg.obj;
                // The point is recorded before the line is redrawn so the track ends at the newest
                // position. It is recorded as a copy of the position, because the entity the marker
                // keeps is patched in place by later pushes.
                CarListEntity point = new CarListEntity();
                point.setMarsLat(carListEntity0.getMarsLat());
                point.setMarsLon(carListEntity0.getMarsLon());
                // A zero latitude or longitude is left out of the track, so such an entity still
                // updates the marker and header but not the line or bounds.
                if (point.getMarsLat() != 0.0 && point.getMarsLon() != 0.0) {
                    trackPointList.add(point);
                }
                addPlayPoints();
                // The incoming entity goes through CommonMethod.addCarMarkerMap together with the
                // current marker, which is null the first time, and the result is what the marker
                // and header show.
                CarListEntity carListEntity=CommonMethod.addCarMarkerMap(carListEntity0,carMarker);
                showMarkerToMap(carListEntity);
                // Refits the camera after every update so the whole recorded track stays in view.
                zoomToSpan();
            }

        }
    }

    //聚焦当前显示
    public void zoomToSpan() {
        // Nothing happens until at least one valid point is recorded; with a single point the
        // bounds reduce to that point.
        if (trackPointList != null && trackPointList.size() > 0) {
            if (mAMap == null)
                return;
            LatLngBounds bounds = getLatLngBounds(trackPointList);
            // Keeps 100 pixels of padding between the track and the map's edges.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        }
    }

    /**
     * Builds the smallest box holding every point; for points (30, 120) and (31, 121) the
     * southwest corner is (30, 120) and the northeast corner is (31, 121).
     */
    private LatLngBounds getLatLngBounds(List<CarListEntity> points) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < points.size(); i++) {
            CarListEntity carListEntity=points.get(i);
            double lat=carListEntity.getMarsLat();
            double lon=carListEntity.getMarsLon();
            b.include(new LatLng(lat, lon));
        }
        return b.build();
    }

    /**
     * Scratch list for addPlayPoints, used from the handler thread.
     */
    List<LatLng> latLngs=new ArrayList<>();
}
