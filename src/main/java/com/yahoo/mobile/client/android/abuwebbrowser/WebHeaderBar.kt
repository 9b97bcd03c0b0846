/*
 * A ConstraintLayout header bar that shows a page title and URL and exposes a close button. Its
 * child views come from XML, so the fields are bound only in onFinishInflate. setTitle and setUrl
 * must not run before that point, or the lateinit fields throw.
 */
package com.yahoo.mobile.client.android.abuwebbrowser

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A header bar that shows the page title and URL and provides a close button.
 */
class WebHeaderBar : ConstraintLayout {

    private lateinit var title: TextView
    private lateinit var url: TextView
    private lateinit var close: View

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs once inflation of the children is complete, which is the earliest point at which
     * findViewById finds them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Look up the header's child views.
        title = findViewById(R.id.header_title)
        url = findViewById(R.id.header_url)
        close = findViewById(R.id.header_close)
    }

    /**
     * Looks up the close view on each call rather than reading the field, and passing null removes
     * the listener.
     */
    fun setOnCloseClickedListener(listener: View.OnClickListener?) {
        findViewById<View>(R.id.header_close).setOnClickListener(listener)
    }

    /**
     * A null title clears the text.
     */
    fun setTitle(title: String?) {
        this.title.text = title
    }

    fun setUrl(url: String?) {
        this.url.text = url
    }
}
