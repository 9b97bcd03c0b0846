/*
 * Builds a fetch request for recommended videos whose whole query lives in the URL. The URL is
 * assembled from the media item's identifier and the SapiMediaItemProviderConfig singleton.
 * createRequest first picks the list kind from the identifier, then appends device, site, locale,
 * session and bucket parameters. SapiUrlBuilder then adds custom options and an optional ad_debug
 * flag. The finished URL string goes to both an NcpRecommendedMediaItemsCallbackListener and
 * NcpRecommendedMediaItemsFetchRequest, and the item's own network headers are passed to the
 * request as they are.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider

import android.net.Uri
import android.text.TextUtils

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.NcpRecommendedMediaItemsCallbackListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.NcpRecommendedMediaItemsFetchRequest
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp

import java.util.Locale

@InternalApi
internal class NcpRecommendedMediaItemsRequestFactory : RecommendedMediaItemsRequestFactory {

    override fun createRequest(
        mediaItem: SapiMediaItem,
        imagesWidth: Int,
        start: Int,
        count: Int,
        telemetryListener: VideoAPITelemetryListener<*>?,
        responseListener: MediaItemResponseListener<*>
    ): SapiMediaItemRequest {
        val recommendedApiUrl: String? = if (mediaItem != null && mediaItem.mediaItemIdentifier != null) {
            val identifier = mediaItem.mediaItemIdentifier
            // Starts from the identifier's own base URL. Uri.Builder keeps the query parameters in
            // the order they are appended and encodes each value.
            val uriBuilder = Uri.parse(identifier.recommendedMediaItemsBaseUrl).buildUpon()
            // The first non-empty field wins: id first, then channelId, then channelName. For
            // example, id "abc" with channelId "c1" gives id=related-videos&uuid=abc, and the
            // channel is ignored. If all three are empty, no id parameter is added and only the
            // common parameters follow.
            if (!TextUtils.isEmpty(identifier.id)) {
                uriBuilder.appendQueryParameter("id", "related-videos")
                uriBuilder.appendQueryParameter("uuid", identifier.id)
            } else if (!TextUtils.isEmpty(identifier.channelId)) {
                uriBuilder.appendQueryParameter("id", "curated-videos")
                uriBuilder.appendQueryParameter("listId", identifier.channelId)
            } else if (!TextUtils.isEmpty(identifier.channelName)) {
                uriBuilder.appendQueryParameter("id", "curated-videos")
                uriBuilder.appendQueryParameter(
                    "listAlias",
                    "ymedia-alias:playlist=" + identifier.channelName
                )
            }
            // These parameters are appended on every branch. imageSizes is imagesWidth written as
            // a decimal string, and lang is the default locale's tag. Each getInstance call reads
            // the config singleton anew.
            uriBuilder
                .appendQueryParameter("namespace", "video")
                .appendQueryParameter("count", count.toString())
                .appendQueryParameter("device", SapiMediaItemProviderConfig.getInstance().devType)
                .appendQueryParameter("man", SapiMediaItemProviderConfig.getInstance().deviceManufacturer)
                .appendQueryParameter("class", SapiMediaItemProviderConfig.getInstance().deviceClass)
                .appendQueryParameter("site", SapiMediaItemProviderConfig.getInstance().site)
                .appendQueryParameter("imageSizes", imagesWidth.toString())
                .appendQueryParameter("region", SapiMediaItemProviderConfig.getInstance().region)
                .appendQueryParameter("pver", SapiMediaItemProviderConfig.getInstance().playerVersion)
                .appendQueryParameter("lang", Locale.getDefault().toLanguageTag())
                .appendQueryParameter("version", "v1")
                .appendQueryParameter("expn", mediaItem.experienceName)
                .appendQueryParameter("appBundle", SapiMediaItemProviderConfig.getInstance().context.packageName)
            // customInfo values are cast to String?, and each session id is appended only when
            // present and non-empty: videoSessionId as "ps" and playerSessionId as "plid".
            if (!TextUtils.isEmpty(mediaItem.customInfo.get("videoSessionId") as String?)) {
                uriBuilder.appendQueryParameter(
                        "ps", mediaItem.customInfo.get("videoSessionId") as String
                    )
            }
            // bucketId is added only when the identifier carries a non-empty value.
            if (!TextUtils.isEmpty(identifier.ncpBucketId)) {
                uriBuilder.appendQueryParameter("bucketId", identifier.ncpBucketId)
            }
            if (!TextUtils.isEmpty(mediaItem.customInfo.get("playerSessionId") as String?)) {
                uriBuilder.appendQueryParameter("plid", mediaItem.customInfo.get("playerSessionId") as String)
            }
            // Custom options are appended after all fixed parameters, and the builder that
            // SapiUrlBuilder returns is used for the remaining steps.
            val builderWithOptions = SapiUrlBuilder.appendCustomOptions(mediaItem, uriBuilder)
            val identifierWithOptions = mediaItem.mediaItemIdentifier
            // Unlike the parameters above, this one is tested only for null, so an empty adDebug
            // still adds an empty ad_debug parameter.
            if (identifierWithOptions.adDebug != null) {
                builderWithOptions.appendQueryParameter("ad_debug", identifierWithOptions.adDebug)
            }
            builderWithOptions.build().toString()
        } else {
            null
        }

        // The same URL string goes to the listener and the request, so both refer to one endpoint.
        val callbackListener =
            NcpRecommendedMediaItemsCallbackListener(
                mediaItem,
                telemetryListener,
                responseListener,
                recommendedApiUrl
            )
        val httpClient = SapiOkHttp.getSapiService()
        return NcpRecommendedMediaItemsFetchRequest(
            httpClient,
            recommendedApiUrl!!,
            callbackListener,
            mediaItem.networkHeaders
        )
    }

}
