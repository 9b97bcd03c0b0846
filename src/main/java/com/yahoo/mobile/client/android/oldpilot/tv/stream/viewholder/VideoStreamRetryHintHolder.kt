/*
 * Shows a retry message and button. The click listener is attached once, at construction, and
 * forwards to RetryButtonClickListener. bind only sets whether the button is enabled, based on the
 * data. When forceDark is true, the message is recolored and the button gets a dark background.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamRetryHintData

class VideoStreamRetryHintHolder(
    itemView: View,
    retryButtonClickListener: RetryButtonClickListener,
    val forceDark:Boolean
) : RecyclerView.ViewHolder(itemView) {

    private val message = itemView.findViewById<TextView>(R.id.message)
    private val button = itemView.findViewById<TextView>(R.id.button)

    init {
        this.button.setOnClickListener { onRetryButtonClicked(retryButtonClickListener, it) }
        if(forceDark) {
            // Context.getColor needs API level 23 or higher, unlike ContextCompat used in the
            // category holders.
            message.setTextColor(itemView.context.getColor(R.color.common_text_primary_color_dark))
            button.setBackgroundResource(R.drawable.common_bg_primary_btn_1_dark)
        }
    }

    fun bind(data: VideoStreamRetryHintData) {
        setButtonEnabled(data.isButtonEnabled)
    }

    /**
     * It is public, so the enabled state can also be changed without a full bind.
     */
    fun setButtonEnabled(isEnabled: Boolean) {
        button.isEnabled = isEnabled
    }

    private fun onRetryButtonClicked(
        listener: RetryButtonClickListener,
        view: View
    ) = listener.onRetryButtonClicked()

    interface RetryButtonClickListener {
        fun onRetryButtonClicked()
    }
}
