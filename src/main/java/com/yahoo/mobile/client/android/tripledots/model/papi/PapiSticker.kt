/*
 * One sticker: an optional name plus a full-size image and a thumbnail image, each nullable.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiSticker(
    val name: String? = null,
    val src: PapiImage? = null,
    val thumbnail: PapiImage? = null
)
