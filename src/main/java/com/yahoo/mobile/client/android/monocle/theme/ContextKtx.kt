package com.yahoo.mobile.client.android.monocle.theme

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ThemedContextFactory
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R

/**
 * Tell if the current [Context] is using dark theme
 * @return true if the current UIMode is dark
 */
fun Context.isDarkMode(): Boolean {
    val uiMode = resources.configuration.uiMode
    // Only the night bits of uiMode are compared; UI_MODE_NIGHT_UNDEFINED falls to the else branch
    // and is treated as light.
    return when (uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_NO -> false
        Configuration.UI_MODE_NIGHT_YES -> true
        else -> false
    }
}

/**
 * Get the [StyleRes] that represent the [MNCAppProperty] for dark mode
 */
@StyleRes
private fun MNCAppProperty.darkTheme(): Int {
    // Sas and Auction have their own dark themes; every other app property shares the generic
    // Monocle dark theme.
    return when (this) {
        MNCAppProperty.Sas -> R.style.Theme_Monocle_SAS_Dark
        MNCAppProperty.Auction -> R.style.Theme_Monocle_Auction_Dark
        else -> R.style.Theme_Monocle_Dark
    }
}

/**
 * Get the [StyleRes] that represent the [MNCAppProperty] for light mode
 */
@StyleRes
private fun MNCAppProperty.lightTheme(): Int {
    // Must stay in step with darkTheme so each property switches between a matching light and dark
    // pair.
    return when (this) {
        MNCAppProperty.Sas -> R.style.Theme_Monocle_SAS_Light
        MNCAppProperty.Auction -> R.style.Theme_Monocle_Auction_Light
        else -> R.style.Theme_Monocle_Light
    }
}

/**
 * Get a [ContextThemeWrapper] that provides access to monocle related theme values
 *
 * @param forceThemeId Optionally, manually wrap a [StyleRes] to the current context
 * When ommited, monocle will fetch [R.attr.ymncStyle] from the current context's theme
 * If the monocle library is imported and [R.attr.ymncStyle] is declared, this method should
 * return a non-null value. Otherwise it will throw an [IllegalStateException]
 */
fun Context.withMonocleStyle(@StyleRes forceThemeId: Int? = null): ContextThemeWrapper {
    // Any failure from the factory, not only a missing ymncStyle, comes out as
    // IllegalStateException; the original cause is not attached.
    try {
        return ThemedContextFactory(this, R.attr.ymncStyle, forceThemeId).create()
    } catch (t: Throwable) {
        throw IllegalStateException("Can't find ymncStyle from the context")
    }
}

/**
 * Wrap into a new context that can retrieve color / theme based on UI mode
 * but have access to monocle module's colors.
 */
internal fun Context.wrapMonocleTheme(): Context {
    // The theme is picked once, when this is called, so a wrapper created before a ui mode change
    // keeps the old theme.
    val themeResId = if (isDarkMode()) { // theme switch is based on ui mode
        MonocleEnvironment.appProperty.darkTheme()
    } else {
        MonocleEnvironment.appProperty.lightTheme()
    }

    // Monocle's theme is layered over this context's theme, so attributes it does not set still
    // resolve from the host context.
    return ContextThemeWrapper(this, themeResId)
}
