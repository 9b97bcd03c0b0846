package com.yahoo.mobile.client.android.mcs.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/*
 * Annotation for the available states of My Coupon.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class MyCouponStatus
