package com.yahoo.canvass.stream.utils

import android.content.Context
import android.view.View
import com.yahoo.canvass.R

/**
 * Utility class for display.
 */
internal object DisplayUtils {

    /**
     * Change the view's width and height by setting its layout parameters.
     *
     * @param view The target view to be changed size.
     * @param width The new width for the target view.
     * @param height The new height for the target view.
     */
    fun changeViewLayoutParams(view: View, width: Int, height: Int) {
        // Changes the existing params object in place, so the view must already have layout
        // params.
        val lp = view.layoutParams
        lp.width = width
        lp.height = height
    }

    fun getLeftPositionForReplyIndentation(context: Context): Int {
        // Sum of author image size, comments margin and input margin, all in pixels.
        val buttonsLeftMargin = context.resources.getDimensionPixelSize(R.dimen.canvass_comments_author_image_size) +
                context.resources.getDimensionPixelSize(R.dimen.canvass_comments_margin) +
                context.resources.getDimensionPixelSize(R.dimen.canvass_input_margin)

        return buttonsLeftMargin
    }
}
