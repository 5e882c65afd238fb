/*
 * Fetches the track points recorded for a trip with an authenticated GET whose last path segment
 * is the passed value, then parses the data array into TrackPointListEntity objects for the
 * listener. A false success flag yields the server's errMessage, and any missing key yields a
 * generic parse-error text.
 */
package com.jallatec.largetransportapp.mvp.home.passport.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.TrackPointListEntity;
import com.jallatec.largetransportapp.mvp.home.passport.contract.IOnlinePassContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 在线通行 业务处理类 ---
 */
public class IOnlinePassModelImpl implements IOnlinePassContract.IModel {

    /**
     * Needed for the token lookup and as the request tag.
     */
    private Context mContext;
    public IOnlinePassModelImpl(Context mContext){
        this.mContext=mContext;
    }

    /**
     * Although the contract names this parameter json, it is used as an id and appended directly
     * as the final path segment; for example "42" ends the path in travelPoint/42.
     */
    @Override
    public void getMessage(String id, final IOnlinePassContract.IListener listener) {
        //获取token
        String token = PrefsUtil.getInstance(mContext).getString("key_token","");

        // No body is sent; everything the server gets comes from the path and the bearer header.
        OkGo.<String>get("https://api.freight.example:9545/api/monitoring-service/bill/travelPoint/" + id)//运输中的轨迹查询
                .headers("Authorization", "Bearer "+token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String str = response.body();
                        Logger.e("lyt","运输中的轨迹查询："+str);
                        try {
                            JSONObject json = new JSONObject(str);
                            boolean success = json.getBoolean("success");

                            if (success) {

                                // data must be an array: an object or a missing key throws
                                // JSONException and the listener gets 数据解析错误, while an empty array
                                // yields an empty list.
                                JSONArray arr = json.getJSONArray("data");
                                List<TrackPointListEntity> lists = JSON.parseArray(arr.toString(),TrackPointListEntity.class);
                                listener.onSuccess(lists);

                            }else {
                                String errMessage = json.getString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errMsg) {
                        // Network or callback-level errors pass through as reported.
                        listener.onFailure(errMsg);
                    }
                });
    }


}
