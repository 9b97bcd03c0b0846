/*
 * Declares the analytics events of the belt setting screen: card clicks, edit actions, drags and
 * screen views.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.setting

import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

interface BeltSettingLogger {
    fun logCardListClick(beltCard: BeltCard, inShowingList: Boolean, position: Int)
    fun logEditClick(operation: Operation)
    fun logEditDrag()
    fun logScreenView()

    /**
     * i13nValue is the text sent for each edit action.
     */
    enum class Operation(val i13nValue: String) {
        Edit("edit"), Save("save"), Cancel("cancel"), Add("add"), Remove("remove")
    }
}
