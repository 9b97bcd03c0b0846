package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText that is aware of whether there's been a copy or paste operation
 */
internal class ClipBoardAwareEditText
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Callback for copy/paste interaction
     */
    interface ClipBoardAwareListener {
        /**
         * Return true if text is copied, [ClipBoardAwareEditText] will not perform the actual copy operation
         */
        fun onTextCopy(): Boolean

        /**
         * Called after the paste has been performed. Return true if the paste is handled; the
         * default handling has already run and [ClipBoardAwareEditText] does not run it again
         */
        fun onTextPaste(): Boolean
    }

    private companion object {
        private const val ID_COPY = android.R.id.copy
        private const val ID_PASTE = android.R.id.paste
    }

    var clipBoardAwareListener: ClipBoardAwareListener? = null

    // Copy is offered to the listener first; a true result skips the platform copy, while a false
    // or absent listener falls through to it.
    override fun onTextContextMenuItem(id: Int) = when (id) {
        ID_COPY -> {
            clipBoardAwareListener?.onTextCopy() ?: false
        }
        ID_PASTE -> {
            // The platform paste runs before the listener so it sees the pasted text; it runs
            // only once whatever the listener returns.
            super.onTextContextMenuItem(id)
            clipBoardAwareListener?.onTextPaste()
            true
        }
        else -> false
    }.let { handled ->
        if (!handled) {
            // Ids other than copy and paste always reach this default handling.
            super.onTextContextMenuItem(id)
        } else {
            handled
        }
    }
}
