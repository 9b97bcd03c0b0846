package com.cyratra.android.utils.style_properties

/**
 * Base for per-element style properties. Each subclass fixes a default element name.
 */
abstract class TBLUiStyleProperties {
    /**
     * The UI element that these style properties apply to.
     */
    abstract var name: TBLUiElementName
}
