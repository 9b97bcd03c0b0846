package com.yahoo.mobile.client.android.mcs.util

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import com.yahoo.mobile.client.android.mcs.MCSCore

fun Context.withMcsTheme(): ContextThemeWrapper {
    return ContextThemeWrapper(this, MCSCore.config.themeResId)
}

fun LayoutInflater.withMcsTheme(): LayoutInflater {
    // A copy of the inflater on a themed wrapper, so the host context's own theme is left as it is.
    return cloneInContext(context.withMcsTheme())
}
