/*
 * Lays out a list header row with a title and an optional "more" link, inflated from its own
 * layout. Clicks on the whole row and clicks on the link go to two separate nullable listeners.
 * The initial title, link text and link visibility are read from XML attributes.
 */
package com.yahoo.mobile.client.android.abu.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.abu.common.R

@StabilityInferred(parameters = 0)
class ABUListHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val titleTextView: TextView
    private val moreTextView: TextView

    /**
     * Each listener is read at click time, so it can be assigned or replaced after construction,
     * and a null listener makes the click do nothing.
     */
    var onHeaderClickedListener: OnClickListener? = null
    var onMoreClickedListener: OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.common_view_list_header, this)

        titleTextView = findViewById(R.id.common_list_header_textview)
        moreTextView = findViewById(R.id.common_list_header_more)

        // Listen root view click
        setOnClickListener { onHeaderClickedListener?.onClick(it) }

        // Listen more button click
        moreTextView.setOnClickListener { onMoreClickedListener?.onClick(it) }

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ABUListHeader)
        titleTextView.text = typedArray.getText(R.styleable.ABUListHeader_android_text)
        moreTextView.text = typedArray.getText(R.styleable.ABUListHeader_moreTitle)
        // Use fallback string if more title is not set
        if (moreTextView.text.isNullOrBlank()) {
            moreTextView.text = context.getString(R.string.common_list_header_more)
        }
        // The link stays hidden unless moreVisible is set to true in XML, even when link text is
        // present.
        moreTextView.visibility =
            if (typedArray.getBoolean(R.styleable.ABUListHeader_moreVisible, false)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        typedArray.recycle()
    }

    fun setHeaderText(text: CharSequence?) {
        titleTextView.text = text
    }

    /**
     * Unlike showMoreText, this also decides visibility: null or blank text hides the link, so
     * setMoreText(" ") hides it.
     */
    fun setMoreText(text: CharSequence?) {
        moreTextView.text = text
        moreTextView.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    fun showMoreText(show: Boolean) {
        moreTextView.visibility = if (show) View.VISIBLE else View.GONE
    }
}
