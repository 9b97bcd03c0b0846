package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.viewmodel.MNCSimilarProductsResult

/**
 * Called when similar data is loaded
 */
interface IMNCSimilarProductsLoadedListener {

    /**
     * Called on similar data is loaded completed
     * 
     * @property result the similar result
     */
    fun onCompleted(result: MNCSimilarProductsResult)
}
