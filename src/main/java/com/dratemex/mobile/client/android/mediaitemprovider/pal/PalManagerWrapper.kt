package com.dratemex.mobile.client.android.mediaitemprovider.pal

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.NonceString

/**
 * Creates nonce strings and reports ad clicks and impressions.
 */
@InternalApi
interface PalManagerWrapper {

    /**
     * Result arrives through exactly one of onSuccess or onFailure, possibly synchronously.
     */
    fun createNonceString(params: PalRequestBuilderParams, onSuccess: (NonceString) -> Unit, onFailure: (Exception) -> Unit)

    /**
     * Report ad events to the manager that produced the nonce.
     */
    fun sendAdImpression()

    fun sendAdClick()
}
