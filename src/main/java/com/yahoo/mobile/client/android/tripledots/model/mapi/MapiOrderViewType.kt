package com.yahoo.mobile.client.android.tripledots.model.mapi

/** Whether order data is presented from the viewpoint of a buyer or a seller */
enum class MapiOrderViewType(val value: String) {
    /**
     * Each value carries the lowercase string form used for its viewpoint.
     */
    BUYER("buyer"),
    SELLER("seller")
}
