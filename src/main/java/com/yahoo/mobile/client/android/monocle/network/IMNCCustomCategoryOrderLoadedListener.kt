package com.yahoo.mobile.client.android.monocle.network

/**
 * Called when custom category order data is loaded
 */
interface IMNCCustomCategoryOrderLoadedListener {

    /**
     * Called on custom category order data is loaded completed
     * 
     * @property sortedCategoryIds sorted category IDs order
     */
    fun onSuccess(sortedCategoryIds: List<String>?)

    /**
     * Called on custom category order data is loaded failed
     * 
     * @property statusCode status code
     * @property message error message
     */
    fun onFailure(statusCode: Int, message: String?)
}
