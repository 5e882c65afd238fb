/*
 * Loads the alarm parameter lists for one key and hands them to a listener as three lists.
 * getMessage issues an authorised GET whose path ends with the caller's parameter. In the later
 * callback it splits the reply's data object into platform, terminal and active-safety arrays and
 * converts each with fastjson into SettingListEntity objects. Server refusals and unreadable
 * replies both end in onFailure.
 */
package com.jallatec.largetransportapp.mvp.setting.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.SettingListEntity;
import com.jallatec.largetransportapp.mvp.setting.contract.ISettingListContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISettingListModelImpl implements ISettingListContract.IModel {
    private Context mContext;
    public ISettingListModelImpl(Context context){
        this.mContext=context;
    }
    @Override
    public void getMessage(String par, ISettingListContract.IListener iListener) {
        String token= PrefsUtil.getInstance(mContext).getString("key_token","");
        // The parameter becomes the last path segment by plain concatenation; the token falls back
        // to an empty string when none is stored.
        OkGo.<String>get("https://api.example:9545/api/alarm-service/app/alarm/param/list/"+par)
                .headers("Authorization","Bearer "+token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext){
                    @Override
                    protected void onErrorHandled(String message) {
                        iListener.onFailure(message);
                    }

                    @Override
                    public void Success(Response<String> response) {
                        String res=response.body();
                        Logger.e("lyt","设置列表："+res);
                        try {
                            JSONObject jsonObject=new JSONObject(res);
                            Boolean isSuccess=jsonObject.getBoolean("success");
                            if(isSuccess){
                                // All three arrays must be present in data; if any is missing,
                                // getJSONArray throws and the caller gets the parse-error message
                                // rather than partial lists.
                                JSONObject object=jsonObject.getJSONObject("data");
                                 JSONArray array1=object.getJSONArray("platformList");
                                 JSONArray array2=object.getJSONArray("terminalList");
                                 JSONArray array3=object.getJSONArray("activeSafetyList");
                                // Each JSONArray is turned back into text so fastjson can bind it;
                                // the three lists keep the server's element order.
                                List<SettingListEntity> platformList= JSON.parseArray(array1.toString(),SettingListEntity.class);
                                List<SettingListEntity> terminalList= JSON.parseArray(array2.toString(),SettingListEntity.class);
                                List<SettingListEntity> activeSafetyList= JSON.parseArray(array3.toString(),SettingListEntity.class);
                                iListener.onSuccess(platformList,terminalList,activeSafetyList);
                            }else{
                                // Unlike getString, optString gives an empty string when
                                // errMessage is absent, so the view may receive an empty error
                                // text.
                                String message=jsonObject.optString("errMessage");
                                iListener.onFailure(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }
                });
    }
}
