package com.flurry.android.internal;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class EventBus {
    /**
     * Event indicating the feedback panel should be hidden
     */
    public static final int EVENT_FEEDBACK_HIDE = 0;

    /**
     * Event indicating feedback is sent
     */
    public static final int EVENT_FEEDBACK_SEND = 1;

    /**
     * Event indicating the feedback state changes
     */
    public static final int EVENT_FEEDBACK_INFO = 2;
    
    public static final int PRIORITY_LOWEST = 10;
    public static final int PRIORITY_HIGHEST = 0;
    public final SparseArray<ArrayList<WeakReference<EventListener>>> listeners;

    /**
     * Lazily created without synchronization, so two threads calling getInstance at the same
     * moment can each create their own bus.
     */
    public static EventBus instance = null;
    public int eventCount = 0;

    public EventBus() {
        listeners = new SparseArray<ArrayList<WeakReference<EventListener>>>();
    }

    public static EventBus getInstance() {
        if (null == instance) {
            instance = new EventBus();
        }

        return instance;
    }

    /**
     * Drops references whose listener has been garbage collected, then removes event types left
     * with no references.
     */
    public void clean() {
        for (int i = 0; i < listeners.size(); i++) {
            int id = listeners.keyAt(i);
            ArrayList<WeakReference<EventListener>> refList = listeners.get(id);
            Iterator<WeakReference<EventListener>> iterator = refList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().get() == null) {
                    iterator.remove();
                }
            }

            // Removing the key shifts later entries down one slot, so i is decremented to avoid
            // skipping the next key.
            if (refList.size() == 0) {
                listeners.remove(id);
                i--;
            }
        }
    }

    public void clear() {
        listeners.clear();
    }

    /**
     * Listeners are held weakly; a listener with no other strong reference can be collected and
     * then silently stops getting events.
     */
    public void registerListener(int eventType, EventListener l) {
        ArrayList<WeakReference<EventListener>> ll = listeners.get(eventType);
        WeakReference<EventListener> ref = new WeakReference<EventListener>(l);

        if (null == ll) {
            ll = new ArrayList<WeakReference<EventListener>>();
            listeners.put(eventType, ll);
            ll.add(ref);
        } else {
            // A non-negative index means an entry of equal priority was found, and the new one is
            // inserted at that spot. A negative result means no exact match, and the new entry is
            // inserted at the insertion point encoded in that result.
            int index = Collections.binarySearch(ll, ref, new EventComparator());
            if (index >= 0) {
                ll.add(index, ref);
            } else {
                ll.add(-(index + 1), ref);
            }
        }
    }

    public void sendEvent(int eventType, Object data, YmadEvent event) {
        ArrayList<WeakReference<EventListener>> ll = listeners.get(eventType);
        if (null == ll) {
            /*
             * no active listeners
             */
            return;
        }

        // Runs in list order; onMessage must not register a listener for this same type while the
        // loop runs, or the iterator throws ConcurrentModificationException.
        for (WeakReference<EventListener> ref : ll) {
            EventListener l = ref.get();
            if (l != null) {
                l.onMessage(eventType, data, event);
            }
        }

        // Cleanup is batched: after every 10 dispatched events, collected listeners are removed
        // from all types.
        eventCount++;
        if (eventCount >= 10) {
            clean();
            eventCount = 0;
        }
    }

    public class EventComparator implements Comparator<WeakReference<EventListener>> {
        @Override
        public int compare(WeakReference<EventListener> o1, WeakReference<EventListener> o2) {
            // Collected or null references sort after live ones; live ones compare by priority,
            // clamped to -1, 0 or 1.
            final EventListener l1 = o1 != null ? o1.get() : null;
            final EventListener l2 = o2 != null ? o2.get() : null;
            if (l1 != null && l2 != null) {
                int r = l1.getPriority() - l2.getPriority();
                return (r > 0) ? 1 : ((r < 0) ? -1 : 0);
            } else if (l1 != null) {
                return 1;
            } else if (l2 != null) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    public interface EventListener {
        void onMessage(int eventId, Object data, YmadEvent event);

        /**
         *
         * @return PRIORITY_LOWEST, PRIORITY_HIGHEST, or any integer value in between
         *         a lower return number assumes a higher priority
         */
        int getPriority();
    }
}
