/*
 * Exception type for an invalid crumb; it carries an optional message.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.exception

class InvalidCrumbException(message: String? = null) : IllegalStateException(message)
