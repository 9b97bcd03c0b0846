package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

/*
 * Provides the location-based service hint status
 */
interface LBSHandler {
    // current LBS hint status
    val status: HintStatus

    /**
     * Describes which location hint the host should show, if any.
     */
    enum class HintStatus {
        NEED_PERMISSION,
        NEED_ENABLE,
        BACKFILL,
        DEFAULT,
        NO_NEED
    }
}
