/*
 * Creates a BizConnectCouponEditorViewModel for ViewModelProvider and hands it the entity alias
 * given to this factory.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class CouponEditorViewModelFactory(
    private val entityAlias: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A class that BizConnectCouponEditorViewModel cannot be assigned to fails with
        // IllegalStateException.
        if (!modelClass.isAssignableFrom(BizConnectCouponEditorViewModel::class.java)) {
            throw IllegalStateException("Unsupported view model class: $modelClass")
        }
        return BizConnectCouponEditorViewModel(
            entityAlias
        ) as T
    }
}
