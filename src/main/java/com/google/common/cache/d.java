package com.google.common.cache;

import java.util.concurrent.Executor;

// Hands every removal notification to the wrapped listener through the executor.
public final class d implements RemovalListener {
    public final Executor a;
    public final RemovalListener b;

    public d(RemovalListener listener, Executor executor) {
        this.a = executor;
        this.b = listener;
    }

    @Override // com.google.common.cache.RemovalListener
    public final void onRemoval(RemovalNotification removalNotification) {
        // The executor is passed before the listener, the reverse of this class's constructor
        // parameter order.
        RemovalListeners.a(this.a, this.b, removalNotification);
    }
}
