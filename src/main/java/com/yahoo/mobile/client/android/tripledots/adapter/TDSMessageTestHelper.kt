package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.View

import androidx.annotation.VisibleForTesting

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderConfiguration
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

/**
 *
 * Helper for tests to read the message bound to an item view.
 * Should NOT be used in production.
 *
 */
@VisibleForTesting
class TDSMessageTestHelper(itemView: View) {

    /**
     * Reads the configuration the listing library stored on the view; the casts throw if the view
     * was never configured or holds other data.
     */
    private val configuration = itemView.getTag(R.id.listing_configurationData) as ViewHolderConfiguration
    private val messageBubble = (configuration.data as MessageBubble)

    /**
     * Taken once at construction, so a later rebind of the same view is not reflected.
     */
    val message: TDSMessage? = messageBubble.message
}
