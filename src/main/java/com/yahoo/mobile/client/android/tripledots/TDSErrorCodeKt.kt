/*
 * Checks an error constant or a raw integer against codes 1, 2, 3 and -1, the partner-token
 * failures.
 */
package com.yahoo.mobile.client.android.tripledots

fun TDSErrorCode?.isInvalidPartnerToken() = this?.code == TDSErrorCode.JUIKER_UNTHORIZED_EXCEPTION.code ||
    this?.code == TDSErrorCode.JUIKER_INVALID_AUTHORIZATION_EXCEPTION.code ||
    this?.code == TDSErrorCode.JUIKER_NO_AUTHORIZATION_EXCEPTION.code ||
    this?.code == TDSErrorCode.JUIKER_SERVER_NO_RESPONSE_EXCEPTION.code

/**
 * Each call parses the four code strings to Int. A null receiver equals none of them, so it gives
 * false.
 */
fun Int?.isInvalidPartnerToken() = this == TDSErrorCode.JUIKER_UNTHORIZED_EXCEPTION.code.toInt() ||
    this == TDSErrorCode.JUIKER_INVALID_AUTHORIZATION_EXCEPTION.code.toInt() ||
    this == TDSErrorCode.JUIKER_NO_AUTHORIZATION_EXCEPTION.code.toInt() ||
    this == TDSErrorCode.JUIKER_SERVER_NO_RESPONSE_EXCEPTION.code.toInt()
