/*
 * Wraps an optional list of automatic Q&A entries, null when absent.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiAutoQnaList(
        val qnaList: List<PapiAutoQna>? = null

)
