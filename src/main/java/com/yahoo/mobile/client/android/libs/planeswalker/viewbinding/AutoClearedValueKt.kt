/*
 * Creates a non-null auto-cleared delegate for this fragment with an optional cleanup callback.
 */
@file:JvmName("AutoClearedValueKt")

package com.yahoo.mobile.client.android.libs.planeswalker.viewbinding

import androidx.fragment.app.Fragment

fun <T : Any> Fragment.autoCleared(cb: ((T)->Unit)? = null): AutoClearedValue<T> {
    return AutoClearedValue(this, cb)
}
