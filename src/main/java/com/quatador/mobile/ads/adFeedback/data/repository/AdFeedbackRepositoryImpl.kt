/*
 * Implements the repository with a cold flow: each collection emits Loading, calls the feedback
 * API once, then emits one Success or Error built from the response body, status code or thrown
 * exception.
 */
package com.quatador.mobile.ads.adFeedback.data.repository

import android.content.res.Resources
import com.quatador.mobile.ads.adFeedback.data.AdFeedbackAPI
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.ConfigurationMenuResponse
import com.quatador.mobile.ads.adFeedback.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

class AdFeedbackRepositoryImpl(
    private val api: AdFeedbackAPI
) : AdFeedbackRepository {

    override fun sendConfigurationRequest(): Flow<Resource<ConfigurationMenuResponse>> = flow {
        emit(Resource.Loading())
        val result: Resource<ConfigurationMenuResponse> = try {
            // Reads the first locale of the device-wide system configuration, not the app's, so a
            // US English device sends a value such as en_US.
            val locale = Resources.getSystem().configuration.getLocales().get(0).toString()
            val remoteResponse: Response<ConfigurationMenuResponse> =
                api.getNegativeFeedbackOptions(siteLocale = locale)
            // A response with no body emits an Error after Loading.
            remoteResponse.body()?.let {
                Resource.Success(data = it)
            } ?: Resource.Error(message = "Error: ${remoteResponse.code()}")
        } catch (e: Exception) {
            // An exception from the locale lookup or the API call becomes an Error carrying its
            // message instead of propagating to the collector.
            Resource.Error(message = "Error: ${e.message}")
        }
        emit(result)
    }
}
