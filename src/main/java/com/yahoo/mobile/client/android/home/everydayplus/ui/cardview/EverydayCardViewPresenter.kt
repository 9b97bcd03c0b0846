/*
 * Declares the identity, labels, links, tracking values and share colours that every everyday card
 * presenter supplies, with defaults for the optional texts.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

interface EverydayCardViewPresenter {
    val id: String
    val label: String
    val title: String
    val moreWording: String
    val shareUrl: String
    val tipRedLabelText: String?
        get() = null
    fun openMoreInfoPage(pos: Int)
    fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean
    val url: String
    val userPreferenceId: String
    val floatingAnchorButtonText: String?
        get() = null

    /**
     * A widget id matches on either the card id or its user-preference id.
     */
    fun isThisCard(widgetId: String): Boolean {
        return widgetId == id || widgetId == userPreferenceId
    }

    val i13nType: String
    val i13nId: String

    val iGShareColorStringArray: Array<String>

    /**
     * Keeps only the low 24 bits and prints them as lowercase six-digit hex, which drops the
     * alpha. For example, 0xFF112233.toInt() gives "#112233".
     */
    fun Int.getColorString(): String {
        return String.format(COLOR_STRING_FORMAT, (DEFAULT_COLOR and this))
    }

    companion object {
        const val KEY_REQ_ID = "id"
        const val KEY_REQ_TYPE = "type"

        const val DEFAULT_COLOR = 0xFFFFFF
        const val COLOR_STRING_FORMAT = "#%06x"
    }

}
