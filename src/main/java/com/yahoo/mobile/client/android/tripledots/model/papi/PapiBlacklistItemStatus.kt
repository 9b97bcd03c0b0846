/*
 * Holds a single nullable status code string, defaulting to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiBlacklistItemStatus(val code: String? = null)
