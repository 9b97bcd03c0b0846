package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the [ChannelBizConnectCouponViewModel] of one entity alias.
 */
internal class ChannelBizConnectCouponViewModelFactory(
    private val alias: String
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(ChannelBizConnectCouponViewModel::class.java)) {
            throw IllegalStateException("Unsupported view model class: $modelClass")
        }
        @Suppress("UNCHECKED_CAST")
        return ChannelBizConnectCouponViewModel(alias) as T
    }
}
