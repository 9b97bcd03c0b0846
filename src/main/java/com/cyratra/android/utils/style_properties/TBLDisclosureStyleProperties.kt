package com.cyratra.android.utils.style_properties

/**
 * Holds the disclosure's style. Unlike the button style, visibility is stored directly as
 * isVisible, which defaults to true.
 */
data class TBLDisclosureStyleProperties(
    override var name: TBLUiElementName = TBLUiElementName.SPONSORED_CONTENT_DISCLOSURE,
    val isVisible: Boolean = true,
) : TBLUiStyleProperties()
