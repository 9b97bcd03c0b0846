/*
 * Turns one content-service editorial list into promo-banner view models for the member tab. The
 * request is fetched and parsed, then each story, slideshow, video or outlink item yields one
 * click-through URL and one image URL, collected in the list's order. Any failure ends in an empty
 * list, while coroutine cancellation still propagates to the caller.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab

import com.yahoo.mobile.client.android.abu.common.cg.CGRequest
import com.yahoo.mobile.client.android.abu.common.cg.CGRequestFactory
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGOutlink
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGSlideshow
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGStory
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGVideo
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.tweditoriallist.toCGTwEditorialListResult
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PromoBannerViewModel
import com.yahoo.mobile.client.android.oldpilot.cg.model.toNCPThumbnail
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import kotlin.coroutines.cancellation.CancellationException

suspend fun getPromoBannerList(cgRequest: CGRequest): List<PromoBannerViewModel> {
    return try {
        val json = CGRequestFactory.get(cgRequest)
        val bannerList = json.toCGTwEditorialListResult().items
        buildList {
            for (asset in bannerList) {
                // Assigned exactly once in each branch below; for stories, slideshows and videos
                // the click-through URL wins over the canonical one, and an item with neither is
                // skipped by continue before anything is added.
                val clickthroughUrl: String?
                val thumbnail = when (asset) {
                    is CGStory -> {
                        clickthroughUrl =
                            asset.contentAttributes.clickthroughUrl ?: asset.contentAttributes.canonicalUrl ?: continue
                        asset.contentAttributes.thumbnail?.toNCPThumbnail()
                    }
                    is CGSlideshow -> {
                        clickthroughUrl =
                            asset.contentAttributes.clickthroughUrl ?: asset.contentAttributes.canonicalUrl ?: continue
                        asset.contentAttributes.thumbnail?.toNCPThumbnail()
                    }
                    is CGVideo -> {
                        clickthroughUrl =
                            asset.contentAttributes.clickthroughUrl ?: asset.contentAttributes.canonicalUrl ?: continue
                        asset.contentAttributes.thumbnail?.toNCPThumbnail()
                    }
                    is CGOutlink -> {
                        // Outlinks take their url as given, with no canonical fallback.
                        clickthroughUrl = asset.url
                        asset.thumbnail?.toNCPThumbnail()
                    }
                }

                // Prefer the member banner resolution, otherwise fall back to the first available image
                thumbnail?.resolutionList?.firstOrNull {
                    // Example: with resolutions [A, B] where only B matches the member-banner
                    // width and height, B's url is used; with no match, or a match whose url is
                    // null, the fallback below adds A's url; with no thumbnail or an empty
                    // resolution list the image URL is the empty string, but the banner is still
                    // added.
                    it.width == StreamAdapterItem.ThumbnailResolution.MEMBER_BANNER.width &&
                        it.height == StreamAdapterItem.ThumbnailResolution.MEMBER_BANNER.height
                }?.url?.let {
                    // add returns a non-null Boolean, so the elvis fallback runs only when no
                    // matching resolution url was found, never after this add.
                    add(
                        PromoBannerViewModel(
                            clickthroughUrl,
                            it,
                            0L,
                            0L
                        )
                    )
                } ?: add(
                    PromoBannerViewModel(
                        clickthroughUrl,
                        thumbnail?.resolutionList?.firstOrNull()?.url ?: "",
                        0L,
                        0L
                    )
                )
            }
        }
    } catch (ignored: Throwable) {
        // Coroutine cancellation raised inside the fetch is passed on to the caller.
        if (ignored is CancellationException) throw ignored
        listOf()
    }
}
