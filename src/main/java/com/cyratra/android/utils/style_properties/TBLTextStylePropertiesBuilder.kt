package com.cyratra.android.utils.style_properties

import android.graphics.Typeface
import com.cyratra.android.utils.TBLLogger

/**
 * Style builder for the text elements.
 * @param name - the name of the element that is being configured. (TBLUiElementName)
 */
open class TBLTextStylePropertiesBuilder(name: String) {
    /**
     * Resolved once in init and never changed afterwards.
     */
    private val uiName: TBLUiElementName
    /**
     * Zero means no size was set. Setters without an argument reset the size to zero.
     */
    private var fontSize: Float = 0.0f
    private var typeface: Typeface? = null
    /**
     * A null color, like a null typeface, means the value was not set.
     */
    private var fontLightColor: Int? = null
    private var fontDarkColor: Int? = null
    private var marginStart: Int? = null
    val TAG: String = "TBLTextStylePropertiesBuilder"

    /**
     * The name is matched case-insensitively against TBLUiElementName, so "title" resolves to
     * TITLE. An unknown name is logged and becomes UNKNOWN instead of throwing.
     */
    init {
        uiName = try {
            TBLUiElementName.valueOf(name.uppercase())
        } catch (e: IllegalArgumentException) {
            TBLLogger.e(TAG, e.localizedMessage)
            TBLUiElementName.UNKNOWN
        }
    }

    /**
     * Sets the color in the dark mode of the text element (control over)
     * @param fontColorDark - the text color when on dark theme.
     */
    fun setFontDarkColor(fontColorDark: Int? = null): TBLTextStylePropertiesBuilder {
        this.fontDarkColor = fontColorDark
        return this
    }

    /**
     * Sets the color in the light mode (or regular mode, not dark) of the text element (control over)
     * @param fontColor - the text color when on light/regular theme.
     */
    fun setFontLightColor(fontColor: Int? = null): TBLTextStylePropertiesBuilder {
        this.fontLightColor = fontColor
        return this
    }

    /**
     * Sets the font size of the text element.
     * @param fontSize - the size of the text element inside the unit.
     */
    fun setFontSize(fontSize: Float = 0.0f): TBLTextStylePropertiesBuilder {
        this.fontSize = fontSize
        return this
    }

    /**
     * Sets the typeface of the text element.
     * @param typeface - the typeface of the text element inside the unit.
     */
    fun setTypeface(typeface: Typeface? = null): TBLTextStylePropertiesBuilder {
        this.typeface = typeface
        return this
    }

    /**
     * Sets the start margin size of the text element.
     * @param marginStart - the start margin size of the text element.
     */

    fun setMarginStart(marginStart: Int?): TBLTextStylePropertiesBuilder {
        this.marginStart = marginStart
        return this
    }

    /**
     * Builds the style properties object for described element.
     * @return TBLUiTextStyleProperties object, which holds the UI text element's style properties.
     */
    open fun build(): TBLUiTextStyleProperties {
        // Only the values set so far are copied. Fields never set keep their zero or null
        // defaults.
        return TBLUiTextStyleProperties(
            name = uiName,
            typeface = typeface,
            fontSize = fontSize,
            fontLightColor = fontLightColor,
            fontDarkColor = fontDarkColor,
            marginStart = marginStart
        )
    }
}
