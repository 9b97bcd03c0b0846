/*
 * Holds named setting values in a map and notifies the listeners registered for a key when that
 * key's value changes. All methods lock on the instance, and listeners run while that lock is
 * held, in the order they subscribed.
 */
package com.flurry.android.impl.ads.core.settings;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class KeyValueSettings {
    public final HashMap<String, List<KeyValueSettingsListener>> subscribers = new HashMap();
    public final HashMap<String, Object> settings = new HashMap();

    public interface KeyValueSettingsListener {
        void onSettingUpdate(String key, Object value);
    }

    public synchronized void setSetting(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            Object oldValue = this.settings.get(key);
            // Nothing changes and no listener is called when the new value is the same object as
            // the old one or equals it; setting null for an absent key also ends here.
            if (value != oldValue) {
                if (value != null && value.equals(oldValue)) {
                    return;
                }
                // Null means delete, so listeners receive null for a removed key.
                if (value == null) {
                    this.settings.remove(key);
                } else {
                    this.settings.put(key, value);
                }
                if (this.subscribers.get(key) != null) {
                    for (KeyValueSettingsListener sub : this.subscribers.get(key)) {
                        sub.onSettingUpdate(key, value);
                    }
                }
            }
        }
    }

    public synchronized Object getSetting(String s) {
        return this.settings.get(s);
    }

    public synchronized void addSubscriberForObject(String key, KeyValueSettingsListener l) {
        if (!TextUtils.isEmpty(key)) {
            if (l != null) {
                List<KeyValueSettingsListener> subs = (List) this.subscribers.get(key);
                if (subs == null) {
                    subs = new LinkedList();
                }
                subs.add(l);
                // Putting the list back matters only when it was just created. The same listener
                // added twice is notified twice, and each removal drops one copy.
                this.subscribers.put(key, subs);
            }
        }
    }

    public synchronized boolean removeSubscriberForObject(String key, KeyValueSettingsListener l) {
        boolean removed = false;
        synchronized (this) {
            if (!TextUtils.isEmpty(key)) {
                if (l != null) {
                    List<KeyValueSettingsListener> subs = (List) this.subscribers.get(key);
                    if (subs != null) {
                        removed = subs.remove(l);
                    }
                }
            }
        }
        return removed;
    }

    public synchronized void removeAllSubscribers() {
        this.subscribers.clear();
    }

    /**
     * Clears all values without notifying any listener.
     */
    public synchronized void removeAllValues() {
        this.settings.clear();
    }
}
