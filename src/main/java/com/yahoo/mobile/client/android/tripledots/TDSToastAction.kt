/*
 * Holds a toast action as a name and URL pair, with equality compared by value.
 */
package com.yahoo.mobile.client.android.tripledots

data class TDSToastAction(
        val name: String,
        val url: String
)
