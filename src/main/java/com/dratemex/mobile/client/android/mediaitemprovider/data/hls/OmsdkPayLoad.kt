/*
 * Pairs an id with an OMSDK payload held as a string.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.hls

data class OmsdkPayLoad(
        val id: String,
        val omsdkStringPayLoad: String,
)
