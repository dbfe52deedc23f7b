package com.fenvolin.metronome.weight.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around one scrolling child. Pulling down or autoRefresh calls onRefresh; the
 * caller ends it with finishRefresh.
 */
public class BaseRefreshLayout extends SwipeRefreshLayout {

    private OnRefreshListener onRefreshListener;

    public BaseRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        super.setOnRefreshListener(listener);
    }

    /**
     * Shows the indicator and starts a refresh as if the user had pulled.
     */
    public void autoRefresh() {
        setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    /**
     * onLoadMore is part of the callers' listener; this layout has no load-more gesture.
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
        void onLoadMore();
    }
}
