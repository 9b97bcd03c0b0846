/*
 * Supplies ViewModelProvider with a DiscountViewModel built on the given repository, cast
 * unchecked to T for every requested class.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.DiscountRepository

class DiscountViewModelFactory(private val repository: DiscountRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DiscountViewModel(repository) as T
}
