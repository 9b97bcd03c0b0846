/*
 * Groups search results by property; any of auction, mall or shopping stays null when absent.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.yahoo.mobile.client.android.monocle.model.uther3.UtherSearchResult

data class GqlPropertyProducts(
    val auction: UtherSearchResult? = null,
    val mall: UtherSearchResult? = null,
    val shopping: UtherSearchResult? = null,
)
