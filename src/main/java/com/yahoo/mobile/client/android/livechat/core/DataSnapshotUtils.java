/*
 * Reads typed child values from a snapshot, returning false, 0 or null when the child is absent.
 * Values are cast directly, so a child holding another type, such as a string read by getLong,
 * throws ClassCastException.
 */
package com.yahoo.mobile.client.android.livechat.core;

import com.google.firebase.database.DataSnapshot;

public class DataSnapshotUtils {

    public static boolean getBoolean(DataSnapshot snapshot, String field) {
        if (snapshot.hasChild(field)) {
            return (boolean) snapshot.child(field).getValue();
        }
        return false;
    }

    public static long getLong(DataSnapshot snapshot, String field) {
        if (snapshot.hasChild(field)) {
            return (long) snapshot.child(field).getValue();
        }
        return 0;
    }

    public static String getString(DataSnapshot snapshot, String field) {
        if (snapshot.hasChild(field)) {
            return (String) snapshot.child(field).getValue();
        }
        return null;
    }


}
