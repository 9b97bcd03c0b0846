/*
 * Wraps the ViewCompat insets listener so callers get either the full WindowInsetsCompat or only
 * the system-bars Insets, on every dispatch or just the next one. A view holds one such listener,
 * so each call replaces any listener set before, including one set by PWEdgeToEdgeModifier.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.edge2edge

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsCompat.Type

/**
 * Listen to apply-window-insets events with the system bars insets.
 */
fun View.doOnApplySystemBarsInsets(
    action: (view: View, insets: Insets) -> Unit
) {
    doOnApplyWindowInsets { view, windowInsets ->
        val systemBarsInsets = windowInsets.getInsets(Type.systemBars())
        action(view, systemBarsInsets)
        // The insets are returned as received, so nothing is consumed here.
        windowInsets
    }
}

/**
 * Listen to apply-window-insets events.
 */
fun View.doOnApplyWindowInsets(
    action: (view: View, insets: WindowInsetsCompat) -> WindowInsetsCompat
) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsetsCompat ->
        action(view, windowInsetsCompat)
    }
}

/**
 * Listen to one-time apply-window-insets event with the system bars insets.
 */
fun View.doOnNextApplySystemBarsInsets(
    action: (view: View, insets: Insets) -> Unit
) {
    doOnNextApplyWindowInsets { view, windowInsets ->
        val systemBarsInsets = windowInsets.getInsets(Type.systemBars())
        action(view, systemBarsInsets)
        windowInsets
    }
}

/**
 * Listen to one-time apply-window-insets event.
 */
fun View.doOnNextApplyWindowInsets(
    action: (view: View, insets: WindowInsetsCompat) -> WindowInsetsCompat
) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsetsCompat ->
        val initialWindowInsetsCompat = action(view, windowInsetsCompat)
        // Clearing the listener after the action makes it fire once; later dispatches get default
        // handling.
        ViewCompat.setOnApplyWindowInsetsListener(view, null)
        initialWindowInsetsCompat
    }
}

/**
 * System bars insets.
 */
val View.systemBarsInsets: Insets
    get() {
        val rootInsets = ViewCompat.getRootWindowInsets(this)
        // Before the view is attached there are no root insets, so this yields zero on every side.
        return rootInsets?.getInsets(Type.systemBars()) ?: Insets.NONE
    }
