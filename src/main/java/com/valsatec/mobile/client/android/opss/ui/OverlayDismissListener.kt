/*
 * When the overlay's dialog is dismissed, suppresses the overlay and records false with
 * DebugOverlayShowHelper, matching ActionClickListener's case 0.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.content.DialogInterface
import com.valsatec.mobile.client.android.opss.util.DebugOverlayShowHelper

internal class OverlayDismissListener(private val overlay: OPSSViewOverlay) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        overlay.suppress()
        DebugOverlayShowHelper.setShouldShowOverlay(false)
    }
}
