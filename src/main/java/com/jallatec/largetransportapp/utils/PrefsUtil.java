/*
 * Wraps one SharedPreferences file in a process-wide singleton with typed save, read and remove
 * helpers, and each write uses a synchronous commit. The Context passed to the first getInstance
 * call opens the file, and later contexts are ignored.
 */
package com.jallatec.largetransportapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置工具
 */
public class PrefsUtil {

    public static final String SHARE_DATA_FILE_NAME = "hdkj_cloud_net_vehicle";

    private SharedPreferences mSharedPreferences;

    private static PrefsUtil instance;

    private PrefsUtil(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        mSharedPreferences = context.getSharedPreferences(
                SHARE_DATA_FILE_NAME, 0);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static PrefsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsUtil(context);
        }
        return instance;
    }

    public void saveString(String key, String value) {
        getEditor().putString(key, value).commit();
    }

    public void saveInt(String key, int value) {
        getEditor().putInt(key, value).commit();
    }

    public void saveBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    /**
     * With no extra argument the default is "", an explicit null array gives a null default, and
     * otherwise the first argument is the default.
     */
    public String getString(String key, String... defValue) {
        String def = null;
        if (defValue == null)
            def = null;
        else if (defValue != null && defValue.length > 0)
            def = defValue[0];
        else
            def = "";
        return mSharedPreferences.getString(key, def);
    }

    public int getInt(String key) {
        // A missing key reads as 0.
        return mSharedPreferences.getInt(key, 0);
    }

    public boolean getBoolean(String key, boolean... defValue) {
        // With no default given, a missing key reads as false.
        boolean bool = false;
        if (defValue != null && defValue.length > 0) {
            bool = defValue[0];
        }
        return mSharedPreferences.getBoolean(key, bool);
    }

    public void remove(String key) {
        // Skips the commit when the key is absent.
        if (mSharedPreferences.contains(key)) {
            getEditor().remove(key).commit();
        }
    }

    /**
     * Each call opens a new Editor, so every save is its own commit.
     */
    private SharedPreferences.Editor getEditor() {
        return mSharedPreferences.edit();
    }
}
