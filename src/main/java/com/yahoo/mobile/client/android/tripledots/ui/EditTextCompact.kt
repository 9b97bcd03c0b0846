/*
 * An EditText whose back-key release, seen before the input method handles it, can be routed to
 * one listener set through setOnKeyPreImeListener.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatEditText

class EditTextCompact @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {


    fun interface OnKeyPreImeListener {
        fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean
    }

    private var listener: OnKeyPreImeListener? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // Only a back-key release is delegated. The listener's return value decides whether
            // the event is consumed, and with no listener the default handling runs.
            return listener?.onKeyPreIme(keyCode, event) ?: super.onKeyPreIme(keyCode, event)
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun setOnKeyPreImeListener(l: OnKeyPreImeListener) {
        listener = l
    }
}
