/*
 * Binds emoji reactions into a MessageBubbleEmojiView and an optional indicator view from a
 * BubbleEmojiPresenterSpec. The emoji list is always set, but setup with the spec's message runs
 * only when the spec is visible.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.widget.ImageView
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubbleEmojiView

internal class BubbleEmojiPresenter(private val spec: BubbleEmojiPresenterSpec) {

    fun bindTo(
        view: MessageBubbleEmojiView,
        indicatorView: ImageView?,
        emojiList: List<FeelingPickerType.Feeling>
    ) {
        view.setEmojiList(emojiList)
        view.isVisible = spec.isVisible
        if (spec.isVisible) {
            view.setup(spec.message, spec.showReadCountAnalytics)
        }

        // A null indicator view is skipped.
        indicatorView?.isVisible = spec.showIndicator
    }
}
