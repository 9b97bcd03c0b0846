/*
 * Background task that fetches promo banners and returns the currently active ones in the caller's
 * type. doInBackground blocks on the suspending getPromoBanner call, keeps the banners that pass
 * isValid, maps them through transformer and returns success. An exception from fetching or
 * mapping is printed and becomes a failed result.
 */
package com.yahoo.mobile.client.android.abu.membership.api

import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback
import com.yahoo.mobile.client.android.abu.core.callbacktask.CallbackTask
import com.yahoo.mobile.client.android.abu.core.callbacktask.Result
import kotlinx.coroutines.runBlocking
import com.yahoo.mobile.client.android.abu.membership.model.PromoBanner

class PromoBannerFetcher<T>(
        val transformer: (PromoBanner) -> T,
        callback: Callback<List<T>>
) : CallbackTask<List<T>>(TAG, callback) {
    companion object {
        const val TAG = "PromoBannerFetcher"
    }

    override fun doInBackground(): Result<List<T>> {
        return try {
            resultSuccess(runBlocking { MemberShipAPIClient.getPromoBanner() }.asSequence()
                    .filter { it.isValid() }
                    .map(transformer)
                    .toList())
        } catch (e: Exception) {
            e.printStackTrace()
            resultFailed(e)
        }
    }
}
