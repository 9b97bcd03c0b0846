/*
 * Converts to Int only when the value fits, otherwise returns null.
 */
package com.yahoo.mobile.client.android.tripledots.utils

fun Long.toIntOrNull(): Int? {
    return if (this in Int.MIN_VALUE..Int.MAX_VALUE) {
        this.toInt()
    } else {
        null
    }
}
