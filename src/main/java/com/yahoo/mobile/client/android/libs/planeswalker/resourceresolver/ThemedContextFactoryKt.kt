package com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Returns the context of this fragment's layout inflater, which carries
 * the theme the fragment's views are inflated with.
 */
fun Fragment.requireThemedContext(): Context =
    layoutInflater.context
