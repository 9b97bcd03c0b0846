/*
 * Two-row list cell with a remote icon, a title and a subtitle. The constructor inflates the
 * layout once and keeps the three child views. Callers then fill them through update, which can be
 * called again to rebind the cell.
 */
package com.yahoo.mobile.client.android.oldpilot.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.common.utils.loadRemoteImage
import com.yahoo.mobile.client.android.oldpilot.R

class DiscountCell : ConstraintLayout {

    private val iconImageView: ImageView
    private val titleTextView: TextView
    private val subTitleTextView: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The child views are assigned only after the layout is inflated into this view, since
     * findViewById searches its children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        LayoutInflater.from(context).inflate(R.layout.view_two_row_imaged_cell, this)

        iconImageView = findViewById(R.id.view_two_row_imaged_cell_icon)
        titleTextView = findViewById(R.id.view_two_row_imaged_cell_title)
        subTitleTextView = findViewById(R.id.view_two_row_imaged_cell_subtitle)
    }

    /**
     * The icon is loaded asynchronously from the URL, while title and subtitle are set at once.
     * The numeric, null and boolean arguments are fixed values whose meaning is defined by
     * loadRemoteImage. The color argument is resolved from the current context on each call.
     */
    fun update(iconUrl: String, title: String, subTitle: String) {
        iconImageView.loadRemoteImage(
            iconUrl,
            8,
            ContextCompat.getColor(context, R.color.common_single_line_primary_color),
            1.0f, null, null, true)
        titleTextView.text = title
        subTitleTextView.text = subTitle
    }
}
