/*
 * Wraps an optional extra data source as a no-argument function that yields its user data source,
 * or null when the extra data source is null.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource

internal class UserDataSourceGetter(
    private val extraDataSource: MessageExtraDataSource?
) : Function0<TDSUserDataSource?> {
    override fun invoke(): TDSUserDataSource? = extraDataSource?.userDataSource
}
