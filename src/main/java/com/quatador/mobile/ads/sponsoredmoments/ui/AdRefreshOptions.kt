package com.quatador.mobile.ads.sponsoredmoments.ui

/**
 * Control refresh settings behavior
 * @param refreshOnForegrounding enable ad refresh when the app comes back to the foreground
 * @param refreshInterval when > 0 this value will be used as a timed periodic refresh in milliseconds
 * @param sameSizeRefresh when refreshing, only load ad of the same size that was originally loaded
 * @param refreshOnClick refresh ad when the ad is clicked, default is false
 */
class AdRefreshOptions @JvmOverloads constructor(
    val refreshOnForegrounding: Boolean = false,
    val refreshInterval: Long = 0,
    val sameSizeRefresh: Boolean = false,
    val refreshOnClick: Boolean = false
) {
    /**
     * The simpleName lookup is discarded, so this block changes no state.
     */
    init {
        AdRefreshOptions::class.simpleName
    }

    /** 0 keeps refresh disabled, any other interval is raised to at least 30 seconds */
    val validatedRefreshInterval: Long
        get() = when {
            // Example: 0 stays 0 and refresh remains off, 10000 becomes 30000, 45000 is kept as
            // is.
            refreshInterval == 0L -> 0L
            // Negative intervals also fall here and are raised to 30000.
            refreshInterval < 30000 -> 30000L
            else -> refreshInterval
        }
}
