package com.quatador.mobile.analytics

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * A type safe map.
 */
open class TypeSafeMap {

    /** Internal hash map. */
    private val store: MutableMap<String, Any?> = HashMap()

    /** Key to be used with the map. */
    class Key<T> private constructor(@JvmField val value: String) {

        // Keys compare only by their string value, so two keys with the same value but different T
        // share one slot in the map.
        companion object {

            /**
             * Create a key of type T.
             *
             * @param value The key's value.
             * @return A key with a given [value].
             */
            @JvmStatic
            fun <T> with(value: String): Key<T> {
                return Key(value)
            }
        }
    }

    /**
     * Remove all entries in this map.
     */
    fun clear() {
        store.clear()
    }

    /**
     * Check if the map contains a value for [key].
     *
     * @param key Key to be checked.
     * @return True if it contains the key, false otherwise.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> contains(key: Key<T>): Boolean {
        // True even when the stored value is null, unlike get, which returns null for both an
        // absent key and a stored null.
        return store.containsKey(key.value)
    }

    /**
     * Return a value associated to a [key].
     *
     * @param key Key to be used to retrieve the value.
     * @return Value from the map, null if not found/null.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: Key<T>): T? {
        // The cast is unchecked and erased at runtime, so a value stored under a same-named key of
        // another type surfaces as a ClassCastException at the caller.
        return store[key.value] as T?
    }

    /**
     * Return whether the map is empty.
     *
     * @return Whether the map is empty.
     */
    fun isEmpty(): Boolean {
        return store.isEmpty()
    }

    /**
     * Associate a [value] with a [key].
     *
     * @param key Key to store the value under.
     * @param value Value to be stored.
     * @return The previous value for the key, null if there was none.
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T> put(key: Key<T>, value: T?): T? {
        // Storing null keeps the key present, so contains still reports true afterwards.
        return store.put(key.value, value) as T?
    }

    /**
     * Return the length of the map.
     *
     * @return The number of key/value pairs in the map.
     */
    fun size(): Int {
        return store.size
    }
}
