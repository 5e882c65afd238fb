/*
 * Merges incoming vehicle status records into the entities held by AMap map markers, fills two
 * kinds of info-window layouts from a marker's entity, reverse-geocodes a coordinate into an
 * address label, and computes the spherical centroid of a list of coordinates. addMarkerMap,
 * showNewInfoWindow and showInfoWindow read the entity from a Text stored as the marker's object,
 * while addCarMarkerMap reads the entity directly from the marker. Callers first merge a record
 * and store the returned entity, then render it through one of the show methods. Both show methods
 * call getAddress, which fills the address label asynchronously through the shared GeocodeSearch.
 */
package com.jallatec.largetransportapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Text;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CarListEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图公共方法
 */
public class CommonMethod {
    /**
     * No grouping separators and up to eleven optional fraction digits, so trailing zeros are
     * dropped: 12.5000 formats as "12.5" and 1234567.0 as "1234567".
     */
    private static java.text.DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
    /**
     * Returns the entity the caller should keep for this vehicle. With no marker, the new record
     * is returned with a missing oil value set to "0". With a marker, the marker's object must be
     * a Text whose object is a CarListEntity, or the casts fail. Depending on the message type and
     * position result, the new data is either patched onto the stored entity or the new record
     * replaces it.
     */
    public static  CarListEntity addMarkerMap(CarListEntity tempEntiytNew, Marker mMarker) {
        if (mMarker != null) {
            Text mTextObj = (Text) mMarker.getObject();
            CarListEntity tempEntiyt = (CarListEntity) mTextObj.getObject();
            // NOTICE_LINK records carry only status and identity fields. Each of these overwrites
            // the stored value only when non-empty. The position result is the exception: it is
            // copied even when it is empty or null.
            if(!TextUtils.isEmpty(tempEntiytNew.getFunCode()) && "NOTICE_LINK".equals(tempEntiytNew.getFunCode())){
                tempEntiyt.setPositionResult(tempEntiytNew.getPositionResult());
                if (!TextUtils.isEmpty(tempEntiytNew.getPictureColorStatus())) {
                    tempEntiyt.setPictureColorStatus(tempEntiytNew.getPictureColorStatus());
                }
                if (!TextUtils.isEmpty(tempEntiytNew.getGprsStatus())) {
                    tempEntiyt.setGprsStatus(tempEntiytNew.getGprsStatus());
                }
                if (!TextUtils.isEmpty(tempEntiytNew.getGroupId())) {
                    tempEntiyt.setGroupId(tempEntiytNew.getGroupId());
                }
                if (!TextUtils.isEmpty(tempEntiytNew.getCarId())) {
                    tempEntiyt.setCarId(tempEntiytNew.getCarId());
                }
                if(!TextUtils.isEmpty(tempEntiytNew.getContinueDrivingTime())){
                    tempEntiyt.setContinueDrivingTime(tempEntiytNew.getContinueDrivingTime());
                }
                if(!TextUtils.isEmpty(tempEntiytNew.getContinueParkingTime())){
                    tempEntiyt.setContinueParkingTime(tempEntiytNew.getContinueParkingTime());
                }
                if(!TextUtils.isEmpty(tempEntiytNew.getLoadPort())){
                    tempEntiyt.setLoadPort(tempEntiytNew.getLoadPort());
                }
                if(!TextUtils.isEmpty(tempEntiytNew.getUnloadPort())){
                    tempEntiyt.setUnloadPort(tempEntiytNew.getUnloadPort());
                }
                if(!TextUtils.isEmpty(tempEntiytNew.getBillId())){
                    tempEntiyt.setBillId(tempEntiytNew.getBillId());
                }
                return tempEntiyt;
            }else{
                // An empty or "0" position result means the stored entity is kept and updated
                // field by field. Any other value takes the replacement branch further down.
                if (TextUtils.isEmpty(tempEntiytNew.getPositionResult())
                        || "0".equals(tempEntiytNew.getPositionResult())) {
                    //如果位置信息是0，则状态更新如下信息
                    tempEntiyt.setPositionResult(tempEntiytNew.getPositionResult());
                    // The literal text "null" counts as no reading, so a stored oil value survives
                    // a record whose oil is "null".
                    if (!TextUtils.isEmpty(tempEntiytNew.getOil()) && !"null".equals(tempEntiytNew.getOil())) {
                        tempEntiyt.setOil(tempEntiytNew.getOil());
                    }
                    if (!TextUtils.isEmpty(tempEntiytNew.getTime())) {
                        tempEntiyt.setTime(tempEntiytNew.getTime());
                    }
                    // Coordinates are primitive doubles, so the guard rejects only NaN and
                    // infinity. For example, a new lat of NaN keeps the stored lat, but 0.0
                    // overwrites it.
                    if (!Double.isNaN(tempEntiytNew.getLat()) && !Double.isInfinite(tempEntiytNew.getLat())) {
                        tempEntiyt.setLat(tempEntiytNew.getLat());
                    }
                    if (!Double.isNaN(tempEntiytNew.getLon()) && !Double.isInfinite(tempEntiytNew.getLon())) {
                        tempEntiyt.setLon(tempEntiytNew.getLon());
                    }
                    if (!Double.isNaN(tempEntiytNew.getMarsLat()) && !Double.isInfinite(tempEntiytNew.getMarsLat())) {
                        tempEntiyt.setMarsLat(tempEntiytNew.getMarsLat());
                    }
                    if (!Double.isNaN(tempEntiytNew.getMarsLon()) && !Double.isInfinite(tempEntiytNew.getMarsLon())) {
                        tempEntiyt.setMarsLon(tempEntiytNew.getMarsLon());
                    }
                    if (!TextUtils.isEmpty(tempEntiytNew.getSpeed())) {
                        tempEntiyt.setSpeed(tempEntiytNew.getSpeed());
                    }
                    if (!TextUtils.isEmpty(tempEntiytNew.getDirection())) {
                        tempEntiyt.setDirection(tempEntiytNew.getDirection());
                    }
                    // Only null is skipped here, so an empty recorder speed string still
                    // overwrites the stored one.
                    if(tempEntiytNew.getRecorderSpeed() != null){
                        tempEntiyt.setRecorderSpeed(tempEntiytNew.getRecorderSpeed());
                    }
                    if(!TextUtils.isEmpty(tempEntiytNew.getAccFlag())){
                        tempEntiyt.setAccFlag(tempEntiytNew.getAccFlag());
                    }
                    if(!TextUtils.isEmpty(tempEntiytNew.getPictureColorStatus())){
                        tempEntiyt.setPictureColorStatus(tempEntiytNew.getPictureColorStatus());
                    }
                    if(!TextUtils.isEmpty(tempEntiytNew.getGprsStatus())){
                        tempEntiyt.setGprsStatus(tempEntiytNew.getGprsStatus());
                    }
                    if(!TextUtils.isEmpty(tempEntiytNew.getAlarmDetail())){
                        tempEntiyt.setAlarmDetail(tempEntiytNew.getAlarmDetail());
                    }
                    // These sensor, door and capability fields are copied without checks. A null
                    // or false in the new record clears the stored value.
                    tempEntiyt.setTempView(tempEntiytNew.getTempView());
                    tempEntiyt.setTemp(tempEntiytNew.getTemp());
                    tempEntiyt.setBackDoor(tempEntiytNew.getBackDoor());
                    tempEntiyt.setDoorView(tempEntiytNew.getDoorView());
                    tempEntiyt.setLoadFlag(tempEntiytNew.isLoadFlag());
                    tempEntiyt.setBackDoorFlag(tempEntiytNew.isBackDoorFlag());
                    tempEntiyt.setOilFlag(tempEntiytNew.isOilFlag());
                    tempEntiyt.setMiddleDoor(tempEntiytNew.getMiddleDoor());
                    tempEntiyt.setTemperatureFlag(tempEntiytNew.isTemperatureFlag());
                    tempEntiyt.setMidDoorFlag(tempEntiytNew.isMidDoorFlag());
                    tempEntiyt.setDurationStoppingTime(tempEntiytNew.getDurationStoppingTime());
                    // Unlike the NOTICE_LINK branch, the bill id is copied even when empty.
                    tempEntiyt.setBillId(tempEntiytNew.getBillId());
                    if(!TextUtils.isEmpty(tempEntiytNew.getContinueDrivingTime())){
                        tempEntiyt.setContinueDrivingTime(tempEntiytNew.getContinueDrivingTime());
                    }
                    if(!TextUtils.isEmpty(tempEntiytNew.getContinueParkingTime())){
                        tempEntiyt.setContinueParkingTime(tempEntiytNew.getContinueParkingTime());
                    }
                    // Ports skip both empty values and the literal text "null" in this branch,
                    // whereas the NOTICE_LINK branch skips only empty values.
                    if(!TextUtils.isEmpty(tempEntiytNew.getLoadPort()) && !"null".equals(tempEntiytNew.getLoadPort())){
                        tempEntiyt.setLoadPort(tempEntiytNew.getLoadPort());
                    }
                    if(!TextUtils.isEmpty(tempEntiytNew.getUnloadPort()) && !"null".equals(tempEntiytNew.getUnloadPort())){
                        tempEntiyt.setUnloadPort(tempEntiytNew.getUnloadPort());
                    }
                } else {
                    // Any other position result makes the new record replace the stored one. From
                    // the old entity it inherits only the oil value (when its own is missing or
                    // "null"), the car type and the two port flags.
                    if(TextUtils.isEmpty(tempEntiytNew.getOil()) || "null".equals(tempEntiytNew.getOil())){
                        tempEntiytNew.setOil(tempEntiyt.getOil());
                    }
                    tempEntiytNew.setCarType(tempEntiyt.getCarType());
                    tempEntiytNew.setUnloadPortFlag(tempEntiyt.isUnloadPortFlag());
                    tempEntiytNew.setLoadPortFlag(tempEntiyt.isLoadPortFlag());
                    // From here the method returns the new object. The Text on the marker still
                    // references the old entity unless the caller rebinds it.
                    tempEntiyt = tempEntiytNew;
                }
            }
            return tempEntiyt;
        }else{
            // First sighting of a vehicle: a missing oil value becomes "0" so later display never
            // shows an empty value.
            if(TextUtils.isEmpty(tempEntiytNew.getOil()) || "null".equals(tempEntiytNew.getOil())){
                tempEntiytNew.setOil("0");
            }
        }
        return tempEntiytNew;
    }

