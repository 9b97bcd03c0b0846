/*
 * Base for objects that follow one database path and pass updated models to a single
 * DataUpdateListener. start() sets enabled and calls observe() unless already observing. stop()
 * clears enabled and calls unObserve(). Subclasses override observe and unObserve to attach and
 * detach their database listeners, and must call super to keep the observing flag correct. abort()
 * drops the listener, stops if enabled, and blocks every later start().
 */
package com.yahoo.mobile.client.android.livechat.core;

import com.yahoo.mobile.client.android.livechat.core.model.firebase.IFirebaseModel;
import com.yahoo.mobile.client.share.logging.Log;

public abstract class DataObserver<T extends IFirebaseModel> implements RemoteDataObserver<T> {

    public interface DataUpdateListener<T extends IFirebaseModel> extends RemoteDataObserver.RemoteDataUpdateListener<T> {
    }

    private static final String TAG = "DataObserver";
    protected final String path;
    private boolean enable;

    @Override
    public T getCurrent() {
        return data;
    }

    protected T data;
    private boolean observing;

    /**
     * Set only by abort() and never cleared, so an aborted observer cannot be restarted.
     */
    private boolean abort;

    protected DataUpdateListener<T> listener;

    public boolean isAbort() {
        return abort;
    }

    public DataObserver(String path, T data) {
        this(path);
        this.data = data;
    }

    public DataObserver(String path) {
        this.path = path;
        this.abort = false;
    }

    @Override
    public void abort() {
        this.listener = null;
        if (enable) {
            stop();
        }
        abort = true;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isObserving() {
        return observing;
    }

    /**
     * Stores the value even when it is null or no listener is set. Only non-null data reaches the
     * listener.
     */
    public void notifyDataUpdate(T data) {
        this.data = data;
        if (data != null && listener != null) {
            listener.onDataUpdate(data);
        }
    }

    public void observe() {
        observing = true;
    }

    public void setDataUpdateListener(DataUpdateListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        if (isAbort()) {
            Log.e(TAG, "Aborted!! Can't not be restart again!!");
            return;
        }
        this.enable = true;
        if (!observing) {
            observe();
        }
    }

    @Override
    public void stop() {
        this.enable = false;
        unObserve();
    }

    public void unObserve() {
        observing = false;
    }
}
