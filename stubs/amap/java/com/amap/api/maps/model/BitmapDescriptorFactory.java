// Stand-in for AMap's BitmapDescriptorFactory (com.amap.api.maps.model, 3D map SDK), whose served build needs native code: measures the resource image (in pixels, as the
// device would load it) with the Context the map views and MapsInitializer were given.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.amap.api.maps.MapsInitializer;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        Context context = MapsInitializer.getContext();
        if (context == null) {
            throw new IllegalStateException("no map view or MapsInitializer call has given a Context yet");
        }
        Drawable image = context.getResources().getDrawable(resId, null);
        return new BitmapDescriptor(image.getIntrinsicWidth(), image.getIntrinsicHeight());
    }
}
