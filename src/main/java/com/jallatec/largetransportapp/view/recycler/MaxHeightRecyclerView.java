/*
 * Caps the height spec passed to RecyclerView's measuring with a maximum read from XML, so the
 * list wraps its rows until that height and scrolls beyond it.
 */
package com.jallatec.largetransportapp.view.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.largetransportapp.R;

/**
 * RecyclerView that grows with its rows up to app:maxHeight and scrolls beyond that. Without the
 * attribute it measures like a plain RecyclerView.
 */
public class MaxHeightRecyclerView extends RecyclerView {
    // 最大高度，0 表示不限制
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        // Built from code there are no attributes, so mMaxHeight stays 0 and no cap applies.
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Resolved to px; 0 when the attribute is absent.
        mMaxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 超过最大高度（或父布局不限高度）时，以最大高度为上限
        if (mMaxHeight > 0 && (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightSpec) > mMaxHeight)) {
            // Example: the parent offers exactly 800 px with a max of 500, so the spec becomes at
            // most 500 and the list takes up to 500 px. A parent offering 300 keeps its own spec.
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
