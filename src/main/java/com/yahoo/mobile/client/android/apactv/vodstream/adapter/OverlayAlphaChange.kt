package com.yahoo.mobile.client.android.apactv.vodstream.adapter

/**
 * Data class implementing [ItemChangeInfo] indicates which item's overlay to light up.
 *
 * @property[lightUpId] id of the item to light up
 */
data class OverlayAlphaChange(
    val lightUpId: String
) : ItemChangeInfo()
