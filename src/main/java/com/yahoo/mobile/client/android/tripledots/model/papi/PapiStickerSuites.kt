/*
 * One suite of stickers, with an id, a menu image URL and its stickers.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiStickerSuites(
    val id: String? = null,
    val menuImageUrl: String? = null,
    val stickers: List<PapiSticker>? = null
)
