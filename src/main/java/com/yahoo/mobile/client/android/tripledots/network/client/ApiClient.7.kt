package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.Blacklist
import com.yahoo.mobile.client.android.tripledots.model.ImageObject
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSRandomUser
import com.yahoo.mobile.client.android.tripledots.model.UserInfoData
import com.yahoo.mobile.client.android.tripledots.model.WebPageMeta
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlockUser
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlockUserResponse
import com.yahoo.mobile.client.android.tripledots.model.papi.toScheduledMessage
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import org.jsoup.Jsoup

// The network calls that fetch, post and block users, channels,
// announcements and scheduled messages through PAPI and GQL.
object ApiClient {

    suspend fun getRandomUser(
        channelId: String
    ): TDSRandomUser? = papiClient.getRandomUser(channelId)

    suspend fun getScheduledMessageOrder(
        scheduleId: String
    ): ScheduledMessage? = papiClient.getScheduledMessageOrder(
        scheduleId,
        TDSEnvironment.configProvider.papiProperty
    ).toScheduledMessage()

    /**
     * A null orders list gives null, while an empty list maps to an empty list.
     */
    suspend fun getScheduledMessageOrders(
        channelId: String,
        queryTime: String,
        queryDirection: String,
        limit: String
    ): List<ScheduledMessage>? = papiClient.getScheduledMessageOrders(
        channelId,
        TDSEnvironment.configProvider.papiProperty, queryTime, queryDirection, limit
    ).orders?.map {
        it.toScheduledMessage()
    }

    suspend fun getStickers(
        ids: List<String>? = null
    ): StickerSet? {
        return papiClient.getStickers(ids)
    }

    /**
     * Always uses the TW_STORE PAPI property instead of the configured environment's property.
     */
    suspend fun getStoreOrder(
        orderId: String,
        storeId: String?
    ): TDSOrderMessageExtra? = gqlClient.getEcOrder(
        papiProperty = ConfigProvider.TW_STORE.papiProperty,
        orderId = orderId,
        ecId = storeId,
        wssid = getWssidWithRetry(tag = "getStoreOrder")
    )

    suspend fun getUserBlockList(): List<String>? = papiClient.getUserBlockList(
        TDSEnvironment.configProvider.papiProperty
    )

    suspend fun getUserInfo(
        userIds: List<String>
    ): UserInfoData? {
        // The account mode chooses the backend: GQL looks users up by public id under the current
        // PAPI property, otherwise PAPI takes the ids directly.
        return if (UserProfileRegistry.isOneIM()) gqlClient.getUserInfo(
            papiProperty = TDSEnvironment.configProvider.papiProperty,
            publicIdList = userIds
        ) else papiClient.getUserInfo(
            userIds
        )
    }

