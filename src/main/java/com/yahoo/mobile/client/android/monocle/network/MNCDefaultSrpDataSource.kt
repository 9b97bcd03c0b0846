/*
 * Default search-results loader. It hands the app property and the whole search condition to
 * MonocleApiClient.getProductList and forwards success, or failure with its status code, unchanged
 * to the caller's listener. The returned task id becomes an MNCDefaultCancellableRequest, so
 * cancel goes through the client.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

open class MNCDefaultSrpDataSource @JvmOverloads constructor(
        private val property: MNCAppProperty = MonocleEnvironment.appProperty) : MNCSrpDataSource() {
    override fun load(conditionData: MNCSearchConditionData, listener: IMNCSrpDataLoadedListener): MNCCancellableRequest {
        // Inside run the property is the receiver, so this refers to the MNCAppProperty, not the
        // data source.
        val taskId = property.run {
            MonocleApiClient.getProductList(this,
                    conditionData,
                    object : ResponseListener<MNCSearchResult> {
                        override fun onSuccess(result: MNCSearchResult) {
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
