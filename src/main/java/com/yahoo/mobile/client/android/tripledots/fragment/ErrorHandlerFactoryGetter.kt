/*
 * Exposes the fragment's error handler factory as a no-argument function; each call reads the
 * fragment's current, non-null property.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory

internal class ErrorHandlerFactoryGetter(
    private val fragment: ChannelFragment
) : Function0<TDSErrorHandlerFactory> {
    override fun invoke(): TDSErrorHandlerFactory {
        return fragment.errorHandlerFactory
    }
}
