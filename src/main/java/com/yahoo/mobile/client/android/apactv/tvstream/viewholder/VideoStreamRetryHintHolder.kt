/*
 * Row holding a retry button that forwards clicks to the given listener; bind and setButtonEnabled
 * control whether the button accepts clicks.
 */
package com.yahoo.mobile.client.android.apactv.tvstream.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamRetryHintData

internal class VideoStreamRetryHintHolder(
    itemView: View,
    listener: RetryButtonClickListener
) : RecyclerView.ViewHolder(itemView) {
    private val button: View = itemView.findViewById(R.id.button)

    /**
     * The listener is set once here rather than in bind, so recycled rows keep it without
     * rebinding.
     */
    init {
        button.setOnClickListener { listener.onRetryButtonClicked() }
    }

    fun bind(data: VideoStreamRetryHintData) {
        setButtonEnabled(data.isButtonEnabled)
    }

    fun setButtonEnabled(enabled: Boolean) {
        button.isEnabled = enabled
    }

    interface RetryButtonClickListener {
        fun onRetryButtonClicked()
    }
}
