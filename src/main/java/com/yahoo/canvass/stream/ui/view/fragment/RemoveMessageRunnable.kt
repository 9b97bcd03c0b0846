/*
 * Removes one given message from the stream fragment's adapter when run, doing nothing if the
 * adapter is null.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import com.yahoo.canvass.stream.data.entity.message.Message

class RemoveMessageRunnable(
    private val fragment: StreamFragment,
    private val message: Message
) : Runnable {

    override fun run() {
        fragment.adapter?.removeMessageFromAdapter(message)
    }
}
