/*
 * Keeps one process-wide overlay flag, exposed to Java as a static field and also read and written
 * by the static setter and getter.
 */
package com.valsatec.mobile.client.android.opss.util

import com.dratemex.mobile.client.android.InternalApi
import kotlin.jvm.JvmStatic

/**
 * Holds whether the debug overlay should be shown.
 */
@InternalApi
object DebugOverlayShowHelper {
    @JvmField
    var showOverlay: Boolean = false

    var isShowOnlyForOrientationChange = false

    @JvmStatic
    fun setShouldShowOverlay(shouldShowOverlay: Boolean) {
        showOverlay = shouldShowOverlay
    }

    @JvmStatic
    fun shouldShowOverlay(): Boolean {
        return showOverlay
    }
}
