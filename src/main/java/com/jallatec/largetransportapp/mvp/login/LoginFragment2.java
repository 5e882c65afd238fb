/*
 * Runs the phone-number and verification-code login form. Inflating the view wires the send-code
 * button, both inputs, and a code presenter whose view callback reads the phone field and shows
 * results. Tapping the button checks the phone locally, then asks the presenter for a code. On
 * success the button is locked and a Handler countdown relabels it each second until it resets.
 * The runnable is kept in a field so removeCallback and onDestroy can cancel it, while getUserId
 * and getUserPwd hand the raw field text to whoever performs the login.
 */
package com.jallatec.largetransportapp.mvp.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.mvp.login.presenter.ILoginCodePresenterImpl;
import com.jallatec.largetransportapp.utils.Function;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.ClearEditText;

public class LoginFragment2 extends Fragment implements View.OnClickListener {
    private TextView verificationCodeText;
    private ClearEditText loginMobile;

    private ILoginCodePresenterImpl iLoginCodePresenter;
    private EditText loginCode;

    /**
     * Created with no looper argument, so posted ticks run on the looper of the thread that built
     * the fragment, which is where they touch views.
     */
    private Handler mHandler = new Handler();
    private Runnable runnable;
    /**
     * Seconds left in the countdown, shared between countDown and the runnable it posts.
     */
    private int time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_login2, container, false);
        init(inflate);
        return inflate;
    }

    private void init(View view) {
        verificationCodeText = view.findViewById(R.id.verification_code_text);
        verificationCodeText.setOnClickListener(this);
        loginMobile = view.findViewById(R.id.login_account_edit_text);
        loginCode = view.findViewById(R.id.login_pwd_edit_text);

        // The anonymous view is the presenter's only route back into this fragment: it supplies
        // the phone and receives the request outcome.
        iLoginCodePresenter = new ILoginCodePresenterImpl(getActivity(), new IContract.IView() {
            @Override
            public void success(String msg) {
                Toa.newShowShort(verificationCodeText, msg);
                // A successful code request starts the 60-second lockout on the same button that
                // sent it.
                countDown(verificationCodeText, 60);
            }

            @Override
            public String getPar() {
                // The presenter sends this text as the phone number for the code request, read at
                // click time.
                return loginMobile.getText().toString();
            }

            @Override
            public void showErrInfo(String info) {
                Toa.newShowShort(verificationCodeText, info);
            }
        });
    }

    /**
     * 验证码按钮倒计时，每秒刷新一次
     */
    public void countDown(final TextView codeText, int time) {
        // The button is made unclickable first so no second request can go out while counting.
        this.time = time;
        codeText.setClickable(false);
        runnable = () -> {
            this.time--;
            // Trace for countDown(text, 60): the first tick turns 60 into 59 and shows "59s", and
            // each later tick lowers it by one. The tick that reaches 0 restores the label, style
            // and clickability instead of posting again, so labels run from 59s down to 1s.
            if (this.time == 0) {
                // 倒计时完成
                removeCallback();
                codeText.setText("获取验证码");
                codeText.setBackgroundResource(R.drawable.login_code_shape1);
                codeText.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text11));
                // Inside the lambda, time is the captured parameter and this.time is the field, so
                // this resets the field to the starting count.
                this.time = time;
                codeText.setClickable(true);
            } else {
                codeText.setText(this.time + "s");
                codeText.setBackgroundResource(R.drawable.login_code_shape3);
                codeText.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text19));
                // The runnable re-posts itself; the chain ends only at zero or through
                // removeCallback.
                mHandler.postDelayed(runnable, 1000);
            }

        };
        // The first tick comes after 100 ms rather than a full second, so the label changes almost
        // at once.
        mHandler.postDelayed(runnable, 100);
    }

    /**
     * 清除倒计时任务
     */
    public void removeCallback() {
        // runnable stays null until countDown has run once, so this guard lets the method be
        // called before any countdown.
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy so no pending tick runs against this fragment's views
        // and context after destruction.
        removeCallback();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.verification_code_text) {
            // The empty check comes before the format check, so each case gets its own message,
            // and the presenter is called only when both pass.
            if (TextUtils.isEmpty(loginMobile.getText().toString())) {
                Toa.newShowShort(verificationCodeText, "请输入手机号");
                return;
            }
            if (!Function.judPhone(loginMobile.getText().toString())) {
                Toa.newShowShort(verificationCodeText, "手机号码格式不正确！");
                return;
            }

            iLoginCodePresenter.getMessage();
        }
    }

    /**
     * Returns the phone field text as typed, with no validation.
     */
    public String getUserId() {
        return loginMobile.getText().toString();
    }

    /**
     * Returns the verification-code field text as typed.
     */
    public String getUserPwd() {
        return loginCode.getText().toString();
    }
}
