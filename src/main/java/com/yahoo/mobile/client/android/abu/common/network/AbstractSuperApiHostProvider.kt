/*
 * Declares the contract for supplying the host used by API requests.
 */
package com.yahoo.mobile.client.android.abu.common.network

abstract class AbstractSuperApiHostProvider {
    abstract val apiHost: String
}
