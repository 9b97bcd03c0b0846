/*
 * Exposes a paged stream of promotions for one property and condition set, along with a nullable
 * total count. A Pager creates a new PromotionPagingSource on every refresh and passes it the
 * private total flow, which this class never writes itself. The pages are cached in the view model
 * scope, so collecting again after a configuration change reuses the loaded pages. The nested
 * Factory carries both constructor arguments into ViewModelProvider.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.network.PromotionPagingSource
import com.yahoo.mobile.client.android.monocle.uimodel.MNCPromotionsConditionData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PromotionsViewModel(
    val property: MNCAppProperty,
    val conditionData: MNCPromotionsConditionData
) : ViewModel() {
    /**
     * Starts as null, so "no count set yet" can be told apart from a real total of zero.
     */
    private val _total = MutableStateFlow<Int?>(null)
    val total: StateFlow<Int?> = _total

    /**
     * Both the first load and each later load fetch 20 items, instead of Paging's default first
     * load of three pages. Because placeholders are off, the list counts only the items loaded so
     * far.
     */
    val pageFlow: Flow<PagingData<MNCPromotion>> = Pager(
        config = PagingConfig(pageSize = 20, enablePlaceholders = false, initialLoadSize = 20),
        pagingSourceFactory = { PromotionPagingSource(property, conditionData, _total) }
    ).flow.cachedIn(viewModelScope)

    class Factory(property: MNCAppProperty, conditionData: MNCPromotionsConditionData) : ViewModelProvider.Factory {
        private val property = property
        private val conditionData = conditionData

        /**
         * Creates a new instance of the given `Class`.
         *
         * @param modelClass a `Class` whose instance is requested
         * @param <T>        The type parameter for the ViewModel.
         * @return a newly created ViewModel
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A request for PromotionsViewModel or any of its supertypes, such as ViewModel
            // itself, gets this class; any other class throws.
            if (modelClass.isAssignableFrom(PromotionsViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return PromotionsViewModel(property, conditionData) as T
            }
            throw IllegalArgumentException("unsupported ViewModel class " + modelClass.canonicalName + ", please implement the create function for it")
        }
    }
}
