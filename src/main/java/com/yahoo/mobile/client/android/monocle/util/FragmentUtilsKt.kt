/*
 * Finds the first child fragment of type T, or null when this fragment isn't added.
 */
@file:JvmName("FragmentUtilsKt")

package com.yahoo.mobile.client.android.monocle.util

import androidx.fragment.app.Fragment

inline fun <reified T : Fragment> Fragment.findChildFragment(): T? {
    if (!isAdded) {
        return null
    }
    return childFragmentManager.fragments.firstOrNull { it is T } as T?
}
