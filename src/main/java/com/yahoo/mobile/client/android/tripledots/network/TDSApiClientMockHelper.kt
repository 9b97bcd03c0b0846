/*
 * Test-only switchboard that installs mock dispatchers and toggles ApiClient's mock services for
 * UI tests. Its state lives in four nullable dispatcher fields on this singleton. Each start
 * method sets one of them, and stopMockService resets them all after stopping ApiClient's mock
 * service. A later start call overwrites an earlier dispatcher of the same kind rather than adding
 * to it.
 */
package com.yahoo.mobile.client.android.tripledots.network

import androidx.annotation.VisibleForTesting

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSReadCountInfo
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.network.mock.MockEcGraphServiceDispatcher
import com.yahoo.mobile.client.android.tripledots.network.mock.MockGraphQLServiceDispatcher
import com.yahoo.mobile.client.android.tripledots.network.mock.MockPapiServiceDispatcher

import okhttp3.OkHttpClient

/**
 * DO NOT USE THIS CLASS, IT IS ONLY FOR THE ACTIVITIES USED FOR UI TESTS.
 */
@VisibleForTesting
internal object TDSApiClientMockHelper {
    var mockGraphQLServiceDispatcher: MockGraphQLServiceDispatcher? = null

    var mockPapiServiceDispatcher: MockPapiServiceDispatcher? = null

    var mockPartnerServiceDispatcher: MockPartnerServiceDispatcher? = null

    var mockEcGraphServiceDispatcher: MockEcGraphServiceDispatcher? = null

    /**
     * The dispatcher is stored before the service is started, so it is already in place when the
     * mock service begins. The GraphQL and Papi start methods follow the same order.
     */
    fun startMockEcGraphService(dispatcher: MockEcGraphServiceDispatcher) {
        this.mockEcGraphServiceDispatcher = dispatcher
        ApiClient.startMockEcGqlService()
    }

    fun startMockGraphQLService(dispatcher: MockGraphQLServiceDispatcher) {
        this.mockGraphQLServiceDispatcher = dispatcher
        ApiClient.startMockGraphQLService()
    }

    fun startMockPapiService(dispatcher: MockPapiServiceDispatcher) {
        this.mockPapiServiceDispatcher = dispatcher
        ApiClient.startMockPapiService()
    }

    /**
     * Unlike the other start methods, this one only stores the dispatcher and starts no ApiClient
     * service.
     */
    fun startMockPartnerService(dispatcher: MockPartnerServiceDispatcher) {
        this.mockPartnerServiceDispatcher = dispatcher
    }

    /**
     * Starts ApiClient's mock service for the given endpoint without setting any dispatcher here.
     */
    fun startMockService(endPoint: String) {
        ApiClient.startMockService(endPoint)
    }

    /**
     * Clears all four of the dispatchers, including mockPartnerServiceDispatcher.
     */
    fun stopMockService() {
        ApiClient.stopMockService()
        this.mockGraphQLServiceDispatcher = null
        this.mockPartnerServiceDispatcher = null
        this.mockPapiServiceDispatcher = null
        this.mockEcGraphServiceDispatcher = null
    }

    /**
     * Both getters delegate directly to ApiClient, and nothing is cached here.
     */
    fun getHttpClient(): OkHttpClient {
        return ApiClient.getHttpClientWithCookie()
    }

    fun getHttpClients(): List<OkHttpClient> {
        return ApiClient.getHttpClients()
    }

    /**
     * Each callback is optional and mutable, so a test can set only the calls it wants mocked and
     * replace them between steps.
     */
    class MockPartnerServiceDispatcher(
        var mockGetChannels: MockGetChannelsDispatcher? = null,
        var mockQueryMessageReadInfo: MockQueryMessageReadInfo? = null,
        var mockGetMessages: MockGetMessagesDispatcher? = null
    )

    /**
     * Has two overloads. One takes a timestamp, a count and a self-message flag, the other a last
     * message id and a count, and both may return null.
     */
    interface MockGetMessagesDispatcher {
        suspend fun getMessages(
            channelId: String,
            timestamp: Long,
            count: Int,
            includeSelfMessage: Boolean
        ): List<TDSMessage>?

        suspend fun getMessages(
            channelId: String,
            lastMessageId: String,
            count: Int
        ): List<TDSMessage>?
    }

    interface MockGetChannelsDispatcher {
        suspend fun getChannels(
            channelTypeSet: Set<TDSChannelType>,
            filter: TDSChannelListFilter,
            lastMessageTime: Long,
            count: Int
        ): List<TDSChannel>?
    }


    /**
     * Returns a map from String keys to read-count info for the given message ids, or null.
     */
    interface MockQueryMessageReadInfo {
        suspend fun queryMessageReadCountInfo(messageIds: List<String>): Map<String, TDSReadCountInfo>?
    }

}
