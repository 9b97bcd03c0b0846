/*
 * A no-argument callback that tells the fragment to refresh its carousel.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

class CarouselRefreshAction(private val fragment: DiscoverFragment) : () -> Unit {

    override fun invoke() {
        fragment.refreshCarouselView()
    }
}
