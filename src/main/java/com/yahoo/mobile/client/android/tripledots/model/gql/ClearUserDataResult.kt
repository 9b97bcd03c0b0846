/*
 * Holds the user id of one clear user data entry; the id is nullable.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class ClearUserDataResult (
        val userId: String? = null
)
