/*
 * Shows caller-supplied content in a frameless, translucent, full-screen dialog whose root is an
 * empty FrameLayout created in code. Callers reach that root through getContentView and fill it
 * when DialogViewCreatedListener says the view was inflated or created; the same listener hears of
 * dismissal. The inner dialog class forwards window focus changes to a separate listener. The
 * dialog cannot be cancelled by back press or outside touch, so it closes only through an explicit
 * dismiss.
 */
package com.yahoo.mobile.client.android.abu.common.dialogfragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment

import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils

/**
 * A dialog fragment that handles full-screen adaptation
 */
class YFullscreenDialogFragment : DialogFragment() {
    var dialogViewCreatedListener: DialogViewCreatedListener? = null
    private var dialogWindowFocusChangedListener: DialogWindowFocusChangedListener? = null
    /**
     * Assigned in onCreateView; calling getContentView before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentView: ViewGroup

    interface DialogViewCreatedListener {
        fun onDialogViewInflated()

        fun onDialogViewCreated()

        fun onDialogDismissed()
    }

    interface DialogWindowFocusChangedListener {
        fun onDialogWindowFocusChanged(hasFocus: Boolean)
    }

    fun getContentView(): ViewGroup {
        return contentView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so getTheme returns this theme when onCreateDialog builds the dialog.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = YFullScreenDialog(requireActivity(), getTheme())

        // set dialog full screen
        val statusBarHeight = getActivity()?.let {
            ContextUtils.getStatusBarHeightPixels(it)
        } ?: 0
        // With no activity, or a status bar height of 0, the window is put in full-screen mode and
        // the status bar is hidden.
        if (statusBarHeight == 0) {
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        dialog.setCancelable(false)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Create the content view programmatically
        contentView = FrameLayout(requireContext())

        if (dialogViewCreatedListener != null) {
            // Called before the view is returned, so the FrameLayout exists but is not yet
            // attached to the dialog window.
            dialogViewCreatedListener!!.onDialogViewInflated()
        }

        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (dialogViewCreatedListener != null) {
            dialogViewCreatedListener!!.onDialogViewCreated()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The listener is told before the base class finishes dismissing.
        if (dialogViewCreatedListener != null) {
            dialogViewCreatedListener!!.onDialogDismissed()
        }
        super.onDismiss(dialog)
    }

    fun setDialogWindowFocusChangedListener(listener: DialogWindowFocusChangedListener?) {
        this.dialogWindowFocusChangedListener = listener
    }

    /**
     * As an inner class it reads the outer focus listener at each event, so a listener set after
     * the dialog is created still gets later focus changes.
     */
    inner class YFullScreenDialog(context: Context, theme: Int) : Dialog(context, theme) {
        override fun onWindowFocusChanged(hasFocus: Boolean) {
            super.onWindowFocusChanged(hasFocus)
            if (dialogWindowFocusChangedListener != null) {
                dialogWindowFocusChangedListener!!.onDialogWindowFocusChanged(hasFocus)
            }
        }
    }
}
