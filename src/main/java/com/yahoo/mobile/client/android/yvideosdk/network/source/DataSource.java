package com.yahoo.mobile.client.android.yvideosdk.network.source;

import java.util.HashSet;
import java.util.Set;

/**
 * A DataSource is an abstract concept for sources of synchronous and asynchronous data.
 * These data sources can be used to emit data of type {@link T}.
 * This is updated via its {@link DataSourceListener}.
 *
 * @param <T> type of object/data source
 */
public abstract class DataSource<T> {

    //************************************************************************
    //region Members

    private T mLastEmittedItem;
    /**
     * A HashSet, so registering the same listener twice keeps one entry and it is notified once
     * per item; iteration order among listeners is unspecified.
     */
    private Set<DataSourceListener<T>> mSourceListeners = new HashSet<>();

    // endregion Members
    //************************************************************************
    //region DataSourceListener

    public interface DataSourceListener<T> {
        void onNext(T data);
        void onError(Exception e);
    }

    // endregion DataSourceListener
    //************************************************************************
    //region Public Methods

    /**
     * Register a data source listener in order to consume data through it.
     *
     * @param listener {@link DataSourceListener}
     */
    public void register(final DataSourceListener<T> listener) {
        // add() returns false for a listener already present, which keeps a repeat registration
        // from calling start() again.
        boolean added = mSourceListeners.add(listener);

        // pass through last emitted item if available upon registering
        if (mLastEmittedItem != null) {
            // The cached item is replayed before start() runs, so a late listener sees the last
            // value at once; nothing is replayed if no item was ever emitted or the last one was
            // null.
            listener.onNext(mLastEmittedItem);
        }

        // if listener is new and the first one, start data source
        if (added && mSourceListeners.size() == 1) {
            start();
        }
    }

    /**
     * Unregister a data source listener.
     *
     * @param listener {@link DataSourceListener}
     */
    public void unregister(final DataSourceListener<T> listener) {
        mSourceListeners.remove(listener);

        // Runs after every removal, even of a listener that was never registered, so stop() can be
        // called while already stopped.
        if (mSourceListeners.isEmpty()) {
            stop();
        }
    }

    /**
     * Emits the desired data to its listeners.
     *
     * @param data the item to emit
     */
    public void onNext(final T data) {
        // cache last emitted item
        mLastEmittedItem = data;

        // Listeners are called on a copy of this set, so a listener may register or unregister
        // inside onNext without disturbing the iteration.
        for (DataSourceListener<T> listener : new HashSet<>(mSourceListeners)) {
            listener.onNext(data);
        }
    }

    /**
     * In case of an exception related to the data source, emits an onError event.
     *
     * @param e The related exception
     */
    public void onError(final Exception e) {
        // Errors are not cached, so listeners that register later never see a past error.
        for (DataSourceListener<T> listener : mSourceListeners) {
            listener.onError(e);
        }
    }

    // endregion Public Methods
    //************************************************************************
    //region Abstract Methods

    public abstract void start();
    public abstract void stop();

    // endregion Abstract Methods
    //************************************************************************
}
