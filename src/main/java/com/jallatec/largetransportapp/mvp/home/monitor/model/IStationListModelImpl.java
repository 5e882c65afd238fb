/*
 * Loads the station list with an authenticated GET and also caches it. When the reply's "success"
 * flag is true, the "data" array is mapped to StationListEntity objects. If the resulting list is
 * non-empty, the raw array text is stored in preferences under "key_station" before the listener
 * is told. A false flag, a malformed reply or a transport error ends in onFailure.
 */
package com.jallatec.largetransportapp.mvp.home.monitor.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.StationListEntity;
import com.jallatec.largetransportapp.mvp.home.monitor.contract.IStationListContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IStationListModelImpl implements IStationListContract.IModel{
    /**
     * Used for the token lookup, the request tag, the callback and the preference cache write.
     */
    private Context mContext;

    public IStationListModelImpl(Context context){
        mContext=context;
    }

    @Override
    public void getMessage(final IStationListContract.IListener iListener) {
        String token= PrefsUtil.getInstance(mContext).getString("key_token","");
        // No request parameter is sent; the list depends only on the token.
        OkGo.<String>get("https://api.transport.example:9545/api/monitoring-service/app/monitoring/groupInfo/list")
                .headers("Authorization","Bearer "+token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String entity=response.body();
                        Logger.e("lyt","业户列表："+entity);
                        try {
                            JSONObject jsonObject=new JSONObject(entity);
                            boolean flag=jsonObject.getBoolean("success");
                            if (flag){
                                // The JSONArray is kept as an object because it is reused below as
                                // the text that gets cached.
                                JSONArray jsonArray=jsonObject.getJSONArray("data");
                                String data=jsonArray.toString();
                                List<StationListEntity> list= JSON.parseArray(data, StationListEntity.class);
                                // An empty list skips the cache write, so whatever was stored
                                // under "key_station" before stays in place. For example, a reply
                                // of "data": [] leaves the previous list cached, while two
                                // stations overwrite it.
                                if (list.size()>0){
                                    // The qualified this makes sure the model's own context is
                                    // used. An unqualified mContext inside this anonymous subclass
                                    // would bind to a same-named field if the callback superclass
                                    // declared one.
                                    PrefsUtil.getInstance(IStationListModelImpl.this.mContext).saveString("key_station",jsonArray.toString());
                                }
                                // The listener is only called after the cache write, so code
                                // reacting to success can already read the new "key_station"
                                // value.
                                iListener.onSuccess(list);
                            }else {
                                // getString throws when "errMessage" is missing, and the listener
                                // then gets the parse-error text.
                                String errMessage=jsonObject.getString("errMessage");
                                iListener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String reason) {
                        // Transport failures are forwarded to the same onFailure as server errors.
                        iListener.onFailure(reason);
                    }
                });
    }
}
