/*
 * Login screen with two tabs, each a fragment holding its own account and password fields, and one
 * shared login button. The button calls ILoginPresenterImpl when the first tab is selected and
 * IMobileLoginPresenterImpl otherwise. Both presenters read their input back through this
 * activity's getters, which pick the fragment of the selected tab. A successful reply either opens
 * MainActivity or, when it carries text, asks the user to confirm and resends the request with
 * CrowdedType set to 1.
 */
package com.jallatec.largetransportapp.mvp.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.mvp.login.contract.ILoginContract;
import com.jallatec.largetransportapp.mvp.login.presenter.ILoginPresenterImpl;
import com.jallatec.largetransportapp.mvp.login.presenter.IMobileLoginPresenterImpl;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.dialog.CustomDialog;
import com.jallatec.largetransportapp.view.dialog.CustomDialog2;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;

public class LoginActivity extends AppCompatActivity implements ILoginContract.IView {

    private CheckBox isReadCheckBox;
    private ILoginPresenterImpl iLoginPresenter;
    private IMobileLoginPresenterImpl iMobileLoginPresenter;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private TabLayout mTabLayout;

    private LoginFragment2 fragment2;
    private LoginFragment1 fragment1;

    private CustomDialog dialog;
    private CustomDialog2 customDialog2;
    /**
     * Sent with every login request through getCrowdedType. It starts at 0 and becomes 1 only
     * after the user confirms the dialog in showDiaLog2; nothing in this activity sets it back to
     * 0.
     */
    private String CrowdedType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        iLoginPresenter = new ILoginPresenterImpl(LoginActivity.this, this);
        iMobileLoginPresenter = new IMobileLoginPresenterImpl(LoginActivity.this, this);
        initView();
    }

    private void initView() {
        mTabLayout = findViewById(R.id.login_tablayout);
        ViewPager2 mViewPager = findViewById(R.id.login_viewpager);
        fragment1 = new LoginFragment1();
        fragment2 = new LoginFragment2();
        mFragments.add(fragment1);
        mFragments.add(fragment2);
        //设置Tab的适配器
        mViewPager.setAdapter(new FragmentStateAdapter(LoginActivity.this) {
            // Returns the instances held in mFragments rather than new ones, so fragment1 and
            // fragment2 remain the objects the getters read from.
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getItemCount() {
                return mFragments.size();
            }
        });
        // A limit of 2 keeps both pages alive, so neither fragment's views are dropped while the
        // other tab is shown.
        mViewPager.setOffscreenPageLimit(2);
        String[] mTabDes = new String[]{
                getString(R.string.login_tab1),
                getString(R.string.login_tab2)
        };
        // Passing true re-populates the tabs when the adapter's data changes. Each tab's text
        // comes from mTabDes by position, so mTabDes needs one entry per fragment.
        new TabLayoutMediator(mTabLayout, mViewPager, true, (tab, position) -> {
            View v = LayoutInflater.from(LoginActivity.this).inflate(R.layout.login_tab_view, null);
            TextView textView = v.findViewById(R.id.task_tv_tab_des);
            textView.setText(mTabDes[position]);
            tab.setCustomView(v);
        }).attach();
        // The privacy dialog appears on every launch until its submit button has been pressed
        // once, which stores the flag.
        boolean isRead = PrefsUtil.getInstance(LoginActivity.this).getBoolean("key_isRead_privacy_policy", false);
        if (!isRead) {
            showDiaLog();
        }
        isReadCheckBox = findViewById(R.id.is_read_check_box);
        // Restores the checkbox and saves every change, so the consent tick survives restarts;
        // isRead exposes it through the view contract.
        boolean isChecked = PrefsUtil.getInstance(LoginActivity.this).getBoolean("key_isRead_default", false);
        isReadCheckBox.setChecked(isChecked);
        isReadCheckBox.setOnCheckedChangeListener((buttonView, isChecked1) -> PrefsUtil.getInstance(LoginActivity.this).saveBoolean("key_isRead_default", isChecked1));
        TextView toAgreement1 = findViewById(R.id.to_agreement1);
        TextView toAgreement2 = findViewById(R.id.to_agreement2);
        toAgreement1.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, AgreementUrlActivity.class);
            intent.putExtra("Type", 1);
            startActivity(intent);
        });
        toAgreement2.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, AgreementUrlActivity.class);
            intent.putExtra("Type", 2);
            startActivity(intent);
        });
        Button mLoginButton = findViewById(R.id.login_button);
        // The same tab split is used by the retry in showDiaLog2 and by the input getters.
        mLoginButton.setOnClickListener(v -> {
            if (mTabLayout.getSelectedTabPosition() == 0) {
                iLoginPresenter.getMessage();
            } else {
                iMobileLoginPresenter.getMessage();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity before it is destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Submit stores the privacy flag. Cancel finishes the login screen without storing it, so the
     * dialog comes back on the next launch.
     */
    private void showDiaLog() {
        // 创建对话框
        dialog = new CustomDialog(LoginActivity.this, R.style.CustomDialog, R.layout.dialog_style_item, false);
        dialog.setOnClickSubmitListener(view -> {
            dialog.dismiss();
            PrefsUtil.getInstance(LoginActivity.this).saveBoolean("key_isRead_privacy_policy", true);
        });
        dialog.setOnClickCancelListener(view -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }

    //点击输入界面外收起软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hiding is checked only on ACTION_DOWN, which then takes the normal path through super.
        // Other actions are dispatched by hand, first to the window and then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取当前焦点视图
            View currentFocus = getCurrentFocus();
            // 判断是否应该隐藏输入法
            if (isShouldHideInput(currentFocus, ev)) {
                // 获取输入管理器
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // 隐藏输入法
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 判断是否应该消费该事件
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // 继续分发事件
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds. For a field at left 40, top 300, 600 wide and 120 high, a touch at (700, 350)
     * lies past the right edge of 640, so the keyboard is hidden. The comparisons are strict, so a
     * touch exactly on an edge also hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // 判断当前视图是否为 EditText，并且不为空
        if (v != null && (v instanceof EditText)) {
            // 获取 EditText 在窗口中的位置坐标
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // 获取 EditText 左边、顶部、底部、右边的坐标值
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // 判断触摸事件的坐标是否在 EditText 范围内
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        // 如果不是 EditText，则不应该隐藏输入法
        return false;
    }

    /**
     * Confirming closes the dialog, switches CrowdedType to 1 and resends the login for the
     * selected tab. Cancel only closes the dialog and leaves the user on this screen.
     */
    private void showDiaLog2(String message) {
        customDialog2 = new CustomDialog2(LoginActivity.this, R.style.CustomDialog, R.layout.dialog_style_item2, false, message);
        customDialog2.setOnClickSubmitListener(view -> {
            customDialog2.dismiss();
            CrowdedType = "1";
            if (mTabLayout.getSelectedTabPosition() == 0) {
                iLoginPresenter.getMessage();
            } else {
                iMobileLoginPresenter.getMessage();
            }
        });
        customDialog2.setOnClickCancelListener(view -> {
            customDialog2.dismiss();
        });
        customDialog2.show();
    }

    /**
     * An empty value or the literal text null means login goes straight to MainActivity. Any other
     * text is shown in the confirm dialog instead.
     */
    @Override
    public void success(String crowdedTima) {
        if (TextUtils.isEmpty(crowdedTima) || "null".equals(crowdedTima)) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        } else {
            showDiaLog2(crowdedTima);
        }
    }

    @Override
    public boolean isRead() {
        return isReadCheckBox.isChecked();
    }

    @Override
    public String getUserId_2() {
        if (mTabLayout.getSelectedTabPosition() == 0) {
            return fragment1.getUserId();
        } else {
            return fragment2.getUserId();
        }
    }

    @Override
    public String getCrowdedType() {
        return CrowdedType;
    }

    @Override
    public String getUserPwd() {
        if (mTabLayout.getSelectedTabPosition() == 0) {
            return fragment1.getUserPwd();
        } else {
            return fragment2.getUserPwd();
        }
    }

    /**
     * Empty or null errors are ignored, so a failure with no text shows no toast.
     */
    @Override
    public void showErrInfo(String errInfo) {
        if (!TextUtils.isEmpty(errInfo)) {
            Toa.newShowShort(mTabLayout, errInfo);
        }
    }
}
