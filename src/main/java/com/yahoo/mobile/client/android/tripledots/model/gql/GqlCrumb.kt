/*
 * Holds one nullable crumb string, which only this class can assign.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

class GqlCrumb {
    var crumb: String? = null
        private set
}
