package com.yahoo.mobile.client.android.mcs.util

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import com.yahoo.mobile.client.android.mcs.MCSCore

fun Context.withMcsTheme(): ContextThemeWrapper {
    return ContextThemeWrapper(this, MCSCore.config.themeResId)
}

fun LayoutInflater.withMcsTheme(): LayoutInflater {
    val themeResId = MCSCore.config.themeResId
    // Sets the theme on the inflater's existing context in place and returns the same inflater.
    return apply { context?.setTheme(themeResId) }
}
