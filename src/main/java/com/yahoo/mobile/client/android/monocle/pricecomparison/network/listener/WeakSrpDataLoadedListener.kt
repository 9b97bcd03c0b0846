package com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareResult

import java.lang.ref.WeakReference

/**
 * Holds the real listener weakly so a pending request does not keep it alive; once it is
 * collected, both callbacks are silently dropped.
 */
class WeakSrpDataLoadedListener(private val callbackRef: WeakReference<IMNCPartnerSrpDataLoadedListener>) :
    IMNCPartnerSrpDataLoadedListener {
    override fun onSuccess(result: MNCPriceCompareResult?) {
        callbackRef.get()?.onSuccess(result)
    }

    override fun onFailure(statusCode: Int, message: String?) {
        callbackRef.get()?.onFailure(statusCode, message)
    }

    companion object {
        /**
         * Builds the wrapper around a new weak reference; callers must keep their own strong
         * reference to the callback or it may be collected before any result arrives.
         */
        @JvmStatic
        fun from(callback: IMNCPartnerSrpDataLoadedListener): WeakSrpDataLoadedListener =
            WeakSrpDataLoadedListener(WeakReference(callback))
    }
}
