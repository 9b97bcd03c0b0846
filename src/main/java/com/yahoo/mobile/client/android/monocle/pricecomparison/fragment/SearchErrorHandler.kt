/*
 * Handles errors raised while collecting coupon status updates by asking the fragment's search
 * listener for a login.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import com.yahoo.mobile.client.android.monocle.exception.InvalidCookieException
import com.yahoo.mobile.client.android.monocle.model.MNCDynamicCoupon
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.exception.InvalidCrumbException
import kotlinx.coroutines.flow.FlowCollector

class SearchErrorHandler(private val fragment: MNCPriceCompareFragment)
{

    suspend operator fun invoke(
        collector: FlowCollector<MNCDynamicCoupon.Status?>,
        e: Throwable
    )
    {
        // Only cookie or crumb failures reach the listener, and only when one is set; any other
        // throwable produces no action here.
        when (e)
        {
            is InvalidCookieException, is InvalidCrumbException ->
            {
                fragment.searchPerformListener?.onLoginRequired()
            }
        }
    }
}
