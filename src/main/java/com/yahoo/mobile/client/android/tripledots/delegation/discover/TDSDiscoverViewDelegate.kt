/*
 * Supplies the discover screen's empty-state configuration, with a default message.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.discover

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.TDSEmptyViewConfig

interface TDSDiscoverViewDelegate {
    /**
     * The default getter builds a new config and resolves the string resource on every read.
     */
    val emptyViewConfig: TDSEmptyViewConfig
        get() = TDSEmptyViewConfig(
            message = R.string.tds_discover_empty_view_message.string()
        )
}