    /**
     * This function suspends until the page is fetched and is always cancellable.
     */
    suspend fun getWebPageMeta(url: String) = suspendCancellableCoroutine<WebPageMeta> { cont ->
        val request = Request.Builder().url(url).build()
        val call: Call = crawlerHttpClient.newCall(request)
        call.enqueue(
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A cancelled continuation must not be resumed again, so a late failure is
                    // dropped instead of resuming with WebPageUnavailableException.
                    if (cont.isCancelled) return
                    cont.resumeWithException(
                        WebPageUnavailableException(url = url, cause = e)
                    )
                }

                override fun onResponse(call: Call, response: Response) {
                    // Same guard as onFailure: a response for a cancelled coroutine is ignored and
                    // its body is never read.
                    if (cont.isCancelled) return
                    try {
                        val htmlDoc = Jsoup.parse(
                            response.body?.string(),
                            url
                        )

                        // Title
                        var title = htmlDoc.select("meta[property=og:title]")
                            .attr("content")

                        // Title order is og:title, then meta title, then the document title
                        // element, each tried only while the previous result is blank.
                        if (title.isBlank())
                            title = htmlDoc.select("meta[name=title]")
                                .attr("content")

                        if (title.isBlank())
                            title = htmlDoc.title()

                        // Description
                        var description = htmlDoc.select("meta[property=og:description]")
                            .attr("content")

                        if (description.isBlank())
                            description = htmlDoc.select("meta[name=description]")
                                .attr("content")

                        // Last resort scans div, then p, then span, and takes the first group
                        // whose combined text is at least 10 characters; if none qualifies the
                        // description is an empty string rather than null.
                        if (description.isBlank())
                            description = listOf(
                                htmlDoc.select("div"),
                                htmlDoc.select("p"),
                                htmlDoc.select("span")
                            ).find {
                                // Measures the joined text of every matched element in the group,
                                // not a single element, so one page-wide div usually satisfies it.
                                it.text().length >= 10
                            }?.text().orEmpty()

                        // Thumbnail image
                        var imageUrl = htmlDoc.select("meta[property=og:image]")
                            .attr("content")

                        // Falls back through og:image, twitter:image, the two apple-touch-icon
                        // links and the shortcut icon in that order; if all are blank the
                        // thumbnail URL stays empty.
                        if (imageUrl.isBlank()) imageUrl = htmlDoc.select(
                                "meta[property=twitter:image]"
                            )
                            .attr("content")

                        if (imageUrl.isBlank()) imageUrl = htmlDoc.select("link[rel=apple-touch-icon]")
                            .attr("href")

                        if (imageUrl.isBlank()) imageUrl =  htmlDoc.select("link[rel=apple-touch-icon-precomposed]")
                            .attr("href")

                        if (imageUrl.isBlank()) imageUrl = htmlDoc.select("link[rel=shortcut icon]")
                            .attr("href")

                        // Width and height are always 0 here because the page markup gives no
                        // image size.
                        cont.resume(
                            WebPageMeta(
                                title = title,
                                description = description,
                                thumbnailImage = ImageObject(
                                    thumbnailUrl = imageUrl,
                                    thumbnailWidth = 0,
                                    thumbnailHeight = 0
                                ),
                                url = url
                            )
                        )

                    } catch (e: NullPointerException) {
                        // Only a NullPointerException during parsing becomes
                        // WebPageUnParsableException; any other exception thrown in this callback
                        // is not caught here.
                        cont.resumeWithException(
                            WebPageUnParsableException(url = url, cause = e)
                        )
                    }
                }
            }
        )

        // Registered after enqueue, so a cancel that lands while the request is in flight stops
        // the OkHttp call; the isCancelled checks in both callbacks cover a response that arrives
        // before the cancel takes effect.
        cont.invokeOnCancellation {
            // Cancel related okhttp call so it won't callback to an
            // un-terminated coroutine.
            call.cancel()
        }
    }

    suspend fun leaveChannel(
        channelId: String
    ) {
        // Calls that act for the signed-in user obtain a wssid first; the tag identifies the
        // caller in getWssidWithRetry.
        papiClient.leaveChannel(
            wssid = getWssidWithRetry(tag = "leaveChannel"),
            channelId = channelId
        )
    }

    suspend fun postAnnouncement(
        channelId: String,
        announcement: Announcement
    ): Announcements? = papiClient.postAnnouncement(
        wssid = getWssidWithRetry(tag = "postAnnouncement"),
        channelId = channelId,
        announcement = announcement
    )

    suspend fun postBeacon(
        channelId: String,
        type: String,
        link: String,
        linkId: String,
        messageId: String
    ) {
        papiClient.postBeacon(
            TDSEnvironment.configProvider.papiProperty,
            channelId,
            type,
            link,
            linkId,
            messageId
        )
    }

    /**
     * The user id is sent as the blacklist id.
     */
    suspend fun postBlacklist(
        userId: String,
        remark: String?
    ): Blacklist? = papiClient.postBlacklist(
        wssid = getWssidWithRetry(tag = "postBlacklist"),
        blacklistId = userId,
        remarks = remark
    )

    suspend fun postBlockUser(
        blockList: List<PapiBlockUser>
    ): List<PapiBlockUserResponse>? {
        return papiClient.postBlockUser(
            blockList,
            papiProperty = TDSEnvironment.configProvider.papiProperty
        )
    }

    suspend fun postChannel(
        myId: String,
        peerId: String
    ): String?  = papiClient.postChannel(
        getWssidWithRetry(tag = "postChannel"),
        myId, peerId
    )
}
