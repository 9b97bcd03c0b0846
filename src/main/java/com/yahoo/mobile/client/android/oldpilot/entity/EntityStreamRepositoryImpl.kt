/*
 * Fetches a channel's or a provider's content stream from the API and turns the JSON reply into an
 * EntityStreamData: provider details plus a list of stream items. Both channel lookups go through
 * fetchChannelStream and differ only in the identifying query parameter. The provider lookup
 * builds its own request against a different endpoint. Every request runs on Dispatchers.IO, and
 * its reply goes through toProvider and toStreamContents, which take the JSON key names as
 * arguments because the two endpoints name the same fields differently.
 */
package com.yahoo.mobile.client.android.oldpilot.entity

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider
import com.yahoo.mobile.client.android.abu.common.utils.mapNotNullSafely
import com.yahoo.mobile.client.android.oldpilot.entity.adapter.model.EntityStreamData
import com.yahoo.mobile.client.android.oldpilot.entity.adapter.model.Provider
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.model.WidgetResultParseHelper
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toNCPVideo
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class EntityStreamRepositoryImpl : EntityStreamRepository {

    /**
     * Built once per repository instance, using the API host that SuperApiHostProvider reports
     * when the object is constructed.
     */
    val client: JsonHttpClient = JsonHttpClientFactory.createClient(SuperApiHostProvider.apiHost)

    override suspend fun fetchChannelStreamByUuid(uuid: String, offset: Int, pageSize: Int): EntityStreamData =
        fetchChannelStream({ builder -> builder.appendQueryParameter(APPEND_UUID_QUERY, uuid) }, offset, pageSize)

    override suspend fun fetchChannelStreamByAlias(alias: String, offset: Int, pageSize: Int): EntityStreamData =
        fetchChannelStream({ builder -> builder.appendQueryParameter(APPEND_ALIAS_QUERY, alias) }, offset, pageSize)

    /**
     * The appendIdParameter lambda adds either the uuid or the alias parameter, so one request
     * path serves both public channel lookups.
     */
    private suspend fun fetchChannelStream(appendIdParameter: (Uri.Builder) -> Uri.Builder, offset: Int, pageSize: Int): EntityStreamData =
        withContext(Dispatchers.IO) {
            val builder = BasicUriBuilder.createSuperUri(
                apiId = "channel-content",
                site = MEDIA_TYPE_VIDEO
            ).apply {
                appendIdParameter(this)
                // The channel endpoint takes the page offset as "start", while the provider
                // endpoint takes it as "offset".
                appendQueryParameter(APPEND_START_QUERY, offset.toString())
                appendQueryParameter(APPEND_COUNT_QUERY, pageSize.toString())
                // Inside apply the return value is discarded, so the image size parameters must be
                // added to this same builder.
                StreamStyleManager.appendImageSizesQuery(this)
            }
            val path = builder.toString()
            val result = client.suspendGet(path)

            // getJSONObject throws a JSONException if "data" or "channelContent" is absent, and
            // the error propagates to the caller; a missing "videos" array only yields an empty
            // list.
            val content = result.getJSONObject(JSON_DATA).getJSONObject(JSON_CHANNEL_CONTENT)
            // Channel replies keep the provider fields under "id", "name", "avatar" and "alias".
            val providerData = content.toProvider(JSON_UUID, JSON_DISPLAY_NAME, JSON_LOGO, JSON_ALIAS)
            val streams = content.optJSONArray(JSON_VIDEOS).toStreamContents()
            EntityStreamData(provider = providerData, streamList = streams)
        }

    override suspend fun fetchProviderStream(uuid: String, offset: Int, pageSize: Int): EntityStreamData =
        withContext(Dispatchers.IO) {
            val builder = BasicUriBuilder.createSuperUri(
                apiId = "search-provider",
                site = MEDIA_TYPE_NEWS
            ).appendQueryParameter(APPEND_PROVIDER_UUID_QUERY, uuid)
                .appendQueryParameter(APPEND_OFFSET_QUERY, offset.toString())
                .appendQueryParameter(APPEND_COUNT_QUERY, pageSize.toString())
            val path = StreamStyleManager.appendImageSizesQuery(builder).toString()

            val result = client.suspendGet(path)
            val data = result.getJSONObject(JSON_DATA).getJSONObject(JSON_RESULT)
            // Provider replies name the same fields "uuid", "displayName" and "logo", and the
            // value under "id" fills the alias slot.
            val provider = data.toProvider(JSON_RESULT_UUID, JSON_RESULT_DISPLAY_NAME, JSON_RESULT_LOGO, JSON_RESULT_ID)
            // If either "stream" or "contents" is missing, the array is null and toStreamContents
            // returns an empty list.
            val stream = data.optJSONObject(JSON_STREAM)?.optJSONArray(JSON_CONTENTS).toStreamContents()
            EntityStreamData(provider, stream)
        }

    /**
     * uuid, displayName and alias fall back to "" when their keys are missing, and followCount
     * falls back to 0. avatarUrl, description and bannerUrl become null when missing or empty, so
     * callers can test them directly for absence.
     */
    private fun JSONObject.toProvider(jsonUuid: String, jsonDisplayName: String, jsonLogo: String, jsonAlias: String): Provider {
        return Provider(
            uuid = optString(jsonUuid),
            displayName = optString(jsonDisplayName),
            followCount = optInt(JSON_FOLLOWING_COUNT),
            avatarUrl = optJSONObject(jsonLogo)?.optString(JSON_ORIGINAL_URL)?.takeIf { it.isNotEmpty() },
            description = optString(JSON_DESCRIPTION).takeIf { it.isNotEmpty() },
            bannerUrl = optJSONObject(JSON_BANNER)?.optString(JSON_ORIGINAL_URL)?.takeIf { it.isNotEmpty() },
            alias = optString(jsonAlias)
        )
    }

    // Only story and video contents become stream items; anything else is skipped.
    private fun JSONArray?.toStreamContents(): List<StreamAdapterItem> {
        // A null array gives an empty list, and any entry whose mapping returns null is dropped
        // from the result.
        return this?.mapNotNullSafely { jsonObject ->
            val newsStreamContent = WidgetResultParseHelper.parseToNewsStreamContent(jsonObject)
            // Entries that parseToNewsStreamContent cannot turn into stream content yield null
            // here and are dropped.
            newsStreamContent?.let {
                when (newsStreamContent.contentType) {
                    StreamContent.ContentType.STORY -> StreamAdapterItem.StoryItem(newsStreamContent)
                    // Video items also carry a video model, converted from the same JSON object
                    // through toNCPVideo and then toVideo.
                    StreamContent.ContentType.VIDEO -> StreamAdapterItem.VideoItem(
                        newsStreamContent,
                        jsonObject.toNCPVideo().toVideo()
                    )

                    else -> null
                }
            }
        } ?: listOf()
    }

    /**
     * Holds the query parameter names and the JSON keys. The channel and provider replies use
     * separate key sets even where the fields mean the same thing.
     */
    companion object {
        private const val APPEND_ALIAS_QUERY = "alias"
        private const val APPEND_UUID_QUERY = "uuid"
        private const val APPEND_START_QUERY = "start"
        private const val APPEND_COUNT_QUERY = "count"
        private const val APPEND_PROVIDER_UUID_QUERY = "providerId"
        private const val APPEND_OFFSET_QUERY = "offset"

        private const val JSON_DATA = "data"
        private const val JSON_CHANNEL_CONTENT = "channelContent"
        private const val JSON_UUID = "id"
        private const val JSON_DISPLAY_NAME = "name"
        private const val JSON_LOGO = "avatar"
        private const val JSON_ALIAS = "alias"
        private const val JSON_FOLLOWING_COUNT = "followingCount"
        private const val JSON_ORIGINAL_URL = "originalUrl"
        private const val JSON_DESCRIPTION = "description"
        private const val JSON_BANNER = "banner"
        private const val JSON_VIDEOS = "videos"

        private const val MEDIA_TYPE_VIDEO = "video"
        private const val MEDIA_TYPE_NEWS = "news"

        /**
         * These keys apply only to the "search-provider" reply.
         */
        private const val JSON_RESULT = "result"
        private const val JSON_RESULT_UUID = "uuid"
        private const val JSON_RESULT_ID = "id"
        private const val JSON_RESULT_DISPLAY_NAME = "displayName"
        private const val JSON_RESULT_LOGO = "logo"
        private const val JSON_CONTENTS = "contents"
        private const val JSON_STREAM = "stream"
    }
}
