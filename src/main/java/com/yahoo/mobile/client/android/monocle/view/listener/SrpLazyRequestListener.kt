/*
 * Callback through which a caller asks for merchant promotion for one seller.
 */
package com.yahoo.mobile.client.android.monocle.view.listener

import com.yahoo.mobile.client.android.monocle.model.MNCSeller

interface SrpLazyRequestListener {

    fun requestMerchantPromotion(seller: MNCSeller)
}
