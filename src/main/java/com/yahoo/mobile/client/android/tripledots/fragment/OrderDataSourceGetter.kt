/*
 * Wraps an optional extra data source as a no-argument function that yields its order data source,
 * or null when the extra data source is null.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSOrderDataSource

internal class OrderDataSourceGetter(
    private val extraDataSource: MessageExtraDataSource?
) : Function0<TDSOrderDataSource?> {
    override fun invoke(): TDSOrderDataSource? = extraDataSource?.orderDataSource
}
