// Stand-in for AMap's MapsInitializer (com.amap.api.maps, 3D map SDK), whose served build (8.0.0) lacks the
// privacy API. No map server is reached here, so the privacy flags gate nothing; the Context given is kept
// so that BitmapDescriptorFactory can read resources.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {

    private static Context context;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        remember(context);
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        remember(context);
    }

    static void remember(Context context) {
        MapsInitializer.context = context.getApplicationContext();
    }

    /** The application Context from the first map view or privacy call, or null before any. */
    public static Context getContext() {
        return context;
    }
}
