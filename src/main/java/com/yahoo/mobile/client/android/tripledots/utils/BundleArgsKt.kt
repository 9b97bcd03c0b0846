/*
 * Builds a Bundle by creating a BundleArgs subclass T through its public no-argument constructor,
 * running init on it and returning its bundle.
 */
@file:JvmName("BundleArgsKt")

package com.yahoo.mobile.client.android.tripledots.utils

import android.os.Bundle

@Throws(IllegalAccessException::class, InstantiationException::class)
inline fun <reified T : BundleArgs> bundleOf(init: T.() -> Unit): Bundle =
    T::class.java.newInstance().apply(init).bundle
