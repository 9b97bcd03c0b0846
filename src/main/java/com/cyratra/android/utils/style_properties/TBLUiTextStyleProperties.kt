/*
 * Holds the text styling for one named UI element (typeface, font size, light and dark colors,
 * line count, line spacing and start margin) as a TBLUiStyleProperties subtype, with factories
 * that return null as written.
 */
package com.cyratra.android.utils.style_properties

import android.graphics.Typeface

import androidx.compose.runtime.internal.StabilityInferred

/**
 * As a data class with var properties, its equality and hash code shift when name, lines, spacing
 * or margin are reassigned.
 */
@StabilityInferred(parameters = 0)
data class TBLUiTextStyleProperties(
	override var name: TBLUiElementName,
	val typeface: Typeface?,
	val fontSize: Float?,
	val fontLightColor: Int? = null,
	val fontDarkColor: Int? = null,
	var lines: Int? = null,
	var amountOfSpaceBetweenLines: Float? = null,
	var marginStart: Int? = null,
) : TBLUiStyleProperties() {

	/**
	 * The string leaves out name and marginStart.
	 */
	override fun toString(): String {
		return "TBLUiStyleProperties(typeface=$typeface, fontSize=$fontSize, fontLightColor=$fontLightColor, fontDarkColor=$fontDarkColor lines=$lines, amountOfSpaceBetweenLines=$amountOfSpaceBetweenLines)"
	}

	companion object {
		@JvmStatic
		fun createStylePropertiesForTitle(layoutName: String, typeface: Typeface): TBLUiTextStyleProperties? {
			return null
		}

		@JvmStatic
		fun createStylePropertiesForBranding(typeface: Typeface): TBLUiTextStyleProperties? {
			return null
		}
	}
}
