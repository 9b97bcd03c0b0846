/*
 * Specializes RemoteDataObserver for collections of Firebase models, adding a listener type that
 * also receives whole lists through onNewDataLoad and onPreDataLoad. Subclasses decide how that
 * listener is stored and when these callbacks fire.
 */
package com.yahoo.mobile.client.android.livechat.core;

import com.yahoo.mobile.client.android.livechat.core.model.firebase.IFirebaseModel;

import java.util.Collection;
import java.util.List;

public abstract class CollectionRemoteDataObserver<T extends IFirebaseModel> implements RemoteDataObserver<Collection<T>> {

    public interface CollectionRemoteDataUpdateListener<T extends IFirebaseModel> extends RemoteDataObserver.RemoteDataUpdateListener<T> {

        public void onNewDataLoad(List<T> newList);

        public void onPreDataLoad(List<T> prevList);
    }

    public abstract void setDataChangeListener(CollectionRemoteDataUpdateListener<T> dataUpdateListener);

}
