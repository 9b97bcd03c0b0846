/*
 * Holds a mutable list of ad feedback menu items together with an optional listener, and can
 * remove items by id.
 */
package com.quatador.mobile.ads.sponsoredmoments.adfeedback

data class AdFeedbackMenuConfig(
    val menuItems: MutableList<AdFeedbackMenuItem>,
    var menuListener: AdFeedbackManager.IAdFeedbackMenuListener?
) {

    fun removeAdFeedbackMenuItem(menuItemId: String): Boolean {
        val matchingMenuItem = menuItems.firstOrNull { it.menuId == menuItemId }
        // Only the first item with a matching id is removed; returns false when none matches.
        return matchingMenuItem?.let { menuItems.remove(it); true } ?: false
    }
}
