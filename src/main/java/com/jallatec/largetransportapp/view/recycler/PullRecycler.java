package com.jallatec.largetransportapp.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.largetransportapp.R;

/**
 * RecyclerView with pull-to-refresh and load-more. Pulling the list down from its top and releasing
 * it past the spinner calls onRefresh(ACTION_PULL_TO_REFRESH); scrolling to the last row calls
 * onRefresh(ACTION_LOAD_MORE_REFRESH) and shows the adapter's footer. Either one lasts until the
 * caller calls onRefreshCompleted(); no other refresh starts in between.
 */
public class PullRecycler extends FrameLayout {

    public static final int ACTION_IDLE = 0;
    /**
     * Reload from the first page.
     */
    public static final int ACTION_PULL_TO_REFRESH = 1;
    /**
     * Load the next page.
     */
    public static final int ACTION_LOAD_MORE_REFRESH = 2;

    private RecyclerView mRecyclerView;
    private View mRefreshHeader;
    private OnRecyclerRefreshListener listener;
    private ILayoutManager mLayoutManager;
    private BaseListAdapter mAdapter;
    private int mCurrentState = ACTION_IDLE;
    private boolean isPullToRefreshEnabled = true;
    private boolean isLoadMoreEnabled = true;
    // 没有更多数据（最后一页已加载）
    private boolean isNoData;
    private int mTouchSlop;
    // 松手后触发刷新所需的下拉距离，也是刷新时列表下移的距离
    private int mRefreshDistance;
    private float mDownY;

    public PullRecycler(Context context) {
        super(context);
        setUpView();
    }

    public PullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public PullRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView();
    }

    private void setUpView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_pull_to_refresh, this, true);
        mRefreshHeader = findViewById(R.id.progressbar);
        mRecyclerView = findViewById(R.id.swipe_RecyclerView);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mRefreshDistance = (int) (56 * getResources().getDisplayMetrics().density);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && mCurrentState == ACTION_IDLE && isLoadMoreEnabled && !isNoData
                        && listener != null && mAdapter != null && mLayoutManager != null
                        && mLayoutManager.findLastVisiblePosition() >= mAdapter.getItemCount() - 1) {
                    mCurrentState = ACTION_LOAD_MORE_REFRESH;
                    mAdapter.onLoadMoreStateChanged(true);
                    listener.onRefresh(ACTION_LOAD_MORE_REFRESH);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    public void setLayoutManager(ILayoutManager manager) {
        mLayoutManager = manager;
        mRecyclerView.setLayoutManager(manager.getLayoutManager());
        if (mAdapter != null) {
            manager.setUpAdapter(mAdapter);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(BaseListAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        if (mLayoutManager != null) {
            mLayoutManager.setUpAdapter(adapter);
        }
    }

    public void enablePullToRefresh(boolean enable) {
        isPullToRefreshEnabled = enable;
    }

    public void enableLoadMore(boolean enable) {
        isLoadMoreEnabled = enable;
    }

    /**
     * The last page has been loaded: scrolling to the end no longer loads more.
     */
    public void setNoData() {
        setNoData(true);
    }

    /**
     * true when the last page has been loaded; false again before reloading from page 1.
     */
    public void setNoData(boolean noData) {
        isNoData = noData;
    }

    public void setSelection(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    /**
     * Shows the refresh spinner and asks the listener to reload from page 1, as a pull does.
     */
    public void autofresh() {
        if (mCurrentState == ACTION_LOAD_MORE_REFRESH && mAdapter != null) {
            mAdapter.onLoadMoreStateChanged(false);
        }
        startPullRefresh();
    }

    /**
     * Same as autofresh().
     */
    public void setRefreshing() {
        autofresh();
    }

    /**
     * Ends the running refresh or load-more: hides the spinner and the footer.
     */
    public void onRefreshCompleted() {
        if (mCurrentState == ACTION_LOAD_MORE_REFRESH && mAdapter != null) {
            mAdapter.onLoadMoreStateChanged(false);
        }
        mCurrentState = ACTION_IDLE;
        resetPull();
    }

    private void startPullRefresh() {
        mCurrentState = ACTION_PULL_TO_REFRESH;
        mRecyclerView.setTranslationY(mRefreshDistance);
        mRefreshHeader.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh(ACTION_PULL_TO_REFRESH);
        }
    }

    private void resetPull() {
        mRecyclerView.setTranslationY(0);
        mRefreshHeader.setVisibility(INVISIBLE);
    }

    private boolean canPull() {
        return isPullToRefreshEnabled && mCurrentState == ACTION_IDLE;
    }

    /**
     * Takes over the touch when the list is at its top and the finger moves down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop && !mRecyclerView.canScrollVertically(-1)) {
                    mDownY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 列表跟随手指下移一半的距离
                float offset = Math.max(0, (ev.getY() - mDownY) / 2);
                mRecyclerView.setTranslationY(offset);
                mRefreshHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mRecyclerView.getTranslationY() >= mRefreshDistance) {
                    startPullRefresh();
                } else {
                    resetPull();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public interface OnRecyclerRefreshListener {
        /**
         * @param action ACTION_PULL_TO_REFRESH (1) or ACTION_LOAD_MORE_REFRESH (2)
         */
        void onRefresh(int action);
    }
}
