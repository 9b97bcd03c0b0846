/*
 * Shows a non-cancelable alert in the current foreground activity once the WebView render process
 * is gone, and its button closes the app through the configured link interceptor. A companion flag
 * keeps a second dialog from opening: it is set only after show succeeds and cleared when the
 * button is pressed.
 */
package com.yahoo.mobile.client.android.abuwebbrowser

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.abu.common.CommonModule

internal class AlertWebViewRenderProcessGoneDialogFragment : AppCompatDialogFragment() {

    companion object {
        const val TAG = "AlertWebViewRenderProcessGoneDialogFragment"
        /**
         * Shared by all instances; read and written only inside runOnUiThread and the button
         * click.
         */
        private var isProcessing = false

        internal fun launch() {
            val activityRef = CommonModule.currentForegroundActivityRef
            val activity = activityRef.get() as? FragmentActivity
            // With no foreground FragmentActivity, nothing is shown and the flag stays unchanged.
            activity?.runOnUiThread {
                if (isProcessing) {
                    return@runOnUiThread
                }
                try {
                    val fragment = AlertWebViewRenderProcessGoneDialogFragment().apply {
                        isCancelable = false
                        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommonAlertDialogTheme)
                    }
                    fragment.show(activity.supportFragmentManager, TAG)
                    isProcessing = true
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity(), this.theme).apply {
            setMessage(R.string.common_error_render_process_go_wrong)
            setPositiveButton(
                R.string.common_action_render_process_go_wrong
            ) { dialog, _ ->
                activity?.let {
                    dialog.dismiss()
                    // Without a configured interceptor, the button only dismisses the dialog.
                    AbuWebBrowserConfiguration.linkInterceptor?.closeApp(it)
                    isProcessing = false
                }
            }
        }.create()
    }
}
