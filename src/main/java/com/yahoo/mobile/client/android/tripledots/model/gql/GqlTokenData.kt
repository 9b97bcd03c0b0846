/*
 * Wraps one optional GqlToken under result, which stays null when absent.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class GqlTokenData(val result: GqlToken? = null)
