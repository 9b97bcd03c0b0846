/*
 * Process-wide registry that maps event names to listeners and delivers posted events. Listeners
 * are held as weak references in two multimaps that are kept in step, one keyed by name and one
 * keyed by listener, so a registration can be removed from either side. Every method that touches
 * these maps is synchronized. post takes a snapshot of the live listeners for the event's name and
 * queues one NotifyListenerTask for each on the SMAdManager background handler.
 */
package com.quatador.mobile.ads.sponsoredmoments.beacons.events;

import android.text.TextUtils;

import com.flurry.android.impl.ads.core.collections.ArrayListMultimap;
import com.flurry.android.impl.ads.core.reference.EquatableWeakReference;
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EventManager {

    /**
     * getInstance creates this lazily and destroyInstance clears it. A getInstance call after that
     * builds a new, empty manager.
     */
    public static EventManager instance;

    /**
     * addListener and the removeListener overloads build fresh wrappers and look them up in these
     * maps. They rely on two wrappers around the same listener comparing equal.
     */
    public final ArrayListMultimap<String,
            EquatableWeakReference<EventListener<?>>> listenersByName =
            new ArrayListMultimap<>();

    /**
     * Inverse of listenersByName. It lets removeListener(listener) find every name the listener
     * was registered under.
     */
    public final ArrayListMultimap<EquatableWeakReference<EventListener<?>>, String>
            namesByListener = new ArrayListMultimap<>();

    /**
     * Clears both maps before dropping the reference, so code still holding the old instance sees
     * no listeners.
     */
    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.removeAllListeners();
            instance = null;
        }
    }

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    /**
     * Ignores an empty name or a null listener. Registering the same listener twice under one name
     * leaves a single entry.
     */
    public synchronized void addListener(final String eventName, final EventListener<?> listener) {
        if (TextUtils.isEmpty(eventName) || listener == null) {
            return;
        }

        final EquatableWeakReference<EventListener<?>> listenerWR =
                new EquatableWeakReference<>(listener);

        if (listenersByName.containsEntry(eventName, listenerWR)) {
            return;
        }

        listenersByName.put(eventName, listenerWR);
        namesByListener.put(listenerWR, eventName);
    }

    /**
     * Counts stored references, including any whose listener was collected but not yet pruned by
     * getListeners.
     */
    public synchronized int getListenerCount(final String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return 0;
        }
        return listenersByName.get(eventName)
                .size();
    }

    /**
     * Returns a new list of strong references, so the caller can iterate it after the lock is
     * released. While building the list, it removes references whose listener has been collected.
     */
    public synchronized List<EventListener<?>> getListeners(final String eventName) {
        final List<EventListener<?>> listeners;
        if (TextUtils.isEmpty(eventName)) {
            // An empty name yields an immutable empty list.
            listeners = Collections.emptyList();
        } else {
            listeners = new ArrayList<>();
            final Iterator<EquatableWeakReference<EventListener<?>>> it =
                    listenersByName.get(eventName)
                            .iterator();
            while (it.hasNext()) {
                final EventListener<?> listener = it.next()
                        .get();
                // gc removal
                if (listener == null) {
                    it.remove();
                } else {
                    listeners.add(listener);
                }
            }
        }
        return listeners;
    }

    /**
     * Not synchronized itself; the lock is held only inside getListeners. A listener added after
     * the snapshot misses this event, and a null event is ignored.
     */
    public void post(final Event event) {
        if (event == null) {
            return;
        }
        final List<EventListener<?>> listeners = getListeners(event.getEventName());
        // Queues one task per listener, so nothing is queued when no listener is registered.
        for (final EventListener<?> listener : listeners) {
            SMAdManager.getInstance()
                    .postOnBackgroundHandler(new NotifyListenerTask(listener, event));
        }
    }

    /**
     * Drops every registration but keeps the singleton, unlike destroyInstance.
     */
    public synchronized void removeAllListeners() {
        listenersByName.clear();
        namesByListener.clear();
    }

    /**
     * Removes the pairing from both maps. Other names the listener was registered under stay in
     * place.
     */
    public synchronized void removeListener(final String eventName,
                                            final EventListener<?> listener) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        final EquatableWeakReference<EventListener<?>> listenerWR =
                new EquatableWeakReference<>(listener);

        listenersByName.remove(eventName, listenerWR);
        namesByListener.remove(listenerWR, eventName);
    }

    /**
     * Reads this name's entries to clean up the inverse map before removeAll discards them from
     * listenersByName. Reversing the order would leave stale inverse entries.
     */
    public synchronized void removeListener(final String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        for (final EquatableWeakReference<EventListener<?>> listenerWR : listenersByName.get(
                eventName)) {
            namesByListener.remove(listenerWR, eventName);
        }

        listenersByName.removeAll(eventName);
    }

    /**
     * Uses namesByListener to find every name the listener was added under and removes it from
     * each. It then drops the listener's inverse entries.
     */
    public synchronized void removeListener(final EventListener<?> listener) {
        if (listener == null) {
            return;
        }

        final EquatableWeakReference<EventListener<?>> listenerWR =
                new EquatableWeakReference<>(listener);

        for (final String eventName : namesByListener.get(listenerWR)) {
            listenersByName.remove(eventName, listenerWR);
        }

        namesByListener.removeAll(listenerWR);
    }

}
