/*
 * Holds the category page configuration as one observable status, starting at None. Each setup
 * call drops NotSupported pages, publishes the rest as an Update that replaces any earlier status,
 * and logs the change.
 */
package com.yahoo.mobile.client.android.apactv.category

import androidx.lifecycle.MutableLiveData

import com.yahoo.mobile.client.share.logging.Log

object TvCategoryNavigator {
    private const val TAG = "TvCategoryNavigator"
    const val ID_NOT_SUPPORTED = "not_supported"
    const val ID_RECOMMENDATION = "recommendation"

    val state: MutableLiveData<CategoryStatus> = MutableLiveData(CategoryStatus.None)

    fun setup(categoryConfig: List<CategoryPage>) {
        val supportedConfig = categoryConfig.filterNot { it is CategoryPage.NotSupported }
        val preStatus = state.value
        // Every branch yields the same Update, so repeated calls simply replace the config.
        // Assigning value directly means setup must run on the main thread.
        state.value = when (preStatus) {
            is CategoryStatus.None,
            null -> {
                CategoryStatus.Update(supportedConfig)
            }
            is CategoryStatus.Update -> {
                CategoryStatus.Update(supportedConfig)
            }
        }
        Log.d(TAG, "setup config from $preStatus to ${state.value}")
    }
}
