package com.yahoo.mobile.client.android.tripledots.fragment.navigation

import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/**
 * Moves between the child screens of a [NavHost]: pushes a fragment on its own back stack, pops it,
 * and owns the back dispatcher the child screens register their callbacks on.
 */
interface NavController {
    val onBackPressedDispatcher: OnBackPressedDispatcher

    /**
     * Back handling used when no callback of [onBackPressedDispatcher] takes the press.
     */
    fun handleFallbackOnBackPressed()

    /**
     * Adds [fragment] in one transaction; [config] runs on the transaction first.
     */
    fun push(fragment: Fragment, config: FragmentTransaction.() -> Unit)

    /**
     * Pops the top entry, or with [popBackTag] that entry and all above it.
     */
    fun popBackStack(popBackTag: String? = null): Boolean
}

/**
 * Pushes [fragment] with no extra transaction setup.
 */
fun NavController.push(fragment: Fragment) = push(fragment) {}
