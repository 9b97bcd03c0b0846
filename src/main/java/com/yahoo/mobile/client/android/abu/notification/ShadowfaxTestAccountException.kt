/*
 * Subtype of ShadowfaxException with no added state, so callers can catch it by type.
 */
package com.yahoo.mobile.client.android.abu.notification

class ShadowfaxTestAccountException(reqName: String, requestErrorCode: Int, errorMsg: String?) : ShadowfaxException(reqName, requestErrorCode, errorMsg)
