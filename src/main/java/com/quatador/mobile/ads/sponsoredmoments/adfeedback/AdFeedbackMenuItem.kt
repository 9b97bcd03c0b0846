/*
 * Describes one feedback menu entry; the three-argument constructor leaves index at -1 and
 * darkMenuResourceId null, the same as the defaults.
 */
package com.quatador.mobile.ads.sponsoredmoments.adfeedback

data class AdFeedbackMenuItem(
    val menuId: String,
    val menuResourceId: Int,
    val menuText: String,
    var index: Int = -1,
    var darkMenuResourceId: Int? = null
) {
    constructor(menuId: String, menuResourceId: Int, menuText: String) :
        this(menuId, menuResourceId, menuText, -1, null)
}
