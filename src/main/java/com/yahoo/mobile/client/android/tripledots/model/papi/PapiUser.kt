/*
 * Holds a user's id, which is null when not supplied.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiUser(
        val id: String? = null)
