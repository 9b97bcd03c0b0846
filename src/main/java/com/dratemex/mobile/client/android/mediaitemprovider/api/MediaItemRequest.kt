package com.dratemex.mobile.client.android.mediaitemprovider.api

import com.dratemex.mobile.client.android.InternalApi

/**
 * Handle for a media item request. Currently, this exists to provide the ability to cancel the
 * request if the data is no longer needed.
 *
 * @hide
 */
@InternalApi
abstract class MediaItemRequest {

    /**
     * Cancel a request for a media Item.
     */
    abstract fun cancel()
}
