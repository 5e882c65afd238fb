/*
 * Draws a Drawable as a divider between RecyclerView items in a linear list, vertical by default.
 * getItemOffsets reserves room for the divider in front of each item except position 0, and
 * onDrawOver paints the drawable into that gap after the children are drawn, so the two methods
 * must agree on size and side. With a null drawable, or an orientation other than the two
 * LinearLayoutManager constants, nothing is reserved or drawn.
 */
package com.jallatec.largetransportapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView ItemDecoration 按照android原生ListView divider 实现
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable dividerDrawable;
    private int orientation = LinearLayoutManager.VERTICAL;

    public DividerItemDecoration(Context context, int resId) {
        dividerDrawable = context.getResources().getDrawable(resId);
    }

    public DividerItemDecoration(Context context, int resId, int orientation) {
        dividerDrawable = context.getResources().getDrawable(resId);
        this.orientation = orientation;
    }

    public DividerItemDecoration(Drawable drawable) {
        this.dividerDrawable = drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (dividerDrawable == null) {
            return;
        }
        int childAdapterPosition = parent.getChildLayoutPosition(view);
        // Position 0 gets no offset, so dividers sit only between items: n items get n - 1 gaps.
        if (childAdapterPosition < 1) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The gap goes above each item in vertical lists and to its left in horizontal ones,
            // sized by the drawable's intrinsic height or width.
            outRect.top = dividerDrawable.getIntrinsicHeight();
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = dividerDrawable.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (dividerDrawable == null) {
            return;
        }
        int childSize = parent.getChildCount();
        if (orientation == LinearLayoutManager.VERTICAL) {
            int width = parent.getWidth();
            for (int i = 0; i < childSize; i++) {
                View childAt = parent.getChildAt(i);
                // Skipping position 0 matches getItemOffsets, which reserved no gap above the
                // first item.
                if (parent.getChildLayoutPosition(childAt) < 1) {
                    continue;
                }
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                int left = parent.getPaddingLeft() + childAt.getPaddingLeft();
                // The divider ends where the item's top margin starts and extends upward by the
                // intrinsic height: an item with top 120, margin 8 and a 2 px drawable gets bounds
                // top 110, bottom 112.
                int bottom = childAt.getTop() - layoutParams.topMargin;
                int top = bottom - dividerDrawable.getIntrinsicHeight();
                dividerDrawable.setBounds(left, top, width, bottom);
                dividerDrawable.draw(canvas);
            }
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            for (int i = 0; i < childSize; i++) {
                View childAt = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                int top = parent.getPaddingTop() + childAt.getPaddingTop();
                int bottom = childAt.getHeight() + parent.getPaddingTop();
                int right = childAt.getLeft() - layoutParams.leftMargin;
                int left = right - dividerDrawable.getIntrinsicWidth();
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(canvas);
            }
        }

    }

}
