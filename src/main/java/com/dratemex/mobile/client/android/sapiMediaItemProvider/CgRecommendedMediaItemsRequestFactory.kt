/*
 * Builds a content-gateway fetch request for videos related to one media item. createRequest reads
 * the shared SapiMediaItemProviderConfig singleton and takes one base URL from it. That URL goes
 * to both the callback listener and CGRecommendedMediaItemsFetchRequest, so both refer to the same
 * endpoint. The three companion helpers each read only the config and the media item and return a
 * fresh map, so they can run in any order. createRequest then puts the variables and extensions
 * maps into a RequestBody and sends them, with the header map, through the shared SapiOkHttp
 * service.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider

import android.text.TextUtils

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.RequestBody
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.CGRecommendedMediaItemsCallbackListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.CGRecommendedMediaItemsFetchRequest
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp

import java.util.Locale

@InternalApi
internal class CgRecommendedMediaItemsRequestFactory : RecommendedMediaItemsRequestFactory {

    override fun createRequest(
        mediaItem: SapiMediaItem,
        imagesWidth: Int,
        start: Int,
        count: Int,
        telemetryListener: VideoAPITelemetryListener<*>?,
        responseListener: MediaItemResponseListener<*>
    ): SapiMediaItemRequest {

        // The config is fetched once here and passed to the extension and header helpers.
        // getRelatedVideoRequestVariables fetches it again itself.
        val sapiMediaItemProviderConfig = SapiMediaItemProviderConfig.getInstance()
        val apiBaseUrl = sapiMediaItemProviderConfig.featureManager.contentGatewayRelatedVideoApiBaseUrl

        val callbackListener =
            CGRecommendedMediaItemsCallbackListener(
                mediaItem,
                telemetryListener,
                responseListener,
                apiBaseUrl
            )
        val variables = getRelatedVideoRequestVariables(mediaItem, count)
        val extensions = buildRelatedVideoRequestExtensions(sapiMediaItemProviderConfig)
        val requestHeaders = buildRequestHeaders(mediaItem, sapiMediaItemProviderConfig)

        val requestBody = RequestBody(variables, extensions)
        val httpClient = SapiOkHttp.getSapiService()
        return CGRecommendedMediaItemsFetchRequest(
            httpClient,
            apiBaseUrl,
            callbackListener,
            requestHeaders,
            requestBody
        )
    }

    companion object {
        /**
         * Produces a single "persistedQuery" entry whose nested map holds the configured version
         * and hash. The request therefore names its query through these two feature-manager
         * values.
         */
        private fun buildRelatedVideoRequestExtensions(sapiMediaItemProviderConfig: SapiMediaItemProviderConfig): Map<String, Any> {
            return mapOf(
                "persistedQuery" to
                    mapOf<String, Any>(
                        "version" to sapiMediaItemProviderConfig.featureManager.contentGatewayVideoRequestVersion,
                        "sha256Hash" to sapiMediaItemProviderConfig.featureManager.contentGatewayVideoRequestQuery
                    )
            )
        }

        private fun getRelatedVideoRequestVariables(
            mediaItem: SapiMediaItem,
            count: Int
        ): Map<String, Any?> {
            val sapiMediaItemProviderConfig = SapiMediaItemProviderConfig.getInstance()
            // Describes one image transform: match NEAREST, fill height and width from the item's
            // container size, and an operationOrder list holding the one configured value.
            val transformInputArray = arrayOf<Pair<String, Any>>(
                    "match" to "NEAREST",
                    "resizeFillH" to mediaItem.containerHeight,
                    "resizeFillW" to mediaItem.containerWidth,
                    "operationOrder" to listOf(
                        sapiMediaItemProviderConfig.featureManager.contentGatewayImageTransformOperationOrder
                    )
                )
            // The spread turns the pair array into one map, and listOf wraps it, so
            // transformInputs is always a list with exactly one map.
            val transformInputs = listOf(mapOf(*transformInputArray))

            // takeUnless returns null for a null or empty id, so either case becomes "" for uuid.
            // lang uses the device's default locale as a language tag, for example "en-US". count
            // is passed through unchanged.
            return mapOf(
                "uuid" to (mediaItem.mediaItemIdentifier.id.takeUnless { TextUtils.isEmpty(it) } ?: ""),
                "site" to sapiMediaItemProviderConfig.site,
                "lang" to Locale.getDefault().toLanguageTag(),
                "region" to sapiMediaItemProviderConfig.region,
                "polarisInstance" to sapiMediaItemProviderConfig.contentGatewayConfig.polarisInstance,
                "count" to count,
                "skipLicenseChecks" to sapiMediaItemProviderConfig.featureManager.contentGatewaySkipLicenceCheck,
                "transformInputs" to transformInputs,
                "device" to sapiMediaItemProviderConfig.devType
            )
        }

        private fun buildRequestHeaders(
            mediaItem: SapiMediaItem,
            sapiMediaItemProviderConfig: SapiMediaItemProviderConfig
        ): MutableMap<String, String> {
            // toMutableMap copies the item's headers into a new map, so the entries added below
            // never change mediaItem.networkHeaders.
            val requestHeaders = mediaItem.networkHeaders.toMutableMap()
            // The fixed headers are written after the copy, so they replace any header under the
            // same key from the media item. Keys are compared case-sensitively, so a differently
            // cased "Content-Type" from the item would stay alongside.
            requestHeaders["x-yahoo-cg-client-name"] =
                sapiMediaItemProviderConfig.contentGatewayConfig.clientHeader
            requestHeaders["content-type"] = "application/json"
            requestHeaders["x-yahoo-cg-client-version"] = "androidvsdk-11.10.0"
            return requestHeaders
        }
    }
}
