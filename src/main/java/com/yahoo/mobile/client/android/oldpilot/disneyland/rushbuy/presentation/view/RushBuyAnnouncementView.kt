/*
 * Inflates an announcement layout into itself and shows or removes it depending on the data passed
 * to setContent. hide, remove and show return the view, so calls can be chained.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyAnnouncement

class RushBuyAnnouncementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val content: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_disneyland_rushbuy_announcement, this)

        content = findViewById(R.id.view_disneyland_rushbuy_announcement_content)
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike remove, which uses GONE.
     */
    fun hide(): RushBuyAnnouncementView {
        visibility = View.INVISIBLE
        return this
    }

    fun remove(): RushBuyAnnouncementView {
        visibility = View.GONE
        return this
    }

    fun setContent(
        data: RushBuyAnnouncement?,
        onClick: (url: String) -> Unit
    ) {
        // Removes the view for null data, for empty details, or for details equal to "null" in any
        // letter case; otherwise a tap passes data.url to onClick.
        if (data == null || data.details.isEmpty() || data.details.lowercase() == "null") {
            remove()
        } else {
            content.text = data.details
            setOnClickListener {
                onClick(data.url)
            }
            show()
        }
    }

    fun show(): RushBuyAnnouncementView {
        visibility = View.VISIBLE
        return this
    }
}
