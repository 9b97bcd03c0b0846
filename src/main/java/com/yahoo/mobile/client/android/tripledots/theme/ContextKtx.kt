/*
 * Wraps this context in the theme that ThemedContextFactory resolves from the tdsStyle attribute,
 * or in forceThemeId when one is given.
 */
package com.yahoo.mobile.client.android.tripledots.theme

import android.content.Context
import androidx.appcompat.view.ContextThemeWrapper
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ThemedContextFactory
import com.yahoo.mobile.client.android.tripledots.R

internal fun Context.withTdsStyle(forceThemeId: Int? = null): ContextThemeWrapper {
    try {
        return ThemedContextFactory(this, R.attr.tdsStyle, forceThemeId).create()
    } catch (e: Throwable) {
        // Any throwable from theme resolution becomes an IllegalStateException that carries only
        // this message.
        error("Can't find tdsStyle from the context")
    }
}
