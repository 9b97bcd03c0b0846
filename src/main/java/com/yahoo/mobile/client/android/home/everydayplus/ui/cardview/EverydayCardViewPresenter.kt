package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

interface EverydayCardViewPresenter {
    fun getId(): String
    fun getLabel(): String
    fun getTitle(): String
    fun getMoreWording(): String
    fun getShareUrl(): String
    fun getTipRedLabelText(): String? = null
    fun openMoreInfoPage(pos: Int)
    fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean
    fun getUrl(): String
    fun getUserPreferenceId(): String
    fun getFloatingAnchorButtonText(): String? = null

    /**
     * A widget id matches when it equals either the card id or the user preference id.
     */
    fun isThisCard(widgetId: String): Boolean {
        return widgetId == getId() || widgetId == getUserPreferenceId()
    }

    fun getI13nType(): String
    fun getI13nId(): String

    fun getIGShareColorStringArray(): Array<String>

    fun Int.getColorString(): String {
        // Only the low 24 bits are kept, dropping alpha, and printed as six lowercase hex digits:
        // 0xFF3366CC becomes "#3366cc".
        return String.format(COLOR_STRING_FORMAT, (DEFAULT_COLOR and this))
    }

    companion object {
        const val KEY_REQ_ID = "id"
        const val KEY_REQ_TYPE = "type"

        const val DEFAULT_COLOR = 0xFFFFFF
        const val COLOR_STRING_FORMAT = "#%06x"
    }

}
