/*
 * Holds the call-to-action button's style. Its builder sets isHidden to its visibility flag
 * negated.
 */
package com.cyratra.android.utils.style_properties

data class TBLButtonUiStyleProperties(
    override var name: TBLUiElementName = TBLUiElementName.CALL_TO_ACTION_BUTTON,
    val isHidden: Boolean = false,
) : TBLUiStyleProperties()
