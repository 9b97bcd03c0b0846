package com.yahoo.mobile.client.android.monocle.tracking

private var currentSpaceId: Long = 0

/**
 * Null tracking params count as not in a booth.
 */
val MNCTrackingParams?.isInBooth: Boolean
    get() {
        if (this == null) return false
        // True for the three booth listing prefixes only: search, hashtag and category.
        return eventPrefix == TrackEventPrefix.BoothSearchListing.value ||
                eventPrefix == TrackEventPrefix.BoothHashtagListing.value ||
                eventPrefix == TrackEventPrefix.BoothCategoryListing.value
    }
