/*
 * An enum with one constant whose string value, not its constant name, is used for lookup. A
 * static map built once at class load lets fromString match text in any case.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.utils;

import com.dratemex.mobile.client.android.InternalApi;

import java.util.HashMap;
import java.util.Map;

@InternalApi
public enum NotifyEventType {

    NOTIFY_RESUME_EVENT("notify_resume_event");

    static Map<String, NotifyEventType> nameToTypes = new HashMap<>();

    static {
        NotifyEventType[] values = NotifyEventType.values();
        for (NotifyEventType type : values) {
            // toString returns the string value, so "notify_resume_event" is stored under the key
            // "NOTIFY_RESUME_EVENT".
            nameToTypes.put(type.toString().toUpperCase(), type);
        }
    }

    private String stringValue;

    NotifyEventType(String notifyEventType) {
        this.stringValue = notifyEventType;
    }

    /**
     * Returns null for unknown text, and a null argument throws NullPointerException at
     * toUpperCase.
     */
    public static NotifyEventType fromString(String value) {
        return nameToTypes.get(value.toUpperCase());
    }

    @Override
    public String toString() {
        return this.stringValue;
    }
}
