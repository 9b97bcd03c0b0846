/*
 * Maps each event name to a list of listeners in a singleton that is created lazily. addListener
 * and removeListener run under the instance lock. postEvent copies the list under that lock and
 * then calls each listener outside it. Because of this, a listener can register or unregister
 * listeners during a call without changing the running loop or blocking on the lock.
 */
package com.flurry.android.impl.ads.core.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The ad SDK's event bus: listeners register by event name and get each posted event of it. */
public final class EventManager {
    private static EventManager sInstance;

    private final HashMap<String, List<EventListener>> listeners = new HashMap<>();

    public static synchronized EventManager getInstance() {
        if (sInstance == null) {
            sInstance = new EventManager();
        }
        return sInstance;
    }

    public synchronized void addListener(String eventName, EventListener listener) {
        // A null name or null listener is ignored.
        if (eventName == null || listener == null) {
            return;
        }
        List<EventListener> list = listeners.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventName, list);
        }
        // Duplicates by equals are skipped, so a listener added twice for one name is called once
        // per event.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(String eventName, EventListener listener) {
        List<EventListener> list = listeners.get(eventName);
        if (list != null) {
            list.remove(listener);
            // An emptied list is dropped, so the map holds only names that have listeners.
            if (list.isEmpty()) {
                listeners.remove(eventName);
            }
        }
    }

    /** Calls the listeners on the posting thread; a listener may remove itself while called. */
    public void postEvent(Event event) {
        if (event == null) {
            return;
        }
        List<EventListener> copy;
        synchronized (this) {
            List<EventListener> list = listeners.get(event.fEventName);
            if (list == null) {
                return;
            }
            // A listener added during a post misses that event. One removed during a post is still
            // called if it comes later in the copy.
            copy = new ArrayList<>(list);
        }
        for (EventListener listener : copy) {
            listener.notify(event);
        }
    }
}
