/*
 * Shows rows of popular categories, where each row is a horizontal ViewPager whose pages are the
 * elements of one PopularCategories item's categories list, with a PagerIndicator under it.
 * onBindViewHolder hands the adapter's three callbacks to ViewHolder.onBind, which stores the item
 * and callbacks and reports the visible page. Only when the bound item differs does it build a new
 * ModulePagerAdapter, attach the indicator and register the page listener. Each page selection
 * then reports that page's categories and calls onPageSwipe.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.ui.categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.yahoo.mobile.client.android.abu.common.view.PagerIndicator
import com.yahoo.mobile.client.android.abu.monocle_helper.R
import com.yahoo.mobile.client.android.abu.monocle_helper.model.Category
import com.yahoo.mobile.client.android.abu.monocle_helper.model.PopularCategories

class PopularCategoryAdapter(
    private val onClick: (Category) -> Unit,
    private val onPageVisible: (List<Category>) -> Unit,
    private val onPageSwipe: () -> Unit,
) : ListAdapter<PopularCategories, PopularCategoryAdapter.ViewHolder>(diff) {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val viewpager = itemView.findViewById<ViewPager>(R.id.monocle_helper_price_comparison_pager)
        private val indicator = itemView.findViewById<PagerIndicator>(R.id.monocle_helper_price_comparison_indicator)

        /**
         * Last bound item, compared with == in onBind to decide whether to rebuild the pager. It
         * is null until the first bind, so the first bind always builds the pager.
         */
        private var currentItem: PopularCategories? = null
        /**
         * The callbacks are kept in fields because the page listener is created once per holder
         * and must call whichever callbacks the latest bind supplied.
         */
        private var onPageVisible: ((List<Category>) -> Unit)? = null
        private var onPageSwipe: (() -> Unit)? = null

        private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
            override fun onPageSelected(position: Int) {
                fireOnPageVisible(position)
                onPageSwipe?.invoke()
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        }

        /**
         * Looks up the page's element by position. If nothing is bound yet or the position is out
         * of range, nothing is reported.
         */
        private fun fireOnPageVisible(position: Int) {
            currentItem
                ?.categories
                ?.getOrNull(position)
                ?.let {
                    onPageVisible?.invoke(it)
                }
        }

        fun onBind(item: PopularCategories, onClick: (Category) -> Unit, onPageVisible: (List<Category>) -> Unit, onPageSwipe: () -> Unit) {
            // With equal items the pager keeps its adapter and current page. For example,
            // rebinding the same list while page 2 is shown reports page 2 again rather than page
            // 0.
            val sameList = currentItem == item
            currentItem = item
            this.onPageVisible = onPageVisible
            this.onPageSwipe = onPageSwipe
            // Reports the page currently shown on every bind, even when the list is unchanged, so
            // a rebound row announces its visible categories again; a new list shows its first page.
            fireOnPageVisible(if (sameList) viewpager.currentItem else 0)

            if (!sameList) {
                viewpager.adapter = ModulePagerAdapter(item, onClick)
                indicator.attachTo(viewpager)
                // Removing the listener before adding it keeps it registered once, however many
                // times this holder gets a new list.
                viewpager.removeOnPageChangeListener(onPageChangeListener)
                viewpager.addOnPageChangeListener(onPageChangeListener)
            }
        }

        class ModulePagerAdapter(
            private val rankings: PopularCategories,
            private val onClick: (Category) -> Unit,
        ) : PagerAdapter() {
            override fun getCount() = rankings.categories.size

            /**
             * Each page object is the page view itself, so a view matches its object only when
             * they are equal.
             */
            override fun isViewFromObject(view: View, anyObject: Any) = view == anyObject

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val context = container.context

                val view = CategoryView(context)
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                // Each page gets a new CategoryView filled with the element at its position, and
                // destroyItem removes that view again.
                view.updateItem(rankings.categories[position], onClick)

                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
                container.removeView(view as View)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.monocle_helper_item_pricecompare_popular_category, parent, false)
        return ViewHolder(view)
    }

    /**
     * All rows use one view type, the row layout's id.
     */
    override fun getItemViewType(position: Int) = R.layout.monocle_helper_item_pricecompare_popular_category

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(getItem(position), onClick, onPageVisible, onPageSwipe)
    }

    companion object {
        private val diff = object : DiffUtil.ItemCallback<PopularCategories>() {
            // Both checks use equality, so DiffUtil treats any changed item as a removal plus an
            // insertion rather than an update in place.
            override fun areItemsTheSame(oldItem: PopularCategories, newItem: PopularCategories) = oldItem == newItem
            override fun areContentsTheSame(oldItem: PopularCategories, newItem: PopularCategories) = areItemsTheSame(oldItem, newItem)
        }
    }
}
