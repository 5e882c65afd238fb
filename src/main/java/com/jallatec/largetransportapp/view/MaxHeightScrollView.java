/*
 * A NestedScrollView whose height is capped at mMaxHeight pixels, 500 by default, so longer
 * content scrolls inside it.
 */
package com.jallatec.largetransportapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class MaxHeightScrollView extends NestedScrollView {
    // 可滑动的最大高度
    private int mMaxHeight = 500;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 确定控件最大高度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        // The parent's height spec is replaced, not combined: the view may be shorter than 500 px
        // but never taller, whatever the parent offered.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
