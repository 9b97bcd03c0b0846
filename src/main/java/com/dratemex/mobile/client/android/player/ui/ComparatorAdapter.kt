/*
 * Adapts either a two-argument function (type 0) or a Comparator (any other type) to Comparator;
 * the Comparator path orders nulls last.
 */
package com.dratemex.mobile.client.android.player.ui

import java.util.Comparator

class ComparatorAdapter(
    val delegate: Any,
    val type: Int
) : Comparator<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(o1: Any?, o2: Any?): Int = when (type) {
        0 -> (delegate as (Any?, Any?) -> Int)(o1, o2)
        else -> when {
            o1 === o2 -> 0
            o1 == null -> 1
            o2 == null -> -1
            else -> (delegate as Comparator<Any>).compare(o1, o2)
        }
    }
}
