/*
 * Task that EventManager.post queues to call one listener's notify with one event on the
 * background handler.
 */
package com.quatador.mobile.ads.sponsoredmoments.beacons.events;

import com.flurry.android.impl.ads.core.util.SafeRunnable;

public final class NotifyListenerTask extends SafeRunnable {

    /**
     * The raw type lets any Event be passed to notify without a compile-time type check.
     */
    public final EventListener listener;
    public final Event         event;

    public NotifyListenerTask(final EventListener listener, final Event event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void safeRun() {
        //noinspection unchecked
        this.listener.notify(this.event);
    }
}
