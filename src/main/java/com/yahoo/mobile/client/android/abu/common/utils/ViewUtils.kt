package com.yahoo.mobile.client.android.abu.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StyleableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast

/**
 * Try to stop horizontal scrolling from reaching the parent
 */
fun RecyclerView.disableParentHorizontalEvent() {
    this.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {

        private var downX = 0f
        private var downY = 0f

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Record down position every down event
                    downX = e.x
                    downY = e.y
                }
                MotionEvent.ACTION_MOVE -> {
                    // Handle only move event, check if it's horizontal scrolling
                    val moveX = e.x - downX
                    val moveY = e.y - downY
                    // Re-decided on every move: a mostly horizontal drag keeps the parent out, and
                    // a mostly vertical one lets it intercept again.
                    rv.parent.requestDisallowInterceptTouchEvent(abs(moveX) > abs(moveY))
                }
            }
            // Never consumes the gesture, so the list itself still scrolls normally.
            return false
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        }
    })
}

fun ViewGroup.findChild(condition: (child: View) -> Boolean): View? {
    (0 until childCount).forEach {
        val child = getChildAt(it)
        if (condition(child)) {
            return child
        }
    }
    return null
}

@ColorInt
fun TypedArray.getColor(
    context: Context,
    @StyleableRes styleable: Int,
    fallbacks: Array<Int>,
    @ColorInt defaultColor: Int
): Int {
    // First try to get color from the given TypedArray and index
    var returnColor: Int? = parseColor(context, this, styleable)

    // Second try to find valid color inside the given fallbacks
    if (returnColor == null) {
        // Every fallback is parsed even after a match, and the first non-null color in array order
        // wins.
        returnColor = fallbacks.mapNotNull { i -> parseColor(context, this, i) }
            .firstOrNull()
    }

    // Last, follow with default value
    if (returnColor == null) {
        returnColor = defaultColor
    }

    return returnColor
}

@SuppressLint("ResourceType")
@ColorInt
private fun parseColor(context: Context, typedArray: TypedArray, @StyleableRes styleable: Int): Int? {
    return try {
        // A real color equal to -1 (opaque white) is told apart from an absent value by hasValue,
        // and only an absent value falls through to the resource id.
        val directColor = typedArray.getColor(styleable, -1)
        if (directColor != -1 || typedArray.hasValue(styleable)) {
            directColor
        } else {
            val resId = typedArray.getResourceId(styleable, -1)
            if (resId != -1) {
                ContextCompat.getColor(context, resId)
            } else {
                null
            }
        }
    } catch (e: java.lang.Exception) {
        null
    }

}

fun ViewGroup.getOrNull(index: Int): View? {
    // Out-of-range indexes, negative ones included, give null instead of throwing.
    return if (index >= 0 && index < childCount) {
        this[index]
    } else {
        null
    }
}

fun View.increaseClickArea(sizeInDp: Int = 12) {
    this.increaseTouchArea(sizeInDp)
}

fun View.increaseTouchArea(sizeInDp: Int) {
    // we must increase tapping area after view measured completely
    // or we get zero values when view isn't attached to any parents
    this.post {
        // grow the hit rect by sizeInDp on every side
        val increasedSize = sizeInDp.getDpInt()
        val rect = Rect()
        getHitRect(rect)
        rect.top -= increasedSize
        rect.bottom += increasedSize
        rect.left -= increasedSize
        rect.right += increasedSize
        // now our rect must be set as a touch delegate

        // Note: this touch delegate must be set on the view's parent
        (this.parent as? View)?.touchDelegate = TouchDelegate(rect, this)
    }

}

fun Int.isAtStreamTop(): Boolean {
    // Any offset of zero or below counts as the top of the stream.
    return this <= 0
}

/**
 * Returns true if this View is a child of the specified ViewGroup. Also returns true if this View
 * is the ViewGroup itself.
 *
 * @param viewGroup ViewGroup to check if this is within
 * @return true if this is within the specified ViewGroup.
 */
fun View.isInside(viewGroup: ViewGroup): Boolean {
    var currentParent: View? = this
    // The walk starts at the view itself, so a view counts as inside itself.
    do {
        if (currentParent == viewGroup) {
            return true
        }
        currentParent = currentParent?.parent as? ViewGroup
    } while (currentParent != null)
    return false
}

fun View.isViewVisible(tempVisibilityRect: Rect): Boolean {
    if (!ViewCompat.isAttachedToWindow(this) ||
        this.parent == null ||
        !this.isShown ||
        !this.getLocalVisibleRect(tempVisibilityRect)) {
        return false
    }
    return true
}

/**
 * Check if view is (entirely) visible to user.
 *
 * @param tempVisibilityRect: for reusing to avoid rect allocation
 * @param widthMinPercentage: Definition of visible (by width) [0f, 1f]. Full visible is 1f
 * @param heightMinPercentage: Definition of visible (by height) [0f, 1f]. Full visible is 1f
 */
fun View.isVisibleEnough(
    tempVisibilityRect: Rect,
    widthMinPercentage: Float,
    heightMinPercentage: Float
): Boolean {
    if (!isViewVisible(tempVisibilityRect)) {
        return false
    }
    // With heightMinPercentage 0.5 and a 200 px tall view, at least 100 px must be visible.
    if (tempVisibilityRect.height() < heightMinPercentage * this.height) {
        return false
    }
    if (tempVisibilityRect.width() < widthMinPercentage * this.width) {
        return false
    }
    return true
}

fun RecyclerView.smoothScrollToTop(divisor: Int = 8000) {
    val layoutManager = layoutManager as? LinearLayoutManager ?: return
    val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // The speed divisor is one until the offset reaches the divisor and then grows with
            // it; with offset 24000 and divisor 8000, each pixel takes a third of the usual time.
            return super.calculateSpeedPerPixel(displayMetrics) / (computeVerticalScrollOffset() / divisor).coerceAtLeast(1)
        }
    }
    smoothScroller.targetPosition = 0
    layoutManager.startSmoothScroll(smoothScroller)
}

fun ImageView.loadRemoteImage(
    urlSrc: String?,
    radius: Int? = null,
    @ColorInt cornerBorderColorInt: Int? = null,
    cornerBorderWidth: Float? = null,
    placeholder: Drawable? = null,
    fallback: Drawable? = null,
    smallDefaultFallback: Boolean = true,
    fadeIn: Boolean = false,
    centerCrop: Boolean = true
) {
    val loadOptions = ImageLoader.load(urlSrc).apply {
        if (radius != null) {
            this.roundCorner(radius.getDpInt())
        }

        if (cornerBorderColorInt != null && cornerBorderWidth != null) {
            this.roundCornerBorderColor(cornerBorderColorInt)
            this.roundCornerBorderWidth(cornerBorderWidth.getDp())
        }
        // Default placeholder only when neither drawable is given; otherwise only the drawables
        // passed are applied.
        if (placeholder == null && fallback == null) {
            defaultPlaceholder(smallDefaultFallback)
        } else {

            placeholder?.let {
                this.placeholder(it)
            }

            fallback?.let {
                this.error(it)
            }

        }
        if (fadeIn) {
            this.fadeIn()
        }

        if (centerCrop) {
            this.centerCrop()
        }
    }

    loadOptions.into(this)
}

fun ImageView.tintColor(context: Context, @ColorRes colorRes: Int) {
    imageTintList = AppCompatResources.getColorStateList(context, colorRes)
    // SRC_ATOP tints only pixels the image already draws, so transparent areas stay clear.
    imageTintMode = PorterDuff.Mode.SRC_ATOP
}
