// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (com.scwang.smartrefresh.layout.footer), which no
// registry serves here: a plain text line below the content; it says REFRESH_FOOTER_NOTHING.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {

    /** Text shown when there is no more data; read when a footer is created. */
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    private float drawableSize;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setText(REFRESH_FOOTER_NOTHING);
    }

    /** Size in dp of the footer's icons. */
    public ClassicsFooter setDrawableSize(float size) {
        drawableSize = size;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            setTextColor(colors[1]);
        }
    }
}
