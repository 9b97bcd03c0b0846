package com.yahoo.mobile.client.android.livechat.core;

/**
 * Base remote data observer interface.
 */
public interface RemoteDataObserver<T> {

    /**
     * Abort the observing.
     */
    void abort();

    /**
     * Retrieve the current data.
     */
    T getCurrent();

    /**
     * Start the observing.
     */
    void start();

    /**
     * Stop the observing.
     */
    void stop();

    /**
     * Interface for listening to remote data update event fire from the observer.
     */
    interface RemoteDataUpdateListener<T> {

        /**
         * Called when data is updated.
         * @param value The new updated value.
         */
        void onDataUpdate(T value);
    }
}