    /**
     * Same merge as addMarkerMap, except the marker's object is the CarListEntity itself. The
     * NOTICE_LINK branch copies fewer fields. The "0" branch leaves the bill id, driving and
     * parking times and ports untouched. The replacement branch carries over only the oil value.
     */
    public static  CarListEntity addCarMarkerMap(CarListEntity tempEntiytNew, Marker mMarker) {
        if (mMarker != null) {
            CarListEntity tempEntiyt = (CarListEntity) mMarker.getObject();
            if(!TextUtils.isEmpty(tempEntiytNew.getFunCode()) && "NOTICE_LINK".equals(tempEntiytNew.getFunCode())){
                // In a NOTICE_LINK record, a non-empty, non-"0" position result is ignored rather
                // than copied.
                if (TextUtils.isEmpty(tempEntiytNew.getPositionResult()) ||  "0".equals(tempEntiytNew.getPositionResult())) {
                    tempEntiyt.setPositionResult(tempEntiytNew.getPositionResult());
                }
                if (!TextUtils.isEmpty(tempEntiytNew.getPictureColorStatus())) {
                    tempEntiyt.setPictureColorStatus(tempEntiytNew.getPictureColorStatus());
                }
                if (!TextUtils.isEmpty(tempEntiytNew.getGprsStatus())) {
                    tempEntiyt.setGprsStatus(tempEntiytNew.getGprsStatus());
                }
                if (!TextUtils.isEmpty(tempEntiytNew.getGroupId())) {
                    tempEntiyt.setGroupId(tempEntiytNew.getGroupId());
                }
                if (!TextUtils.isEmpty(tempEntiytNew.getCarId())) {
                    tempEntiyt.setCarId(tempEntiytNew.getCarId());
                }
                // NOTICE_LINK records always return the stored entity, so the marker's object
                // stays the same instance.
                return tempEntiyt;
            }else{
                if (TextUtils.isEmpty(tempEntiytNew.getPositionResult())
                        || "0".equals(tempEntiytNew.getPositionResult())) {
                    //如果位置信息是0，则状态更新如下信息
                    tempEntiyt.setPositionResult(tempEntiytNew.getPositionResult());
                    if (!TextUtils.isEmpty(tempEntiytNew.getOil()) && !"null".equals(tempEntiytNew.getOil())) {
                        tempEntiyt.setOil(tempEntiytNew.getOil());
                    }
                    if (!TextUtils.isEmpty(tempEntiytNew.getTime())) {
                        tempEntiyt.setTime(tempEntiytNew.getTime());
                    }
                    if (!Double.isNaN(tempEntiytNew.getLat()) && !Double.isInfinite(tempEntiytNew.getLat())) {
                        tempEntiyt.setLat(tempEntiytNew.getLat());
                    }
                    if (!Double.isNaN(tempEntiytNew.getLon()) && !Double.isInfinite(tempEntiytNew.getLon())) {
                        tempEntiyt.setLon(tempEntiytNew.getLon());
                    }
                    if (!Double.isNaN(tempEntiytNew.getMarsLat()) && !Double.isInfinite(tempEntiytNew.getMarsLat())) {
                        tempEntiyt.setMarsLat(tempEntiytNew.getMarsLat());
                    }
                    if (!Double.isNaN(tempEntiytNew.getMarsLon()) && !Double.isInfinite(tempEntiytNew.getMarsLon())) {
                        tempEntiyt.setMarsLon(tempEntiytNew.getMarsLon());
                    }
                    if (!TextUtils.isEmpty(tempEntiytNew.getSpeed())) {
                        tempEntiyt.setSpeed(tempEntiytNew.getSpeed());
                    }
                    if (!TextUtils.isEmpty(tempEntiytNew.getDirection())) {
                        tempEntiyt.setDirection(tempEntiytNew.getDirection());
                    }
                    if(tempEntiytNew.getRecorderSpeed() != null){
                        tempEntiyt.setRecorderSpeed(tempEntiytNew.getRecorderSpeed());
                    }
                    if(!TextUtils.isEmpty(tempEntiytNew.getAccFlag())){
                        tempEntiyt.setAccFlag(tempEntiytNew.getAccFlag());
                    }
                    if(!TextUtils.isEmpty(tempEntiytNew.getPictureColorStatus())){
                        tempEntiyt.setPictureColorStatus(tempEntiytNew.getPictureColorStatus());
                    }
                    if(!TextUtils.isEmpty(tempEntiytNew.getGprsStatus())){
                        tempEntiyt.setGprsStatus(tempEntiytNew.getGprsStatus());
                    }
                    if(!TextUtils.isEmpty(tempEntiytNew.getAlarmDetail())){
                        tempEntiyt.setAlarmDetail(tempEntiytNew.getAlarmDetail());
                    }
                    tempEntiyt.setTempView(tempEntiytNew.getTempView());
                    tempEntiyt.setTemp(tempEntiytNew.getTemp());
                    tempEntiyt.setBackDoor(tempEntiytNew.getBackDoor());
                    tempEntiyt.setDoorView(tempEntiytNew.getDoorView());
                    tempEntiyt.setLoadFlag(tempEntiytNew.isLoadFlag());
                    tempEntiyt.setBackDoorFlag(tempEntiytNew.isBackDoorFlag());
                    tempEntiyt.setOilFlag(tempEntiytNew.isOilFlag());
                    tempEntiyt.setMiddleDoor(tempEntiytNew.getMiddleDoor());
                    tempEntiyt.setTemperatureFlag(tempEntiytNew.isTemperatureFlag());
                    tempEntiyt.setMidDoorFlag(tempEntiytNew.isMidDoorFlag());
                    tempEntiyt.setDurationStoppingTime(tempEntiytNew.getDurationStoppingTime());
                } else {
                    if(TextUtils.isEmpty(tempEntiytNew.getOil()) || "null".equals(tempEntiytNew.getOil())){
                        tempEntiytNew.setOil(tempEntiyt.getOil());
                    }
                    // Replacement keeps only the old oil value (when the new one is missing or
                    // "null"). Car type and port flags come from the new record as they are.
                    tempEntiyt = tempEntiytNew;
                }
            }
            return tempEntiyt;
        }else{
            if(TextUtils.isEmpty(tempEntiytNew.getOil()) || "null".equals(tempEntiytNew.getOil())){
                tempEntiytNew.setOil("0");
            }
        }
        return tempEntiytNew;
    }

