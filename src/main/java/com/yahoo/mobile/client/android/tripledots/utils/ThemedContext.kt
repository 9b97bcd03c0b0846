/*
 * Wraps a Context in its own type, which can only be made through create. ThemeUtils reads value
 * from it to resolve theme attributes.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Context

class ThemedContext private constructor(val value: Context) {
    companion object {
        fun create(value: Context) = ThemedContext(value)
    }
}
