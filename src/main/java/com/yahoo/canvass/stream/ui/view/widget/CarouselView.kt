/*
 * UI-thread callbacks that deliver carousel messages with their total count, or a load failure.
 */
package com.yahoo.canvass.stream.ui.view.widget

import androidx.annotation.UiThread
import com.yahoo.canvass.stream.data.entity.message.Message

interface CarouselView {

    @UiThread
    fun handleNewStreamOfMessages(messages: List<Message>, totalMessageCount: Int)

    @UiThread
    fun onLoadError(throwable: Throwable?)
}
