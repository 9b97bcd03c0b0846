/*
 * Drives the composer from each edit of the message box. Only afterTextChanged does any work: it
 * refreshes the post button, may start a typing heartbeat, and emits the new text into the
 * fragment's editTextFlow.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch

/**
 * Follows typing in the message box: post button state, typing heartbeats, and the text handed to
 * the fragment's link detection.
 */
@FlowPreview
class MessageTextWatcher(private val fragment: StreamFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        with(fragment) {
            setPostButtonState(s?.toString() ?: "")
            if (!s.isNullOrEmpty()) {
                lastTypingTime = System.currentTimeMillis()
                if (!isTyping) {
                    createHeartbeatStart()
                    // lastTypingTime is refreshed on every non-empty edit. The start heartbeat and
                    // stopHeartbeatRunnable, posted 2500 ms later, are sent only while isTyping is
                    // false.
                    handler?.postDelayed(stopHeartbeatRunnable, 2500L)
                }
            }
            // emit suspends, so it runs in the fragment's lifecycleScope. Empty or null text is
            // emitted too.
            lifecycleScope.launch { editTextFlow.emit(s) }
        }
    }
}
