/*
 * Read-only request view: the target email and whether it is still requesting.
 */
package com.yahoo.mobile.client.android.abu.common.idb2b

interface IDB2BRequest {
    val email: String
    val isRequesting: Boolean
}
