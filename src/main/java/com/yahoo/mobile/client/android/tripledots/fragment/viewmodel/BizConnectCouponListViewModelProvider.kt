/*
 * Builds BizConnectCouponListViewModel for a ViewModelProvider and passes on this factory's
 * nullable categoryId; a request for any other ViewModel class throws IllegalStateException.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BizConnectCouponListViewModelProvider (private val categoryId:String?): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(BizConnectCouponListViewModel::class.java) ->
                BizConnectCouponListViewModel(categoryId) as T
            else -> throw IllegalStateException("Unsupported view model class: $modelClass")
        }
    }
}
