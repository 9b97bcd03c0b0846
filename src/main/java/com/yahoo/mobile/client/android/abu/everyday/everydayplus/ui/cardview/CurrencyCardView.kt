package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

/**
 * True when character occurs more than times times; a negative times is always true. Example:
 * "1.2.3" with '.' and 1 gives true.
 */
fun String.isCharacterOccursOver(character: Char, times: Int): Boolean {
    var counter = times
    if (counter < 0) {
        return true
    }

    for (i: Int in 0 until length) {
        if (this[i] == character) {
            counter--
        }

        if (counter < 0) {
            return true
        }
    }

    return false
}
