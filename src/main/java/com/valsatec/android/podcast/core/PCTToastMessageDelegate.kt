package com.valsatec.android.podcast.core

import android.content.Context
import android.view.View

/**
 * Lets the client display a toast message
 * for action results like success and failed.
 */
interface PCTToastMessageDelegate {

    /**
     * Holds the text to display, plus an optional button label and the action that runs when it is
     * clicked.
     */
    class ToastInfo(
        val message: String,
        val buttonText: String? = null,
        val buttonClickAction: (() -> Unit)? = null
    )

    /**
     * Outcome category of the action, letting the client style the toast.
     */
    enum class Type {
        // the positive result
        SUCCESS_POSITIVE,
        // the negative result
        SUCCESS_NEGATIVE,

        FAILED
    }
    fun showToastMessage(context: Context, view: View, type: Type, info: ToastInfo)
}
