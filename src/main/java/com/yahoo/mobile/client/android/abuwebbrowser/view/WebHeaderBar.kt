/*
 * Lays out a browser header with back, forward and close controls plus title and URL text, and its
 * setters forward to those child views. The children are looked up only in onFinishInflate. Every
 * setter therefore needs the bar to have been inflated from a layout containing those ids; calling
 * one earlier throws UninitializedPropertyAccessException from the lateinit fields.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.abuwebbrowser.R

@StabilityInferred(parameters = 0)
class WebHeaderBar : ConstraintLayout {

    private lateinit var url: TextView
    private lateinit var title: TextView
    private lateinit var backButton: View
    private lateinit var forwardButton: View
    private lateinit var close: View

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        backButton = findViewById(R.id.header_back)
        forwardButton = findViewById(R.id.header_forward)
        title = findViewById(R.id.header_title)
        url = findViewById(R.id.header_url)
        close = findViewById(R.id.header_close)
    }

    /**
     * Only the forward control's enabled state can be set through this bar.
     */
    fun setForwardButtonEnabled(enabled: Boolean): Unit {
        forwardButton.isEnabled = enabled
    }

    fun setOnBackClickedListener(listener: View.OnClickListener?): Unit {
        backButton.setOnClickListener(listener)
    }

    fun setOnCloseClickedListener(listener: OnClickListener?): Unit {
        close.setOnClickListener(listener)
    }

    fun setOnForwardClickedListener(listener: View.OnClickListener?): Unit {
        forwardButton.setOnClickListener(listener)
    }

    fun setTitle(title: String?): Unit {
        // A null title leaves the text view empty.
        this.title.setText(title)
    }

    fun setUrl(url: String?): Unit {
        this.url.text = url
    }

    /**
     * Takes a packed ARGB colour value, not a colour resource id.
     */
    fun setUrlColor(@ColorInt color: Int): Unit {
        url.setTextColor(color)
    }

    /**
     * Puts the icon at the left at its intrinsic size and clears the other three compound
     * drawables.
     */
    fun setUrlIcon(iconDrawable: Drawable): Unit {
        url.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null)

    }


}
