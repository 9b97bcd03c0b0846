/*
 * Builds a CarrierNumberResponse from JSON; a missing card_number becomes an empty string, not
 * null.
 */
@file:JvmName("CarrierNumberResponseKt")

package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import org.json.JSONObject

fun JSONObject.toCarrierNumberResponse(): CarrierNumberResponse {
    val number = optString(CarrierNumberResponse.CARD_NUMBER)
    return CarrierNumberResponse(number, getErrorObject())
}
