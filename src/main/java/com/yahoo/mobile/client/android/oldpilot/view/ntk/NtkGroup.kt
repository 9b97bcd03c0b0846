/*
 * Holds one group of NTK items together with its widget type, a selection flag and the selected
 * position, which stay mutable alongside the items list and expId.
 */
package com.yahoo.mobile.client.android.oldpilot.view.ntk

import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab

data class NtkGroup(
    val groupId: String,
    val groupName: String?,
    val items: MutableList<NtkItem>,
    val type: NewslandTab.Widget.Type?,
    var isSelected: Boolean = false,
    var currentSelectedPosition: Int = 0
) {
    /**
     * control the exp id of this group
     */
    var expId: String? = null
}
