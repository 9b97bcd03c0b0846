/*
 * Parcelable card credential result that also carries any API error.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class InvoiceCredential(
    val cardNumber: String?,
    val encryptedCode: String?,
    val keyVersion: String?,
    override val error: InvoiceApiError?
) : Parcelable, InvoiceApiResponse {

    /**
     * Valid only when there is no error and all three fields are present. For example, card_number
     * and key_version without encrypted_code makes it invalid.
     */
    override fun isValid(): Boolean = !hasError() && cardNumber != null && encryptedCode != null &&
            keyVersion != null

}
