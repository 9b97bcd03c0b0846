/*
 * Suspend-function contract for the invoice backend, covering registration and carrier binding,
 * invoice listing, saving and deletion, winning numbers, verification-code updates, the carrier
 * number and the terms of service. Each call returns its own response model, and the interface
 * leaves transport and threading to its implementations.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.api

import androidx.annotation.WorkerThread
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.CarrierNumberResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.DeleteInvoiceResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.DetachResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.GetWinNumberResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceCredential
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceListResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceTos
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.NewInvoiceResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.RegisterResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.SaveInvoiceResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.UpdateVCodeResponse

interface InvoiceApiClient {
    suspend fun submitRegister(email: String, phoneNumber: String): RegisterResponse
    /**
     * Returns an InvoiceCredential directly rather than a response wrapper.
     */
    suspend fun submitBindingRequest(phoneNumber: String, code: String): InvoiceCredential
    suspend fun deleteInvoices(): DeleteInvoiceResponse
    /**
     * Invoices are fetched for one period, starting at offset and limited to count; encryptedCode
     * and keyVersion default to null so callers may leave them out.
     */
    suspend fun getInvoiceList(
        period: String,
        offset: Int,
        count: Int,
        encryptedCode: String? = null,
        keyVersion: String? = null,
    ): InvoiceListResponse
    suspend fun getWinNumbers(): GetWinNumberResponse
    suspend fun detachCarrier(): DetachResponse
    suspend fun getCarrierNumber(): CarrierNumberResponse
    suspend fun saveInvoice(number: String, amount: Long, date: String, randomCode: String): SaveInvoiceResponse
    /**
     * vCode is nullable, so a call may be made without a code.
     */
    suspend fun updateVerificationCode(vCode: String?): UpdateVCodeResponse

    /**
     * This annotation is a lint hint that callers must use a worker thread, even though the
     * function also suspends.
     */
    @WorkerThread
    suspend fun getNewInvoiceStatus(): NewInvoiceResponse

    suspend fun getInvoiceTos(): InvoiceTos
}
