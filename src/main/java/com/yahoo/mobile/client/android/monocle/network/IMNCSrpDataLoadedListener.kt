package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

/**
 * Called when request completed
 */
interface IMNCSrpDataLoadedListener {
    
    /**
     * Called on request completed successfully
     * 
     * @property result the result of the request
     */
    fun onSuccess(result: MNCSearchResult?)
    
    /**
     * Called on request failed
     * 
     * @property statusCode status code
     * @property message error message
     */
    fun onFailure(statusCode: Int, message: String?)
}
