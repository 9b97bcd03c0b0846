package com.dratemex.mobile.client.android.mediaitemprovider.data.hls

import com.dratemex.mobile.client.android.InternalApi

/**
 * Thrown when an HLS midroll date range carries a class name that none of the known ad schemes use.
 */
@InternalApi
class UnexpectedClassName(message: String) : RuntimeException(message)
