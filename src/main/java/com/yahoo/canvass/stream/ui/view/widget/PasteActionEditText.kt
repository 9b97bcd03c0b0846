/*
 * An AppCompatEditText that reports paste actions from its text context menu to a single
 * replaceable listener before performing them.
 */
package com.yahoo.canvass.stream.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.yahoo.canvass.stream.ui.view.listener.EditTextActionListener

/**
 * Message box that tells its [EditTextActionListener] when text is pasted into it.
 */
class PasteActionEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var editTextActionListener: EditTextActionListener? = null

    fun setOnEditTextActionListener(listener: EditTextActionListener?) {
        editTextActionListener = listener
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // Both plain paste and paste-as-plain-text notify. The listener runs before super, so the
        // pasted text is not yet in the box when it is called.
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            editTextActionListener?.onEditTextAction()
        }
        return super.onTextContextMenuItem(id)
    }
}
