package com.cyratra.android.utils.style_properties

/**
 * Style builder for the disclosure.
 */
class TBLDisclosureStylePropertiesBuilder {
    /**
     * True unless setVisibility(false) is called.
     */
    private var isVisible: Boolean = true

    /**
     * Sets the visibility of the disclosure (control over)
     * @param isVisible indicates if the disclosure is visible. If set to true the disclosure will display.
     */
    fun setVisibility(isVisible: Boolean): TBLDisclosureStylePropertiesBuilder {
        this.isVisible = isVisible
        return this
    }

    /**
     * Builds the style properties object for the disclosure.
     * @return disclosure style properties object, which holds the disclosure UI style properties.
     */
    fun build(): TBLDisclosureStyleProperties {
        // The name is always SPONSORED_CONTENT_DISCLOSURE, whatever the constructor default would
        // be.
        return TBLDisclosureStyleProperties(
            name = TBLUiElementName.SPONSORED_CONTENT_DISCLOSURE,
            isVisible = isVisible
        )
    }
}
