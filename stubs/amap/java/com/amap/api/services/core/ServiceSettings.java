// Stand-in for AMap search's ServiceSettings (com.amap.api.services.core) (AMap search SDK), which stands here for a geocoding server that cannot be had. No server is reached, so the
// privacy flags gate nothing.
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
