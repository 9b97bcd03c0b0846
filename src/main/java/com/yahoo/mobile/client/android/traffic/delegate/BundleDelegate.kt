/*
 * Abstract base for delegates of properties on a Bundle, holding the key and the default.
 */
package com.yahoo.mobile.client.android.traffic.delegate

import android.os.Bundle

import kotlin.properties.ReadWriteProperty

abstract class BundleDelegate<T : Any?>(
    val key: String,
    val default: T,
) : ReadWriteProperty<Bundle, T>
