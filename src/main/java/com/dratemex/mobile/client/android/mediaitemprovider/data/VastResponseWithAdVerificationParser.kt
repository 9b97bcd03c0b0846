/*
 * Declares the parse entry point that the scheme-dispatching parser implements.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
interface VastResponseWithAdVerificationParser {
    fun parseMessageData2()
}
