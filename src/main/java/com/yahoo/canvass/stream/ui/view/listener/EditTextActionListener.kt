package com.yahoo.canvass.stream.ui.view.listener

/**
 * Told when the reader pastes into the message box.
 */
interface EditTextActionListener {
    fun onEditTextAction()
}
