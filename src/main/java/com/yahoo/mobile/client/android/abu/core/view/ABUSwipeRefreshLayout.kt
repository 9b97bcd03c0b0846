package com.yahoo.mobile.client.android.abu.core.view

import android.content.Context
import android.content.res.TypedArray
import android.os.SystemClock
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.core.R
import com.yahoo.mobile.client.android.abu.core.utils.PerformanceUtils

/**
 * SwipeRefreshLayout with themed default colors that can report how long a swipe-started refresh
 * took.
 */
class ABUSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    /**
     * Holds the listener only when it is this class's OnRefreshListener subclass; other listener
     * types leave it null and skip timing.
     */
    var listener: OnRefreshListener? = null

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.ABUSwipeRefreshLayout).let {
                setColorSchemeColors(
                    parseColor(
                        it,
                        R.styleable.ABUSwipeRefreshLayout_progressIndicatorColor,
                        ContextCompat.getColor(context, R.color.tab_indicator_color)
                    )
                )
                setProgressBackgroundColorSchemeColor(
                    parseColor(
                        it,
                        R.styleable.ABUSwipeRefreshLayout_progressBackgroundColor,
                        ContextCompat.getColor(context, R.color.background_level_4_color)
                    )
                )

                it.recycle()
            }
        } else {
            setColorSchemeColors(ContextCompat.getColor(context, R.color.tab_indicator_color))
            setProgressBackgroundColorSchemeColor(
                ContextCompat.getColor(context, R.color.background_level_4_color)
            )
        }
    }

    @ColorInt
    private fun parseColor(typedArray: TypedArray, index: Int, @ColorInt defaultColor: Int): Int {
        return try {
            // A -1 result is taken as a color only when the attribute has a value, since opaque
            // white (0xFFFFFFFF) is also -1; otherwise it falls through to the resource lookup and
            // then the default.
            val color = typedArray.getColor(index, -1)
            if (color != -1 || typedArray.hasValue(index)) {
                color
            } else {
                val colorId = typedArray.getResourceId(index, -1)
                if (colorId != -1) {
                    ContextCompat.getColor(context, colorId)
                } else {
                    defaultColor
                }
            }
        } catch (_: Exception) {
            defaultColor
        }
    }

    /**
     * @return true if this SwipeRefreshLayout is being refreshed manually via swipe-to-refresh.
     */
    fun isManuallyRefresh(): Boolean {
        // Start time is -1 when idle and set to elapsed realtime only by a swipe, so a positive
        // value means a swipe refresh is in progress.
        return (listener?.refreshStartTime ?: 0L) > 0
    }

    override fun setOnRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener?) {
        super.setOnRefreshListener(listener)
        // Listen the callback for reporting refresh time
        if (listener is OnRefreshListener) {
            this.listener = listener
        }
    }

    @Deprecated("Use setRefreshing(refreshing, refreshSucces) instead")
    override fun setRefreshing(refreshing: Boolean) {
        super.setRefreshing(refreshing)
        // Callers of the one-argument form are treated as successful, so their swipe refreshes are
        // still timed.
        setRefreshing(refreshing, true)
    }

    /**
     * @param refreshSuccess true if the content is shown successfully.
     */
    fun setRefreshing(refreshing: Boolean, refreshSuccess: Boolean) {
        super.setRefreshing(refreshing)

        if (!refreshing) {
            listener?.let {
                if (refreshSuccess && (it.refreshStartTime > 0)) { // if not manually refresh, refreshStartTime will be -1
                    // report a content-shown event
                    PerformanceUtils.logPullToRefreshTime(it.refreshStartTime)
                }

                // reset
                it.refreshStartTime = -1
            }
        }
    }

    /**
     * The on refresh listener that records the starting time of the manually refresh for further reporting.
     */
    abstract class OnRefreshListener : SwipeRefreshLayout.OnRefreshListener {
        var refreshStartTime: Long = -1

        override fun onRefresh() {
            // Elapsed realtime is monotonic and keeps counting in deep sleep, so wall-clock
            // changes cannot skew the reported duration.
            refreshStartTime = SystemClock.elapsedRealtime()
        }
    }
}
