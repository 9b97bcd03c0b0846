/*
 * Groups static helpers that pick style properties for a UI element, resolve a theme color from a
 * color pair and apply text styling to a TextView. As written, the lookup, color and
 * default-creation helpers return null for every input, and the TextView setters leave the view
 * unchanged. Callers therefore get no style back and must handle null.
 */
package com.cyratra.android.utils.style_properties

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class TBLUiStylePropertiesUtils {

    /**
     * The members live in the companion object, so Kotlin callers reach them through the class
     * name without creating an instance.
     */
    companion object {
        fun getStylePropertiesForElement(
            uiName: TBLUiElementName,
            uiStyleProperties: Array<TBLUiStyleProperties>?
        ): TBLUiStyleProperties? {
            return null
        }

        fun resolveThemeColor(
            context: Context,
            isDarkMode: Boolean,
            pairColor: Pair<Int, Int>
        ): Int? {
            return null
        }

        private fun setFontSizeForTextView(
            textView: TextView,
            fontSize: Float?,
            tblUiTextStyleProperties: TBLUiTextStyleProperties?,
            layoutName: String
        ) {
        }

        private fun setTitleRelatedStylePropertiesForTextView(
            textView: TextView,
            lines: Int?,
            amountOfSpaceBetweenLines: Float?,
            tblUiTextStyleProperties: TBLUiTextStyleProperties?,
            layoutName: String
        ) {
        }

        private fun setFontColorForTextView(textView: TextView, fontColor: Int?) {

        }

        private fun setTypefaceForTextView(textView: TextView, typeface: Typeface) {

        }

        private fun createDefaultStylePropertiesForTextView(
            textView: TextView,
            layoutName: String
        ): TBLUiTextStyleProperties? {
            return null
        }

        @JvmStatic
        fun setStylePropertiesToTextView(
            layoutName: String,
            textView: TextView,
            tblUiStyleTextProperties: TBLUiTextStyleProperties?
        ) {
        }
    }
}
