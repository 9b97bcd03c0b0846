/*
 * Picks the order data source for an environment property and hands it the shared coroutine scope.
 * AUCTION gets the auction source, STORE and SUPER_APP share the store source, and any other
 * property yields null.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment

import kotlinx.coroutines.CoroutineScope

internal class OrderDataSourceFactory(val coroutineScope: CoroutineScope) {
    fun create(property: TDSEnvironment.Property): TDSOrderDataSource? = when (property) {
        TDSEnvironment.Property.AUCTION -> AucOrderDataSource(
            coroutineScope = coroutineScope
        )
        TDSEnvironment.Property.STORE,
        TDSEnvironment.Property.SUPER_APP -> StoreOrderDataSource(
            coroutineScope = coroutineScope
        )
        else -> null
    }
}
