/*
 * Exposes a LifecycleRegistry whose state moves only when create, start, stop or destroy is
 * called, so lifecycle observers can follow a state set by hand.
 */
package com.yahoo.mobile.client.android.abu.core.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * A lifecycle owner whose state is driven manually.
 */
public class CustomLifeCycleOwner implements LifecycleOwner {
    private LifecycleRegistry mLifecycleRegistry;
    public CustomLifeCycleOwner() {
        mLifecycleRegistry = new LifecycleRegistry(this);
        // handleLifecycleEvent moves the registry to the event's target state, so a new owner is
        // already STARTED and a later create() lowers it to CREATED.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public void create() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    public void start() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public void stop() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void destroy() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }
}
