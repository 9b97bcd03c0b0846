package com.yahoo.mobile.client.android.libs.planeswalker.edge2edge

import android.graphics.Color
import android.os.Build
import android.view.Window
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Enable edge-to-edge.
 */
fun Window.enableEdgeToEdge() {
    // With this set to false, content draws behind the system bars and views must apply the insets
    // themselves.
    WindowCompat.setDecorFitsSystemWindows(
        this,
        false
    )
    // The bars are made transparent so content drawn behind them stays visible.
    statusBarColor =
        Color.TRANSPARENT
    navigationBarColor = Color.TRANSPARENT
}

/**
 * Set whether the navigation bar appearance is light (dark icons) or not.
 */
fun Window.setAppearanceLightNavigationBars(
    isLight: Boolean,
    @ColorInt fallbackColor: Int = Color.BLACK
) {
    // Where light navigation bar icons are unsupported, the fallback color is applied to the bar.
    if (isLight && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        navigationBarColor = fallbackColor
    }
    WindowInsetsControllerCompat(
        this,
        decorView
    ).isAppearanceLightNavigationBars =
        isLight
}

/**
 * Set whether the status bar appearance is light (dark icons) or not.
 */
fun Window.setAppearanceLightStatusBars(
    isLight: Boolean,
    @ColorInt fallbackColor: Int = Color.BLACK
) {
    // Every supported version (minSdk 24) has light status bar icons, so the fallback color is
    // unused.
    WindowInsetsControllerCompat(
        this,
        decorView
    ).isAppearanceLightStatusBars =
        isLight
}
