/*
 * Text-arrow entry that also keeps an originalTitle; inherited comparisons use title, and no image
 * is passed, so imageResourceId stays 0.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.data

import com.yahoo.mobile.client.android.oldpilot.settings.SettingID

class SettingTextArrowMetaData(
    id: SettingID,
    title: String,
    description: String,
    hasArrow: Boolean,
    isEnable: Boolean,
    val originalTitle: String
) : SettingTextArrowData(id = id, title = title, description = description, hasArrow = hasArrow, isEnable = isEnable)
