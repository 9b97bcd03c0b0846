package com.dratemex.mobile.client.android.player.ui.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dratemex.mobile.client.android.SafeRunnable;

/**
 * Listens for layout and scroll changes of a view and runs an action once
 * no such change has happened for the given delay.
 */
public class ViewSettleListener implements ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnScrollChangedListener {

    public final View view;
    public final long delayMillis;
    public final SafeRunnable settleRunnable;

    public ViewSettleListener(View view, long delayMillis, Runnable runnable) {
        this.view = view;
        this.delayMillis = delayMillis;

        //Runs the action and unregisters the listener.
        settleRunnable = new SafeRunnable() {
            @Override
            public void safeRun() {
                // The action runs before the listeners are removed; if it throws, SafeRunnable is
                // relied on and the listeners may stay registered.
                runnable.run();
                ViewSettleListener listener = ViewSettleListener.this;
                listener.view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                view.getViewTreeObserver().removeOnScrollChangedListener((listener));
            }
        };

        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        view.getViewTreeObserver().addOnScrollChangedListener(this);

        // Removing first ensures only one pending settle run is queued.
        view.removeCallbacks(settleRunnable);
        view.postDelayed(settleRunnable, delayMillis);
    }

    /**
     * Remove all the listeners for the view.
     */
    public void destroy() {
        view.removeCallbacks(settleRunnable);
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    /**
     * Restarts the settle delay after a layout change.
     */
    @Override
    public void onGlobalLayout() {
        // Any layout pass restarts the full delay, so the action runs only after delayMillis with
        // no layout or scroll change.
        view.removeCallbacks(settleRunnable);
        view.postDelayed(settleRunnable, delayMillis);
    }

    /**
     * Restarts the settle delay after a scroll change.
     */
    @Override
    public void onScrollChanged() {
        view.removeCallbacks(settleRunnable);
        view.postDelayed(settleRunnable, delayMillis);
    }
}
