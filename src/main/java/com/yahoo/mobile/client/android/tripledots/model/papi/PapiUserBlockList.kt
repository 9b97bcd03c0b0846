/*
 * Holds the ids of blocked users, and the list is null when absent.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiUserBlockList(
        val blockedIds: List<String>? = null)
