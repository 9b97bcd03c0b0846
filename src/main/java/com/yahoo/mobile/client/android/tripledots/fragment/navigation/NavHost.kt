package com.yahoo.mobile.client.android.tripledots.fragment.navigation

import androidx.fragment.app.Fragment

/**
 * A fragment that hosts child screens and hands them its [NavController].
 */
interface NavHost {
    val navController: NavController
}

/**
 * The [NavController] of the nearest parent fragment that is a [NavHost].
 */
fun Fragment.findNavController(): NavController {
    var parent = parentFragment
    while (parent != null) {
        if (parent is NavHost) return parent.navController
        parent = parent.parentFragment
    }
    error("Fragment $this is not hosted by a NavHost")
}
