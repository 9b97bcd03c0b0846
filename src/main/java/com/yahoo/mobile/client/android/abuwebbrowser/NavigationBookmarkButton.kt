/*
 * A FrameLayout that stacks an indeterminate ProgressBar and an ImageView and shows one of them at
 * a time. isLoading switches between spinner and image, and isBookmarkAdded ends loading and picks
 * one of two icons read from the NavigationBookmarkButton styled attributes. The isLoading
 * initializer sets only the backing field, so both children stay visible until one of these
 * setters first runs.
 */
package com.yahoo.mobile.client.android.abuwebbrowser

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.annotation.DrawableRes

class NavigationBookmarkButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar: ProgressBar
    private val imageView: ImageView

    var isLoading: Boolean = true
        set(value) {
            field = value
            if (value) {
                progressBar.visibility = View.VISIBLE
                imageView.visibility = View.GONE
            } else {
                progressBar.visibility = View.GONE
                imageView.visibility = View.VISIBLE
            }
        }

    /**
     * Always ends the loading state; true shows iconAdded, false shows iconAdd.
     */
    var isBookmarkAdded: Boolean = false
        set(value) {
            field = value
            progressBar.visibility = View.GONE
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(if (value) iconAdded else iconAdd)
        }

    /**
     * Resource ids come from XML attributes; a missing attribute yields 0.
     */
    @DrawableRes
    private val iconAdd: Int
    @DrawableRes
    private val iconAdded: Int

    init {
        progressBar = ProgressBar(context).apply {
            isIndeterminate = true
            indeterminateDrawable = context.getDrawable(R.drawable.browser_progress_bar_drawable)
        }
        imageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }

        context.obtainStyledAttributes(attrs, R.styleable.NavigationBookmarkButton).let {
            iconAdd = it.getResourceId(R.styleable.NavigationBookmarkButton_add, 0)
            iconAdded = it.getResourceId(R.styleable.NavigationBookmarkButton_added, 0)
            // Both ids are read before recycle, because the TypedArray must not be used
            // afterwards.
            it.recycle()
        }

        // The spinner is centered at its natural size, while the image uses FrameLayout's default
        // params and fills the button.
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(imageView)
    }
}
