package com.yahoo.canvass.stream.ui.view.fragment

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import com.yahoo.canvass.stream.ui.view.activity.GuidelinesActivity

/**
 * Link in the composer's guideline text: opens [url] when the text carries one, else the community
 * guidelines screen.
 */
class GuidelineClickableSpan(private val fragment: StreamFragment, private val url: String?) : ClickableSpan() {

    override fun onClick(widget: View) {
        val context = fragment.context ?: return
        val intent = if (url.isNullOrBlank()) {
            Intent(context, GuidelinesActivity::class.java)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        }
        fragment.startActivity(intent)
    }
}
