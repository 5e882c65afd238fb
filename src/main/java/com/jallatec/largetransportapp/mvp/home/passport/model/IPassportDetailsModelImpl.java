/*
 * Loads pass-record details and waybill details with authenticated GETs that take an id in the
 * path. getMessage maps data to one PassportDetailsEntity. getMessage1 splits data into a waybill,
 * its pass record, two coordinate lists, an optional scheduled car and an optional convoy list,
 * and delivers them in one onSuccess1 call. Both read errMessage with optString, so a failed
 * response without that key reports an empty message instead of the parse-error text.
 */
package com.jallatec.largetransportapp.mvp.home.passport.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.entity.LatLngsEntity;
import com.jallatec.largetransportapp.entity.PassportDetailsEntity;
import com.jallatec.largetransportapp.entity.WayBillDetailsEntity;
import com.jallatec.largetransportapp.mvp.home.passport.contract.IPassportDetailsContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 在途通行证详情 业务处理类 ---
 */
public class IPassportDetailsModelImpl implements IPassportDetailsContract.IModel {

    /**
     * Held for the token lookup and the request tag of both calls.
     */
    private Context mContext;
    public IPassportDetailsModelImpl(Context mContext){
        this.mContext=mContext;
    }

    /**
     * The id parameter becomes the final path segment of the pass-record info request.
     */
    @Override
    public void getMessage(String id, final IPassportDetailsContract.IListener listener) {

        //获取token
        String token = PrefsUtil.getInstance(mContext).getString("key_token","");

        OkGo.<String>get("https://api.freight.example:9545/api/monitoring-service/passRecord/info/" + id)//通行证详情
                .headers("Authorization", "Bearer "+token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String str = response.body();
                        Logger.e("lyt","通行证详情："+str);
                        try {
                            JSONObject json = new JSONObject(str);
                            boolean success = json.getBoolean("success");

                            if (success) {
                                // A missing or non-object data key throws and is reported as
                                // 数据解析错误.
                                JSONObject obj = json.getJSONObject("data");

                                PassportDetailsEntity passportDetails = JSON.parseObject(obj.toString(), PassportDetailsEntity.class);

                                listener.onSuccess(passportDetails);

                            }else {
                                // Unlike the list and escort models, optString is used here, so a
                                // false flag without errMessage still reaches onFailure, with an
                                // empty message.
                                String errMessage = json.optString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errMsg) {
                        listener.onFailure(errMsg);
                    }
                });
    }

    /**
     * Results go through onSuccess1, not onSuccess, so the listener must implement both to serve
     * either request.
     */
    @Override
    public void getMessage1(String id, final IPassportDetailsContract.IListener listener) {
        //获取token
        String token = PrefsUtil.getInstance(mContext).getString("key_token","");

        OkGo.<String>get("https://api.freight.example:9545/api/monitoring-service/bill/info/" + id)//运单详情
                .headers("Authorization", "Bearer "+token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String str = response.body();
                        Logger.e("lyt","运单详情："+str);
                        try {
                            JSONObject json = new JSONObject(str);
                            boolean success = json.getBoolean("success");

                            if (success) {

                                JSONObject dataObj = json.getJSONObject("data");

                                // These four keys are required: if any is missing or has the wrong
                                // type, getJSONObject or getJSONArray throws, and only the
                                // parse-error text is delivered.
                                JSONObject billInfoResp = dataObj.getJSONObject("billInfoResp");
                                JSONObject passRecordResp = dataObj.getJSONObject("passRecordResp");

                                JSONArray pointListArr = dataObj.getJSONArray("pointList");
                                JSONArray wayPointListArr = dataObj.getJSONArray("wayPointList");

                                // The schedule and convoy keys may be absent; the opt calls return
                                // null instead of throwing, and the checks below pick the
                                // defaults.
                                JSONObject carScheduleRespDTO = dataObj.optJSONObject("carScheduleRespDTO");
                                JSONArray convoyCarListArr = dataObj.optJSONArray("convoyCarList");
                                //车辆
                                CarListEntity car = null;
                                // Without a schedule object the listener receives null for the
                                // car.
                                if (carScheduleRespDTO!=null){
                                    car = JSON.parseObject(carScheduleRespDTO.toString(),CarListEntity.class);
                                }
                                // Starts empty, so a missing convoyCarList yields an empty list
                                // rather than null; when the key is present, its parsed entries
                                // fill the list.
                                List<CarListEntity> carList = new ArrayList<>();
                                if (convoyCarListArr!=null){
                                    List<CarListEntity> arrayList = JSON.parseArray(convoyCarListArr.toString(),CarListEntity.class);
                                    carList.clear();
                                    carList.addAll(arrayList);
                                }
                                // Each required object is serialized back with toString and mapped
                                // onto the entity by fastjson field names.
                                WayBillDetailsEntity waybill = JSON.parseObject(billInfoResp.toString(), WayBillDetailsEntity.class);
                                PassportDetailsEntity passRecord = JSON.parseObject(passRecordResp.toString(),PassportDetailsEntity.class);

                                List<LatLngsEntity> lists = JSON.parseArray(pointListArr.toString(),LatLngsEntity.class);
                                List<LatLngsEntity> wayPointLists = JSON.parseArray(wayPointListArr.toString(),LatLngsEntity.class);

                                // Argument order must match onSuccess1: car, convoy list, route
                                // points, waypoints, waybill, pass record. Swapping the two
                                // LatLngsEntity lists would compile but mix up route points and
                                // waypoints.
                                listener.onSuccess1(car,carList,lists,wayPointLists,waybill,passRecord);
                            }else {
                                String errMessage = json.optString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errMsg) {
                        // Transport errors are forwarded as given.
                        listener.onFailure(errMsg);
                    }
                });
    }


}
