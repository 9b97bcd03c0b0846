/*
 * Base dialog fragment that runs an optional callback when dismissed and sets the dialog window
 * edge-to-edge, with the status-bar appearance chosen by the current theme.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.monocle.theme.isDarkMode

@StabilityInferred(parameters = 0)
open class MNCDialogFragment : DialogFragment() {

    var onDismissed: (() -> Unit)? = null

    /**
     * The callback runs before the superclass dismissal; onDismiss also invokes it, so one
     * dismissal can reach it through both methods.
     */
    override fun dismissAllowingStateLoss() {
        onDismissed?.invoke()
        super.dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.apply {
                // Light status-bar appearance is requested only when the context is not in dark
                // mode.
                setAppearanceLightStatusBars(requireContext().isDarkMode().not())
            }
            window?.apply {
                enableEdgeToEdge()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        onDismissed?.invoke()
        super.onDismiss(dialog)
    }
}
