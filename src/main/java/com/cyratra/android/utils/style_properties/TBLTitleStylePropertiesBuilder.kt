package com.cyratra.android.utils.style_properties

/**
 * Style builder for the title field.
 */
class TBLTitleStylePropertiesBuilder : TBLTextStylePropertiesBuilder(name = TBLUiElementName.TITLE.name) {
    /**
     * Zero is the default when setLines is not called.
     */
    private var lines: Int = 0
    private var amountOfSpaceBetweenLines: Float = 0.0f

    /**
     * Sets the max lines value for the title field
     * @param lines - the max lines value for the title field.
     */
    fun setLines(lines: Int = 0): TBLTitleStylePropertiesBuilder {
        this.lines = lines
        return this
    }

    /**
     * Sets the extra amount of space between lines for the title field
     * @param amountOfSpaceBetweenLines - the extra amount of space between lines for the title field.
     */
    fun setAmountOfSpaceBetweenLines(amountOfSpaceBetweenLines: Float = 0.0f): TBLTitleStylePropertiesBuilder {
        this.amountOfSpaceBetweenLines = amountOfSpaceBetweenLines
        return this
    }

    /**
     * Builds the style properties object for the title field.
     * @return title style properties object, which holds the title field UI style properties.
     */
    override fun build(): TBLUiTextStyleProperties {
        // The base builder fills the shared text fields, and the title-only fields are then set on
        // that same object before it is returned.
        val properties = super.build()
        properties.apply {
            this.lines = this@TBLTitleStylePropertiesBuilder.lines
            this.amountOfSpaceBetweenLines = this@TBLTitleStylePropertiesBuilder.amountOfSpaceBetweenLines
        }
        return properties
    }
}
