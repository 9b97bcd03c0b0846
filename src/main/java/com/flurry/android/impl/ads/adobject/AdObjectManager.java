/*
 * Keeps a registry of live ad objects indexed two ways: by integer id in a SparseArray and by
 * owning Context in a multimap backed by a WeakHashMap. add and remove update both indexes, while
 * pauseAll, resumeAll and destroyAll fan a lifecycle call out to every object registered under one
 * context. Every method is synchronized on the manager, so the two indexes change together.
 */
package com.flurry.android.impl.ads.adobject;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.flurry.android.impl.ads.core.collections.ArrayListMultimap;
import com.flurry.android.impl.ads.core.log.Flog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

public class AdObjectManager {

    private static final String kLogTag = "AdObjectManager";

    public final SparseArray<IAdObject> adObjectsById;
    public final ArrayListMultimap<Context, IAdObject> adObjectsByContext;

    public AdObjectManager() {
        adObjectsById = new SparseArray<>();
        // The WeakHashMap backing means a context key does not by itself keep that context alive.
        adObjectsByContext = new ArrayListMultimap<>(new WeakHashMap<>());
    }

    public synchronized void clear() {
        // Both the id index and the context index are emptied.
        adObjectsById.clear();
        adObjectsByContext.clear();
    }

    public synchronized void add(Context context, IAdObject adObject) {
        if (context == null || adObject == null) {
            return;
        }

        // A second object with the same id replaces the first in the id index, though both stay in
        // the context index.
        adObjectsById.put(adObject.getId(), adObject);
        adObjectsByContext.put(context, adObject);
    }

    public synchronized IAdObject get(int id) {
        return adObjectsById.get(id);
    }

    public synchronized List<IAdObject> getList(Context context) {
        if (context == null) {
            return Collections.emptyList();
        }

        // Returns a copy, so later changes to the index do not affect the list the caller holds.
        return new ArrayList<>(adObjectsByContext.get(context));
    }

    public synchronized void pauseAll(Context context) {
        if (context == null) {
            return;
        }

        for (IAdObject obj : adObjectsByContext.get(context)) {
            obj.pause();
        }
    }

    public synchronized void resumeAll(Context context) {
        if (context == null) {
            return;
        }

        for (IAdObject obj : adObjectsByContext.get(context)) {
            obj.resume();
        }
    }

    public synchronized void destroyAll(Context context) {
        if (context == null) {
            return;
        }

        // Iterates a copy from getList rather than the live group, so the index can change during
        // destroy without disturbing the loop.
        for (IAdObject obj : getList(context)) {
            obj.destroy();
        }
    }

    public synchronized boolean remove(Context context, IAdObject adObject) {
        if (context == null || adObject == null) {
            return false;
        }

        // The id entry is dropped even if the object is not under this context; the result
        // reflects only the context index.
        adObjectsById.remove(adObject.getId());
        return adObjectsByContext.remove(context, adObject);
    }

    public synchronized void cancelPendingNetworkRequests() {
        for (IAdObject adObject : adObjectsByContext.values()) {
            adObject.cancelPendingNetworkRequests();
        }
    }

    /**
     * Only counts and logs expired native ads; nothing is removed.
     */
    public synchronized void checkExpiredAdObjects() {
        int numExpired = 0;
        for (IAdObject candidate : adObjectsByContext.values()) {
            if (candidate instanceof NativeAdObject) {
                NativeAdObject adObject = (NativeAdObject) candidate;
                if (adObject.isExpired()) {
                    ++numExpired;
                }
            }
        }

        Flog.p(Log.DEBUG, kLogTag, "Number of expired ads: " + numExpired);
    }
}
