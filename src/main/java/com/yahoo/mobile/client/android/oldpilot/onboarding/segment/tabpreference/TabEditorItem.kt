/*
 * Row models for the tab preference editor: a Header whose type picks the onboarding or settings
 * header, and a Tab carrying an id, a name, fixed and new flags, and its list index.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
sealed class TabEditorItem {

    @StabilityInferred(parameters = 1)
    data class Header(val type: HeaderType) : TabEditorItem()

    enum class HeaderType {
        ONBOARDING, SETTING
    }

    @StabilityInferred(parameters = 1)
    data class Tab(
        val id: String,
        val name: String,
        val isFixed: Boolean,
        val isNew: Boolean,
        val index: Int
    ) : TabEditorItem()
}
