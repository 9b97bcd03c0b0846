package com.quatador.mobile.platform.phoenix.core

import android.app.Activity

/**
 * Dialogs of the account screens that are shown from other threads.
 */
object DialogUtils {
    /** Shows the error message, then closes the activity once the dialog is dismissed. */
    class ErrorCaseRunnable(private val activity: Activity, private val message: String) : Runnable {
        override fun run() {
            AlertUtils.showErrorDialogAndFinish(activity, message)
        }
    }
}
