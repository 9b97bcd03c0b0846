package com.yahoo.mobile.client.android.tripledots

/**
 * Used to determine or identify the display style of organization or administration's regulation.
 */
enum class TDSChannelRegulationPosition {
    /**
     * Define regulation posts are displayed at the top of a block.
     */
    TOP,

    /**
     * Define regulation posts are displayed at the bottom of a block.
     */
    BOTTOM
}
