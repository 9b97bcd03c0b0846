/*
 * Collects events as a JSONArray for one batch. It records the batch's first-event timestamp as a
 * key in shared preferences, so cleanup can remove it. setContext must run first to build the
 * static editor. Preference errors, including a null editor, are swallowed, so events are still
 * buffered.
 */
package com.yahoo.uda.yi13n.internal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

/**
 * Container class for event buffer
 */

public class I13NEventBuffer {
    protected JSONArray mEventArray;
    /**
     * 0 means no event yet. An event whose timestamp is 0 leaves it at 0, so the next event sets
     * it again.
     */
    protected long mFistEventTimeStamp = 0;

    protected static Context sContext;
    public static String auditKey = "";
    public static SharedPreferences.Editor editor;

    public I13NEventBuffer() {
        mEventArray = new JSONArray();
    }

    public I13NEventBuffer(final JSONArray eventArray) {
        mEventArray = eventArray;
    }

    /**
     * The preference file name is the package name followed by "I13NEVENTAUDIT", and every buffer
     * shares the editor built here.
     */
    public static void setContext(final Context context) {
        I13NEventBuffer.sContext = context;
        auditKey = Utils.getPackageName(context) + "I13NEVENTAUDIT";
        try {
            editor = context.getApplicationContext().getSharedPreferences(auditKey , 0).edit();
        } catch (Exception ignore) {}
    }

    /**
     * Only the first event writes to preferences, storing its millisecond timestamp as a key set
     * to true, for example "1700000000250".
     */
    public void addEvent(final Event evt) {
        if(mFistEventTimeStamp == 0) {
            mFistEventTimeStamp = evt.getTimeStampMillis();
            try {
                // Record the first event time stamp in shared preferences
                editor.putBoolean(Long.valueOf(mFistEventTimeStamp).toString(), true);
                editor.apply();
            } catch (Exception ignore){}
        }
        mEventArray.put(evt.toJSONObject());
    }

    /**
     * Removes the key written by addEvent; on a buffer that never got an event, the key removed is
     * "0".
     */
    public void cleanup() {
        try{
            editor.remove(Long.valueOf(mFistEventTimeStamp).toString());
            editor.apply();
        } catch(Exception ignore) {}
    }

    public JSONArray getEventArray() {
        return mEventArray;
    }

    public long getFirstEventTimeStamp() {
        return mFistEventTimeStamp;
    }

    /**
     * Returns 0 when the buffer was built from a null array.
     */
    public int length() {
        return mEventArray == null ? 0 : mEventArray.length();
    }
}
