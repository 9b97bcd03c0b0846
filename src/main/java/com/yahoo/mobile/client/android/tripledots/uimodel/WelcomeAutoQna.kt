/*
 * Pairs a welcome message with auto Q&A entries, and counts as valid if either one has content.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna

data class WelcomeAutoQna(
    var welcomeMessage: String? = null,
    var autoQnaList: List<TDSAutoQna>? = null
) {
    fun isAutoQnaValid(): Boolean {
        return (welcomeMessage?.length ?: 0) > 0 || autoQnaList?.isNotEmpty() ?: false
    }
}
