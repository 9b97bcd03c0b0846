/*
 * Translates the visibility filter one to one into the library's user-setting constants.
 */
package com.yahoo.mobile.client.android.tripledots

import com.syvatix.sdk.im.special.LTUserSetting

enum class TDSChannelVisibility {
    ALL,
    VISIBLE,
    HIDDEN;

    fun toJuikerValue() = when (this) {
        ALL -> LTUserSetting.USER_SETTING_ALL
        VISIBLE -> LTUserSetting.USER_SETTING_SHOW
        HIDDEN -> LTUserSetting.USER_SETTING_HIDDEN
    }
}
