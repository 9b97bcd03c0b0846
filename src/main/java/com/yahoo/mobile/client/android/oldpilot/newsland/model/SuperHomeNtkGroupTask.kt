package com.yahoo.mobile.client.android.oldpilot.newsland.model

import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkGroup

/**
 * Task to process NTK group
 * This task is used to load NTK group from the widget
 *
 * @param widget The widget to process
 * @param index The index of the widget
 */
internal class SuperHomeNtkGroupTask(
    private val widget: NewslandTab.Widget,
    private val index: Int
) {
    /**
     * Load NTK group from the widget
     * @return NtkGroup?, it can be null if the widget is not an NTK widget
     */
    suspend fun load(): NtkGroup? {
        // Returns null for a widget that yields no NTK group; the collector drops those results.
        return WidgetResultParseHelper.getNtkGroup(widget, index)
    }
}
