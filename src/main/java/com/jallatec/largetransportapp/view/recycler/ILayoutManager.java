package com.jallatec.largetransportapp.view.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The layout managers PullRecycler accepts. PullRecycler installs the manager on its inner
 * RecyclerView and asks it for the last visible row to decide when to load the next page.
 */
public interface ILayoutManager {

    RecyclerView.LayoutManager getLayoutManager();

    /**
     * Adapter position of the last row on screen, or RecyclerView.NO_POSITION when none is.
     */
    int findLastVisiblePosition();

    /**
     * Called when the adapter is known, e.g. so a grid can give the load-more footer a whole row.
     */
    void setUpAdapter(BaseListAdapter adapter);
}
