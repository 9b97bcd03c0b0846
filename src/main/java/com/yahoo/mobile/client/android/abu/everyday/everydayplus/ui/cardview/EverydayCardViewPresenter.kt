/*
 * Base contract for every card presenter: identity, wording, urls and share colors, a matching
 * helper and null defaults for optional texts.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

/**
 * The super interface of card view presenter, should be inherit by every single card
 */
interface EverydayCardViewPresenter {
    companion object {
        const val DEFAULT_COLOR = 0xffffff
        const val KEY_REQ_ID = "id"

        const val COLOR_STRING_FORMAT = "#%06x"
    }

    val id: String
    val title: String

    val label: String
    val iGShareColorStringArray: Array<String>
    val url: String
    val moreWording: String
    val shareUrl: String
    val userPreferenceId: String

    /**
     * Keeps the low 24 bits and formats them as "#rrggbb", so 0xFF336699.toInt() gives "#336699".
     */
    fun Int.getColorString() =
            COLOR_STRING_FORMAT.format(DEFAULT_COLOR and this)

    /**
     * A widget id matches either the card id or its user preference id.
     */
    fun isThisCard(widgetId: String): Boolean {
        return widgetId == id || widgetId == userPreferenceId
    }

    fun openMoreInfoPage(pos: Int, byFooter: Boolean)

    val getShareContentText: String?

    val secondaryMoreWording: CharSequence?
        get() = null

    fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean

    val tipRedLabelText: String?
        get() = null

    val floatingAnchorButtonText: String?
        get() = null
}
