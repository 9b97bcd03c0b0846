/*
 * Small helpers: an exhaustive marker for when statements, Parcelable getters that depend on the
 * Android version, and a bounded retry loop.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.os.Parcelable

/**
 * Reading this on a when statement makes it an expression, so the compiler requires every case to
 * be covered.
 */
@Suppress("USELESS_IS_CHECK")
val <T> T.exhaustive: T
    get() = this

/**
 * From API 33 the class-typed getter is used, and older releases use the untyped, deprecated
 * getter.
 */
inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? = when {
    SDK_INT >= TIRAMISU -> getParcelableExtra(key, T::class.java)
    else -> getParcelableExtra(key)
}

inline fun <reified T : Parcelable> Intent.parcelableArrayList(key: String): ArrayList<T>? = when {
    SDK_INT >= TIRAMISU -> getParcelableArrayListExtra(key, T::class.java)
    else -> getParcelableArrayListExtra(key)
}

inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
    SDK_INT >= TIRAMISU -> getParcelable(key, T::class.java)
    else -> getParcelable(key)
}

inline fun <reified T : Parcelable> Bundle.parcelableArrayList(key: String): ArrayList<T>? = when {
    SDK_INT >= TIRAMISU -> getParcelableArrayList(key, T::class.java)
    else -> getParcelableArrayList(key)
}

/**
 * Tries call up to retries + 1 times and runs onRetry before each repeat. Exceptions the predicate
 * rejects, and the last one, are rethrown; for example, retries = 1 gives two attempts.
 */
internal inline fun <T> executeWithRetry(
    predicate: (Throwable) -> Boolean = { true },
    retries: Int = 1,
    onRetry: () -> Unit = {},
    call: () -> T
): T? {
    for (i in 0..retries) {
        try {
            if (i > 0) onRetry()
            return call()
        } catch (e: Exception) {
            if (predicate(e) && i < retries && i != retries) {
                continue
            } else {
                throw e
            }
        }
    }
    // Reached only when retries is negative, because the loop then runs zero times.
    return null
}
