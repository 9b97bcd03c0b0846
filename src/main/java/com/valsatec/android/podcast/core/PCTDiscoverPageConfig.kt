package com.valsatec.android.podcast.core

data class PCTDiscoverPageConfig(
        // Set the channel layout type. Carousel by default.
        val channelLayoutType: ChannelLayoutType = ChannelLayoutType.Carousel,

        // Set the position of the recent played module.
        val recentPlayedModulePosition: RecentPlayedModulePosition = RecentPlayedModulePosition.BelowFirstEditorialModule,

        val enableHeaderSearchButton: Boolean = false,
        val eventHandler: EventHandler? = null
) {
    enum class ChannelLayoutType {
        Carousel,
        Grid
    }

    enum class RecentPlayedModulePosition {
        AboveFirstEditorialModule,
        BelowFirstEditorialModule
    }

    /**
     * Only consulted when enableHeaderSearchButton is true; with a null handler the click has
     * nowhere to go.
     */
    interface EventHandler {
        /**
         * Triggered when the header search button is clicked, if it's enabled.
         */
        fun onSearchButtonClick()
    }
}
