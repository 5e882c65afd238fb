// Stand-in for AMap's MapView (com.amap.api.maps, 3D map SDK), whose served build needs native code: a
// FrameLayout that draws no map (see MapFrame).
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends MapFrame {

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
