/*
 * Tells the server a notice was read by sending an authorized GET with the notice id in the path.
 * The reply body is only logged and errors are dropped, so callers cannot learn whether the call
 * succeeded.
 */
package com.jallatec.largetransportapp.mvp.version.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.version.contract.IReadMessageContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class IReadMessageModelImpl implements IReadMessageContract.IModel {
    private Context mContext;

    public IReadMessageModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par) {
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        // par is concatenated into the path without encoding.
        GetRequest<String> request = OkGo.get("https://www.transport-platform.example:9545/api/base-service/notice/reading/" + par);
        request.headers("Authorization", "Bearer " + token);
        request.tag(mContext).execute(new AbstractMySelfDefStringCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String data = response.body();
                Logger.e("lyt","阅读消息："+data);
            }

            // With this handler empty, failures produce no callback and no log from this class.
            @Override
            protected void onErrorHandled(String errorMsg) {

            }
        });
    }
}
