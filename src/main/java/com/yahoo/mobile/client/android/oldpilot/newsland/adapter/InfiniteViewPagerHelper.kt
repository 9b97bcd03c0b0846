/*
 * A base adapter that, in infinite mode, pads the list with a fake copy of the last item at the
 * front and a fake copy of the first item at the end. When a scroll settles on one of these
 * padding pages, it jumps to the matching real page without animation. Subclasses build the fake
 * copies in generateFakeItem. The page callback is registered on the given ViewPager2 during
 * construction.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

abstract class InfiniteViewPagerHelper<Item>(
    val isInfinite: Boolean = true,
    val viewPager: ViewPager2,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @SuppressLint("NotifyDataSetChanged")
    fun updateRawData(raw: List<Item>): List<Item> {
        // For example, raw [A,B,C] becomes [C',A,B,C,A'], and that padded list is what the method
        // returns.
        this.items =
            if (isInfinite && raw.isNotEmpty()) listOf(generateFakeItem(raw.last())) +
                raw +
                listOf(generateFakeItem(raw.first()))
            else raw
        this.notifyDataSetChanged()
        return items
    }

    /**
     * 刷新到新的
     */
    val resetIndex: Int
        get() = if (isInfinite) {
            // In infinite mode, position 1 holds the first real item, because position 0 is
            // padding.
            1
        } else {
            0
        }

    /**
     * 获取用于显示的真实数据，去除用于fake的数据，纠正偏移地址
     */
    fun realIndex(index: Int): Int = if (isInfinite) {
        when (index) {
            // With 5 items, position 0 (C') maps to 3 (C), and position 4 (A') maps to 1 (A).
            0 -> items.size - 2
            items.size - 1 -> 1
            else -> index
        }
    } else {
        index
    }

    var items: List<Item> = emptyList()

    /**
     * 用于滑动过程中检测当前页面是否为fake垫片
     */
    fun isFake(position: Int): Boolean {
        // In infinite mode treats both padding ends as fake; with an empty list every position counts as fake.
        return isInfinite && (position <= 0 || position >= items.size - 1)
    }

    abstract fun isFake(item: Item): Boolean

    abstract fun generateFakeItem(item: Item): Item

    override fun getItemCount(): Int = items.size

    init {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            private fun switchPagesIfNeed() {
                if (isInfinite) {
                    val index = viewPager.currentItem
                    // 0 变成 size - 2, size-1 变成1
                    val realIndex = realIndex(index)
                    if (index != realIndex) {
                        // Passing false makes the switch instant, so the user does not see the
                        // swap.
                        viewPager.setCurrentItem(realIndex, false)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // The jump waits until the pager is idle, so it does not interrupt a drag or a
                // settle in progress.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    switchPagesIfNeed()
                }
            }
        })
    }
}
