package com.yahoo.mobile.android.broadway.render;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.interfaces.ICardsStreamAutoLoader;

/**
 * Logs the cards in view and fires view beacons when scrolling stops, and auto-loads more cards
 * when the end of the stream is reached
 */
public class CardsStreamOnScrollListener extends RecyclerView.OnScrollListener {

    private static final String TAG = "CardsStreamOnScrollListener";

    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private static final int VISIBLE_THRESHOLD = 1; // Current threshold is one element
    private int firstVisibleItem, visibleItemCount, totalItemCount;

    ICardsStreamAutoLoader mCardsStreamAutoLoader;

    public CardsStreamOnScrollListener(ICardsStreamAutoLoader cardsStreamAutoLoader) {
        mCardsStreamAutoLoader = cardsStreamAutoLoader;
    }

    private void fireViewBeaconsInViewPort(CardsRecyclerView recyclerView) {
        recyclerView.fireViewBeaconsInViewPort();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        // Logging and view beacons run only when scrolling settles, and only for a
        // CardsRecyclerView.
        switch (scrollState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                if (recyclerView instanceof CardsRecyclerView) {
                    CardsRecyclerView cardsRecyclerView = (CardsRecyclerView) recyclerView;
                    logCardsInView(cardsRecyclerView);
                    fireViewBeaconsInViewPort(cardsRecyclerView);
                }
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Only downward scrolls (positive dy) can trigger a load, and only when auto-load is
        // enabled and a loader was supplied.
        if (dy > 0 && BroadwaySdk.isAutoLoadEnabled() && mCardsStreamAutoLoader != null) {
            loadMoreCards(recyclerView);
        }
    }

    private void loadMoreCards(RecyclerView recyclerView) {
        // The cast assumes a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // If currently loading, check whether the loading has finished
        // Loading flag is set to false once the item count has grown past the previous total
        if (mCardsStreamAutoLoader.isLoading() && (totalItemCount > previousTotal)) {
            mCardsStreamAutoLoader.setLoading(false);
            previousTotal = totalItemCount;
        }

        // Loads when the items past the visible window are within the threshold. Example: total
        // 20, visible 5, first 14 gives 15 <= 15, so a load starts.
        if (!mCardsStreamAutoLoader.isLoading() && ((totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD))) {
            // loading more cards by notifying the ICardsStreamAutoLoader know that we have started loading
            mCardsStreamAutoLoader.setLoading(true);
            // callback to next page card attainment
            mCardsStreamAutoLoader.loadMore((CardsRecyclerAdapter) recyclerView.getAdapter());
        }
    }

    private void logCardsInView(CardsRecyclerView recyclerView) {
        recyclerView.logCardsInView();
    }
}
