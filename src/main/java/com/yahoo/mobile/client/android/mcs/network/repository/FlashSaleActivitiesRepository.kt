/*
 * Fetches flash sale activities through one shared repository wrapped around a FlashSaleService,
 * returning errors as a Result failure instead of throwing.
 */
package com.yahoo.mobile.client.android.mcs.network.repository

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.model.FlashSaleActivities
import com.yahoo.mobile.client.android.mcs.network.flashsale.FlashSaleService

@StabilityInferred(parameters = 0)
class FlashSaleActivitiesRepository private constructor(
    private val flashSaleService: FlashSaleService
) {

    /**
     * runCatching turns any thrown exception into Result.failure, including the
     * NullPointerException from the !! when the service returns null.
     */
    suspend fun getFlashSaleActivities(limit: Int): Result<FlashSaleActivities> = runCatching {
        flashSaleService.getFlashSaleActivities(
            limit = limit,
            isComboItemIncluded = 0,
            isDraft = if (MCSCore.config.apiEnvironment == MCSCore.ApiEnvironment.PROD) 0 else 1
        )!!
    }

    companion object {

        @Volatile
        private var instance: FlashSaleActivitiesRepository? = null

        fun getInstance(
            flashSaleService: FlashSaleService
        ) = instance ?: synchronized(this) {
            // The service passed in is used only when the first instance is created; later calls
            // get the existing instance and ignore their argument.
            instance ?: FlashSaleActivitiesRepository(
                flashSaleService = flashSaleService
            ).also {
                instance = it
            }
        }
    }
}
