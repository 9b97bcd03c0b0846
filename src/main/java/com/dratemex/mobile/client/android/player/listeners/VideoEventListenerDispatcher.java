/*
 * Keeps an ordered listener list, deduplicated on registration by equals, that subclasses iterate
 * to fan out callbacks; iterating the copy-on-write list reads a snapshot, so changes made during
 * a dispatch apply only afterwards.
 */
package com.dratemex.mobile.client.android.player.listeners;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class VideoEventListenerDispatcher<T> {

    protected final CopyOnWriteArrayList<T> mListeners;

    public VideoEventListenerDispatcher() {
        mListeners = new CopyOnWriteArrayList<>();
    }

    public VideoEventListenerDispatcher(ArrayList<T> listeners) {
        mListeners = new CopyOnWriteArrayList<>(listeners);
    }

    public void destroy() {
        mListeners.clear();
    }

    public boolean isEmpty() {
        return mListeners.isEmpty();
    }

    public void registerListener(T listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Index 0 puts this listener ahead of all current ones; a listener that is already present
     * keeps its place.
     */
    public void registerListenerFirst(T listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(0, listener);
        }
    }

    public void unregisterListener(T listener) {
        mListeners.remove(listener);
    }
}
