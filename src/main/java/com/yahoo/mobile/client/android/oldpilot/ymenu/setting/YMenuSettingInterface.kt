/*
 * Lets setting fragments react to the toolbar's completion button.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.setting

internal interface YMenuSettingInterface {
    fun onCompleteClicked()
}
