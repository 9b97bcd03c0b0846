// Stand-in for the content-recommendation ad SDK's names of the native ad's styled elements.
package com.cyratra.android.utils.style_properties;

public enum TBLUiElementName {
    TITLE,
    CALL_TO_ACTION_BUTTON,
    SPONSORED_CONTENT_DISCLOSURE,
    UNKNOWN
}
