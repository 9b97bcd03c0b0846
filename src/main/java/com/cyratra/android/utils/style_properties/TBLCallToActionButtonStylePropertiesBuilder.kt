package com.cyratra.android.utils.style_properties

/**
 * Style builder for the call to action button.
 */
class TBLCallToActionButtonStylePropertiesBuilder {
    /**
     * True unless setVisibility(false) is called.
     */
    private var isVisible: Boolean = true

    /**
     * Sets the visibility of the call to action button (control over)
     * @param isVisible the visibility flag of the call to action button.
     */
    fun setVisibility(isVisible: Boolean): TBLCallToActionButtonStylePropertiesBuilder {
        this.isVisible = isVisible
        return this
    }

    /**
     * Builds the style properties object for the call to action button.
     * @return call to action button style properties object, which holds the call to action button UI style properties.
     */
    fun build(): TBLButtonUiStyleProperties {
        // The isHidden field is filled from the negation of the builder's isVisible flag.
        return TBLButtonUiStyleProperties(
            name = TBLUiElementName.CALL_TO_ACTION_BUTTON,
            isHidden = !isVisible
        )
    }
}
