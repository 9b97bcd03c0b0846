package com.yahoo.mobile.client.android.tripledots.config

import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory

/**
 * @property [errorHandlerFactory] [TDSErrorHandlerFactory] for error handling strategy to handle the error in search.
 * @property [searchConfig] a configuration to customize the UI and filter of the search
 */
data class TDSSearchFactoryConfig(
    val errorHandlerFactory: TDSErrorHandlerFactory,
    val searchConfig: TDSSearchConfig? = null
)
