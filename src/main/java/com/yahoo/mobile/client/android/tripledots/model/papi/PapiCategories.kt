/*
 * Wraps a nullable list of PapiCategory entries; it has no default, so callers must pass it.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiCategories(
        val categories: List<PapiCategory>?
)
