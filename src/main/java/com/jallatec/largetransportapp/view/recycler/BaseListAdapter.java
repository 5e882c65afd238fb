package com.jallatec.largetransportapp.view.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.largetransportapp.R;

/**
 * Adapter for PullRecycler. Subclasses supply the data rows; this class adds the load-more footer
 * after the last data row while PullRecycler is loading the next page.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View type of the footer; data rows use the types of getDataViewType.
     */
    protected static final int VIEW_TYPE_LOAD_MORE_FOOTER = 100;

    private boolean isLoadMoreFooterShown;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOAD_MORE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_pull_to_refresh_footer, parent, false);
            return new LoadMoreFooterViewHolder(view);
        }
        return onCreateNormalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.mBoundPosition = position;
        holder.onBindViewHolder(position);
    }

    /**
     * Data rows, plus one while the load-more footer is shown.
     */
    @Override
    public int getItemCount() {
        return getDataCount() + (isLoadMoreFooterShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMoreFooter(position)) {
            return VIEW_TYPE_LOAD_MORE_FOOTER;
        }
        return getDataViewType(position);
    }

    /**
     * Shows (true) or removes (false) the load-more footer. Called by PullRecycler.
     */
    public void onLoadMoreStateChanged(boolean isShown) {
        if (isLoadMoreFooterShown == isShown) {
            return;
        }
        isLoadMoreFooterShown = isShown;
        notifyDataSetChanged();
    }

    public boolean isLoadMoreFooter(int position) {
        return isLoadMoreFooterShown && position >= getDataCount();
    }

    /**
     * Rows that take a whole line in a grid (MyGridLayoutManager).
     */
    public boolean isSectionHeader(int position) {
        return false;
    }

    protected int getDataViewType(int position) {
        return 0;
    }

    protected abstract int getDataCount();

    protected abstract BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    private static class LoadMoreFooterViewHolder extends BaseViewHolder {

        LoadMoreFooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
        }

        @Override
        public void onItemClick(View view, int position) {
        }
    }
}
