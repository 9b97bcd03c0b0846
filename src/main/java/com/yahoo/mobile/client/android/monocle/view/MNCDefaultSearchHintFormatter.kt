/*
 * Turns condition data into search-box hint text. Only an MNCSearchConditionData yields a hint,
 * its hintText HTML-decoded through StringUtils; any other condition type gives null.
 */
package com.yahoo.mobile.client.android.monocle.view

import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.StringUtils

object MNCDefaultSearchHintFormatter : MNCSearchView.IMNCSearchViewHintFormatter {
    override fun formatHint(conditionData: MNCConditionData): String? {
        return (conditionData as? MNCSearchConditionData)?.let {
            StringUtils.decodeHtmlText(it.hintText)
        }
    }
}
