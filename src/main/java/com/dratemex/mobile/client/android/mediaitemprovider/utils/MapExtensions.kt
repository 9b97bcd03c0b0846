package com.dratemex.mobile.client.android.mediaitemprovider.utils

import com.dratemex.mobile.client.android.InternalApi

/**
 * Merge content of the [Map] with the given maps. Later maps overwrite values for keys already present.
 * @param  otherMaps Maps with which to merge content
 * @return A single [Map] with combined content of multiple maps
 */
@InternalApi
fun <K, V> Map<K, V>.combineWith(vararg otherMaps: Map<K, V>): Map<K, V> {
    // Starts from a mutable copy, so the receiver is never modified; with no other maps the result
    // just holds the receiver's entries.
    return toMutableMap().apply {
        // Maps are applied in argument order, so for a duplicate key the last map that holds it
        // wins.
        otherMaps.forEach {
            putAll(it)
        }
    }
}

/**
 * Infix form of [combineWith] for a single map: `a combineWith b`.
 */
@InternalApi
infix fun <K, V> Map<K, V>.combineWith(otherMap: Map<K, V>): Map<K, V> = combineWith(*arrayOf(otherMap))
