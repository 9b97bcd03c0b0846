package com.dratemex.mobile.client.android.player

import java.util.function.Predicate

class FilterPredicate(private val target: Any, private val type: Int) : Predicate<Any> {

    // Type 0 applies the wrapped function; any other type keeps strings that differ from the target, ignoring case
    override fun test(input: Any): Boolean {
        return when(type) {
            // Type 0 expects target to be a (Any) -> Boolean; any other type expects both target
            // and input to be strings, and other values make the cast throw.
            0 -> (target as (Any) -> Boolean).invoke(input)
            else -> !(target as String).equals(input as String, true)
        }
    }
}
