/*
 * Maps a JSON object to a DetachResponse that holds only its error object.
 */
@file:JvmName("DetachResponseKt")

package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import org.json.JSONObject

fun JSONObject.toDetachResponse(): DetachResponse {
    return DetachResponse(this.getErrorObject())
}
