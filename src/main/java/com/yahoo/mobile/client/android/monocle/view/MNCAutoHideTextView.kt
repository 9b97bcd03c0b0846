package com.yahoo.mobile.client.android.monocle.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView

/**
 * A [AppCompatTextView] which hides itself if there is any ellipses. For single line only.
 */
open class MNCAutoHideTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Runs after every layout pass in the window, so text that stops fitting later is also hidden.
     */
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Only visible views are checked; this listener never makes the view visible again, so
        // callers must reset visibility when the text changes.
        if (visibility == View.VISIBLE) {
            // Hide ourselves if the text doesn't fit on its single line,
            // that is, there are ellipses since we set max lines as 1.
            if ((layout?.getEllipsisCount(0) ?: 0) > 0) {
                visibility = View.GONE
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Watch the global layout.
        viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    @SuppressLint("MissingSuperCall")
    override fun onDetachedFromWindow() {
        // Unwatch the global layout.
        viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        super.onDetachedFromWindow()
    }

    @SuppressLint("MissingSuperCall")
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Single line with ellipses at the end.
        ellipsize = TextUtils.TruncateAt.END
        // Set in code, so these values win over any XML attributes for ellipsize and line count.
        maxLines = 1
    }
}
