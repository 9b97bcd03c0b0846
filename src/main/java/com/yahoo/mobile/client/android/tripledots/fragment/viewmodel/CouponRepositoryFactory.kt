/*
 * Exposes a factory that builds a new BizConnectCouponRepository on every invocation.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.fragment.repository.BizConnectCouponRepository

internal val couponRepositoryFactory: () -> BizConnectCouponRepository = { BizConnectCouponRepository() }
