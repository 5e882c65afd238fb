/*
 * Screen for resetting the password with an SMS code. The user requests a code for a phone number,
 * enters it with a new password, and on success is logged out and sent to the login screen. Two
 * presenters share the screen: the change-password presenter uses the activity itself as its view,
 * while the code presenter gets an anonymous view that starts a 60-second countdown. When a stored
 * mobile exists, the phone sent is that stored number. Otherwise it is the editable field, and
 * both getPar methods choose it the same way.
 */
package com.jallatec.largetransportapp.mvp.password;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.common.AppManager;
import com.jallatec.largetransportapp.common.CustomApplication;
import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.mvp.login.LoginActivity;
import com.jallatec.largetransportapp.mvp.password.presenter.IChangePassWordPresenterImpl;
import com.jallatec.largetransportapp.mvp.password.presenter.IVerificationCodePresenterImpl;
import com.jallatec.largetransportapp.utils.Function;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.utils.Toa;

import java.util.HashMap;
import java.util.Map;

public class ChangePassWordActivity extends BaseAppCompatActivity implements View.OnClickListener, IContract.IView {

    private EditText mOrgMobile;
    private EditText verificationCodeEditText;
    private EditText mConfirmPwd;
    private TextView verificationCodeText;
    private Button mSubmit;

    private ImageView checkPwd;

    private IChangePassWordPresenterImpl iChangePassWordPresenter;
    private IVerificationCodePresenterImpl iVerificationCodePresenter;

    // 新密码是否以密文显示
    private boolean mIsCiphertext3 = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_word,getString(R.string.change_pwd));

        initView();

        iChangePassWordPresenter = new IChangePassWordPresenterImpl(this,this);

        // On success this shows the server message and starts a 60-second countdown on the code
        // text.
        iVerificationCodePresenter = new IVerificationCodePresenterImpl(this, new IContract.IView() {
            @Override
            public void success(String mes) {
                Toa.newShowShort(titleBar,mes);
                Function.countDown(verificationCodeText,60,ChangePassWordActivity.this);
            }

            @Override
            public String getPar() {
                // A disabled field holds the masked number, so the full stored mobile is sent
                // instead.
                if (mOrgMobile.isEnabled()) {
                    return mOrgMobile.getText().toString();
                }
                return mobile;
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.newShowShort(titleBar,errInfo);
            }
        });
    }

    /**
     * Holds the stored mobile, or an empty string when none is saved.
     */
    private String mobile;
    protected void initView() {
        mOrgMobile = findViewById(R.id.et_org_mobile);
        mobile = PrefsUtil.getInstance(this).getString("key_mobile","");
        // Only numbers longer than 10 characters are masked and locked; for example, 12345678901
        // shows as 123****8901. A shorter or empty value leaves the field editable and empty.
        if (!TextUtils.isEmpty(mobile) && mobile.length() > 10) {
            String str1 = mobile.substring(0,3);
            String str2 = mobile.substring(mobile.length() - 4);
            mOrgMobile.setText(str1 + "****" + str2);
            mOrgMobile.setEnabled(false);
        }
        verificationCodeEditText = findViewById(R.id.verification_code_edit_text);
        mConfirmPwd = findViewById(R.id.et_confirm_pwd);
        mSubmit = findViewById(R.id.btn_submit);

        checkPwd = findViewById(R.id.iv_check_pwd);
        // The current visibility flag goes to Function.pwdSs, and its return value becomes the new
        // flag.
        checkPwd.setOnClickListener(view -> mIsCiphertext3 = Function.pwdSs(checkPwd, mConfirmPwd, mIsCiphertext3));
        verificationCodeText = findViewById(R.id.verification_code_text);
        verificationCodeText.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before any validation, for both buttons.
        Function.hideSoftKeyboard(this);
        switch (view.getId()) {
            case R.id.verification_code_text:
                // 获取验证码
                if (mOrgMobile.isEnabled()) {
                    if (TextUtils.isEmpty(mOrgMobile.getText().toString())) {
                        Toa.newShowShort(titleBar,"请输入手机号");
                        return;
                    } else if (!Function.judPhone(mOrgMobile.getText().toString())) {
                        Toa.newShowShort(titleBar,"手机号码格式不正确！");
                        return;
                    }
                }
                iVerificationCodePresenter.getMessage();
                break;
            case R.id.btn_submit:
                // 提交
                if (mOrgMobile.isEnabled()) {
                    if (TextUtils.isEmpty(mOrgMobile.getText().toString())) {
                        Toa.newShowShort(titleBar,"请输入手机号");
                        return;
                    } else if (!Function.judPhone(mOrgMobile.getText().toString())) {
                        Toa.newShowShort(titleBar,"手机号码格式不正确！");
                        return;
                    }
                }
                // Checks run in order and stop at the first failure, so only one toast appears.
                if (TextUtils.isEmpty(verificationCodeEditText.getText().toString())) {
                    Toa.newShowShort(titleBar,"请输入验证码！");
                    return;
                }
                if (TextUtils.isEmpty(mConfirmPwd.getText().toString())) {
                    Toa.newShowShort(titleBar,"请输入新密码！");
                    return;
                }
                // A password needs at least 6 characters and must also pass validatePhonePass1;
                // both failures show the same message.
                if (mConfirmPwd.getText().toString().length() < 6) {
                    Toa.newShowShort(titleBar,"新密码格式不正确！");
                    return;
                }
                if (!Function.validatePhonePass1(mConfirmPwd.getText().toString())) {
                    Toa.newShowShort(titleBar,"新密码格式不正确！");
                    return;
                }
                // The request body is built by this activity's getPar.
                iChangePassWordPresenter.getMessage();
                break;
        }
    }

    @Override
    public void success(String mes) {
        Toa.newShowShort(titleBar,"密码修改成功，请重新登录。");
        // The 2000 ms delay keeps the toast visible before the account is cleared, MainActivity is
        // finished, login opens and this screen closes.
        runnable = () -> {
            CustomApplication.clearAccountMsg(getApplicationContext());
            AppManager.getInstance().finishActivity(MainActivity.class);
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        };
        mHandler.postDelayed(runnable,2000);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    private Handler mHandler = new Handler();
    /**
     * Kept so a pending delayed logout can be cancelled in onDestroy.
     */
    private Runnable runnable;

    private void removeCallback() {
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    @Override
    public String getPar() {
        // Builds a JSON body with the keys newPassWord, phone and verifyCode.
        Map<String,String> map = new HashMap<>();
        map.put("newPassWord",mConfirmPwd.getText().toString());
        if (mOrgMobile.isEnabled()) {
            map.put("phone",mOrgMobile.getText().toString());
        } else {
            map.put("phone",mobile);
        }
        map.put("verifyCode",verificationCodeEditText.getText().toString());
        return JSON.toJSONString(map);
    }

    @Override
    public void showErrInfo(String errInfo) {
        // Empty messages are ignored rather than shown as a blank toast.
        if (!TextUtils.isEmpty(errInfo)) {
            Toa.newShowShort(titleBar,errInfo);
        }
    }

    @Override
    protected void onDestroy() {
        Function.removeCallback();
        // Leaving the screen within the 2-second delay cancels the logout, so the account clearing
        // and navigation never run.
        removeCallback();
        super.onDestroy();
    }
}
