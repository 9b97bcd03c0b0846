/*
 * Keeps one shared, weakly held set of auto-play managers that managers join and leave through
 * register and unregister. Lookups go through iteratorStrong, and getAutoPlayManagers narrows the
 * result to one Context.
 */
package com.yahoo.mobile.client.android.yvideosdk.manager;

import android.content.Context;

import com.yahoo.mobile.client.android.yvideosdk.util.WeakCopyOnWriteList;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AutoPlayManagerRegistry {

    /**
     * All auto play managers are weakly referenced.
     */
    private final WeakCopyOnWriteList<AutoPlayManager> autoPlayManagers = new WeakCopyOnWriteList<>();

    @Inject
    public AutoPlayManagerRegistry() { }

    public Iterable<AutoPlayManager> getAllAutoPlayManagers() {
        return autoPlayManagers.iteratorStrong();
    }

    /**
     * Context is compared by reference, not equals, and the result is a fresh list, so later
     * registration changes do not alter it.
     */
    public Iterable<AutoPlayManager> getAutoPlayManagers(Context context) {
        ArrayList<AutoPlayManager> matchedManagers = new ArrayList<>();
        for (AutoPlayManager autoPlayManager: autoPlayManagers.iteratorStrong()) {
            if (autoPlayManager.getContext() == context) {
                matchedManagers.add(autoPlayManager);
            }
        }
        return matchedManagers;
    }

    public void register(AutoPlayManager autoPlayManager) {
        autoPlayManagers.addStrong(autoPlayManager);
    }

    public void unregister(AutoPlayManager autoPlayManager) {
        autoPlayManagers.removeStrong(autoPlayManager);
    }
}
