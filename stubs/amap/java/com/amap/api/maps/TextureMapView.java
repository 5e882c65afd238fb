// Stand-in for AMap's TextureMapView (com.amap.api.maps, 3D map SDK), whose served build needs native code: a
// FrameLayout that draws no map (see MapFrame).
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapFrame {

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
