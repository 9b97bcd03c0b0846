package com.yahoo.mobile.client.android.oldpilot.mainnavigation

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.abu.common.app.SuperAppMainTab

/**
 * One tab of the main bottom navigation: the land it opens, its menu item id, icon and title, and
 * the names its clicks are tracked under. [id] tags the tab's fragment.
 */
class MainNavigationTab(
    val tab: SuperAppMainTab,
    @IdRes val navigationResId: Int,
    @DrawableRes val iconResId: Int,
    @StringRes val textResId: Int,
    val i13nName: String?,
    private val spaceIdOf: () -> Long?
) {
    val id: String
        get() = tab.name

    /** Read when a click is logged, since the space ids are set up when the app starts. */
    val spaceId: Long?
        get() = spaceIdOf()
}
