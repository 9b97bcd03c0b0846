/*
 * Converts a PapiStickerSet into a StickerSet whose top-level fields are never null: a missing
 * cache, subject or suite list becomes a default Cache(), an empty string or an empty list.
 * toStickerSet drives the walk down from set to suites to stickers to images, with each level
 * handled by its own helper. Stickers missing a name, source image or thumbnail are dropped rather
 * than failing the whole set.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.Sticker
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiImage
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiStickerSet
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiStickerSuites

internal class PapiStickerConverter {

    private fun convertCache(papiStickerSet: PapiStickerSet): StickerSet.Cache? {
        val cache = papiStickerSet.cache ?: return null
        return StickerSet.Cache(createdTs = cache.createdTs, durationMs = cache.durationMs)
    }

    private fun convertImage(papiImage: PapiImage): TDSImage =
        TDSImage(
            width = papiImage.width,
            height = papiImage.height,
            url = papiImage.url,
            rule = papiImage.rule)

    private fun convertStickers(papiStickerSuites: PapiStickerSuites): List<Sticker>? {
        // mapNotNull drops incomplete stickers, so three stickers where one lacks a thumbnail
        // leave the suite with two. A null stickers list returns null, which the caller turns into
        // an empty list.
        return papiStickerSuites.stickers?.mapNotNull { papiSticker ->
            val stickerName = papiSticker.name
            val srcImage = papiSticker.src
            val thumbnail = papiSticker.thumbnail
            if (stickerName != null &&
                    srcImage != null &&
                    thumbnail != null) {
                Sticker(
                    name = stickerName,
                    src = convertImage(srcImage),
                    thumbnail = convertImage(thumbnail))
            } else {
                null
            }
        }
    }

    private fun convertStickerSuites(papiStickerSet: PapiStickerSet): List<StickerSet.StickerSuites>? {
        // Suites themselves are never dropped; only their menu image URL and sticker list get
        // empty defaults.
        return papiStickerSet.stickerSuites?.map { papiStickerSuites ->
            StickerSet.StickerSuites(
                id = papiStickerSuites.id,
                menuImageUrl = papiStickerSuites.menuImageUrl ?: "",
                stickers = convertStickers(papiStickerSuites) ?: listOf()
            )
        }
    }

    fun toStickerSet(papiStickerSet: PapiStickerSet): StickerSet =
        StickerSet(
            cache = convertCache(papiStickerSet) ?: StickerSet.Cache(),
            subject = papiStickerSet.subject ?: "",
            stickerSuites = convertStickerSuites(papiStickerSet) ?: listOf())
}
