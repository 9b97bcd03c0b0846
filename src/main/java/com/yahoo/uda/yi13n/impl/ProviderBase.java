/*
 * Base actor that owns one data snapshot and a list of change observers. In this class every read
 * or write of the observer list and the snapshot goes through runSync or runAsync, so it happens
 * as a task on the actor's queue. Subclasses override updateData to rebuild mData and then call
 * notifyObservers, and forceRefresh runs updateData on the queue before reporting status 0.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.DataCapsuleBase;
import com.yahoo.uda.yi13n.internal.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * An actor that holds a data capsule and notifies its registered observers about it
 */
public abstract class ProviderBase extends Actor {
    protected final Properties mProperties;
    protected final Context mContext;

    protected DataCapsuleBase mData;
    protected List<Observer.OnDataChangeObserver> mObservers = new ArrayList<Observer.OnDataChangeObserver>();

    public ProviderBase(String name, QueueBase queue, Properties properties, Context context) {
        super(name, queue);

        mProperties = properties;
        mContext = context;
    }

    /**
     * Empty by default, so forceRefresh on the base class only reports completion.
     */
    public void updateData() { }

    public void addObserver(final Observer.OnDataChangeObserver observer) {
        if (null == observer) {
            return;
        }

        // Run as a synchronous actor task, so the list is changed only by actor tasks and already
        // holds the observer when this returns.
        runSync(new Runnable() {
            @Override
            public void run() {
                mObservers.add(observer);
            }
        });
    }

    public void forceRefresh(final Callback.ForceRefreshCallback refreshCallback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                updateData();

                if (null != refreshCallback) {
                    refreshCallback.onCompleted(0);
                }
            }
        });
    }

    public DataCapsuleBase getData() {
        // A one-element array carries the value out of the inner Runnable, because the Runnable
        // cannot assign to the enclosing local variable.
        final DataCapsuleBase[] retVal = new DataCapsuleBase[1];
        runSync(new Runnable() {
            @Override
            public void run() {
                retVal[0] = mData;
            }
        });

        return retVal[0];
    }

    public void notifyObservers() {
        // Delivery is asynchronous, so observers get whatever mData holds when the task runs, not
        // when this method was called.
        runAsync(new Runnable() {
            @Override
            public void run() {
                for (final Observer.OnDataChangeObserver observer : mObservers) {
                    observer.onReceived(ProviderBase.this, mData);
                }
            }
        });
    }

    public void removeObserver(final Observer.OnDataChangeObserver observer) {
        if (null == observer) {
            return;
        }

        runSync(new Runnable() {
            @Override
            public void run() {
                mObservers.remove(observer);
            }
        });
    }
}
