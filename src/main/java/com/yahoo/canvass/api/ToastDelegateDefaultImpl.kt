/*
 * Shows a ToastDelegate message as a Material Snackbar anchored to the given view, choosing a
 * green or red gradient background by type and adding at most one action button with white text.
 */
package com.yahoo.canvass.api

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.yahoo.mobile.client.android.fuji.R

/**
 * Default Toast implementation using Fuji snackbar
 */
class ToastDelegateDefaultImpl : ToastDelegate {

    override fun show(context: Context, view: View, type: ToastDelegate.Type, info: ToastDelegate.ToastInfo) {
        val drawable = when (type) {
            ToastDelegate.Type.SUCCESS -> ContextCompat.getDrawable(context, R.drawable.fuji_gradient_green)
            ToastDelegate.Type.ERROR -> ContextCompat.getDrawable(context, R.drawable.fuji_gradient_red)
        }
        val snackbar = Snackbar.make(view, info.message, Snackbar.LENGTH_SHORT)
        snackbar.view.background = drawable
        snackbar.setActionTextColor(Color.WHITE)
        // The custom button wins when both texts are given, and either button raises the duration
        // from short to long; with neither, the snackbar stays short with no action.
        if (info.buttonText != null) {
            snackbar.duration = Snackbar.LENGTH_LONG
            snackbar.setAction(info.buttonText) { info.buttonClickAction?.invoke() }
        } else if (info.dismissButtonText != null) {
            snackbar.duration = Snackbar.LENGTH_LONG
            snackbar.setAction(info.dismissButtonText) { snackbar.dismiss() }
        }
        snackbar.show()
    }
}
