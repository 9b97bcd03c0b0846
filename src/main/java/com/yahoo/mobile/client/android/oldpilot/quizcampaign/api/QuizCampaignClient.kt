/*
 * Fetches quiz campaign data: getQuizCampaignData builds a quiz-campaign URI with the app language
 * as lang, sends a GET through a freshly created JSON client and converts the response with
 * toQuizCampaignData.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign.api

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.QuizCampaignData
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.toQuizCampaignData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object QuizCampaignClient {
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Builds a new client on each call, since nothing is cached in this object.
     */
    private fun getClient(): JsonHttpClient =
        JsonHttpClientFactory.createClient(SuperApiHostProvider.apiHost, isDev = true)

    /**
     * withContext moves the request onto the IO dispatcher, so callers on the main thread are not
     * blocked by it.
     */
    suspend fun getQuizCampaignData(): QuizCampaignData = withContext(dispatcher) {
        val builder = BasicUriBuilder.createSuperUri("quiz-campaign")
            .appendQueryParameter("lang", CommonModule.app.language)
        val response = getClient().suspendGet(builder.build().toString())

        response.toQuizCampaignData()
    }
}
