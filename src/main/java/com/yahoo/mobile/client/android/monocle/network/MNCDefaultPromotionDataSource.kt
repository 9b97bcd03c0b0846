/*
 * Loads promotions by keyword through MonocleApiClient.getPromotionsByKeyword, passing the app
 * property with the condition's keyword, spaceId, offset and hits. Success and failure callbacks
 * are relayed unchanged to the caller's listener. The task id the client returns is wrapped in an
 * MNCDefaultCancellableRequest, so cancelling goes back through the client.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.uimodel.MNCPromotionsConditionData

open class MNCDefaultPromotionDataSource @JvmOverloads constructor(
        private val property: MNCAppProperty = MonocleEnvironment.appProperty) : MNCPromotionDataSource() {
    override fun load(conditionData: MNCPromotionsConditionData, listener: IMNCPromotionDataLoadedListener): MNCCancellableRequest {
        val taskId = property.run {
            // Keyword and spaceId are required. If either is null, load throws
            // IllegalStateException synchronously before any request starts, and the listener is
            // never called.
            MonocleApiClient.getPromotionsByKeyword(this,
                    conditionData.keyword ?: throw IllegalStateException("keyword is null"),
                    conditionData.spaceId?: throw IllegalStateException("spaceId is null"),
                    conditionData.offset,
                    conditionData.hits,
                    object : ResponseListener<MNCPromotionResult> {
                        override fun onSuccess(result: MNCPromotionResult) {
                            listener.onSuccess(result)
                        }

                        override fun onFailure(statusCode: Int, msg: String?) {
                            listener.onFailure(statusCode, msg)
                        }
                    })
        }

        return MNCDefaultCancellableRequest(taskId)
    }
}
