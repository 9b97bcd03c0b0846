package com.yahoo.mobile.client.android.tripledots.delegation

import android.os.Bundle

/**
 * Adds result callbacks on top of the channel-click and login hooks inherited from
 * TDSSearchDelegate.
 */
interface SearchDelegate : TDSSearchDelegate {
    fun onResult(result: Bundle)

    /**
     * Callback for clicking media items in search result.
     */
    fun onMediaItemClicked(result: Bundle)
}
