package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

/**
 * Returns true when [character] occurs more than [times] times in this string.
 */
fun String.isCharacterOccursOver(character: Char, times: Int): Boolean {
    // A negative limit is already exceeded by zero occurrences, so this returns true even for an
    // empty string.
    if (times < 0) return true

    var leftTimes = times
    for (index in 0..this.lastIndex) {
        if (this[index] == character) {
            leftTimes--
        }

        // Returns as soon as the count passes the limit, e.g. 'a' over 1 in "banana" stops at the
        // second 'a'.
        if (leftTimes < 0) {
            return true
        }
    }

    return false
}
