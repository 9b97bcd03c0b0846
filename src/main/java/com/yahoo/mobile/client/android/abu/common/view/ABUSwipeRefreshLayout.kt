package com.yahoo.mobile.client.android.abu.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.utils.ForceDarkUtils
import com.yahoo.mobile.client.android.abu.common.view.swiperefresh.SwipeRefreshLayout

/**
 * A customized SwipeRefreshLayout.
 * Soft Dark Mode is not applied by default. Set forceDefaultDarkMode attribute to automatically enroll this subview.
 */
@StabilityInferred(parameters = 0)
class ABUSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): SwipeRefreshLayout(context, attrs) {

    /**
     * Without attributes, and when forced dark mode is off, the progress background falls back to
     * the level-4 background color.
     */
    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ABUSwipeRefreshLayout)
            if (typedArray.getBoolean(R.styleable.ABUSwipeRefreshLayout_forceDefaultDarkMode, false)) {
                // In this branch the typed array is recycled, as in the else branch.
                ForceDarkUtils.setForceDefaultDarkMode(this)
                typedArray.recycle()
            } else {

                setProgressBackgroundColorSchemeColor(
                    typedArray.parseColor(
                        R.styleable.ABUSwipeRefreshLayout_progressBackgroundColor,
                        ContextCompat.getColor(context, R.color.common_background_level_4_color)
                    )
                )
                typedArray.recycle()
            }
        } else {
            setProgressBackgroundColorSchemeColor(
                ContextCompat.getColor(context, R.color.common_background_level_4_color)
            )
        }
    }

    @SuppressLint("ResourceType")
    @ColorInt
    private fun TypedArray.parseColor(index: Int, @ColorInt defaultValue: Int): Int {
        return try {
            // if given color hex value
            val colorValue = getColor(index, -1)
            // -1 is the "not found" marker; a color whose value is exactly -1 (opaque white) is
            // told apart from it by hasValue, and only an absent value falls through to the
            // resource-id lookup.
            if (colorValue != -1 || hasValue(index))
                colorValue
            else {
                // if given color resource id
                val colorId = getResourceId(index, -1)
                if (colorId != -1) ContextCompat.getColor(context, colorId) else // if resolving fails
                    defaultValue
            }
        } catch (e: Exception) { // catch crash
            defaultValue
        }
    }
}
