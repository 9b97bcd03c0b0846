/*
 * Builds the my-settings list by joining the data source's sections in a fixed order, then edits
 * that list in place through BaseSettingViewModel helpers. It can add a developer section next to
 * the footer and swap in a rebuilt video play section without rebuilding the rest.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.my

import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingViewModel
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData

class MySettingViewModel(private val dataSource: MySettingDataSource) : BaseSettingViewModel(dataSource) {
    /**
     * The order of the addAll calls is the order of the sections on screen, and the footer section
     * is added last.
     */
    override fun prepareInitList(): MutableList<SettingAdapterData> =
        mutableListOf<SettingAdapterData>().apply {
            addAll(dataSource.getAccountSection())
            addAll(dataSource.getPersonalizationSection())
            addAll(dataSource.getNotificationSection())
            addAll(dataSource.getVideoPlaySection())
            addAll(dataSource.getPersonSection())
            addAll(dataSource.getWidgetSection())
            addAll(dataSource.getOthersSection())
            addAll(dataSource.getAboutSection())
            addAll(dataSource.getFooterSection())
        }

    /**
     * Does nothing when no item has SettingID.FOOTER, because indexOfFirstId then returns null and
     * also is skipped.
     */
    fun showDeveloperOptions() {
        indexOfFirstId(SettingID.FOOTER)
            ?.also {
                insetSection(it, dataSource.getDeveloperSection())
            }
    }

    /**
     * Hands a freshly built video play section to replaceWithNewSection instead of rebuilding the
     * whole list.
     */
    fun updateVideoAutoPlaySection() {
        replaceWithNewSection(dataSource.getVideoPlaySection())
    }
}
