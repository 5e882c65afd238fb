/*
 * Adapts GridLayoutManager to ILayoutManager for PullRecycler. It reports the last visible row
 * and, once the adapter is known, installs a span lookup that asks the adapter about each
 * position.
 */
package com.jallatec.largetransportapp.view.recycler;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid for PullRecycler. Section headers and the load-more footer take a whole row; every other
 * item takes one cell.
 */
public class MyGridLayoutManager extends GridLayoutManager implements ILayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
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
    public void setUpAdapter(final BaseListAdapter adapter) {
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Footer and section headers take all spans; for example, with 3 spans a footer at
                // position 7 fills a whole row, and other items take 1 span.
                if (adapter.isLoadMoreFooter(position) || adapter.isSectionHeader(position)) {
                    return getSpanCount();
                }
                return 1;
            }
        });
    }
}
