/*
 * Builds the personal tab, which shows the logged-in operator's name and the version text and
 * links to the password, version, about and settings screens. A user-info presenter is created
 * first, the views are wired, and then the name is requested; pull-to-refresh repeats that
 * request. Logout asks for confirmation in a dialog and calls the logout presenter. Whether that
 * call succeeds or fails, the fragment clears the stored account and returns to the login screen.
 */
package com.jallatec.largetransportapp.mvp.home.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.common.CustomApplication;
import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.mvp.about.AboutUsActivity;
import com.jallatec.largetransportapp.mvp.home.my.contract.ILoginOutContract;
import com.jallatec.largetransportapp.mvp.home.my.presenter.ILoginOutPresenterImpl;
import com.jallatec.largetransportapp.mvp.home.my.presenter.IUserInfoPresenterImpl;
import com.jallatec.largetransportapp.mvp.login.LoginActivity;
import com.jallatec.largetransportapp.mvp.password.ChangePassWordActivity;
import com.jallatec.largetransportapp.mvp.setting.SettingMenuActivity;
import com.jallatec.largetransportapp.mvp.version.VersionActivity;
import com.jallatec.largetransportapp.utils.PhoneInfoUtils;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.dialog.CustomDialog2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyFragment extends Fragment {
    private SmartRefreshLayout smartRefreshLayout;
    private CustomDialog2 dialog;
    /**
     * Created by getMessage(). Both the first load and the refresh listener call it, so it must
     * exist before either runs.
     */
    private IUserInfoPresenterImpl iUserInfoPresenter;
    private TextView myUserName;

    public MyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_my, container, false);
        // Order matters: the presenter is built before initView wires the refresh listener to it.
        // The first request is sent only after initView has set smartRefreshLayout and myUserName,
        // which the callbacks use.
        getMessage();
        initView(contentView);
        iUserInfoPresenter.getMessage();
        return contentView;
    }

    private void initView(View contentView) {
        myUserName = contentView.findViewById(R.id.my_user_name);
        TextView tvVersionInfo = contentView.findViewById(R.id.version_info_tv);
        String versionName = PhoneInfoUtils.getVersionName(getActivity());
        // When no version name is found, the text view keeps its value from the layout.
        if (!TextUtils.isEmpty(versionName)){
            tvVersionInfo.setText("湖南省大件运输企业动态监控平台"+versionName);
        }

        TextView myNavigationPassWord = contentView.findViewById(R.id.my_navigation_pass_word);//密码
        myNavigationPassWord.setOnClickListener(v -> startActivity(new Intent(getActivity(), ChangePassWordActivity.class)));

        TextView myNavigationVersion = contentView.findViewById(R.id.my_navigation_version);//版本信息
        myNavigationVersion.setOnClickListener(v -> startActivity(new Intent(getActivity(), VersionActivity.class)));

        TextView myNavigationAbout = contentView.findViewById(R.id.my_navigation_about);//关于我们
        myNavigationAbout.setOnClickListener(v -> startActivity(new Intent(getActivity(), AboutUsActivity.class)));

        TextView myNavigationSetting = contentView.findViewById(R.id.my_navigation_setting);  //设置
        myNavigationSetting.setOnClickListener(v -> startActivity(new Intent(getActivity(), SettingMenuActivity.class)));

        TextView myNavigationLoginOut = contentView.findViewById(R.id.my_navigation_login_out);   //退出登录
        myNavigationLoginOut.setOnClickListener(v -> showDiaLog());

        smartRefreshLayout = contentView.findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used. Both user-info callbacks call finishRefresh, so the
        // indicator stops on success and on error.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> iUserInfoPresenter.getMessage());

    }

    private void showDiaLog() {
        // A new dialog is built on each tap and stored in the field, because clearInfo dismisses
        // it after logout.
        dialog = new CustomDialog2(getActivity(), R.style.CustomDialog, R.layout.dialog_style_item12, false, "是否退出当前系统？");
        dialog.setOnClickSubmitListener(v -> // 提交调用退出接口
                loginOut()).setOnClickCancelListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void loginOut() {
        // Logout ends the session locally either way: on error the message is shown as a toast and
        // the account is still cleared.
        ILoginOutPresenterImpl presenter = new ILoginOutPresenterImpl(getActivity(), new ILoginOutContract.IView() {
            @Override
            public void success(String response) {
                clearInfo();
            }

            @Override
            public void showErrInfo(String msg) {
                Toa.newShowShort(smartRefreshLayout, msg);
                clearInfo();
            }
        });
        presenter.getMessage();
    }

    private void clearInfo() {
        ((MainActivity) getActivity()).finish();
        CustomApplication.clearAccountMsg(getContext());
        startActivity(new Intent(getActivity(), LoginActivity.class));
        dialog.dismiss();
    }

    private void getMessage() {
        iUserInfoPresenter = new IUserInfoPresenterImpl(getActivity(), new IContract.IView() {
            @Override
            public void success(String response) {
                smartRefreshLayout.finishRefresh();
                myUserName.setText(response);

            }

            @Override
            public void showErrInfo(String msg) {
                Toa.newShowShort(smartRefreshLayout,msg);
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public String getPar() {
                // No parameter is supplied for the user-info request.
                return null;
            }
        });
    }
}
