/*
 * Builds the list of coupon categories for a pager. A synthetic "all" category from
 * createAllCategory comes first, followed by every page of categories from the repository. The
 * combined list is published only once no pages remain.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.fragment.repository.BizConnectCouponRepository
import com.yahoo.mobile.client.android.tripledots.model.gql.CategoriesResult
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCategory
import kotlinx.coroutines.launch

class BizConnectCouponListPagerViewModel : ViewModel() {
    private val repository = BizConnectCouponRepository()

    private val _categories = MutableLiveData<List<BizConnectCategory>>()
    val categories: LiveData<List<BizConnectCategory>> = _categories

    fun loadCategories() {
        viewModelScope.launch {
            val categories = mutableListOf(BizConnectCategory.createAllCategory())
            var categoriesResult: CategoriesResult? = repository.getCouponCategories()
            do {
                categories.addAll(
                    categoriesResult?.categories ?: emptyList()
                )
                // Paging continues only while nextOffset is present and positive; for example, a
                // nextOffset of 0 or a null result ends the loop, and a null result adds nothing.
                val hasMore = categoriesResult?.pagination?.nextOffset?.takeIf { it > 0 } != null
                if (hasMore) {
                    categoriesResult = repository.getCouponCategories(categoriesResult?.pagination?.nextOffset)
                }
            } while (hasMore)
            _categories.value = categories
        }
    }
}
