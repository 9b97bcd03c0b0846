package com.yahoo.canvass.api

import android.content.Context
import android.view.View

/**
 * Externally injectable interface to provide custom Toast UI
 */
interface ToastDelegate {

    /**
     * Show toast UI implementation
     */
    fun show(context: Context, view: View, type: Type, info: ToastInfo)

    /**
     * Toast styles
     */
    enum class Type {
        // Picks the styling of the toast; the default implementation uses it to choose a green or
        // red background.
        SUCCESS,
        ERROR
    }

    /**
     * Class containing toast message and button click, dismiss button info
     */
    class ToastInfo(
        val message: String,
        val buttonText: String? = null,
        val buttonClickAction: (() -> Unit)? = null,
        val dismissButtonText: String? = null
    )
}
