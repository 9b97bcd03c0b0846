package com.dratemex.mobile.client.android.player.ui.util

import android.widget.TextView

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.player.ui.R

@InternalApi
object ViewUtils {

    // Determine if current mode is Dark Mode or Light Mode to set text color appropriately
    @JvmStatic
    fun setColorBasedOnMode(textView: TextView) {
        // The night mode check reads the view's own context, so the chosen color follows that
        // context's configuration.
        if (OSUtils.isCurrentlyInNightMode(textView.context)) {
            textView.setTextColor(textView.resources.getColor(R.color.color_text_dark_mode))
        } else {
            textView.setTextColor(
                textView.resources.getColor(R.color.color_text_light_mode)
            )
        }
    }
}
