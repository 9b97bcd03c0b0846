/*
 * Runs the delayed flash sale fetch each time the fragment reaches STARTED. The run is cancelled
 * whenever the fragment drops below STARTED.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

internal class FlashSaleActivityEndCollectBlock(private val fragment: MCSStoreFrontRewardFragment) {

    suspend fun invoke(scope: CoroutineScope) {

        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            FlashSaleStartFetchBlock(fragment, scope).invoke()
        }
    }
}
