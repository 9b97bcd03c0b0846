/*
 * Reports a card swipe to analytics each time a RecyclerView stops scrolling. onScrollStateChanged
 * waits for the idle state, then logCardSwipe reads the first visible position from the
 * LinearLayoutManager and logs the adapter item at that position. The analytics object comes from
 * BroadwaySdk.sComponent on every call, so the SDK component must already be built.
 */
package com.yahoo.mobile.android.broadway.action;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.adapter.RecyclerNodeAdapter;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.instrumentation.LinkParams;
import com.yahoo.mobile.android.broadway.instrumentation.PageParams;
import com.yahoo.mobile.android.broadway.layout.Node;

import java.lang.ref.WeakReference;

/**
 * Logs a card swipe when scrolling comes to rest.
 */
public class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

    private WeakReference<Node> mNodeWekRef;

    public RecyclerViewOnScrollListener(Node parentNode){
        mNodeWekRef = new WeakReference<>(parentNode);
    }

    private BWAnalytics getAnalytics() {
        return BroadwaySdk.sComponent.analytics();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)  {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            logCardSwipe(recyclerView);
        }
    }

    private void logCardSwipe(RecyclerView recyclerView) {
        // The layout manager and the adapter are cast directly, so any other type throws
        // ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when nothing is
        // visible, and the check below rejects that value.
        int centerItemPosition = layoutManager.findFirstVisibleItemPosition();
        final RecyclerNodeAdapter rootAdapter = (RecyclerNodeAdapter) recyclerView.getAdapter();
        // The bounds check keeps getItem in range. With 3 items, positions 0 to 2 pass, while -1
        // and 3 are skipped.
        if (centerItemPosition >= 0 && rootAdapter.getItemCount() > 0
                && centerItemPosition < rootAdapter.getItemCount()) {
            getAnalytics().logCardSwipe(rootAdapter.getItem(centerItemPosition), new PageParams(), new LinkParams());
        }
    }
}
