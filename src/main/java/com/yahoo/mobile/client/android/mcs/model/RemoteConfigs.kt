/*
 * Holds one optional uniopenStartTime value, stored as a string and null when absent.
 */
package com.yahoo.mobile.client.android.mcs.model

data class RemoteConfigs(
        val uniopenStartTime: String? = null
)
