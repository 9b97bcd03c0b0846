/*
 * Carries two optional paging numbers, a next offset and a results total, either of which may be
 * null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiPagination(
    val nextOffset: Int? = null,
    val resultsTotal: Int? = null
)
