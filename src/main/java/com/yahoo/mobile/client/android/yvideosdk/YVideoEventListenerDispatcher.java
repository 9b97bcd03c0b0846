/*
 * Keeps a list of listeners of any type for subclasses to notify, skipping registrations of a
 * listener already present by equals. The copy-on-write list lets listeners be added or removed
 * while a subclass iterates, each iteration seeing a snapshot.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class YVideoEventListenerDispatcher<T> {

    protected final CopyOnWriteArrayList<T> mListeners;

    public YVideoEventListenerDispatcher() {
        mListeners = new CopyOnWriteArrayList<T>();
    }

    public YVideoEventListenerDispatcher(ArrayList<T> listeners) {
        mListeners = new CopyOnWriteArrayList<T>(listeners);
    }

    public void destroy() {
        this.mListeners.clear();
    }

    public void registerListener(T newListener) {
        if (!this.mListeners.contains(newListener)) {
            this.mListeners.add(newListener);
        }
    }

    public void unregisterListener(T badListener) {
        this.mListeners.remove(badListener);
    }

}
