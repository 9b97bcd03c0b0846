package com.dratemex.mobile.client.android.unifiedplayer.ui.extension

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.unifiedplayer.ui.YVideoErrorCodes

/**
 * Executes the block if the item has a SAPI status code
 * with a valid error code
 *
 * @param block The block to execute if there is an error status code.
 */
fun SapiMediaItem.onSapiError(block: (SapiMediaItem) -> Unit) {
    // The null-or-empty check runs first, so the smart cast lets statusCode be passed to isError
    // as non-null.
    if (!statusCode.isNullOrEmpty() && YVideoErrorCodes.isError(statusCode)) {
        block(this)
    }
}
