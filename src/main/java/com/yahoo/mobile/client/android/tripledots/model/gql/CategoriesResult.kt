/*
 * Holds a page of BizConnectCategory items and its pagination; both are nullable and null by
 * default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCategory

class CategoriesResult(
    val categories: List<BizConnectCategory>? = null,
    val pagination: TDSPagination? = null
)