    /**
     * Fills a compact info window from the marker's entity and swaps the marker icon for the large
     * variant that ParChange picks from the picture colour status. Returns without changes when
     * the marker holds no Text. The address line is filled later by the asynchronous lookup in
     * getAddress.
     */
    public static void showNewInfoWindow(Marker mMarker, View infoContent, Context mContext, GeocodeSearch geocoderSearch) {
        //从marker中获取信息
        Text textObj = (Text) mMarker.getObject();
        if(textObj == null){
            return;
        }
        CarListEntity mCarListEntity = (CarListEntity) textObj.getObject();
        mMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(mCarListEntity.getPictureColorStatus())));
        String certId = mCarListEntity.getCertId();
        String carSpeed = mCarListEntity.getSpeed();
        String recorderSpeed = mCarListEntity.getRecorderSpeed();

        // Every findViewById below assumes infoContent is a layout that contains these ids.
        TextView carNumber = infoContent.findViewById(R.id.tv_carid);
        TextView currentOil = infoContent.findViewById(R.id.tv_fuel);
        TextView currentSpeed = infoContent.findViewById(R.id.tv_current_speed);
        TextView reportedTime = infoContent.findViewById(R.id.tv_reported_time);
        TextView alarmDesc = infoContent.findViewById(R.id.tv_alarm_desc);
        TextView currentTemperature = infoContent.findViewById(R.id.tv_temperature);
        TextView currentCarDoor = infoContent.findViewById(R.id.tv_car_door);
        TextView vehicleLoadText = infoContent.findViewById(R.id.vehicle_load_tv);
        TextView currentState = infoContent.findViewById(R.id.tv_state);
        TextView currentAddress = infoContent.findViewById(R.id.tv_address);
        // Only starts the lookup; the address label changes when the geocode callback arrives,
        // after this method has returned.
        getAddress(mCarListEntity.getMarsLat(), mCarListEntity.getMarsLon(), currentAddress, geocoderSearch);
        TextView carParkTime1 = infoContent.findViewById(R.id.tv_parking_duration_1);
        TextView carParkTime2 = infoContent.findViewById(R.id.tv_parking_duration_2);
        TextView loadingStatus1 = infoContent.findViewById(R.id.tv_loading_status_1);
        TextView loadingStatus2 = infoContent.findViewById(R.id.tv_loading_status_2);
        boolean unloadPortFlag = mCarListEntity.isUnloadPortFlag();
        boolean loadPortFlag = mCarListEntity.isLoadPortFlag();
        String loadPort = mCarListEntity.getLoadPort();
        String unloadPort = mCarListEntity.getUnloadPort();
        String carType = mCarListEntity.getCarType();
        String continueDrivingTime = mCarListEntity.getContinueDrivingTime();
        String continueParkingTime = mCarListEntity.getContinueParkingTime();

        // The parking-duration and loading-status rows are hidden on each call and are not made
        // visible anywhere in this method.
        carParkTime1.setVisibility(View.GONE);
        carParkTime2.setVisibility(View.GONE);
        loadingStatus1.setVisibility(View.GONE);
        loadingStatus2.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(certId)) {
            carNumber.setText(certId);
        }

        boolean midDoorFlag = mCarListEntity.isMidDoorFlag();
        boolean backDoorFlag = mCarListEntity.isBackDoorFlag();

        boolean oilFlag = mCarListEntity.isOilFlag();
        boolean loadFlag = mCarListEntity.isLoadFlag();
        boolean temperatureFlag = mCarListEntity.isTemperatureFlag();

        String tempView = mCarListEntity.getTempView();
        String middleDoor = mCarListEntity.getMiddleDoor();
        String backDoor = mCarListEntity.getBackDoor();
        String currentOilStr = mCarListEntity.getOil();
        String vehicleLoad = mCarListEntity.getVehicleLoad();
        // The entity's own slist is reused as scratch space and cleared first. Repeated calls
        // rebuild it rather than appending to the previous lines.
        ArrayList<String> mList1 = mCarListEntity.getSlist();
        mList1.clear();

        // The optional rows are hidden first and then shown one by one according to how many lines
        // were collected, so rows left over from an earlier fill disappear.
        currentTemperature.setVisibility(View.GONE);
        currentCarDoor.setVisibility(View.GONE);
        vehicleLoadText.setVisibility(View.GONE);
        currentOil.setVisibility(View.GONE);
        // The load line goes in before the oil line, so when both flags are true the load text
        // takes slot 0 and the oil text slot 1.
        if (loadFlag) {
            // A load of empty, "null" or "0" is shown as "--"; for example "12" becomes "车辆载重：12
            // 吨".
            if (!TextUtils.isEmpty(vehicleLoad) && !"null".equals(vehicleLoad) && !"0".equals(vehicleLoad)) {
                mList1.add("车辆载重："+vehicleLoad+" 吨");
            }else{
                mList1.add("车辆载重："+"--");
            }
        }
        if (oilFlag) {
            // The oil string is concatenated as it is, so a null oil value displays as "null".
            mList1.add("油表量："+currentOilStr+"L");
        }
        // Lines are placed by index: 0 goes to the door view, 1 to the load view, 2 to the fuel
        // view. At most two lines are added above, so the fuel view is never filled in this loop.
        for(int i = 0 ; i < mList1.size();i++){
            if(i == 0){
                currentCarDoor.setText(mList1.get(i));
                currentCarDoor.setVisibility(View.VISIBLE);
            }
            if(i == 1){
                vehicleLoadText.setText(mList1.get(i));
                vehicleLoadText.setVisibility(View.VISIBLE);
            }
            if(i == 2){
                currentOil.setText(mList1.get(i));
                currentOil.setVisibility(View.VISIBLE);
            }
        }
        String accFlag = mCarListEntity.getAccFlag();
        String positionResult = mCarListEntity.getPositionResult();
        // Position_status is a format resource taking the ACC state text and the positioning state
        // text, both mapped by ParChange from the raw codes.
        currentState.setText(mContext.getString(R.string.Position_status, ParChange.getAccState(accFlag), ParChange.getPosBackPosState(positionResult)));
        // Speed and recorder speed are concatenated as they are, so a null value prints as "null".
        currentSpeed.setText("速度："+carSpeed+" | "+recorderSpeed+"（记录仪）"+" km/h");
        if (!TextUtils.isEmpty(mCarListEntity.getTime())) {
            reportedTime.setVisibility(View.VISIBLE);
            reportedTime.setText("定位时间："+mCarListEntity.getTime());
        } else {
            reportedTime.setVisibility(View.GONE);
        }
        // A missing alarm, or the text "null", shows "--" so the row never carries stale text from
        // an earlier vehicle.
        if (!TextUtils.isEmpty(mCarListEntity.getAlarmDetail()) && !"null".equals(mCarListEntity.getAlarmDetail())) {
            alarmDesc.setText("报警信息："+ mCarListEntity.getAlarmDetail());
        } else {
            alarmDesc.setText("报警信息："+"--");
        }
    }

    /**
     * Fills the full info window, including schedule rows chosen by the entity's schedule status.
     * Unlike showNewInfoWindow, this method has no check on the Text, so the marker's object must
     * be a non-null Text holding a CarListEntity.
     */
    public static void showInfoWindow(Marker mMarker, View infoContent, Context mContext, GeocodeSearch geocoderSearch) {
        //从marker中获取信息
        Text textObj = (Text) mMarker.getObject();
        CarListEntity mCarListEntity = (CarListEntity) textObj.getObject();
        mMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(mCarListEntity.getPictureColorStatus())));
        String certId = mCarListEntity.getCertId();
        String carSpeed = mCarListEntity.getSpeed();
        String recorderSpeed = mCarListEntity.getRecorderSpeed();

        TextView carNumber = infoContent.findViewById(R.id.tv_carid);
        TextView currentOil = infoContent.findViewById(R.id.tv_fuel);
        TextView currentSpeed = infoContent.findViewById(R.id.tv_current_speed);
        TextView reportedTime = infoContent.findViewById(R.id.tv_reported_time);
        TextView alarmDesc = infoContent.findViewById(R.id.tv_alarm_desc);
        TextView transportCapacity = infoContent.findViewById(R.id.tv_transport_capacity);
        TextView vehicleLoadText = infoContent.findViewById(R.id.vehicle_load_tv);
        TextView windowText1 = infoContent.findViewById(R.id.window_text_tv1);
        TextView windowText2 = infoContent.findViewById(R.id.window_text_tv2);
        TextView windowText3 = infoContent.findViewById(R.id.window_text_tv3);
        TextView windowText4 = infoContent.findViewById(R.id.window_text_tv4);
        TextView windowText5 = infoContent.findViewById(R.id.window_text_tv5);
        TextView windowText6 = infoContent.findViewById(R.id.window_text_tv6);
        TextView windowText7 = infoContent.findViewById(R.id.window_text_tv7);
        TextView windowText8 = infoContent.findViewById(R.id.window_text_tv8);
        TextView windowText9 = infoContent.findViewById(R.id.window_text_tv9);
        LinearLayout lastTextLL = infoContent.findViewById(R.id.last_text_ll);
        TextView dailyVolumeText = infoContent.findViewById(R.id.daily_volume_tv);
        TextView timesDay = infoContent.findViewById(R.id.times_day);

        TextView currentState = infoContent.findViewById(R.id.tv_state);
        TextView positionState = infoContent.findViewById(R.id.tv_position_state);
        TextView currentAddress = infoContent.findViewById(R.id.tv_address);
        getAddress(mCarListEntity.getMarsLat(), mCarListEntity.getMarsLon(), currentAddress, geocoderSearch);
        if (!TextUtils.isEmpty(certId)) {
            carNumber.setText(certId);
        }
        String currentOilStr = mCarListEntity.getOil();
        // Oil_surface is a format resource that takes the raw oil string as its argument.
        currentOil.setText(mContext.getString(R.string.Oil_surface, currentOilStr));

        String accFlag = mCarListEntity.getAccFlag();
        String positionResult = mCarListEntity.getPositionResult();
        currentState.setText(mContext.getString(R.string.Position_status, ParChange.getAccState(accFlag), ParChange.getPosBackPosState(positionResult)));
        // The schedule status decides which of the nine window rows are filled and which are
        // shown. Statuses not matched by any branch leave the rows as they were.
        if(!TextUtils.isEmpty(mCarListEntity.getScheduleStatus())){
            String scheduleStatus = mCarListEntity.getScheduleStatus();
            // Status "6" and status "7" fill the same rows and show the last-row group. They
            // differ only in row 8: last unload time with Text_Str8 here, and logout build time
            // with Text_Str10 for "7".
            if(scheduleStatus.equals("6")){
                lastTextLL.setVisibility(View.VISIBLE);
                windowText1.setVisibility(View.VISIBLE);
                windowText2.setVisibility(View.VISIBLE);
                windowText3.setVisibility(View.VISIBLE);
                windowText4.setVisibility(View.VISIBLE);
                windowText5.setVisibility(View.VISIBLE);
                windowText1.setText(mContext.getString(R.string.Text_Str1, mCarListEntity.getLoginDashTime()));
                windowText2.setText(mContext.getString(R.string.Text_Str2, mCarListEntity.getTaskStartTime()));
                windowText3.setText(mContext.getString(R.string.Text_Str3, mCarListEntity.getLogoutDashtime()));
                windowText4.setText(mContext.getString(R.string.Text_Str4, mCarListEntity.getLoginBuildTime()));
                windowText5.setText(mContext.getString(R.string.Text_Str5, mCarListEntity.getWaitUnloadTime()));
                windowText6.setText(mContext.getString(R.string.Text_Str6, mCarListEntity.getUnloadTime()));
                windowText7.setText(mContext.getString(R.string.Text_Str7, mCarListEntity.getUnloadCount()));
                windowText8.setText(mContext.getString(R.string.Text_Str8, mCarListEntity.getLastUnloadTime()));
                windowText9.setText(mContext.getString(R.string.Text_Str9, mCarListEntity.getBuildingName()));
            }else if(scheduleStatus.equals("7")){
                lastTextLL.setVisibility(View.VISIBLE);
                windowText1.setVisibility(View.VISIBLE);
                windowText2.setVisibility(View.VISIBLE);
                windowText3.setVisibility(View.VISIBLE);
                windowText4.setVisibility(View.VISIBLE);
                windowText5.setVisibility(View.VISIBLE);
                windowText1.setText(mContext.getString(R.string.Text_Str1, mCarListEntity.getLoginDashTime()));
                windowText2.setText(mContext.getString(R.string.Text_Str2, mCarListEntity.getTaskStartTime()));
                windowText3.setText(mContext.getString(R.string.Text_Str3, mCarListEntity.getLogoutDashtime()));
                windowText4.setText(mContext.getString(R.string.Text_Str4, mCarListEntity.getLoginBuildTime()));
                windowText5.setText(mContext.getString(R.string.Text_Str5, mCarListEntity.getWaitUnloadTime()));
                windowText6.setText(mContext.getString(R.string.Text_Str6, mCarListEntity.getUnloadTime()));
                windowText7.setText(mContext.getString(R.string.Text_Str7, mCarListEntity.getUnloadCount()));
                windowText8.setText(mContext.getString(R.string.Text_Str10, mCarListEntity.getLogoutBuildtime()));
                windowText9.setText(mContext.getString(R.string.Text_Str9, mCarListEntity.getBuildingName()));
            }else if(scheduleStatus.equals("3")){
                lastTextLL.setVisibility(View.GONE);
                windowText1.setText(mContext.getString(R.string.Text_Str11, mCarListEntity.getSetRestTime()));
                windowText2.setText(mContext.getString(R.string.Text_Str12, mCarListEntity.getRestTime()));
                windowText3.setVisibility(View.GONE);
                windowText4.setVisibility(View.GONE);
                windowText5.setVisibility(View.GONE);
            }else if(scheduleStatus.equals("1") || scheduleStatus.equals("2") || scheduleStatus.equals("5")){
                lastTextLL.setVisibility(View.GONE);
                windowText1.setText(mContext.getString(R.string.Text_Str1, mCarListEntity.getLoginDashTime()));
                windowText2.setText(mContext.getString(R.string.Text_Str2, mCarListEntity.getTaskStartTime()));
                windowText3.setText(mContext.getString(R.string.Text_Str3, mCarListEntity.getLogoutDashtime()));
                windowText5.setText(mContext.getString(R.string.Text_Str9, mCarListEntity.getBuildingName()));
            }else if(scheduleStatus.equals("0") || scheduleStatus.equals("4")){
                lastTextLL.setVisibility(View.GONE);
                windowText1.setText(mContext.getString(R.string.Text_Str1, mCarListEntity.getLoginDashTime()));
                windowText2.setText("排队时长："+mCarListEntity.getQueueTime());  //"排队时长"
                windowText3.setText(mContext.getString(R.string.Text_Str2, mCarListEntity.getTaskStartTime()));
                windowText4.setText(mContext.getString(R.string.Text_Str9, mCarListEntity.getBuildingName()));
                windowText5.setVisibility(View.GONE);
            }
        }else{
            // With no schedule status, all schedule rows and the last-row group are hidden.
            windowText1.setVisibility(View.GONE);
            windowText2.setVisibility(View.GONE);
            windowText3.setVisibility(View.GONE);
            windowText4.setVisibility(View.GONE);
            windowText5.setVisibility(View.GONE);
            lastTextLL.setVisibility(View.GONE);
        }
        // The daily trip count and volume are set for every status, so a null total prints as
        // "null".
        timesDay.setText("当日趟次："+mCarListEntity.getTotalTrain());
        dailyVolumeText.setText("当日方量："+mCarListEntity.getTotalSquare());
        String vehicleLoad = mCarListEntity.getVehicleLoad();
        // The same "--" fallback as in the compact window applies, but here the load row is always
        // filled and shown regardless of any load flag.
        if (!TextUtils.isEmpty(vehicleLoad) && !"null".equals(vehicleLoad) && !"0".equals(vehicleLoad)) {
            vehicleLoadText.setText("车辆载重："+vehicleLoad+" 吨");
        }else{
            vehicleLoadText.setText("车辆载重："+"--");
        }

        currentSpeed.setText("速度："+carSpeed+" | "+recorderSpeed+"（记录仪）"+" km/h");
        if (!TextUtils.isEmpty(mCarListEntity.getTime())) {
            reportedTime.setVisibility(View.VISIBLE);
            reportedTime.setText("定位时间："+mCarListEntity.getTime());
        } else {
            reportedTime.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mCarListEntity.getAlarmDetail()) && !"null".equals(mCarListEntity.getAlarmDetail())) {
            alarmDesc.setText("报警信息："+ mCarListEntity.getAlarmDetail());
        } else {
            alarmDesc.setText("报警信息："+"--");
        }
    }

    /**
     * Reverse-geocodes a coordinate and writes the address into tvPosition. Each call replaces the
     * search object's listener before sending the query, and the result arrives later through the
     * callback.
     */
    public static void getAddress(double marsLat, double marsLon, TextView tvPosition, GeocodeSearch geocoderSearch) {
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // The log line prints the formatted address (or null) directly followed by the
                // result code, with no separator.
                Logger.e("定位地址" + (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null ? regeocodeResult.getRegeocodeAddress().getFormatAddress() : null)+i);
                // 1000 is AMap's success code. Any other code leaves the label's text unchanged.
                if (i == 1000) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                        tvPosition.setText("定位地点："+regeocodeResult.getRegeocodeAddress().getFormatAddress());
                    } else {
                        // A successful search that yields no address still resets the label, so
                        // text from an earlier vehicle does not remain.
                        tvPosition.setText("定位地点："+"");
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        // The coordinates passed in are the entity's Mars values, matching the AMAP coordinate
        // type given to the query below.
        LatLonPoint latLonPoint = new LatLonPoint(marsLat, marsLon);
        // Searches within 200 metres of the point, with the coordinate interpreted in AMap's
        // coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 获取质心坐标
     * @param listPoints 经纬度坐标集合
     * @return 质心
     */
    public static LatLng getCenterOfGravityPoint(List<LatLng> listPoints) {
        // Averages the points on the unit sphere: each point is turned into a 3D unit vector, the
        // vectors are averaged, and the mean is turned back into latitude and longitude. For
        // example, (0,0) and (0,90) give vectors (1,0,0) and (0,1,0), mean (0.5,0.5,0), and the
        // result (0,45).
        int len = listPoints.size();
        double[] arrX = new double[len];
        double[] arrY = new double[len];
        double[] arrZ = new double[len];
        double dblX = 0.0;
        double dblY = 0.0;
        double dblZ = 0.0;
        LatLng gravityLatLng = null;
        int i = 0;
        // The index i keeps the three arrays aligned with the iteration order of the list.
        for (LatLng latlng : listPoints) {
            //经纬度转弧度
            double lat = latlng.latitude * Math.PI / 180;
            double lon = latlng.longitude * Math.PI / 180;
            //计算每组坐标的X、Y、Z直角坐标
            arrX[i] = Math.cos(lat) * Math.cos(lon);
            arrY[i] = Math.cos(lat) * Math.sin(lon);
            arrZ[i] = Math.sin(lat);
            i++;
        }
        //质心坐标
        for (int j = 0; j < len; j++) {
            dblX += arrX[j];
            dblY += arrY[j];
            dblZ += arrZ[j];
        }
        // An empty list gives len 0, so 0.0/0 makes each mean NaN and the returned LatLng has NaN
        // coordinates.
        dblX = dblX / len;
        dblY = dblY / len;
        dblZ = dblZ / len;
        //质心的X、Y、Z直角坐标转换经纬度
        double resLon = Math.atan2(dblY, dblX);
        // Latitude comes from the angle between the mean vector and the equatorial plane. Using
        // atan2 makes the result independent of the mean vector's length, which is below 1
        // whenever the points differ.
        double resLat = Math.atan2(dblZ, Math.sqrt(dblX * dblX + dblY * dblY));
        //弧度转经纬度
        gravityLatLng = new LatLng(resLat * 180 / Math.PI, resLon * 180 / Math.PI);
        return gravityLatLng;
    }

}
