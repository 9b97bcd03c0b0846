/*
 * Source-only marker annotation with no members, dropped at compile time.
 */
package com.yahoo.mobile.client.android.mcs.model

@Retention(AnnotationRetention.SOURCE)
annotation class CouponStatus
