/*
 * Models a store-front load as loading, failed with an error of type E, or loaded with a list of T
 * models.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront

sealed class MCSStoreFrontViewState<out T, out E> {
    object Loading : MCSStoreFrontViewState<Nothing, Nothing>()

    data class Error<out E>(
        val exception: E,
    ) : MCSStoreFrontViewState<Nothing, E>()

    data class Success<out T>(
        val uiModels: List<T>,
    ) : MCSStoreFrontViewState<T, Nothing>()
}
