/*
 * An auto-advancing ViewPager that moves one page forward on a timer and maps adapter positions
 * back to real item indexes for callers. A coroutine started on attach calls swipe() every
 * interval and is cancelled on detach. Touch pauses that timer and release resumes it. The
 * page-change listener keeps internalIndex in step with the pager, so each timed swipe moves on
 * from whatever page is currently shown.
 */
package com.yahoo.mobile.client.android.abu.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CircularSwipeViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, ) : ViewPager(context, attrs) {

    /**
     * Read from the intervalMillis attribute (default 3000 ms); used both for the wait before the
     * first swipe and between swipes.
     */
    private val interval: Long

    private val errorHandler = CoroutineExceptionHandler { _, exception ->
        Log.e(TAG, exception)
    }

    private var swipeJob: Job? = null

    private var autoScroll = true

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CircularSwipeViewPager)
        autoScroll = array.getBoolean(R.styleable.CircularSwipeViewPager_autoScroll, autoScroll)
        val x = array.getInteger(R.styleable.CircularSwipeViewPager_intervalMillis, DEFAULT_INTERVAL)
        // The TypedArray is recycled once all values are read.
        array.recycle()
        interval = x.toLong()

        pageMargin = getDpInt(8)
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            // Holds the previous scroll state so the settling callback can tell whether settling
            // followed a drag.
            var lastState = 0
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == SCROLL_STATE_SETTLING) {
                    onPagerSwiped?.invoke(lastState != SCROLL_STATE_DRAGGING)
                }
                lastState = state
            }

            override fun onPageSelected(position: Int) {
                // Stored so swipe() advances from the page actually selected, including pages
                // reached by dragging.
                internalIndex = position
                onPageSelected?.invoke(getUserPageIndex(position))
            }
        })
    }

    var isUserInputEnabled = false

    var onPageSelected: ((Int) -> Unit?)? = null
    var onPagerSwiped: ((userSwiped: Boolean) -> Unit?)? = null
    private var internalIndex = 0

    private val realItemCount: Int
        get() {
            // Prefers the adapter's real count when it implements InfinitePagerAdapter; otherwise
            // the plain adapter count, or 0 with no adapter.
            return (adapter as? InfinitePagerAdapter)?.getRealItemCount() ?: adapter?.count ?: 0
        }

    private fun getUserPageIndex(internalPageIndex: Int): Int {
        return if (realItemCount == 0) {
            internalPageIndex
        } else {
            // With 3 real items, internal position 7 maps to user index 1.
            internalPageIndex % realItemCount
        }
    }

    internal fun swipe() {
        // With one or no real pages there is nothing to advance to.
        if (realItemCount <= 1) return
        setCurrentItem(internalIndex + 1, true)
    }

    var shouldResumeSwipeEndTouch: Boolean = false

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // When input is disabled the event reaches neither the pager nor its children.
        if (!isUserInputEnabled) return false

        when (event?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Only an active timer is paused, so release restarts only a timer that touch
                // interrupted.
                swipeJob?.let { job ->
                    if (job.isActive) {
                        shouldResumeSwipeEndTouch = true
                        stopAutoSwipe()
                    }
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (shouldResumeSwipeEndTouch) {
                    shouldResumeSwipeEndTouch = false
                    startAutoSwipe()
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoScroll) startAutoSwipe()
    }

    override fun onDetachedFromWindow() {
        // The timer is stopped before super so no swipe is queued once the view has left the
        // window.
        if (autoScroll) stopAutoSwipe()
        super.onDetachedFromWindow()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!isUserInputEnabled) return false
        return super.onTouchEvent(ev)
    }

    fun startAutoSwipe() {
        if (realItemCount <= 1) return
        // Returns early if a timer is already running, so repeated calls never stack timers.
        swipeJob?.let { if (it.isActive) return }
        swipeJob?.cancel()
        swipeJob = MainScope().launch(Dispatchers.IO + errorHandler) {
            delay(interval)
            while (true) {
                // Page changes run on the main thread, while the waiting happens on the IO
                // dispatcher; exceptions go to errorHandler and are logged.
                withContext(Dispatchers.Main) {
                    swipe()
                }
                delay(interval)
            }
        }
    }

    fun stopAutoSwipe() {
        swipeJob?.cancel()
    }

    internal interface InfinitePagerAdapter {
        fun getRealItemCount(): Int
    }

    companion object {
        internal const val TAG = "CircularSwipeViewPager"
        const val DEFAULT_INTERVAL = 3000
    }
}
