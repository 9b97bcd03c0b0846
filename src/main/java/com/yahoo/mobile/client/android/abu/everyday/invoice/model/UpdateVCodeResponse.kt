/*
 * Holds the encrypted verification code and key version returned by the invoice API, parsed from a
 * JSON object together with any error.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import org.json.JSONObject

class UpdateVCodeResponse(
    val encryptedCode: String?,
    val keyVersion: String?,
    override val error: InvoiceApiError?
) : InvoiceApiResponse {
    /**
     * Valid only when there is no error and both encryptedCode and keyVersion are non-null.
     */
    override fun isValid(): Boolean {
        return !hasError() && encryptedCode != null && keyVersion != null
    }
}

fun JSONObject.toUpdateVCodeResponse() = UpdateVCodeResponse(
    encryptedCode = optStringNullable("encrypted_code"),
    keyVersion = optStringNullable("key_version"),
    error = getErrorObject()
)
