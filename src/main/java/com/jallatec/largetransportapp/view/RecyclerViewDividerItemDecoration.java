/*
 * Adds a blank vertical gap of a fixed pixel height above every RecyclerView item except the
 * first, and draws nothing in it, so the parent's background shows between items.
 */
package com.jallatec.largetransportapp.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int height;

    public RecyclerViewDividerItemDecoration(int height) {
        this.height = height;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // Adapter position 0 gets no offset, so there is no gap above the top of the list.
        if (pos != 0) {
            outRect.top = height;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

    }
}
