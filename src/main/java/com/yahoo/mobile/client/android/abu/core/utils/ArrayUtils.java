package com.yahoo.mobile.client.android.abu.core.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper utility methods across common data types belonging to the java.util
 * or android core libraries.
 */
public class ArrayUtils {

    /**
     * Only static helpers live here, so the constructor is private to keep the class from being
     * instantiated.
     */
    private ArrayUtils() { }

    /**
     * A null array counts as length 0, so callers need no separate null check before reading the
     * length.
     */
    public static int getLengthSafe(Object[] objArray) {
        return objArray == null ? 0 : objArray.length;
    }

    public static boolean isEmpty(Object[] objArray) {
        // The comparison uses <= 0 rather than == 0 so that null and empty both report true
        // through the same length helper.
        return getLengthSafe(objArray) <= 0;
    }

    /**
     * Returns the size of the object passed.
     *
     * @return length of JSONObject if the JSONObject is non-null, otherwise 0.
     */
    public static int getLengthSafe(JSONObject objArray) {
        // A null JSONObject reports 0, the same as an object with no keys.
        return objArray == null ? 0 : objArray.length();
    }

    /**
     * Returns true if JSONObject is null or zero length
     *
     * @return true if the length of the passed in JSONObject is < = 0
     */
    public static boolean isEmpty(JSONObject objArray) {
        return getLengthSafe(objArray) <= 0;
    }

    /**
     * Returns the size of the object passed.
     *
     * @return length of JSONArray if the JSONArray is non-null, otherwise 0.
     */
    public static int getLengthSafe(JSONArray objArray) {
        return objArray == null ? 0 : objArray.length();
    }

    /**
     * Helper method for JSONArray
     *
     * @return true if the length of the passed in JSONArray is < = 0
     */
    public static boolean isEmpty(JSONArray objArray) {
        return getLengthSafe(objArray) <= 0;
    }

    /**
     * Returns the size of the object passed.
     *
     * @return length of collection object if the collection is non-null, otherwise 0.
     */
    public static int getLengthSafe(Collection<?> objArray) {
        // A null collection reports 0; the same rule holds for every overload in this class.
        return objArray == null ? 0 : objArray.size();
    }

    /**
     * Helper method for collection
     *
     * @return true if the length of the passed in collection is < = 0
     */
    public static boolean isEmpty(Collection<?> objArray) {
        return getLengthSafe(objArray) <= 0;
    }

    /**
     * Returns the size of the HashMap object passed.
     *
     * @return length of HashMap object if the HashMap object is non-null,
     * otherwise 0.
     */
    public static int getLengthSafe(HashMap<?, ?> objArray) {
        return objArray == null ? 0 : objArray.size();
    }

    /**
     * Helper method for HashMap
     *
     * @return true if the length of the passed in HashMap is < = 0
     */
    public static boolean isEmpty(HashMap<?, ?> objArray) {
        return getLengthSafe(objArray) <= 0;
    }

    /**
     * Returns the size of the hash table object passed.
     *
     * @return length of hash table object if the hash table object is non-null,
     * otherwise 0.
     */
    public static int getLengthSafe(Hashtable<?, ?> objArray) {
        // Hashtable has its own overload because it is not a HashMap; without it a Hashtable
        // argument would not match either map overload.
        return objArray == null ? 0 : objArray.size();
    }

    /**
     * Helper method for hash table
     *
     * @return true if the length of the passed in hash table is < = 0
     */
    public static boolean isEmpty(Hashtable<?, ?> objArray) {
        return getLengthSafe(objArray) <= 0;
    }

}
