/*
 * Maps a credential JSON response to InvoiceCredential. Any absent key is left null, and the
 * nested error is attached when present.
 */
@file:JvmName("InvoiceCredentialKt")

package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import org.json.JSONObject

fun JSONObject.toInvoiceCredential(): InvoiceCredential {
    return InvoiceCredential(
        cardNumber = optString("card_number", null),
        encryptedCode = optString("encrypted_code", null),
        keyVersion = optString("key_version", null),
        error = getErrorObject()
    )
}
