/*
 * Watches the lightbox playlist RecyclerView as both a touch interceptor and a scroll listener. A
 * touch move marks the scroll as user-driven. Every scroll step asks the AutoPlayManager to
 * refresh its presentations. When scrolling settles, a user-driven scroll is logged on the current
 * video's player.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox;

import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

/**
 * Scroll listeners for lightbox playlist recyclerview
 * Used for scroll instrumentation for playlists.
 */
public class LightboxListeners extends RecyclerView.OnScrollListener implements RecyclerView.OnItemTouchListener {

    private final AutoPlayManager autoPlayManager;
    private final Callback callback;

    /**
     * Set by a touch move and cleared only after a log is written, so it stays set across scrolls
     * until a presentation with a player is available.
     */
    private boolean mUserScroll = false;

    public LightboxListeners(AutoPlayManager autoPlayManager, Callback callback) {
        this.autoPlayManager = autoPlayManager;
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Detect scroll ACTION_MOVE
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            mUserScroll = true;
        }
        // Returning false leaves the touch stream with the RecyclerView; this listener only
        // observes it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Runs on every scroll step, whether the scroll came from touch or from code.
        autoPlayManager.updatePresentations();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView,int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            VideoPresentation presentation = callback.getCurrentVideoPresentation();
            // With no presentation or no player nothing is logged and the flag stays set, so the
            // next idle state that has a player logs the earlier scroll.
            if (mUserScroll && presentation != null && presentation.getPlayer() != null) {
                presentation.getPlayer().getVideoInstrumentationManager().logPlaylistScroll();
                mUserScroll = false;
            }
        }
    }

    public interface Callback {
        @Nullable
        VideoPresentation getCurrentVideoPresentation();
    }
}
