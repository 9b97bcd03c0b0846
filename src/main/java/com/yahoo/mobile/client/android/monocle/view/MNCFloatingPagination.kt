/*
 * Shows a fading "current of total" indicator over a product grid. setup attaches a scroll
 * listener that finds the product nearest the bottom of the visible rows, shows the indicator and
 * sets its counter to that product's indexOfProducts plus one. show fades the view in and, by
 * default, schedules a fade-out after displaySeconds milliseconds on a Handler; detaching drops
 * that pending callback. The indicator stays hidden until setTotalCount has given a positive
 * total.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class MNCFloatingPagination @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The platform's short animation duration in milliseconds, used for both the fade-in and the
     * fade-out.
     */
    private val animationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
    private val animationHandler = Handler()
    /**
     * Despite the name, this holds milliseconds, read from floatingPaginationDisplayMillis with a
     * default of 2000, and is passed straight to postDelayed.
     */
    private val displaySeconds: Long
    /**
     * Set true while the fade-out runs, so that show does not restart the view before it reaches
     * GONE.
     */
    private var fadingOut = false
    private var lastVisibleItem = 0
    private var layoutManager: GridLayoutManager? = null
    private val productCountTextView: TextView
    /**
     * Stays -1 until setTotalCount is called, which keeps show from ever making the view visible.
     */
    private var totalCount = -1

    init {
        inflate(context, R.layout.ymnc_floating_pagination, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MNCFloatingPagination)
        // The finally block recycles the TypedArray even if reading the attribute throws.
        displaySeconds = try {
            ta.getInt(R.styleable.MNCFloatingPagination_floatingPaginationDisplayMillis, 2000).toLong()
        } finally {
            ta.recycle()
        }
        productCountTextView = findViewById(R.id.ymnc_floating_pagination_text)
    }

    private fun dismissAfterTimeout() {
        // Clearing every queued message first leaves at most one fade-out pending, timed from the
        // latest call.
        animationHandler.removeCallbacksAndMessages(null)
        animationHandler.postDelayed(
            { fadeOut() }, displaySeconds
        )
    }

    /**
     * The dismiss timer starts only when the fade-in animation ends, so the full display time
     * comes after the view is fully opaque.
     */
    private fun fadeIn(autoDismiss: Boolean) {
        animate().alpha(1f).setDuration(
            animationDuration.toLong()
        ).setInterpolator(AccelerateDecelerateInterpolator()).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (autoDismiss) {
                    dismissAfterTimeout()
                }
            }
        })
    }

    /**
     * The view becomes GONE and fadingOut is cleared only once the fade-out animation has
     * finished.
     */
    private fun fadeOut() {
        fadingOut = true
        animate()
            .alpha(0f)
            .setDuration(animationDuration.toLong()).setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = GONE
                    fadingOut = false
                }
            })
    }

    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The stored GridLayoutManager is a LinearLayoutManager subclass. Scroll events that
            // arrive before setup, or while the adapter is not a ProductListAdapter, are ignored.
            val layoutManager: LinearLayoutManager = layoutManager ?: return
            val adapter = recyclerView.adapter as? ProductListAdapter ?: return
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            var mncIndexOfProducts: MNCProduct? = null
            // Walks back from the last visible position to the nearest row of view type 1 that
            // holds a product, skipping rows of any other type. For example, if position 10 is
            // some other row type and position 9 holds a product whose indexOfProducts is 7, the
            // text shows 8. A position of -1, meaning no visible items, makes the range empty.
            for (index in lastVisibleItem downTo 0) {
                val item: Any? = adapter.get(index)
                val itemViewType = adapter.getItemViewType(index)
                if (item is MNCProduct && itemViewType == 1) {
                    mncIndexOfProducts = item
                    break
                }
            }
            if (mncIndexOfProducts != null) {
                // show does nothing if the view is already visible or fading out, but the counter
                // text is still updated on every matching scroll.
                show()
                this@MNCFloatingPagination.setLastVisibleItem(mncIndexOfProducts.indexOfProducts + 1)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Drops any pending fade-out so the Handler holds no callback for a detached view.
        animationHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    private fun setLastVisibleItem(lastVisibleItemIndex: Int) {
        lastVisibleItem = lastVisibleItemIndex
        updateIndicatorText()
    }

    private fun show(autoDismiss: Boolean = true) {
        // A show request during a fade-out is dropped, so the indicator reappears only on a scroll
        // after it has reached GONE.
        if (visibility == VISIBLE || fadingOut) {
            return
        }
        if (totalCount <= 0) {
            return
        }
        visibility = VISIBLE
        fadeIn(autoDismiss)
    }

    fun setTotalCount(totalCount: Int) {
        // Refreshes the text at once, even while the indicator is hidden.
        this.totalCount = totalCount
        updateIndicatorText()
    }

    fun setup(recyclerView: RecyclerView, layoutManager: GridLayoutManager) {
        this.layoutManager = layoutManager
        recyclerView.addOnScrollListener(onScrollListener)
    }

    private fun updateIndicatorText() {
        // Formats the resource with the one-based current position first and the total second.
        productCountTextView.text = string(
            R.string.ymnc_floating_pagination, lastVisibleItem, totalCount
        )
    }
}
