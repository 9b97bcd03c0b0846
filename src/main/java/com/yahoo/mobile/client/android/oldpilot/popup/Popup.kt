/*
 * Lists the popups the app can show. Each entry carries its preference key, a version that limits
 * it to one showing, a queue priority, string and layout resource ids, and whether a touch outside
 * dismisses it. A resource id of 0 means the popup has no such text or top view; the extension
 * functions and PopupActivity turn 0 into an empty string or no layout.
 */
package com.yahoo.mobile.client.android.oldpilot.popup

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.oldpilot.R

enum class Popup(
    @get:JvmName("getId") val id: String,
    @get:JvmName("getVersion") val version: Int,
    @get:JvmName("getPriority") val priority: Int,
    @StringRes @get:JvmName("getTitleStringRes") val titleStringRes: Int,
    @StringRes @get:JvmName("getDescStringRes") val descStringRes: Int,
    @StringRes @get:JvmName("getPositiveStringRes") val positiveStringRes: Int,
    @StringRes @get:JvmName("getNegativeStringRes") val negativeStringRes: Int,
    @LayoutRes @get:JvmName("getTopLayoutRes") val topLayoutRes: Int,
    @get:JvmName("getDismissOnTouchOutside") val dismissOnTouchOutside: Boolean,
    /* Whether to automatically log i13n events for default negative/positive button clicks. Manual logging needed if false. */
    val enableDefaultButtonClickI13n: Boolean = true,
) {
    /**
     * With POPUP_VERSION_IGNORE, PopupPrefs never records this popup, and all-zero resources make
     * its strings empty.
     */
    MEMBERSHIP_DAILY_CHECK_IN(
        id = "membership_daily_checkin",
        version = POPUP_VERSION_IGNORE,
        priority = 3,
        titleStringRes = 0,
        descStringRes = 0,
        positiveStringRes = 0,
        negativeStringRes = 0,
        topLayoutRes = 0,
        dismissOnTouchOutside = true,
    ),
    MEMBER_PASSES(
        id = "member_passes",
        version = 2070,
        priority = 5,
        titleStringRes = R.string.popup_member_passes_tutorial_title,
        descStringRes = R.string.popup_member_passes_tutorial_desc,
        positiveStringRes = R.string.popup_member_passes_tutorial_positive,
        negativeStringRes = 0,
        topLayoutRes = R.layout.view_popup_member_passes,
        dismissOnTouchOutside = true,
    ),
}
