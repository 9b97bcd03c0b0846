/*
 * Supplies the chat library with error handlers for the channel list. Each create call builds a
 * fresh ImChannelListErrorHandler, and all of them share the one activity given at construction.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.list

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory

@StabilityInferred(parameters = 0)
class ImChannelListErrorHandlerFactory(private val fragmentActivity: FragmentActivity?) :
    TDSErrorHandlerFactory {

    override fun create(): TDSErrorHandler {
        return ImChannelListErrorHandler(fragmentActivity)
    }
}
