package com.yahoo.mobile.client.android.mcs.ui

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Adapter of an [InfiniteCycleViewPager]. With more than one item, [itemList] holds the items with
 * the last one repeated before the first and the first one after the last; when the pager settles
 * on one of these two copies it jumps to the real page, so the pages run round without end.
 */
abstract class InfiniteCyclePagerAdapter<T>(
    items: List<T>,
    private val viewPager: ViewPager
) : PagerAdapter() {

    protected val itemList: List<T> = if (items.size > 1) {
        listOf(items.last()) + items + listOf(items.first())
    } else {
        items
    }

    init {
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state != ViewPager.SCROLL_STATE_IDLE || !isCycleEnable()) return
                when (viewPager.currentItem) {
                    0 -> viewPager.setCurrentItem(itemList.size - 2, false)
                    itemList.size - 1 -> viewPager.setCurrentItem(1, false)
                }
            }
        })
    }

    fun isCycleEnable(): Boolean = itemList.size > 1

    /**
     * The index into the real items of the pager position [position].
     */
    fun getCyclePosition(position: Int): Int {
        if (!isCycleEnable()) return position
        val realCount = itemList.size - 2
        return ((position - 1) % realCount + realCount) % realCount
    }

    override fun getCount(): Int = itemList.size
}
