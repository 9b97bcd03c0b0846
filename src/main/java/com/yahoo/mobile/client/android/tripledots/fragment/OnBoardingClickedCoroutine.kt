/*
 * Handles clicks inside onboarding views. A tap on the onboarding arrow scrolls the discover list
 * so that position 1 sits flush at the top, and every other view id is ignored. Nothing happens if
 * the list does not use a LinearLayoutManager.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.tripledots.R

private suspend fun onBoardingClickedCoroutine(e: ViewHolderEvent, fragment: DiscoverFragment) {
    when (e.view.id) {
        R.id.tds_fragment_discover_onboarding_arrow -> {
            // Scroll to the second item
            (fragment.binding.tdsRvFragmentDiscover.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                layoutManager.scrollToPositionWithOffset(1, 0)
            }
        }
    }
}
