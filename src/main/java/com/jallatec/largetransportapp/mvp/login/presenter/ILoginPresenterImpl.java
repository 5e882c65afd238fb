/*
 * Checks username-and-password input and, if it passes, sends it as JSON through ILoginModelImpl.
 * The presenter serves as the listener and forwards the outcome to the view's success or
 * showErrInfo. All inputs are read once at the start of getMessage.
 */
package com.jallatec.largetransportapp.mvp.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.mvp.login.contract.ILoginContract;
import com.jallatec.largetransportapp.mvp.login.model.ILoginModelImpl;

import java.util.HashMap;
import java.util.Map;

public class ILoginPresenterImpl implements ILoginContract.IPresenter, ILoginContract.IListener {
    private ILoginContract.IView iView;
    private ILoginModelImpl iLoginModel;

    public ILoginPresenterImpl(Context context, ILoginContract.IView iView) {
        this.iView = iView;
        iLoginModel = new ILoginModelImpl(context);
    }

    @Override
    public void getMessage() {
        String userId = iView.getUserId_2();
        String userPwd = iView.getUserPwd();
        boolean read = iView.isRead();
        String crowdedType = iView.getCrowdedType();
        // Checks run in order: account, password, agreement. The first failure shows its message
        // and returns with no request, so an empty account with the agreement unchecked shows only
        // the account message.
        if (TextUtils.isEmpty(userId)) {
            iView.showErrInfo("请输入账户信息");
            return;
        }
        if (TextUtils.isEmpty(userPwd)) {
            iView.showErrInfo("请输入账户密码");
            return;
        }

        if (!read) {
            iView.showErrInfo("请先认真阅读服务协议与隐私政策！");
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("operId", userId);
        param.put("operPwd", userPwd);
        param.put("loginType", "0");//0表示用户名+密码，1表示手机号+验证码
        param.put("crowdedType", crowdedType);

        // The map is serialised by fastjson into the body that ILoginModelImpl posts unchanged.
        String s = JSON.toJSONString(param);

        iLoginModel.getMessage(s, this);
    }

    @Override
    public void onSuccess(String data) {
        iView.success(data);
    }

    @Override
    public void onFailure(String errMsg) {
        iView.showErrInfo(errMsg);
    }
}
