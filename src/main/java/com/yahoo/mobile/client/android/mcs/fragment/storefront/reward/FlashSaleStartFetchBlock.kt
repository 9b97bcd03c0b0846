/*
 * Waits a random whole number of seconds, then starts the flash sale fetch using the fragment's
 * default theme color. It then cancels the given scope.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

/**
 * Randomly start fetch flash sale data after 0~5 minute
 */
internal class FlashSaleStartFetchBlock(
    private val fragment: MCSStoreFrontRewardFragment,
    private val scope: CoroutineScope
) {

    suspend fun invoke() {
        // nextInt(300) returns 0 to 299, so the delay ranges from 0 to 299000 ms.
        val delayTime = Random(
            System.currentTimeMillis()
        ).nextInt(TimeUnit.MINUTES.toSeconds(5).toInt()) * 1000L

        delay(delayTime)

        fragment.viewModel.startFetchFlashSale(fragment.lookUpDefaultThemeColor())
        scope.cancel()
    }
}
