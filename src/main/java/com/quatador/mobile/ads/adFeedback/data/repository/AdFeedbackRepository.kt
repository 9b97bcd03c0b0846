/*
 * Declares how callers obtain the negative ad-feedback configuration menu, as a flow of loading,
 * success or error states.
 */
package com.quatador.mobile.ads.adFeedback.data.repository

import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.ConfigurationMenuResponse
import com.quatador.mobile.ads.adFeedback.utils.Resource
import kotlinx.coroutines.flow.Flow

interface AdFeedbackRepository {
    fun sendConfigurationRequest(): Flow<Resource<ConfigurationMenuResponse>>
}
