/*
 * Wraps the one required error handler factory for this picker fragment's configuration.
 */
package com.yahoo.mobile.client.android.tripledots.config

import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory

data class TDSBizConnectPickerFragmentConfig(
    val errorHandlerFactory: TDSErrorHandlerFactory
)
