/*
 * Shows an alert dialog that the user cannot cancel and that sends them to the app's store
 * listing. getInstance fills any missing title, message or button text from string resources and
 * sets up a single button. Pressing that button opens the market URI for the app's own package. If
 * no app handles that URI, it tries the web store page. Clicks on any other view go to the base
 * dialog's handling.
 */
package com.yahoo.mobile.client.android.oldpilot.update

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.abu.common.dialogfragment.AlertDialogFragment
import com.yahoo.mobile.client.android.oldpilot.R

@StabilityInferred(parameters = 0)
class ForceUpdateDialogFragment : AlertDialogFragment() {
    companion object {
        fun getInstance(
            context: Context,
            title: String?,
            message: String?,
            confirm: String?
        ): ForceUpdateDialogFragment {
            val fragment = ForceUpdateDialogFragment()
            // Null title and message fall back to the force upgrade string resources.
            val title = title ?: context.getString(R.string.force_upgrade_title)
            val message = message ?: context.getString(R.string.force_upgrade_message)
            val args: Bundle = AlertDialogFragment.createArgs(title, message)

            fragment.arguments = args
            // Only the OK button is shown, and onClick turns it into the store redirect.
            fragment.setButtonStyle(AlertDialogFragment.ButtonType.TYPE_ONE_BUTTON)
            fragment.setOkButtonText(confirm ?: context.getString(R.string.force_upgrade_confirm))
            return fragment
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btnOk) {
            (context ?: return).let {
                // If the fragment has no context, the click does nothing. This branch never
                // dismisses the dialog, so it stays up after the store opens.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=${it.packageName}")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    // Used when no app handles market: URIs. It falls back to the store web page,
                    // and if nothing handles that either, the dialog simply stays open.
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=${it.packageName}")
                            )
                        )
                    } catch (webAnfe: ActivityNotFoundException) {
                    }
                }
            }
        } else {
            // Any view other than btnOk keeps the base class behavior.
            super.onClick(view)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Disabling cancel stops back presses and outside touches from closing the dialog.
        isCancelable = false
    }
}
