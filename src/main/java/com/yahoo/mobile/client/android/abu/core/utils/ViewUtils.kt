package com.yahoo.mobile.client.android.abu.core.utils

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat

/**
 * Returns true if this view is Visible.
 *
 * @param tempVisibilityRect The rect to store the visibility info of the view.
 */
fun View.isViewVisible(tempVisibilityRect: Rect): Boolean =
        if (ViewCompat.isAttachedToWindow(this) && parent != null && isShown) {
            // Attachment, a parent and isShown are checked first because getLocalVisibleRect can
            // report a rect for views that are not on screen.
            getLocalVisibleRect(tempVisibilityRect)
        } else {
            false
        }

/**
 * Returns true if this view is Visible-enough, i.e., the ratios for height and/or width of visible part
 * against the size of the view is large enough.
 *
 * @param tempVisibilityRect The rect to store the visibility info of the view.
 * @param widthMinPercentage The width threshold to be admitted to as visible-enough.
 * @param heightMinPercentage The height threshold to be admitted to as visible-enough.
 */
fun View.isVisibleEnough(
        tempVisibilityRect: Rect,
        widthMinPercentage: Float,
        heightMinPercentage: Float,
): Boolean =
        if (!isViewVisible(tempVisibilityRect)) {
            false
        } else {
            // Percentages are fractions of the view size, e.g. a 200px-tall view with
            // heightMinPercentage 0.5 needs at least 100 visible pixels; both axes must pass.
            tempVisibilityRect.height() >= (height * heightMinPercentage) &&
                    tempVisibilityRect.width() >= (width * widthMinPercentage)
        }
