/*
 * Locates one NTK item by its home-tab super NTK module, module position, group and index across
 * all groups.
 */
package com.yahoo.mobile.client.android.oldpilot.view.ntk

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

data class SuperHomeNtkPosition(
    val module: StreamAdapterItem.HomeTabSuperNtk,
    val modulePosition: Int,
    val group: NtkGroup,
    val ntkItem: NtkItem,
    val contentIndexOfAllGroups: Int,
)
