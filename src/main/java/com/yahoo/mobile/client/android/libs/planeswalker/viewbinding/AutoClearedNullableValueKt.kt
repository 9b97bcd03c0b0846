/*
 * Creates a nullable auto-cleared delegate bound to this fragment, with an optional cleanup
 * callback.
 */
@file:JvmName("AutoClearedNullableValueKt")

package com.yahoo.mobile.client.android.libs.planeswalker.viewbinding

import androidx.fragment.app.Fragment

fun <T> Fragment.autoClearedNullable(cb: ((T)->Unit)? = null): AutoClearedNullableValue<T> {
    return AutoClearedNullableValue(this, cb)
}
