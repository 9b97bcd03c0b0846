package com.yahoo.mobile.client.android.tripledots.network.client

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectQueryResult
import com.yahoo.mobile.client.android.tripledots.model.gql.DeclaredCategory
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriend
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriendRequestStatus
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult
import com.yahoo.mobile.client.android.tripledots.network.service.EcGraphQLService
import com.yahoo.mobile.client.android.tripledots.network.service.GraphQLService
import com.yahoo.mobile.client.android.tripledots.network.service.MapiService
import com.yahoo.mobile.client.android.tripledots.network.service.PapiService
import com.yahoo.mobile.client.android.tripledots.network.service.PixelFrameService
import com.yahoo.mobile.client.android.tripledots.network.service.RetrofitServiceFactory
import com.yahoo.mobile.client.android.tripledots.network.service.TestEcGraphQLService
import com.yahoo.mobile.client.android.tripledots.network.service.TestableGraphQLService
import com.yahoo.mobile.client.android.tripledots.network.service.TestablePapiService

/**
 * Single process-wide entry point for remote calls. The mock* fields below override the real
 * services only while a test has installed them, and stopMockService clears them all.
 */
object ApiClient {

    private var mockPapiService: PapiService? = null
    private var mockMapiService: MapiService? = null
    private var mockPixelFrameService: PixelFrameService? = null
    private var mockGqlService: GraphQLService? = null
    private var mockEcGqlService: EcGraphQLService? = null

    /**
     * The wssid is fetched before every write below. If getWssidWithRetry fails, the PAPI request
     * is never sent.
     */
    suspend fun putChannelMembers(channelId: String, members: List<TDSChannel.Member>) {
        val wssid = getWssidWithRetry(caller = "putChannelMembers")
        papiClient.putChannelMembers(wssid, channelId, members)
    }

    suspend fun putImUser(userId: String, imUser: TDSImUser): TDSImUser? {
        val wssid = getWssidWithRetry(caller = "putImUser")
        return papiClient.putImUser(wssid, userId, imUser)
    }

    suspend fun putLottery(id: String, lottery: TDSLottery): TDSLottery? {
        val wssid = getWssidWithRetry(caller = "putLottery")
        return papiClient.putLottery(wssid, id, lottery)
    }

    suspend fun putReadInfo(channelId: String, readTimestamp: Long) {
        val wssid = getWssidWithRetry(caller = "putReadInfo")
        papiClient.putReadInfo(wssid, channelId, readTimestamp)
    }

    /**
     * Sends only the attribute list through putImUser's named parameter; the other user fields
     * keep putImUser's defaults.
     */
    suspend fun putUserAttributes(userId: String, userAttributes: List<TDSUserAttributes>): TDSImUser? {
        val wssid = getWssidWithRetry(caller = "putUserAttributes")
        return papiClient.putImUser(wssid, userId, userAttributes = userAttributes)
    }

    /**
     * Every filter is nullable and forwarded in the same order, so a null argument is left to
     * gqlClient to handle, not filled in here.
     */
    suspend fun queryBizConnect(keyword: String?,
                                offset: Int?,
                                limit: Int?,
                                isRecommend: Boolean?,
                                includedFields: String?,
                                imChannelId: String?,
                                mallStoreId: String?,
                                imUserId: String?,
                                categoryId: String?,
                                alias: String?): BizConnectQueryResult? =
            gqlClient.queryBizConnect(
                    keyword,
                    offset,
                    limit,
                    isRecommend,
                    includedFields,
                    imChannelId,
                    mallStoreId,
                    imUserId,
                    categoryId,
                    alias)

    /**
     * Unlike the other PAPI writes, this call passes no wssid, so it does not wait on
     * getWssidWithRetry.
     */
    suspend fun rejectFriendRequest(id: String): PapiFriend? =
            papiClient.updateFriendRequest(id, PapiFriendRequestStatus.Rejected)

    suspend fun reportAbuseMessage(messageId: String): String? {
        val wssid = getWssidWithRetry(caller = "reportAbuseMessage")
        return papiClient.reportAbuseMessage(wssid, messageId)
    }

    /**
     * Each startMock* call replaces only its own override and builds a fresh factory on
     * httpClientWithCookie, so cookie handling matches the real client.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun startMockEcGqlService(endPoint: String) {
        val serviceFactory = RetrofitServiceFactory(httpClientWithCookie)
        mockEcGqlService = TestEcGraphQLService(serviceFactory.createEcGraphQLService(endPoint))
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun startMockGraphQLService(endPoint: String) {
        val serviceFactory = RetrofitServiceFactory(httpClientWithCookie)
        mockGqlService = TestableGraphQLService(serviceFactory.createGraphQLService(endPoint))
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun startMockPapiService(endPoint: String) {
        val serviceFactory = RetrofitServiceFactory(httpClientWithCookie)
        mockPapiService = TestablePapiService(serviceFactory.createPapiService(endPoint))
    }

    /**
     * Installs plain Retrofit services for PAPI, MAPI, PixelFrame and EC GraphQL against one
     * endpoint, unlike the startMock*Service variants that wrap them in test services. It leaves
     * mockGqlService untouched, so a GraphQL mock from startMockGraphQLService survives this call.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun startMockService(endPoint: String) {
        val serviceFactory = RetrofitServiceFactory(httpClientWithCookie)
        mockPapiService = serviceFactory.createPapiService(endPoint)
        mockMapiService = serviceFactory.createMapiService(endPoint)
        mockPixelFrameService = serviceFactory.createPixelFrameService(endPoint)
        mockEcGqlService = serviceFactory.createEcGraphQLService(endPoint)
    }

    /**
     * Resets every override, including mockGqlService, which startMockService never sets. Call it
     * between tests so one test's endpoint never leaks into the next.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun stopMockService() {
        mockPapiService = null
        mockGqlService = null
        mockMapiService = null
        mockPixelFrameService = null
        mockEcGqlService = null
    }

    suspend fun updateDeclaredCategories(list: List<DeclaredCategory>): List<DeclaredCategory>? =
            gqlClient.updateDeclaredCategories(list)


    /**
     * Hands over the source URL rather than image bytes. resizingProfile is passed through
     * unchanged to pixelFrameClient.
     */
    suspend fun uploadImageToPixelFrame(imageUrl: String,
                                        targetType: String,
                                        targetId: String,
                                        appName: String,
                                        resizingProfile: String): PixelFrameImageUploadResult? =
            pixelFrameClient.uploadImage(imageUrl, targetType, targetId, appName, resizingProfile)

    /**
     * Same shape as the image upload, but with a transcoding profile; the result is null when the
     * client yields nothing.
     */
    suspend fun uploadVideoToPixelFrame(videoUrl: String,
                                        targetType: String,
                                        targetId: String,
                                        appName: String,
                                        transcodingProfile: String): PixelFrameVideoUploadResult? =
            pixelFrameClient.uploadVideo(videoUrl, targetType, targetId, appName, transcodingProfile)
}
