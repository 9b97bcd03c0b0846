/*
 * Header entry that shows a cart icon with an unseen-count badge. It inflates the shared
 * header-entry layout, and the shared badge helper styles the count.
 */
package com.yahoo.mobile.client.android.oldpilot.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.oldpilot.R

class CartEntryView : ConstraintLayout {

    private val unseenCountView: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The two shorter constructors pass null attributes and a zero default style to this one. The
     * badge and icon must be looked up after the layout is inflated into this view.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.view_app_header_entry, this)
        unseenCountView = findViewById(R.id.app_header_entry_view_unseen_count)
        val iconView: ImageView = findViewById(R.id.app_header_entry_view_icon)
        iconView.setImageResource(R.drawable.ic_cart)
    }

    /**
     * Looks the icon up by id on every call instead of keeping a field.
     */
    fun getIconView(): ImageView {
        return findViewById(R.id.app_header_entry_view_icon)
    }

    /**
     * Badge visibility also depends on the app's notification setting, not only on the count.
     */
    fun setUnseenCount(unseenCount: Int) {
        updateUnseenCountView(unseenCountView, unseenCount)
    }
}
