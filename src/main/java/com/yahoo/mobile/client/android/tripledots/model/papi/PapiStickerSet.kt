/*
 * Top level of sticker data: cache details, a subject and a list of suites.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiStickerSet(
    val cache: PapiStickerSetCache? = null,
    val subject: String? = null,
    val stickerSuites: List<PapiStickerSuites>? = null
)
