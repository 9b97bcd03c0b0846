/*
 * Footer for a stream with an optional image, a hint title and an optional button. The view is set
 * up entirely from XML attributes read once in the constructor. Button clicks are forwarded to a
 * replaceable listener property.
 */
package com.yahoo.mobile.client.android.oldpilot.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.oldpilot.R

class StreamFooter : ConstraintLayout {

    private val imageView: ImageView
    private val titleTextView: TextView
    private val button: TextView

    /**
     * Can be assigned or replaced at any time, since clicks read it at the moment they happen.
     * When it is null, clicks do nothing.
     */
    var onButtonClickListener: OnClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_stream_footer, this)
        imageView = findViewById(R.id.view_stream_footer_image)
        titleTextView = findViewById(R.id.view_stream_footer_hint)
        button = findViewById(R.id.view_stream_footer_button)

        // Every attribute must be read before the recycle call below. The array must not be used
        // after it.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StreamFooter)
        val isDarkTheme = typedArray.getBoolean(R.styleable.StreamFooter_isDarkTheme, false)

        // Dark theme changes only the background, button text color and title color. The light
        // look comes from the inflated layout.
        if (isDarkTheme) {
            setBackgroundColor(context.getColor(R.color.common_background_gradient_top_primary_color_dark))
        }

        if (isDarkTheme) {
            button.setTextColor(getContext().getColor(R.color.common_secondary_button_1_text_dark))
        }

        // A missing or empty button text hides the button entirely (GONE). Any non-empty text
        // shows it.
        if (typedArray.getString(R.styleable.StreamFooter_buttonText).orEmpty().isEmpty()) {
            button.visibility = GONE
        } else {
            button.text = typedArray.getString(R.styleable.StreamFooter_buttonText) ?: ""
            button.visibility = VISIBLE
        }

        if (isDarkTheme) {
            titleTextView.setTextColor(getContext().getColor(R.color.common_text_primary_color_dark))
        }

        titleTextView.text = typedArray.getString(R.styleable.StreamFooter_titleText) ?: ""

        // The image is shown unless the attribute is explicitly false.
        imageView.visibility =
            if (typedArray.getBoolean(R.styleable.StreamFooter_isImageVisible, true)) {
                VISIBLE
            } else {
                GONE
            }

        typedArray.recycle()
        // The button always forwards clicks to onButtonClick, so changing onButtonClickListener
        // later needs no re-registration.
        button.setOnClickListener(::onButtonClick)
    }

    private fun onButtonClick(view: View) {
        onButtonClickListener?.onClick(view)
    }
}
