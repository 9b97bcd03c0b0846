/*
 * Callbacks reporting a failed save, a cancel, or a save with the resulting lists.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.setting

import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutMetaObject

internal interface YMenuSettingHost {
    fun onEditingRequestFailed()

    fun onCancelEditing()

    fun onEditingRequestSuccess(isChanged: Boolean, savedPair: Pair<List<ShortcutMetaObject>, List<String>>)
}
