/*
 * Application subclass that registers SmartRefreshLayout's default header and footer builders once
 * per class load. It keeps a static reference to itself, starts the activity tracker, and can
 * remove the stored login values.
 */
package com.jallatec.largetransportapp.common;

import android.app.Application;
import android.content.Context;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class CustomApplication extends Application {

    public static CustomApplication gContext;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.colors_text1, android.R.color.white);//全局设置主题颜色
            return new ClassicsHeader(context);//指定为经典Header
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            ClassicsFooter.REFRESH_FOOTER_NOTHING = "以下没有更多数据了";
            // The static footer text is reassigned each time a footer is built, so it applies to
            // every ClassicsFooter instance.
            return new ClassicsFooter(context).setDrawableSize(20f);
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // gContext stays null until this runs, so any code that reads it earlier gets null.
        gContext = this;
        // Registering here, before any activity is created, lets every activity enter the
        // tracker's list.
        AppStatusTracker.init(this);
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }

    /**
     * Fetches PrefsUtil again for each removal with the given context. Only these seven keys are
     * removed; the account id, mobile, url, version, tips and read-flag keys stay.
     */
    public static void clearAccountMsg(Context context){
        PrefsUtil.getInstance(context).remove(ConstantValues.KEY_USERNAME);
        PrefsUtil.getInstance(context).remove(ConstantValues.KEY_OPER_ID);
        PrefsUtil.getInstance(context).remove(ConstantValues.KEY_TOKEN);
        PrefsUtil.getInstance(context).remove(ConstantValues.KEY_STATION_POSITION);
        PrefsUtil.getInstance(context).remove(ConstantValues.KEY_STATION);
        PrefsUtil.getInstance(context).remove(ConstantValues.KEY_APP_USER_SUBSCRIBE);
        PrefsUtil.getInstance(context).remove(ConstantValues.KEY_APP_GROUP_SUBSCRIBE);
    }
}
