/*
 * Text-switch entry that also keeps an originalTitle; inherited comparisons use title and
 * identity, never originalTitle.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.data

import com.yahoo.mobile.client.android.oldpilot.settings.SettingID

class SettingTextSwitchMetaData(
    id: SettingID,
    title: String,
    description: String,
    isEnable: Boolean,
    isCheck: Boolean,
    val originalTitle: String
) : SettingTextSwitchData(id = id, title = title, description = description, isEnable = isEnable, isCheck = isCheck)
