/*
 * Turns the permanent menu items fetched for a channel into a config and adds it to the fragment's
 * input panel; on failure the fragment falls back to its default config.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.config.PermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback

@Suppress("unused")
internal class PermanentMenuCallback(private val isFirstChat: Boolean, private val fragment: ChannelFragment) :
    TDSCallback<List<TDSPermanentMenuItem>> {

    override fun onSuccess(response: List<TDSPermanentMenuItem>) {
        // Items auto-expand only on a first chat; an empty list never auto-expands.
        val permanentMenu = if (response.isNotEmpty()) {
            PermanentMenuConfig(menuItemList = response, autoExpand = isFirstChat)
        } else {
            PermanentMenuConfig(autoExpand = false)
        }

        fragment.addPermanentMenuToInputPanel(permanentMenu)
    }

    override fun onFailure(throwable: Throwable) {
        // if failed to retrieve permanent menu, fallback to default config
        fragment.useDefaultConfig()
    }
}
