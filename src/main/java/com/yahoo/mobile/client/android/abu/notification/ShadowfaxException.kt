/*
 * The exception message combines all three values as reqName error:code[errorMsg].
 */
package com.yahoo.mobile.client.android.abu.notification

open class ShadowfaxException(val reqName: String, val requestErrorCode: Int, val errorMsg: String?) : Exception("$reqName error:$requestErrorCode[$errorMsg]")
