/*
 * Checks phone-and-code login input, then sends it through the same ILoginModelImpl as password
 * login. A success therefore stores the same preferences and reports the server's "desc". The
 * presenter serves as the listener and forwards results to the view.
 */
package com.jallatec.largetransportapp.mvp.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.mvp.login.contract.ILoginContract;
import com.jallatec.largetransportapp.mvp.login.model.ILoginModelImpl;
import com.jallatec.largetransportapp.utils.Function;

import java.util.HashMap;
import java.util.Map;

public class IMobileLoginPresenterImpl implements ILoginContract.IPresenter, ILoginContract.IListener {
    private ILoginContract.IView iView;
    private ILoginModelImpl iLoginModel;
    private Context context;

    public IMobileLoginPresenterImpl(Context context, ILoginContract.IView iView) {
        this.iView = iView;
        this.context = context;
        iLoginModel = new ILoginModelImpl(context);
    }

    @Override
    public void getMessage() {
        String phone = iView.getUserId_2();
        String code = iView.getUserPwd();
        String crowdedType = iView.getCrowdedType();
        boolean read = iView.isRead();
        // Checks run in order: empty phone, phone format, empty code, agreement. The first failure
        // shows its message and returns without a request. For example, a well-formed phone with
        // no code only shows the code prompt.
        if (TextUtils.isEmpty(phone)) {
            iView.showErrInfo("请输入您的手机号！");
            return;
        }

        if (!Function.judPhone(phone)) {
            iView.showErrInfo("手机号码格式不正确！");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            iView.showErrInfo("请输入验证码");
            return;
        }

        if (!read) {
            iView.showErrInfo("请先认真阅读服务协议与隐私政策！");
            return;
        }

        Map<String, String> param = new HashMap<>();
        // Unlike password login, the body uses "phone" and "verifyCode" instead of operId and
        // operPwd, with loginType "1".
        param.put("phone", phone);
        param.put("verifyCode", code);
        param.put("loginType", "1");//0表示用户名+密码，1表示手机号+验证码
        param.put("crowdedType", crowdedType);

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
