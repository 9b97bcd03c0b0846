/*
 * Wraps one suggested refinement keyword, null when the response omits it.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

data class UtherQueryRefine(
    val keyword: String? = null
)
