/*
 * Shows a CategorySelectBar in a RecyclerView row inflated from a layout, and lets the adapter
 * feed it category data and listeners. The bar is looked up lazily, so whichever comes first
 * (bindTo, a listener setter or a state callback) performs the findViewById. The state callback
 * set in init gives the bar itself the Bundle to save its state into and restore it from.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderStateCallback
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.CategorySelectBar
import com.yahoo.mobile.client.android.monocle.view.listener.OnCategorySelectorSwipeListener

internal class CategorySelectorViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.ymnc_item_category_selector)
) {

    private val categorySelectBar by lazy {
        itemView.findViewById<CategorySelectBar>(R.id.ymnc_srp_category_select_bar)
    }

    init {
        configuration.stateCallback = object : ViewHolderStateCallback {
            override fun onRestoreStates(states: Bundle) {
                categorySelectBar.restoreState(states)
            }

            override fun onSaveStates(states: Bundle) {
                categorySelectBar.saveState(states)
            }
        }
    }

    /**
     * The style from uiSpec is applied before any data is set. In store or seller mode,
     * suggestions are passed as null. If any custom categories exist, they win, selected for the
     * current category. Otherwise the general categories are used. Outside that mode, both
     * suggestions and categories are passed to the bar.
     */
    fun bindTo(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult) {
        categorySelectBar.setCategoryStyle(conditionData.uiSpec)

        if (conditionData.isInStoreOrSeller) {
            if (searchResult.customCategories.isNotEmpty()) {
                categorySelectBar.setData(null, searchResult.getCustomCategories(conditionData.category))
            } else {
                categorySelectBar.setData(null, searchResult.categories)
            }
        } else {
            categorySelectBar.setData(searchResult.categorySuggestions, searchResult.categories)
        }
    }

    fun setOnCategoryBarSwipeListener(listener: OnCategorySelectorSwipeListener?) {
        categorySelectBar.setOnCategoryBarSwipeListener(listener)
    }

    fun setOnCategoryButtonClickListener(listener: CategorySelectBar.OnCategoryButtonClickListener?) {
        categorySelectBar.setOnCategoryButtonClickListener(listener)
    }
}
