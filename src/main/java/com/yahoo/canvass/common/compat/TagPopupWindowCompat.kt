/*
 * Exposes PopupWindow's outside-touchable setter as a static method that Java can call.
 */
package com.yahoo.canvass.common.compat

import android.widget.PopupWindow
import kotlin.jvm.JvmStatic

object TagPopupWindowCompat {
    @JvmStatic
    fun setOutsideTouchable(popupWindow: PopupWindow, outsideTouchable: Boolean) {
        popupWindow.isOutsideTouchable = outsideTouchable
    }
}
