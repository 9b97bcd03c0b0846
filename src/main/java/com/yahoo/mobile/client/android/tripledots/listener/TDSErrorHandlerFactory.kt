/*
 * Produces TDSErrorHandler instances through its single create method.
 */
package com.yahoo.mobile.client.android.tripledots.listener

interface TDSErrorHandlerFactory {

    fun create(): TDSErrorHandler
}
