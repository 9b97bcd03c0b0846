/*
 * Mirrors the scrolling of one ViewPager2 onto the others. When the user starts dragging current,
 * each other pager begins a fake drag. Each scroll callback turns current's pixel movement into a
 * fraction of a page and replays it, scaled to each other pager's width. Position is kept as a
 * global pixel offset in lastGlobalOffsetPx, which the layout listener, onPageScrolled and the
 * idle state all update. Callbacks caused by a fake drag of current itself are skipped, so
 * movement does not echo back to the pager that caused it.
 */
package com.yahoo.mobile.client.android.abu.common.view.viewpager

import androidx.viewpager2.widget.ViewPager2
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.share.logging.Log

/**
 * Keep two ViewPager2 scroll sync with each other.
 * 1. Add to ViewPager2
 * ```
 *     val onPageChangeCallback1 = ViewPagerSyncListener(viewPager1,
 *         listOf(viewPager2),debug = true)
 * vp1.registerOnPageChangeCallback(onPageChangeCallback1)
 * ```
 *
 * ```
 *     val onPageChangeCallback2 = ViewPagerSyncListener(viewPager2,
 *         listOf(viewPager1),debug = true)
 * vp2.registerOnPageChangeCallback(onPageChangeCallback2)
 * ```
 *
 * 2. Set tag with values from [R.id.name]
 * ```
 *     viewPager1.setTag(R.id.name, "viewPager1")
 *     viewPager2.setTag(R.id.name, "viewPager2")
 * ```
 *
 * @param current current view pager
 * @param others  other view pager
 * @param debug to print debug log on the critical case.
 */

class ViewPagerSyncListener(
    val current: ViewPager2,
    val others: List<ViewPager2>,
    val debug: Boolean = false
) : ViewPager2.OnPageChangeCallback() {

    init {
        // A layout change can change the page width, so while idle the stored offset is recomputed
        // as page index times width. Without this, the next diff would jump.
        current.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val updatedPositionOffsetPixels = current.currentItem * getCurrentPageWidth()
            if (current.scrollState == ViewPager2.SCROLL_STATE_IDLE &&
                updatedPositionOffsetPixels != lastGlobalOffsetPx
            ) {
                lastGlobalOffsetPx = updatedPositionOffsetPixels
                log(current,"addOnLayoutChangeListener updatedPositionOffsetPixels=$updatedPositionOffsetPixels")
            }
        }
    }



    private fun log(page: ViewPager2, string: String) {
        // The view tag stored under R.id.name becomes the log tag.
        if (debug) Log.d(page.getTag(R.id.name).toString(), "$string")
    }

    private var lastGlobalOffsetPx = 0

    private fun getCurrentPageWidth(): Int {
        return current.width - current.paddingStart - current.paddingEnd
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val currentPageWidth = getCurrentPageWidth()
        // For example, a page width of 1000, position 2 and positionOffsetPixels 300 give 2300.
        val globalOffsetPx = position * currentPageWidth + positionOffsetPixels
        // This is the old offset minus the new one, so moving forward gives a negative value. For
        // example, 2000 - 2300 = -300.
        val diff = lastGlobalOffsetPx - globalOffsetPx

        log(current,
            "onPageScrolled p=$position, globalOffsetPx=$globalOffsetPx, lastGlobalOffsetPx=$lastGlobalOffsetPx " +
                "diff=$diff "+
                "getCurrentPageWidth=$currentPageWidth")
        // When current is being fake-dragged by another listener, only the offset is recorded and
        // nothing is pushed back to the other pagers.
        if (current.isFakeDragging) {
            lastGlobalOffsetPx = globalOffsetPx
            return
        }

        others.forEach { otherVp ->
            if (otherVp.isFakeDragging) {
                val otherPageWidth = otherVp.width - otherVp.paddingStart - otherVp.paddingEnd
                // Scaling by the page fraction keeps pagers of different widths on the same page.
                // For example, a diff of -300 on a 1000 px page drags a 500 px pager by -150.
                val fakeDragPageCount = (diff.toFloat() / currentPageWidth)
                val fakeDragDx = otherPageWidth * fakeDragPageCount
                log(otherVp,"triggered by ${current.getTag(R.id.name)}; fakeDragPageCount=$fakeDragPageCount fakeDragDx=$fakeDragDx")
                otherVp.fakeDragBy(fakeDragDx)
            }
        }
        lastGlobalOffsetPx = globalOffsetPx
    }

    override fun onPageScrollStateChanged(state: Int) {
        log(current,"onPageScrollStateChanged state=$state isFakeDragging=${current.isFakeDragging}")
        // State changes caused by a fake drag are ignored, so only real user drags start or end
        // fake drags on the others.
        if (current.isFakeDragging) return
        when (state) {
            ViewPager2.SCROLL_STATE_IDLE -> {
                others.forEach {
                    // The other pagers ignore touch input during the mirrored drag and get it back
                    // when current settles.
                    it.isUserInputEnabled = true
                    it.endFakeDrag()
                }
                // Once current has settled, the offset snaps to the exact page boundary so the
                // next drag starts from it.
                lastGlobalOffsetPx = current.currentItem * getCurrentPageWidth()
            }

            ViewPager2.SCROLL_STATE_DRAGGING -> others.forEach {
                it.isUserInputEnabled = false
                it.beginFakeDrag()
            }
        }
    }
}
