/*
 * Pairs a crumb string with a boolean ok flag.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.model

data class ComparisonCrumb(val crumb: String,
                           val ok: Boolean)
