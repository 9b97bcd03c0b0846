/*
 * Holds one related search term as a reassignable var, null when absent.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

data class UtherRelatedSearch(
    var term: String? = null
)
