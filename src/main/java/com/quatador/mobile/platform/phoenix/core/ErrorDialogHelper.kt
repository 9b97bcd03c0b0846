package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.AlertDialog

/**
 * The error dialog of the QR sign-in screens: a title, a message and an OK button; the screen
 * closes when the dialog does, since the flow can't go on.
 */
object ErrorDialogHelper {

    @JvmStatic
    fun showErrorDialog(activity: Activity, title: String, message: String) {
        if (activity.isFinishing) {
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .setOnDismissListener { activity.finish() }
            .show()
    }
}
