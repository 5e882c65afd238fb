/*
 * Reads device state through system services: connectivity, the installed package's version name,
 * and whether a service runs. Each method returns a neutral value (false or "") when its service
 * or data is missing, instead of throwing.
 */
package com.jallatec.largetransportapp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * 手机信息：网络、版本号、服务状态
 */
public class PhoneInfoUtils {

    /**
     * 网络是否可用
     */
    public static boolean checkNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network, for example in airplane mode, the result is null and
        // the method returns false.
        return info != null && info.isConnected();
    }

    /**
     * 当前安装的版本名，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is printed and the method returns "", so callers that compare versions
            // must handle an empty name.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断服务是否在运行
     *
     * @param className 服务的完整类名
     */
    public static boolean isWorked(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // At most 200 running services are scanned. On recent Android versions this list only
        // covers the app's own services.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(200);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // The match uses the full class name exactly; a simple name never matches.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
