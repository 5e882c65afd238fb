/*
 * Fetches station areas for the intent's "groupId" through IStationAreaPresenterImpl and draws
 * each one on an AMap as a circle or polygon with a name label. The work is split across threads.
 * selectPainting or selectPainting2 clears the old overlays, builds options objects and posts them
 * as Messages to MarkerHandler. MarkerHandler runs on the "addMap" HandlerThread, adds each item
 * to the map and stores the returned overlays in the three shared lists. setAChange later shows or
 * hides those overlays by zoom level. initThreadHandler must run before any area result arrives,
 * and onDestroy stops the thread.
 */
package com.jallatec.largetransportapp.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.LatLngEntity;
import com.jallatec.largetransportapp.entity.LatLngsEntity;
import com.jallatec.largetransportapp.entity.StationAreaEntity;
import com.jallatec.largetransportapp.mvp.home.monitor.contract.IStationAreaContract;
import com.jallatec.largetransportapp.mvp.home.monitor.presenter.IStationAreaPresenterImpl;
import com.jallatec.largetransportapp.utils.CommonMethod;
import com.jallatec.largetransportapp.utils.DisplayUtil;
import com.jallatec.largetransportapp.utils.ParChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseMapAppCompatActivity  extends BaseAppCompatActivity{
    // Copy-on-write, so the main thread can walk these while the "addMap" thread adds to them.
    private List<Text> areaNameList=new CopyOnWriteArrayList<>();
    private List<Circle> circleList=new CopyOnWriteArrayList<>();
    private List<Polygon> polygonList=new CopyOnWriteArrayList<>();
    /**
     * Created by initThreadHandler and null until then, so posting a shape or label before that
     * call throws NullPointerException.
     */
    private Handler mMarkerhandler;
    /**
     * Started once in initThreadHandler, since starting the same thread object a second time
     * throws IllegalThreadStateException. onDestroy quits it.
     */
    private HandlerThread mMarkerHandlerThread = new HandlerThread("addMap");
    public IStationAreaPresenterImpl iStationAreaPresenter;
    /**
     * Fetches areas with the raw groupId as the parameter and redraws them from the success
     * callback. Errors are dropped because showErrInfo is empty.
     */
    public void getStationArea(){
        final String groupId=getIntent().getStringExtra("groupId");
        new IStationAreaPresenterImpl(this,new IStationAreaContract.IView(){

            @Override
            public void success(List <StationAreaEntity> list) {
                selectPainting(list);
            }

            @Override
            public void showErrInfo(String info) {

            }

            @Override
            public String getPar() {
                return groupId;
            }
        }).getMessage();
    }
    /**
     * Same flow as getStationArea, but it calls the presenter's getMessage2 with a JSON parameter
     * and draws through selectPainting2, which reads numeric x/y point coordinates.
     */
    public void getStationArea2(){
        final String groupId=getIntent().getStringExtra("groupId");
        new IStationAreaPresenterImpl(this,new IStationAreaContract.IView(){

            @Override
            public void success(List <StationAreaEntity> list) {
                selectPainting2(list);
            }

            @Override
            public void showErrInfo(String info) {

            }

            @Override
            public String getPar() {
                // Wraps groupId in a one-element array, so groupId "7" is sent as
                // {"groupIds":["7"]}.
                Map <String, Object> params =new HashMap <>();
                params.put("groupIds",new String[]{groupId});
                String json= JSON.toJSONString(params);
                Logger.e("参数"+json);
                return json;
            }
        }).getMessage2();
    }
    /**
     * Removes every overlay drawn so far from the map and empties the lists, so a new result
     * replaces the previous drawing instead of stacking on it. Text labels are also destroyed
     * after removal.
     */
    private void clearAll(){
        //清空文字
        for(Text text : areaNameList){
            text.remove();
            text.destroy();
        }
        areaNameList.clear();
        //清空圆
        for(Circle circle : circleList){
            circle.remove();
        }
        circleList.clear();
        //清空多边形
        for(Polygon polygon : polygonList){
            polygon.remove();
        }
        polygonList.clear();
    }
    /**
     * Turns each area into map overlays. areaType 1 is a circle centred on the first parsed point
     * with the entity's radius; any other type is a polygon through all parsed points. Fill and
     * stroke colour resource ids come from the area's purpose via ParChange. Areas whose point
     * list parses to an empty list are skipped.
     */
    private void selectPainting(List <StationAreaEntity> list){
        clearAll();
        //圆 区域文字
        List list1;
        List list2;
        String purpose;
        int colorId;
        for(StationAreaEntity stationAreaEntity : list){
            purpose = stationAreaEntity.getPurpose();
            colorId = ParChange.GetColorArea(purpose);
            int scolorId = ParChange.GetStrokeColorArea(purpose);
            if(1 == stationAreaEntity.getAreaType()){
                list1 = JSON.parseArray(stationAreaEntity.getPointList(),LatLngEntity.class);
                if(list1.size() > 0){
                    // Latitude and longitude arrive as strings and go through Double.parseDouble,
                    // so a non-numeric value throws NumberFormatException and ends the whole loop.
                    LatLng centerLatLng = new LatLng(Double.parseDouble(((LatLngEntity)list1.get(0)).getLat()),
                            Double.parseDouble(((LatLngEntity)list1.get(0)).getLon()));
                    CircleOptions circleOptions = new CircleOptions()
                            .center(centerLatLng)
                            .radius(stationAreaEntity.getRadius())
                            .fillColor(ContextCompat.getColor(getApplicationContext(), colorId))//填充色
                            .strokeColor(ContextCompat.getColor(getApplicationContext(), scolorId))//边框
                            .strokeWidth(6);//边框宽度
                    Message message = Message.obtain();
                    message.obj = circleOptions;
                    message.what = MarkerHandler.ADD_CIRCLE;
                    // The shape message is queued before its label message, and the single looper
                    // handles them in order, so each shape is added before its text.
                    mMarkerhandler.sendMessage(message);
                    //显示区域文字名称
                    TextOptions textOptions = new TextOptions().text(stationAreaEntity.getAreaName())
                            .fontSize(DisplayUtil.sp2px(getApplicationContext(), 14.0F))
                            .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(getApplicationContext(), R.color.building_describe_font_color))
                            .position(centerLatLng);
                    sendText2Handler(textOptions);
                }
            }else{
                int areaType = stationAreaEntity.getAreaType();
                List <LatLng> listPT = new ArrayList <>();
                list2 = JSON.parseArray(stationAreaEntity.getPointList(),LatLngEntity.class);
                if(list2.size() > 0){ //画多边形
                    for(int i = 0; i < list2.size(); i++){
                        listPT.add(new LatLng(Double.parseDouble(((LatLngEntity)list2.get(i)).getLat()),
                                Double.parseDouble(((LatLngEntity)list2.get(i)).getLon())));
                    }
                    // Type 2 stores only two opposite corners and needs at least two parsed
                    // points, because get(1) throws otherwise.
                    if(2 == areaType){
                        LatLng TLatLng = listPT.get(0);
                        LatLng DLatLng = listPT.get(1);
                        listPT.clear();
                        //创建长方形多边形，需要增加点
                        listPT.add(TLatLng);
                        listPT.add(new LatLng(TLatLng.latitude, DLatLng.longitude));
                        listPT.add(DLatLng);
                        listPT.add(new LatLng(DLatLng.latitude, TLatLng.longitude));
                    }
                    PolygonOptions polygonOptions = new PolygonOptions().addAll(listPT)
                            .fillColor(ContextCompat.getColor(getApplicationContext(), colorId))
                            .strokeColor(ContextCompat.getColor(getApplicationContext(), scolorId))
                            .strokeWidth(6);
                    Message message = Message.obtain();
                    message.obj = polygonOptions;
                    message.what = MarkerHandler.ADD_POLYGON;
                    mMarkerhandler.sendMessage(message);
                    //显示区域文字名称
                    TextOptions textOptions = new TextOptions()
                            .fontSize(DisplayUtil.sp2px(getApplicationContext(), 14.0F))
                            .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(getApplicationContext(), R.color.building_describe_font_color))
                            .text(stationAreaEntity.getAreaName())
                            .position(CommonMethod.getCenterOfGravityPoint(listPT));
                    // The label sits at the point CommonMethod.getCenterOfGravityPoint computes
                    // from the final point list, so for type 2 it uses the four expanded corners.
                    sendText2Handler(textOptions);
                }
            }
        }
    }
    /**
     * Applies the same drawing rules as selectPainting, but parses points as LatLngsEntity, which
     * hold numeric coordinates, so no string parsing is needed.
     */
    private void selectPainting2(List <StationAreaEntity> list){
        clearAll();
        //圆 区域文字
        List list1;
        List list2;
        String purpose;
        int colorId;
        for(StationAreaEntity stationAreaEntity : list){
            purpose = stationAreaEntity.getPurpose();
            colorId = ParChange.GetColorArea(purpose);
            int scolorId = ParChange.GetStrokeColorArea(purpose);
            if(1 == stationAreaEntity.getAreaType()){
                list1 = JSON.parseArray(stationAreaEntity.getPointList(), LatLngsEntity.class);
                if(list1.size() > 0){
                    // y is the latitude and x the longitude, so a point x=120.1, y=30.2 becomes
                    // LatLng(30.2, 120.1).
                    LatLng centerLatLng = new LatLng(((LatLngsEntity)list1.get(0)).getY(),
                            ((LatLngsEntity)list1.get(0)).getX());
                    CircleOptions circleOptions = new CircleOptions()
                            .center(centerLatLng)
                            .radius(stationAreaEntity.getRadius())
                            .fillColor(ContextCompat.getColor(getApplicationContext(), colorId))//填充色
                            .strokeColor(ContextCompat.getColor(getApplicationContext(), scolorId))//边框
                            .strokeWidth(6);//边框宽度
                    Message message = Message.obtain();
                    message.obj = circleOptions;
                    message.what = MarkerHandler.ADD_CIRCLE;
                    mMarkerhandler.sendMessage(message);
                    //显示区域文字名称
                    TextOptions textOptions = new TextOptions().text(stationAreaEntity.getAreaName())
                            .fontSize(DisplayUtil.sp2px(getApplicationContext(), 14.0F))
                            .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(getApplicationContext(), R.color.building_describe_font_color))
                            .position(centerLatLng);
                    sendText2Handler(textOptions);
                }
            }else{
                int areaType = stationAreaEntity.getAreaType();
                List <LatLng> listPT = new ArrayList <>();
                list2 = JSON.parseArray(stationAreaEntity.getPointList(), LatLngsEntity.class);
                if(list2.size() > 0){ //画多边形
                    for(int i = 0; i < list2.size(); i++){
                        listPT.add(new LatLng(((LatLngsEntity)list2.get(i)).getY(),
                                ((LatLngsEntity)list2.get(i)).getX()));
                    }
                    // Same two-corner rectangle expansion as in selectPainting, again requiring at
                    // least two points.
                    if(2 == areaType){
                        LatLng TLatLng = listPT.get(0);
                        LatLng DLatLng = listPT.get(1);
                        listPT.clear();
                        //创建长方形多边形，需要增加点
                        listPT.add(TLatLng);
                        listPT.add(new LatLng(TLatLng.latitude, DLatLng.longitude));
                        listPT.add(DLatLng);
                        listPT.add(new LatLng(DLatLng.latitude, TLatLng.longitude));
                    }
                    PolygonOptions polygonOptions = new PolygonOptions().addAll(listPT)
                            .fillColor(ContextCompat.getColor(getApplicationContext(), colorId))
                            .strokeColor(ContextCompat.getColor(getApplicationContext(), scolorId))
                            .strokeWidth(6);
                    Message message = Message.obtain();
                    message.obj = polygonOptions;
                    message.what = MarkerHandler.ADD_POLYGON;
                    mMarkerhandler.sendMessage(message);
                    //显示区域文字名称
                    TextOptions textOptions = new TextOptions()
                            .fontSize(DisplayUtil.sp2px(getApplicationContext(), 14.0F))
                            .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(getApplicationContext(), R.color.building_describe_font_color))
                            .text(stationAreaEntity.getAreaName())
                            .position(CommonMethod.getCenterOfGravityPoint(listPT));
                    sendText2Handler(textOptions);
                }
            }
        }
    }
    /**
     * 发送文字到handler
     */
    private void sendText2Handler(TextOptions vehicleInfoForBack){
        // Posts the label options for the handler thread to add to the map and record in
        // areaNameList.
        Message message = Message.obtain();
        message.obj=vehicleInfoForBack;
        message.what=MarkerHandler.ADD_TEXT;
        mMarkerhandler.sendMessage(message);
    }
    /**
     * Must be called once with the target map before any area request completes. getLooper blocks
     * until the new thread's looper is ready, so the handler can be used as soon as this returns.
     */
    public void initThreadHandler(AMap mAMap ) {
        mMarkerHandlerThread.start();
        mMarkerhandler = new MarkerHandler(
                mMarkerHandlerThread.getLooper(),mAMap);
    }
    /**
     * Runs on the "addMap" looper and performs each map addition, keeping the returned overlay
     * objects so that clearAll and setAChange can later remove or hide them.
     */
    class MarkerHandler extends Handler {
        static final int ADD_ALL_MARKER_LIST = 1;
        static final int ADD_MARKER = 0;
        static final int ADD_TEXT = 2;
        static final int ADD_CIRCLE = 3;
        static final int ADD_POLYGON = 4;

        MarkerHandler(Looper looper, AMap mAMap) {
            super(looper);
            this.mAMap = mAMap;
        }
        public AMap mAMap;
        @Override
        public void handleMessage(Message inputMessage) {
            // Each case casts obj to the options type that matches what, so every sender must set
            // what and obj together, as the senders in this class do.
            switch (inputMessage.what){
                case ADD_MARKER:
                    break;
                case ADD_ALL_MARKER_LIST:
                    break;
                case ADD_TEXT:
                    TextOptions textOptions= (TextOptions) inputMessage.obj;
                    Text text = mAMap.addText(textOptions);
                    areaNameList.add(text);
                    break;
                case ADD_CIRCLE:
                    CircleOptions cirOptions= (CircleOptions) inputMessage.obj;
                    Circle circle = mAMap.addCircle(cirOptions);
                    circleList.add(circle);
                    break;
                case ADD_POLYGON:
                    PolygonOptions polyOptions= (PolygonOptions) inputMessage.obj;
                    Polygon polygon = mAMap.addPolygon(polyOptions);
                    polygonList.add(polygon);
                    break;
            }
        }
    }
    /**
     * Shows or hides overlays by camera zoom: labels need a zoom above 14.9, shapes a zoom above
     * 14.0. At zoom 14.5 shapes are shown and labels hidden; at exactly 14.0 everything is hidden.
     */
    public void setAChange(CameraPosition cameraPosition){
        if(cameraPosition.zoom> 14.9F){
            for(Text text:areaNameList){
                text.setVisible(true);
            }
        }else{
            for(Text text:areaNameList){
                text.setVisible(false);
            }
        }
        if(cameraPosition.zoom> 14.0F){
            for(Circle circle:circleList){
                circle.setVisible(true);
            }
            for(Polygon polygon:polygonList){
                polygon.setVisible(true);
            }
        }else{
            for(Circle circle:circleList){
                circle.setVisible(false);
            }
            for(Polygon polygon:polygonList){
                polygon.setVisible(false);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued additions before quitting the thread. initThreadHandler must have run
        // before this point, since mMarkerhandler is dereferenced here.
        mMarkerhandler.removeCallbacksAndMessages(null);
        mMarkerHandlerThread.quit();
    }
}
