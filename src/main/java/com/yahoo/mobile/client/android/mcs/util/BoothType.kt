/*
 * Compile-time-only marker annotation with no members or targets set.
 */
package com.yahoo.mobile.client.android.mcs.util

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class BoothType
