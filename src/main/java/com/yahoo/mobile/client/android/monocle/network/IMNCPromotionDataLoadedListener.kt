package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.model.MNCPromotionResult

/**
 * Called when promotion data is loaded
 */
interface IMNCPromotionDataLoadedListener {

    /**
     * Called on promotion data is loaded completed
     * 
     * @property result result data
     */
    fun onSuccess(result: MNCPromotionResult?)

    /**
     * Called on promotion data is loaded failed
     * 
     * @property statusCode status code
     * @property message error message
     */
    fun onFailure(statusCode: Int, message: String?)
}
