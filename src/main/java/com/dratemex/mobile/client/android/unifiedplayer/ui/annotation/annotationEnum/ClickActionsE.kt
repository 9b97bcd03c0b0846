/*
 * Maps each click action constant to the string name held in attributeName.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum

internal enum class ClickActionsE(val attributeName: String) {
    FULLSCREEN_LANDSCAPE("action"),
    OPEN_URL("openUrl"),
    DONE("done")
}
