/*
 * Logs a card swipe analytics event through the Broadway SDK each time a card list comes to rest,
 * tagged with the event name given at construction.
 */
package com.yahoo.search.nativesearch.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.instrumentation.LinkParams;
import com.yahoo.mobile.android.broadway.instrumentation.PageParams;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerAdapter;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerView;

public class CardsOnScrollListener extends RecyclerView.OnScrollListener {

    private String eventName;

    public CardsOnScrollListener(final String eventName){
        this.eventName = eventName;
    }

    /**
     * the on scrolled method is added here but currently do nothing
     * @param recyclerView
     * @param dx
     * @param dy
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy){
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState){

        // Only the change to idle logs, so a fling logs once when it settles rather than on every
        // scrolled frame.
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            if (recyclerView instanceof CardsRecyclerView) {
                final CardsRecyclerView cardsRecyclerView = (CardsRecyclerView) recyclerView;
                // The layout manager must be a LinearLayoutManager, or this cast throws a
                // ClassCastException.
                int lastPosition =
                        ((LinearLayoutManager) cardsRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                CardsRecyclerAdapter adapter = (CardsRecyclerAdapter) cardsRecyclerView.getAdapter();

                // Logs only when the first visible position lies within the adapter's items; with
                // 5 items, position 4 logs, while -1 (no visible item) does not.
                if (lastPosition >= 0 && adapter.getItemCount() > 0 && lastPosition < adapter.getItemCount()) {
                    PageParams pageParams = new PageParams();
                    pageParams.put("eventName", eventName);
                    LinkParams linkParams = new LinkParams();
                    // The view argument is null and the link params are empty, so only the event
                    // name identifies the swipe.
                    BroadwaySdk.sComponent.analytics().logCardSwipe(null, pageParams, linkParams);
                }
            }
        }
    }
}
