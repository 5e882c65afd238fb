/*
 * Fetches the home page vehicles from the monitoring service and splits the reply's data object
 * into three lists: all, online and offline vehicles. getMessage sends the view's JSON body with
 * the stored bearer token, and the callback parses the three arrays and hands them to the listener
 * in the contract's order, or reports an error message through onFailure.
 */
package com.jallatec.largetransportapp.mvp.home.page.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.mvp.home.page.contract.ICarListContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求“首页车辆” Model层实现类
 */

public class ICarListModelImpl implements ICarListContract.IModel {

    private Context mContext;

    public ICarListModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, ICarListContract.IListener iListener) {

        // The body is built before the token is read; neither step depends on the other, so their
        // order has no effect.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);

        String accessToken = PrefsUtil.getInstance(mContext).getString("key_token","" );

        // Tagging with mContext lets OkGo cancel this request along with others for the same
        // context.
        OkGo.<String>post("https://api.example:9545/api/monitoring-service/app/monitoring/home/car/list")
                .upRequestBody(body)
                .headers("Authorization","Bearer " + accessToken)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {

                    @Override
                    public void Success(Response<String> response) {

                        String body = response.body();

                        Logger.e("lyt", "首页车辆：" + body);

                        try {
                            JSONObject jsonObject = new JSONObject(body);

                            if (jsonObject.getBoolean("success")) {

                                JSONObject data = jsonObject.getJSONObject("data");

                                // All three arrays must be present; if any is missing or not an
                                // array, getJSONArray throws, onSuccess is never reached and only
                                // the parse-error failure is reported.
                                JSONArray jsonArray0 = data.getJSONArray("allCar");
                                // The numeric suffixes do not follow reading order: suffix 2 holds
                                // offline vehicles and suffix 1 holds online vehicles.
                                JSONArray jsonArray2 = data.getJSONArray("offLineCar");
                                JSONArray jsonArray1 = data.getJSONArray("onLineCar");

                                List<CarListEntity> entities0 = JSON.parseArray(jsonArray0.toString(), CarListEntity.class);
                                List<CarListEntity> entities2 = JSON.parseArray(jsonArray2.toString(), CarListEntity.class);
                                List<CarListEntity> entities1 = JSON.parseArray(jsonArray1.toString(), CarListEntity.class);

                                // Arguments follow the listener's order all, online, offline, so
                                // entities1 (onLineCar) goes second and entities2 (offLineCar)
                                // third; swapping them would show online vehicles as offline.
                                iListener.onSuccess(entities0, entities1, entities2);

                            } else {
                                // A false flag reports the server's "errMessage"; if that key is
                                // missing, getString throws and the catch takes over.
                                iListener.onFailure(jsonObject.getString("errMessage"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reached for a missing field or non-JSON body, with a fixed message
                            // instead of the exception text.
                            iListener.onFailure("数据解析错误");
                        }

                    }

                    @Override
                    protected void onErrorHandled(String error) {
                        // Errors from the base callback are forwarded as its text.
                        iListener.onFailure(error);
                    }

                });

    }

}
