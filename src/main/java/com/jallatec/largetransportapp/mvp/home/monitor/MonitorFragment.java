/*
 * Shows the cars and the station areas of the currently selected station on a map, and keeps the
 * car markers current from live messages. initData reads the station choice from preferences,
 * switches or binds the MQTT service for that station's group key, and then asks presenters for
 * the car list and the area list. Their results become map options that are posted to a background
 * HandlerThread; its handler adds them to the map and records them in lists so the next refresh
 * can remove them. Live car updates arrive through iGetMessageCallBack, which patches the cached
 * entities and posts marker redraws. The request parameters read stationList at stationPoistion,
 * so station data must be loaded before any presenter request is sent.
 */
package com.jallatec.largetransportapp.mvp.home.monitor;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.StationCarListAdapter;
import com.jallatec.largetransportapp.base.BaseMapFragment;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CallCarEntity;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.entity.LatLngEntity;
import com.jallatec.largetransportapp.entity.LatLngsEntity;
import com.jallatec.largetransportapp.entity.MessageEvent1;
import com.jallatec.largetransportapp.entity.StationAreaEntity;
import com.jallatec.largetransportapp.entity.StationListEntity;
import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.mvp.home.monitor.contract.IStationAreaContract;
import com.jallatec.largetransportapp.mvp.home.monitor.contract.IStationCarListContract;
import com.jallatec.largetransportapp.mvp.home.monitor.presenter.IPositionCarPresenterImpl;
import com.jallatec.largetransportapp.mvp.home.monitor.presenter.IStationAreaPresenterImpl;
import com.jallatec.largetransportapp.mvp.home.monitor.presenter.IStationCarListPresenterImpl;
import com.jallatec.largetransportapp.service.IMessageCallBack;
import com.jallatec.largetransportapp.service.MqttMessageService;
import com.jallatec.largetransportapp.service.MyServiceConnection;
import com.jallatec.largetransportapp.utils.CommonMethod;
import com.jallatec.largetransportapp.utils.DisplayUtil;
import com.jallatec.largetransportapp.utils.ParChange;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.utils.Toa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonitorFragment extends BaseMapFragment {
    /**
     * Set in initViewS and used as the Context for preferences, colors, toasts and binding the
     * service.
     */
    public MainActivity mainActivity;

    public IStationAreaPresenterImpl iStationAreaPresenter;
    private IPositionCarPresenterImpl iPositionCarPresenter;

    /**
     * Car the user last picked. The position request's parameters read it, so it must be set
     * before iPositionCarPresenter.getMessage() runs, as both click handlers do.
     */
    private String selectCarId;

    /**
     * Connection to MqttMessageService. initData replaces it with a new instance each time it has
     * to bind.
     */
    private MyServiceConnection serviceConnection;
    /**
     * Holds what bindService returned; unbindService is only called when it is true.
     */
    private boolean isBind;
    /**
     * Operator id sent with position requests; it is loaded from preferences only on the initData
     * branch that binds a new connection.
     */
    private String OPERID;


    @Override
    public void initViewS() {
        // The marker thread has to start before initView builds the presenters, so mMarkerhandler
        // exists by the time any result is posted to it.
        mainActivity = (MainActivity) getActivity();
        initThreadHandler();
        initView();
        Logger.e("初始化。。。");
    }

    private void initView() {
        getStationCarList();
        positionCar();
        getStationArea();
        // Centers and requests a position for every checked car. The item click handler keeps at
        // most one car checked, so normally this is a single request.
        refreshImageView.setOnClickListener((view) -> {
            boolean isCheck = false;
            for (int i = 0; i < searchList.size(); i++) {
                if (searchList.get(i).isChecked()) {
                    selectCarId = searchList.get(i).getCarId();
                    toMarker(selectCarId);
                    iPositionCarPresenter.getMessage();
                    isCheck = true;
                }
            }
            // When nothing is checked, a short toast asks the user to pick a car first. The spin
            // below still runs.
            if (!isCheck) {
                Toa.newShowShort(mMapView, "请先选择车辆");
            }

            // Two full turns (0 to 720 degrees) over 2000 ms give visual feedback for the refresh
            // tap.
            ObjectAnimator rotation = ObjectAnimator.ofFloat(refreshImageView, "rotation", 0f, 720f);
            rotation.setDuration(2000);
            rotation.start();
            rotation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        });

        stationCarListAdapter.setOnItemClickListener(new StationCarListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StationCarListAdapter.ViewHolder view, int position) {
                searchList.get(position).isChecked();
                for (int j = 0; j < searchList.size(); j++) {
                    if (j == position) {
                        selectCarId = searchList.get(position).getCarId();
                        searchList.get(position).setChecked(true);
                        toMarker(selectCarId);
                        iPositionCarPresenter.getMessage();
                    } else {
                        if (searchList.get(j).isChecked()) {
                            searchList.get(j).setChecked(false);
                        }
                    }
                }
                stationCarListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(StationCarListAdapter.ViewHolder view, int position) {

            }
        });
    }


    /**
     * Does nothing when the car has no marker yet, for example before the handler thread has drawn
     * the list.
     */
    private void toMarker(String carId) {
        Marker marker = markerMap.get(carId);
        if (marker != null) {
            // Each car marker stores a Text whose own object is the car entity; this double unwrap
            // recovers the entity with its current coordinates.
            CarListEntity carListBean = (CarListEntity) ((Text) marker.getObject()).getObject();
            positioningCenter(carListBean.getMarsLat(), carListBean.getMarsLon());
            // A z-index of 1000 lifts the selected car above the neighbouring markers so its info
            // window is not hidden.
            marker.setZIndex(1000);
            if (!marker.isInfoWindowShown()) {
                marker.showInfoWindow();
            }
        }

    }

    /**
     * Runs on a station change: it reloads the stored station list, moves the MQTT subscription to
     * the chosen group and refetches cars and areas.
     */
    public void initData() {
        Logger.e("切换业户的消息");
        String key_station = PrefsUtil.getInstance(mainActivity).getString("key_station");
        int key_station_position = PrefsUtil.getInstance(mainActivity).getInt("key_station_position");
        List<StationListEntity> data = JSON.parseArray(key_station, StationListEntity.class);
        // baseList is refilled even when the map is not ready; stationList and the subscription
        // only change when the stored JSON is non-empty and mAMap exists.
        baseList.clear();
        if (data != null) {
            baseList.addAll(data);
        }
        if (!TextUtils.isEmpty(key_station) && mAMap != null) {
            stationList.clear();
            stationList.addAll(data);
            // Guards the stored index, for example three stations with position 2 proceeds while
            // position 3 skips the whole switch.
            if (data.size() > key_station_position) {
                // With a live service the old group is unsubscribed using the old stationPoistion
                // before the index is updated. Swapping these steps would unsubscribe the new
                // group instead of the old one.
                if (serviceConnection != null && serviceConnection.getMqttService() != null) {
                    serviceConnection.getMqttService().unSubscribe(stationList.get(stationPoistion).getGroupKey());
                    stationPoistion = key_station_position;
                    serviceConnection.getMqttService().subscribe(stationList.get(stationPoistion).getGroupKey());
                    serviceConnection.getMqttService().setMyTopic2(stationList.get(stationPoistion).getGroupKey());
                } else {
                    stationPoistion = key_station_position;
                    String appUserSubscribe = PrefsUtil.getInstance(getContext()).getString("appUserSubscribe");
                    String groupKey = stationList.get(key_station_position).getGroupKey();
                    OPERID = PrefsUtil.getInstance(mainActivity).getString("key_operId");
                    Intent intent = new Intent(mainActivity, MqttMessageService.class);
                    if (isBind) {
                        serviceConnection.setIGetMessageCallBackNull();
                        mainActivity.unbindService(serviceConnection);
                    }
                    serviceConnection = new MyServiceConnection();
                    // The topics are handed to the connection before binding, so they are already
                    // set when the service connects.
                    serviceConnection.ISetTopic(appUserSubscribe, groupKey);
                    isBind = mainActivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                    serviceConnection.IGetMessageCallBack(iGetMessageCallBack);
                }
                // The title, the station highlight and both data requests use the index that is
                // now current.
                titleName.setText(stationList.get(stationPoistion).getGroupname());
                checkStation(key_station_position);
                getMessageInfo();
            }
        }

    }

    /**
     * EventBus delivers this on the main thread. Type 1 clears the selected plate text and reloads
     * the station data; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void getActivityMsg(MessageEvent1 event) {
        if (event.getType() == 1) {
            tvSelectLicencePlate.setText("");
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each return to the screen an existing service is asked to check or restore its MQTT
        // client connection.
        if (serviceConnection != null && serviceConnection.getMqttService() != null) {
            Logger.e("查询Mqtt连接状态");
            serviceConnection.getMqttService().doClientConnection();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e("Monitor_onDestroy");
        // Pending marker and shape messages are dropped before the looper quits, so none are
        // handled after destruction.
        mMarkerhandler.removeCallbacksAndMessages(null);
        mMarkerHandlerThread.quit();
        if (isBind) {
            Logger.e("Activity销毁，关闭连接");
            // The callback is cleared before unbinding, so the service's connection no longer
            // holds this fragment's listener.
            serviceConnection.setIGetMessageCallBackNull();
            mainActivity.unbindService(serviceConnection);
        }
    }

    private void getMessageInfo() {
        // Refetches both the car list and the area list for the current station.
        iStationCarListPresenter.getMessage();
        iStationAreaPresenter.getMessage2();
    }

    public void getStationCarList() {
        // The car list is requested for the group at stationPoistion. Results go through
        // sendMessage, and errors are shown as a toast.
        iStationCarListPresenter = new IStationCarListPresenterImpl(mainActivity, new IStationCarListContract.IView() {
            @Override
            public void success(List<CarListEntity> data) {
                sendMessage(data);
            }

            @Override
            public String getPar() {
                // Builds, for example,
                // {"groupId":"g1","stationName":"North","pageNum":"0","pageSize":"0"}; the values
                // are read when the request is sent, so they follow the latest station switch.
                Map<String, String> map = new HashMap<>();
                map.put("groupId", stationList.get(stationPoistion).getGroupid());
                map.put("stationName", stationList.get(stationPoistion).getGroupname());
                map.put("pageNum", "0");
                map.put("pageSize", "0");
                String s = JSON.toJSONString(map);
                Logger.e("参数：" + s);
                return s;
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.newShowShort(mMapView, errInfo);
            }
        });
    }

    private void sendMessage(List<CarListEntity> data) {
        // An empty result still falls through, so the old markers and rows are cleared and the
        // view shows no cars.
        if (data.size() == 0) {
            Toa.newShowShort(mMapView, "暂无车辆信息");
        }
        if (StationCarList.size() > 0) {
            StationCarList.clear();
        }
        if (searchList.size() > 0) {
            searchList.clear();
        }
        // Old markers are removed before the new list is queued, so cars no longer in the result
        // do not stay on the map.
        clearMarker();//先把原来的marker删除

        StationCarList.addAll(data);
        searchList.addAll(data);
        Message message = Message.obtain();
        message.what = MarkerHandler.ADD_ALL_MARKER_LIST;
        // The handler receives a copy of this list and reads it later on its own thread, so the
        // next refresh can clear and refill the original list.
        message.obj = new ArrayList<>(StationCarList);
        mMarkerhandler.sendMessage(message);

        stationCarListAdapter.notifyDataSetChanged();
    }

    public void positionCar() {
        // The position request for the selected car. Its success body ignores the reply; live
        // positions come through iGetMessageCallBack.
        iPositionCarPresenter = new IPositionCarPresenterImpl(mainActivity, new IContract.IView() {
            @Override
            public void success(String data) {

            }

            @Override
            public String getPar() {
                // Sends the selected car id, the operator id and subCode "0" as JSON. Both ids can
                // still be null if nothing was picked yet or OPERID was not loaded.
                Map<String, String> map = new HashMap<>();
                map.put("carId", selectCarId);
                map.put("operId", OPERID);
                map.put("subCode", "0");
                return JSON.toJSONString(map);
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.newShowShort(mMapView, errInfo);
            }
        });
    }

    public void getStationArea() {
        // Area requests cover only the current station's group, wrapped in a one-element array.
        iStationAreaPresenter = new IStationAreaPresenterImpl(getActivity(), new IStationAreaContract.IView() {
            @Override
            public void success(List<StationAreaEntity> data) {
                selectPainting2(data);
            }

            @Override
            public String getPar() {
                // A String array serializes as a JSON array, for example {"groupIds":["g1"]}.
                Map<String, String[]> map = new HashMap<>();
                map.put("groupIds", new String[]{stationList.get(stationPoistion).getGroupid()});
                String s = JSON.toJSONString(map);
                Logger.e("参数" + s);
                return s;
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.newShowShort(mMapView, errInfo);
            }
        });
    }

    /**
     * Removes every text label, circle and polygon added by the handler and empties the three
     * lists that recorded them. Texts are also destroyed after removal.
     */
    private void clearAll() {
        for (Text text : areaNameList) {
            text.remove();
            text.destroy();
        }
        areaNameList.clear();
        for (Circle circle : circleList) {
            circle.remove();
        }
        circleList.clear();
        for (Polygon polygon : polygonList) {
            polygon.remove();
        }
        polygonList.clear();
    }

    //选择围栏绘画 --弃用
    private void selectPainting(List<StationAreaEntity> data) {
        // This variant clears the overlays directly on the calling thread instead of posting the
        // clear to the marker handler.
        clearAll();
        for (int i = 0; i < data.size(); i++) {
            String purpose = data.get(i).getPurpose();
            // For purpose "0" the camera also flies to that area: the center of gravity when there
            // are more than two points, otherwise the first point, at zoom 16.3.
            if ("0".equals(purpose)) {
                List<LatLngEntity> latLngEntityList = JSON.parseArray(data.get(i).getPointList(), LatLngEntity.class);
                if (latLngEntityList.size() > 0) {
                    List<LatLng> mPolygonsPoints1 = new ArrayList<>();
                    for (int m = 0; m < latLngEntityList.size(); m++) {
                        LatLng latLng = new LatLng(
                                Double.parseDouble(latLngEntityList.get(m).getLat())
                                , Double.parseDouble(latLngEntityList.get(m).getLon()));
                        mPolygonsPoints1.add(latLng);
                    }
                    //定位到中心点
                    LatLng centerPoint = null;
                    if (mPolygonsPoints1.size() > 2) {
                        centerPoint = CommonMethod.getCenterOfGravityPoint(mPolygonsPoints1);
                    } else {
                        centerPoint = mPolygonsPoints1.get(0);
                    }
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerPoint, 16.3f));
                }
            }
            int colorArea = ParChange.GetColorArea(purpose);
            int strokeColor = ParChange.GetStrokeColorArea(purpose);
            // Area type 1 is a circle: its first point is the center and the radius comes from the
            // entity. The label sits at the center.
            if (1 == data.get(i).getAreaType()) {
                List<LatLngEntity> latLngEntityList = JSON.parseArray(data.get(i).getPointList(), LatLngEntity.class);
                if (latLngEntityList.size() > 0) {
                    LatLng latLng = new LatLng(
                            Double.parseDouble(latLngEntityList.get(0).getLat())
                            , Double.parseDouble(latLngEntityList.get(0).getLon()));
                    CircleOptions circleOptions = new CircleOptions().center(latLng)
                            .radius(data.get(i).getRadius())
                            .fillColor(ContextCompat.getColor(mainActivity, colorArea))
                            .strokeColor(ContextCompat.getColor(mainActivity, strokeColor))
                            .strokeWidth(6);
                    Message message = Message.obtain();
                    message.obj = circleOptions;
                    message.what = MarkerHandler.ADD_CIRCLE;
                    mMarkerhandler.sendMessage(message);
                    TextOptions textOptions = new TextOptions()
                            .text(data.get(i).getAreaName())
                            .fontSize(DisplayUtil.sp2px(mainActivity, 14f))
                            .backgroundColor(ContextCompat.getColor(mainActivity, R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(mainActivity, R.color.building_describe_font_color))
                            .position(latLng);
                    Logger.e("电子围栏圆形名称" + data.get(i).getAreaName());
                    sendText2Handler(textOptions);
                }
            } else {
                int areaType = data.get(i).getAreaType();
                List<LatLng> mPolygonsPoints = new ArrayList<>();
                List<LatLngEntity> latLngEntityList = JSON.parseArray(data.get(i).getPointList(), LatLngEntity.class);

                if (latLngEntityList.size() > 0) {
                    for (int k = 0; k < latLngEntityList.size(); k++) {
                        LatLng latLng = new LatLng(
                                Double.parseDouble(latLngEntityList.get(k).getLat())
                                , Double.parseDouble(latLngEntityList.get(k).getLon()));
                        mPolygonsPoints.add(latLng);
                    }
                    // Area type 2 gives two opposite corners that are expanded to a rectangle. For
                    // example (30,120) and (31,121) become (30,120), (30,121), (31,121), (31,120)
                    // in drawing order.
                    if (2 == areaType) {
                        LatLng latLng_1 = mPolygonsPoints.get(0);
                        LatLng latLng_2 = mPolygonsPoints.get(1);
                        mPolygonsPoints.clear();
                        mPolygonsPoints.add(latLng_1);

                        LatLng latLng_3 = new LatLng(latLng_1.latitude, latLng_2.longitude);
                        mPolygonsPoints.add(latLng_3);
                        mPolygonsPoints.add(latLng_2);

                        LatLng latLng_4 = new LatLng(latLng_2.latitude, latLng_1.longitude);
                        mPolygonsPoints.add(latLng_4);
                    }
                    PolygonOptions polygonOptions = new PolygonOptions()
                            .addAll(mPolygonsPoints)
                            .fillColor(ContextCompat.getColor(mainActivity, colorArea))
                            .strokeColor(ContextCompat.getColor(mainActivity, strokeColor))
                            .strokeWidth(6);
                    Message message = Message.obtain();
                    message.obj = polygonOptions;
                    message.what = MarkerHandler.ADD_POLYGON;
                    mMarkerhandler.sendMessage(message);

                    // Polygon labels are placed at the center of gravity of the final point list,
                    // so rectangles are labelled at their middle.
                    TextOptions textOptions = new TextOptions()
                            .fontSize(DisplayUtil.sp2px(mainActivity, 14f))
                            .backgroundColor(ContextCompat.getColor(mainActivity, R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(mainActivity, R.color.building_describe_font_color))

                            .text(data.get(i).getAreaName())
                            .position(CommonMethod.getCenterOfGravityPoint(mPolygonsPoints));
                    sendText2Handler(textOptions);
                }
            }
        }
    }

    /**
     * Draws the areas returned by the area presenter. Points are read with Y as latitude and X as
     * longitude, and unlike selectPainting the camera is not moved.
     */
    private void selectPainting2(List<StationAreaEntity> data) {
        // The clear is posted to the same handler queue as the add messages below, so it runs on
        // the marker thread before any new shape is added.
        mMarkerhandler.post(this::clearAll);
        for (StationAreaEntity areaEntity : data) {
            String purpose = areaEntity.getPurpose();
            int colorArea = ParChange.GetColorArea(purpose);
            int strokeColor = ParChange.GetStrokeColorArea(purpose);
            // Area type 1 becomes a circle centered on the first point, with the area name at that
            // center.
            if (1 == areaEntity.getAreaType()) {
                List<LatLngsEntity> latLngEntityList = JSON.parseArray(areaEntity.getPointList(), LatLngsEntity.class);
                if (latLngEntityList.size() > 0) {
                    LatLng latLng = new LatLng(
                            latLngEntityList.get(0).getY()
                            , latLngEntityList.get(0).getX());
                    CircleOptions circleOptions = new CircleOptions().center(latLng)
                            .radius(areaEntity.getRadius())
                            .fillColor(ContextCompat.getColor(mainActivity, colorArea))
                            .strokeColor(ContextCompat.getColor(mainActivity, strokeColor))
                            .strokeWidth(6);
                    Message circleMessage = Message.obtain();
                    circleMessage.obj = circleOptions;
                    circleMessage.what = MarkerHandler.ADD_CIRCLE;
                    mMarkerhandler.sendMessage(circleMessage);
                    sendText2Handler(new TextOptions()
                            .text(areaEntity.getAreaName())
                            .fontSize(DisplayUtil.sp2px(mainActivity, 14f))
                            .backgroundColor(ContextCompat.getColor(mainActivity, R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(mainActivity, R.color.building_describe_font_color))
                            .position(latLng));
                }
            } else {
                int areaType = areaEntity.getAreaType();
                List<LatLng> mPolygonsPoints = new ArrayList<>();
                List<LatLngsEntity> latLngsEntityList = JSON.parseArray(areaEntity.getPointList(), LatLngsEntity.class);
                // An area with an empty point list produces neither a shape nor a label.
                if (latLngsEntityList.size() > 0) {
                    for (int i = 0; i < latLngsEntityList.size(); i++) {
                        LatLng latLng = new LatLng(
                                latLngsEntityList.get(i).getY()
                                , latLngsEntityList.get(i).getX());
                        mPolygonsPoints.add(latLng);
                    }
                    // Type 2 expands two corner points into four. With corners (lat1, lon1) and
                    // (lat2, lon2) the order is (lat1,lon1), (lat1,lon2), (lat2,lon2),
                    // (lat2,lon1), which traces the outline without crossing.
                    if (2 == areaType) {
                        LatLng latLng_1 = mPolygonsPoints.get(0);
                        LatLng latLng_2 = mPolygonsPoints.get(1);
                        mPolygonsPoints.clear();
                        mPolygonsPoints.add(latLng_1);

                        LatLng latLng_3 = new LatLng(latLng_1.latitude, latLng_2.longitude);
                        mPolygonsPoints.add(latLng_3);
                        mPolygonsPoints.add(latLng_2);

                        LatLng latLng_4 = new LatLng(latLng_2.latitude, latLng_1.longitude);
                        mPolygonsPoints.add(latLng_4);
                    }
                    PolygonOptions polygonOptions = new PolygonOptions()
                            .addAll(mPolygonsPoints)
                            .fillColor(ContextCompat.getColor(mainActivity, colorArea))
                            .strokeColor(ContextCompat.getColor(mainActivity, strokeColor))
                            .strokeWidth(6);
                    Message polygonMessage = Message.obtain();
                    polygonMessage.obj = polygonOptions;
                    polygonMessage.what = MarkerHandler.ADD_POLYGON;
                    mMarkerhandler.sendMessage(polygonMessage);
                    // The label goes at the center of gravity of the final polygon, which for a
                    // rectangle is its middle.
                    sendText2Handler(new TextOptions()
                            .fontSize(DisplayUtil.sp2px(mainActivity, 14f))
                            .backgroundColor(ContextCompat.getColor(mainActivity, R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(mainActivity, R.color.building_describe_font_color))
                            .text(areaEntity.getAreaName())
                            .position(CommonMethod.getCenterOfGravityPoint(mPolygonsPoints)));
                }
            }
        }
    }

    /**
     * Queues a label as an ADD_TEXT message, so the map object is created on the marker thread and
     * recorded in areaNameList.
     */
    private void sendText2Handler(TextOptions obj) {
        Message message = Message.obtain();
        message.obj = obj;
        message.what = MarkerHandler.ADD_TEXT;
        mMarkerhandler.sendMessage(message);
    }

    /**
     * Runs on the "addMarker" HandlerThread looper, so map additions happen in the order the
     * messages were sent. Each shape added is stored in its list so clearAll can remove it later.
     */
    class MarkerHandler extends Handler {
        static final int ADD_MARKER = 0;
        static final int ADD_ALL_MARKER_LIST = 1;
        static final int ADD_TEXT = 2;
        static final int ADD_CIRCLE = 3;
        static final int ADD_POLYGON = 4;

        MarkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_MARKER:
                    // Redraws one car. CommonMethod.addMarkerMap receives the existing marker
                    // (null when there is none), and its returned entity is shown under the same
                    // car id.
                    CarListEntity obj = (CarListEntity) msg.obj;
                    String carId = obj.getCarId();
                    Marker marker = markerMap.get(carId);
                    CarListEntity marker1 = CommonMethod.addMarkerMap(obj, marker);
                    showMarkerToMap(marker1, carId);
                    break;
                case ADD_ALL_MARKER_LIST:
                    // The list is the copy made in sendMessage. After every car is drawn, the
                    // camera is fitted to the cars.
                    List<CarListEntity> obj2 = (List) msg.obj;
                    for (int i = 0; i < obj2.size(); i++) {
                        CarListEntity carListBean = obj2.get(i);
                        String carId2 = carListBean.getCarId();
                        Marker marker2 = markerMap.get(carId2);
                        CarListEntity marker3 = CommonMethod.addMarkerMap(carListBean, marker2);
                        showMarkerToMap(marker3, carId2);
                    }
                    zoomToSpan();
                    break;
                case ADD_CIRCLE:
                    CircleOptions obj3 = (CircleOptions) msg.obj;
                    Circle addCircle = mAMap.addCircle(obj3);
                    circleList.add(addCircle);
                    break;
                case ADD_TEXT:
                    TextOptions obj1 = (TextOptions) msg.obj;
                    Text text = mAMap.addText(obj1);
                    areaNameList.add(text);
                    break;
                case ADD_POLYGON:
                    PolygonOptions obj4 = (PolygonOptions) msg.obj;
                    Polygon polygon = mAMap.addPolygon(obj4);
                    polygonList.add(polygon);
                    break;
            }
        }
    }

    /**
     * Created with the fragment but started only in initThreadHandler; onDestroy quits it.
     */
    private HandlerThread mMarkerHandlerThread = new HandlerThread("addMarker");

    private Handler mMarkerhandler;

    private void initThreadHandler() {
        // getLooper waits until the started thread has prepared its looper, so the handler is
        // always bound to a live looper.
        mMarkerHandlerThread.start();
        mMarkerhandler = new MonitorFragment.MarkerHandler(mMarkerHandlerThread.getLooper());
    }


    /**
     * Fits the camera to the cars in searchList with 50 px padding. It does nothing when the list
     * is empty or the map is not ready, and the builder is never called with no points.
     */
    public void zoomToSpan() {
        if (searchList != null && searchList.size() > 0) {
            if (mAMap == null) {
                return;
            }
            LatLngBounds bounds = getLatLngBounds(searchList);
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }
    }

    private LatLngBounds getLatLngBounds(List<CarListEntity> locationOfVehicles) {
        // Each car's Mars coordinates are included, so the bounds are the smallest box holding all
        // of them. A single car gives a box of zero size.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < locationOfVehicles.size(); i++) {
            CarListEntity positionEntity = locationOfVehicles.get(i);
            builder.include(new LatLng(positionEntity.getMarsLat(), positionEntity.getMarsLon()));
        }

        return builder.build();
    }

    /**
     * For each matching car, the picture color status (when the message carries one) is updated in
     * both lists, the car's marker is redrawn and the list view is refreshed.
     */
    IMessageCallBack iGetMessageCallBack = new IMessageCallBack() {
        @Override
        public void getMessage(CarListEntity obj) {
            // Every cached entry with this car id is matched. The marker message carries the
            // incoming object, not the cached entry.
            String carId = obj.getCarId();
            for (int i = 0; i < StationCarList.size(); i++) {
                if (StationCarList.get(i).getCarId().equals(carId)) {
                    if (!TextUtils.isEmpty(obj.getPictureColorStatus())) {
                        StationCarList.get(i).setPictureColorStatus(obj.getPictureColorStatus());
                    }
                    Message message = Message.obtain();
                    message.what = MarkerHandler.ADD_MARKER;
                    message.obj = obj;
                    mMarkerhandler.sendMessage(message);
                }
            }
            // The adapter is refreshed once per matching row; with no match the list is left
            // unchanged.
            for (int i = 0; i < searchList.size(); i++) {
                if (searchList.get(i).getCarId().equals(carId)) {
                    if (!TextUtils.isEmpty(obj.getPictureColorStatus())) {
                        searchList.get(i).setPictureColorStatus(obj.getPictureColorStatus());
                    }
                    stationCarListAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void getCallCarMessage(CallCarEntity callCarEntity) {
            // A result of "0" means the reply can be applied; any other result only shows its
            // error description.
            String carId = callCarEntity.getCarId();
            if ("0".equals(callCarEntity.getResult())) {
                // Only cars that already have a marker are updated. The entity stored on that
                // marker is changed in place, so the next redraw uses the new values.
                if (markerMap.get(carId) != null) {
                    CarListEntity carListBean = (CarListEntity) ((Text) markerMap.get(carId).getObject()).getObject();
                    carListBean.setMarsLon(callCarEntity.getMarsLon());
                    carListBean.setMarsLat(callCarEntity.getMarsLat());
                    carListBean.setSpeed(callCarEntity.getSpeed());
                    carListBean.setTime(callCarEntity.getTime());

                    carListBean.setCertId(callCarEntity.getCertId());
                    carListBean.setAccFlag(callCarEntity.getAccFlag());

                    carListBean.setDirection(callCarEntity.getDirection());

                    carListBean.setContinueDrivingTime(callCarEntity.getContinueDrivingTime());
                    carListBean.setContinueParkingTime(callCarEntity.getContinueParkingTime());
                    carListBean.setLoadPort(callCarEntity.getLoadPort());
                    carListBean.setUnloadPort(callCarEntity.getUnloadPort());
                    // Optional fields are copied only when they are non-empty and not the literal
                    // text "null", so a missing value does not overwrite a known one.
                    if (!TextUtils.isEmpty(callCarEntity.getDoorView()) && !"null".equals(callCarEntity.getDoorView())) {
                        carListBean.setDoorView(callCarEntity.getDoorView());
                    }
                    if (!TextUtils.isEmpty(callCarEntity.getTempView()) && !"null".equals(callCarEntity.getTempView())) {
                        carListBean.setTempView(callCarEntity.getTempView());
                    }
                    if (!TextUtils.isEmpty(callCarEntity.getGprsStatus()) && !"null".equals(callCarEntity.getGprsStatus())) {
                        carListBean.setGprsStatus(callCarEntity.getGprsStatus());
                    }
                    if (!TextUtils.isEmpty(callCarEntity.getPictureColorStatus()) && !"null".equals(callCarEntity.getPictureColorStatus())) {
                        carListBean.setPictureColorStatus(callCarEntity.getPictureColorStatus());
                    }

                    // The recorder speed is only checked for null, because it is not a String.
                    if (callCarEntity.getRecorderSpeed() != null) {
                        carListBean.setRecorderSpeed(callCarEntity.getRecorderSpeed());
                    }
                    if (!TextUtils.isEmpty(callCarEntity.getOil()) && !"null".equals(callCarEntity.getOil())) {
                        carListBean.setOil(callCarEntity.getOil());
                    }
                    if (!TextUtils.isEmpty(callCarEntity.getCertColor()) && !"null".equals(callCarEntity.getCertColor())) {
                        carListBean.setCertColor(callCarEntity.getCertColor());
                    }
                    if (!TextUtils.isEmpty(callCarEntity.getPositionResult()) && !"null".equals(callCarEntity.getPositionResult())) {
                        carListBean.setPositionResult(callCarEntity.getPositionResult());
                    }


                    // The updated marker entity is queued for a redraw on the marker thread.
                    Message message = Message.obtain();
                    message.what = MarkerHandler.ADD_MARKER;
                    message.obj = carListBean;
                    mMarkerhandler.sendMessage(message);
                    // Both lists get only the picture color status, under the same non-empty and
                    // not-"null" rule; the adapter is refreshed per matching row.
                    for (int i = 0; i < StationCarList.size(); i++) {
                        if (StationCarList.get(i).getCarId().equals(carId)) {
                            if (!TextUtils.isEmpty(callCarEntity.getPictureColorStatus()) && !"null".equals(callCarEntity.getPictureColorStatus())) {
                                StationCarList.get(i).setPictureColorStatus(callCarEntity.getPictureColorStatus());
                            }
                        }
                    }
                    for (int i = 0; i < searchList.size(); i++) {
                        if (searchList.get(i).getCarId().equals(carId)) {
                            if (!TextUtils.isEmpty(callCarEntity.getPictureColorStatus()) && !"null".equals(callCarEntity.getPictureColorStatus())) {
                                searchList.get(i).setPictureColorStatus(callCarEntity.getPictureColorStatus());
                            }
                            stationCarListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                Toa.newShowShort(mMapView, callCarEntity.getErrDesc());
            }
        }
    };


}
