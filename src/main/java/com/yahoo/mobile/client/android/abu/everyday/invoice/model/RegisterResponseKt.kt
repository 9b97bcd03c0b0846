/*
 * Builds a RegisterResponse from JSON using only getErrorObject().
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import org.json.JSONObject

fun JSONObject.toRegisterResponse(): RegisterResponse =
    RegisterResponse(getErrorObject())
