/*
 * Fetches a CG editorial list and maps each item by its type into an announcement entry. Stories,
 * slideshows and videos are dropped unless they carry a URL, while outlinks are kept. runCatching
 * turns any failure into an empty list, but a CancellationException is rethrown so coroutine
 * cancellation still propagates.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab

import com.yahoo.mobile.client.android.abu.common.announcement.AnnouncementViewModel
import com.yahoo.mobile.client.android.abu.common.cg.CGRequest
import com.yahoo.mobile.client.android.abu.common.cg.CGRequestFactory
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGOutlink
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGSlideshow
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGStory
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGVideo
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.tweditoriallist.toCGTwEditorialListResult

import kotlin.coroutines.cancellation.CancellationException
import org.json.JSONObject

/**
 * Get MyTab announcement list from CG
 *
 * @param cgRequest CGRequest object
 */
internal suspend fun cgAnnouncementList(cgRequest: CGRequest) = runCatching {
    // A response that is not a JSONObject throws ClassCastException here, and runCatching turns
    // that into an empty result.
    val responseObj = CGRequestFactory.get(cgRequest) as JSONObject
    return@runCatching responseObj.toCGTwEditorialListResult().items.mapNotNull {
        when (it) {
            is CGStory -> {
                // The title prefers overrideTitle, then title, then an empty string, so a missing
                // title never drops the item.
                val title = it.contentAttributes.overrideTitle ?: it.title ?: ""
                val url = it.contentAttributes.clickthroughUrl
                    ?: it.contentAttributes.canonicalUrl
                // With neither a clickthrough nor a canonical URL this yields null and mapNotNull
                // discards the item; the third argument is always passed empty.
                url?.let { url -> AnnouncementViewModel(title, url, "") }
            }
            is CGSlideshow -> {
                val title = it.contentAttributes.overrideTitle ?: it.title ?: ""
                val url = it.contentAttributes.clickthroughUrl
                    ?: it.contentAttributes.canonicalUrl
                url?.let { url -> AnnouncementViewModel(title, url, "") }
            }
            is CGVideo -> {
                val title = it.contentAttributes.overrideTitle ?: it.title ?: ""
                val url = it.contentAttributes.clickthroughUrl
                    ?: it.contentAttributes.canonicalUrl
                url?.let { url -> AnnouncementViewModel(title, url, "") }
            }
            is CGOutlink -> {
                // Outlinks take their title and url directly rather than from contentAttributes.
                AnnouncementViewModel(
                    it.title ?: "",
                    it.url,
                    ""
                )
            }
        }
    }
}.onFailure { if (it is CancellationException) throw it }.getOrNull() ?: emptyList()
