package com.yahoo.canvass.stream.utils

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.yahoo.canvass.R

/**
 * Utility class for common operations for images.
 */
internal object ImageUtils {

    /**
     * Retrieves a ColorDrawable as placeholder image.
     *
     * @param context Context for any resources.
     */
    fun getPlaceholderImage(context: Context): ColorDrawable {
        // Returns a new solid-colour drawable on every call, filled with the default image
        // background colour.
        val backgroundColor = ContextCompat.getColor(context, R.color.canvass_image_default_background_color)
        return ColorDrawable(backgroundColor)
    }
}
