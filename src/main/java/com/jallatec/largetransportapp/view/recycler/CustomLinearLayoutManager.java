/*
 * Adapts LinearLayoutManager to ILayoutManager. It returns itself as the RecyclerView's layout
 * manager and reports the last visible row, which PullRecycler compares with the adapter's item
 * count to start loading more.
 */
package com.jallatec.largetransportapp.view.recycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager that PullRecycler can use; also set directly on plain RecyclerViews.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager implements ILayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }

    @Override
    public int findLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }

    @Override
    public void setUpAdapter(BaseListAdapter adapter) {
        // 线性列表每行一个条目，无需处理
    }
}
