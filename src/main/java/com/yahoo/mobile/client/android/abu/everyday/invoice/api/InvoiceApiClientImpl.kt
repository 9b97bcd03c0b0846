/*
 * Implements the invoice API client as a singleton that builds relative request paths, sends them
 * to one fixed host and turns each JSON reply into a model object through the imported converter
 * extensions. Every public call switches to Dispatchers.IO, creates a new JSON client for the
 * host, makes one GET, POST, PUT or DELETE request and maps the returned object. Every DELETE,
 * POST and PUT call first fetches a crumb with a separate GET and adds it as a query parameter, so
 * each of these calls makes two requests in that order. The GET calls use plain paths without a
 * crumb.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.api

import androidx.annotation.WorkerThread
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.everyday.EverydayHostProvider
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
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.toCarrierNumberResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.toDeleteInvoiceResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.toDetachResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.toInvoiceCredential
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.toInvoiceListResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.toInvoiceTos
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.toInvoiceWinNumberResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.toNewInvoiceResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.toRegisterResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.toSaveInvoiceResponse
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.toUpdateVCodeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object InvoiceApiClientImpl : InvoiceApiClient {

    /**
     * Read once, when the object is first initialized, and shared by every client this object
     * creates, including the one that fetches the crumb.
     */
    val host: String = EverydayHostProvider.urlHostInvoice

    /**
     * Requests the crumb path and returns the "crumb" string; if that lookup gives null, it
     * throws, so the caller's main request is never sent. Each caller reaches it from inside
     * withContext(Dispatchers.IO).
     */
    @WorkerThread
    private suspend fun getCrumb(): String {
        return JsonHttpClientFactory.createClient(host).suspendGet(toPath(PATH_GET_CRUMB))
                .getString("crumb") ?: throw RuntimeException("unable to get crumb")
    }

    /**
     * Builds a URI string that holds only the path, with no query; the host is supplied when the
     * client is created.
     */
    private fun toPath(path: String): String = BasicUriBuilder.create().path(path).toString()

    /**
     * Fetches a fresh crumb on every call, with no caching, so each state-changing request costs
     * an extra round trip and fails if the crumb cannot be obtained.
     */
    private suspend fun toPathWithCrumb(path: String): String =
            BasicUriBuilder.create().path(path)
                    .appendQueryParameter("crumb", getCrumb())
                    .toString()


    private const val PATH_GET_CRUMB = "/api/common/v1/crumb"
    /**
     * Shared by getInvoiceList (GET with paging parameters) and deleteInvoices (DELETE with
     * crumb); PATH_INVOICE below is the separate path saveInvoice posts to.
     */
    private const val PATH_INVOICES = "/api/einvoice/v1/invoices"
    private const val PATH_INVOICE = "/api/einvoice/v1/invoice"
    private const val PATH_CARRIER = "/api/einvoice/v1/carrier"
    private const val PATH_CARD_NUMBER = "/api/einvoice/v1/card_number"
    private const val PATH_TOS = "/api/tos/v1/einvoice"
    private const val PATH_TASKS_NEW_INVOICE = "/api/einvoice/v1/tasks/new_invoice"
    private const val PATH_WIN_NUMBER = "/api/einvoice/v1/win_number"
    private const val PATH_CARRIER_BINDING = "/api/einvoice/v1/carrier/binding"
    private const val PATH_REGISTRATION = "/api/einvoice/v1/carrier/registration"
    private const val PATH_VERIFICATION_CODE = "/api/einvoice/v1/verification_code"

    /**
     * Sends a DELETE with no body to the invoice collection path.
     */
    override suspend fun deleteInvoices(): DeleteInvoiceResponse {
        return withContext(Dispatchers.IO) {
            JsonHttpClientFactory.createClient(host).suspendDelete(toPathWithCrumb(PATH_INVOICES)).toDeleteInvoiceResponse()
        }
    }

    /**
     * Sends a DELETE with no body to the carrier path.
     */
    override suspend fun detachCarrier(): DetachResponse {
        return withContext(Dispatchers.IO) {
            JsonHttpClientFactory.createClient(host).suspendDelete(toPathWithCrumb(PATH_CARRIER)).toDetachResponse()
        }
    }

    override suspend fun getCarrierNumber(): CarrierNumberResponse {
        return withContext(Dispatchers.IO) {
            JsonHttpClientFactory.createClient(host).suspendGet(toPath(PATH_CARD_NUMBER)).toCarrierNumberResponse()
        }
    }

    /**
     * Pages through invoices for one period. For example, offset 20 and count 10 become
     * "offset=20&count=10" after the period parameter.
     */
    override suspend fun getInvoiceList(period: String,
                                        offset: Int,
                                        count: Int,
                                        encryptedCode: String?,
                                        keyVersion: String?): InvoiceListResponse {
        return withContext(Dispatchers.IO) {
            val pathBuilder = (BasicUriBuilder.create().path(PATH_INVOICES)
                    .appendQueryParameter("period", period)
                    .appendQueryParameter("offset", offset.toString())
                    .appendQueryParameter("count", count.toString())
                    )
            // Null and empty values are treated alike and the parameter is left out, so "" never
            // reaches the server as encrypted_code=.
            if (!encryptedCode.isNullOrEmpty()) {
                pathBuilder.appendQueryParameter("encrypted_code", encryptedCode)
            }
            // key_version follows the same rule as encrypted_code, independently, so either one
            // can be sent without the other.
            if (!keyVersion.isNullOrEmpty()) {
                pathBuilder.appendQueryParameter("key_version", keyVersion)
            }

            JsonHttpClientFactory.createClient(host)
                    .suspendGet(pathBuilder.toString())
                    .toInvoiceListResponse()
        }
    }

    override suspend fun getInvoiceTos(): InvoiceTos {
        return withContext(Dispatchers.IO) {
            JsonHttpClientFactory.createClient(host)
                    .suspendGet(toPath(PATH_TOS))
                    .toInvoiceTos()
        }
    }

    /**
     * Although it is named as a getter, it sends a POST with an empty JSON body and therefore
     * needs a crumb.
     */
    override suspend fun getNewInvoiceStatus(): NewInvoiceResponse {
        return withContext(Dispatchers.IO) {
            JsonHttpClientFactory.createClient(host)
                    .suspendPost(toPathWithCrumb(PATH_TASKS_NEW_INVOICE), JSONObject())
                    .toNewInvoiceResponse()
        }
    }

    override suspend fun getWinNumbers(): GetWinNumberResponse {
        return withContext(Dispatchers.IO) {
            JsonHttpClientFactory.createClient(host)
                    .suspendGet(toPath(PATH_WIN_NUMBER))
                    .toInvoiceWinNumberResponse()
        }
    }

    /**
     * The amount is written as a Long, and randomCode is sent under the key "randomNumber", not
     * "randomCode".
     */
    override suspend fun saveInvoice(number: String,
                                     amount: Long,
                                     date: String,
                                     randomCode: String): SaveInvoiceResponse {
        return withContext(Dispatchers.IO) {
            // Builds the JSON body inside the IO block, so nothing touches the network or the body
            // before the dispatcher switch.
            val params = JSONObject().apply {
                put("number", number)
                put("amount", amount)
                put("date", date)
                put("randomNumber", randomCode)
            }
            JsonHttpClientFactory.createClient(host)
                    .suspendPost(toPathWithCrumb(PATH_INVOICE), params)
                    .toSaveInvoiceResponse()
        }
    }

    /**
     * Posts the phone number and verification code, then converts the reply into an
     * InvoiceCredential instead of a plain status response.
     */
    override suspend fun submitBindingRequest(phoneNumber: String, code: String): InvoiceCredential {
        return withContext(Dispatchers.IO) {
            // This body uses snake_case keys, unlike the camelCase keys in saveInvoice, and the
            // server contract must match each one exactly.
            val params = JSONObject().apply {
                put("phone_number", phoneNumber)
                put("verification_code", code)
            }
            JsonHttpClientFactory.createClient(host)
                    .suspendPost(toPathWithCrumb(PATH_CARRIER_BINDING), params)
                    .toInvoiceCredential()
        }
    }

    /**
     * Posts the email and phone number to the registration path and maps the reply with
     * toRegisterResponse.
     */
    override suspend fun submitRegister(email: String, phoneNumber: String): RegisterResponse {
        return withContext(Dispatchers.IO) {
            val params = JSONObject().apply {
                put("email", email)
                put("phone_number", phoneNumber)
            }
            JsonHttpClientFactory.createClient(host)
                    .suspendPost(toPathWithCrumb(PATH_REGISTRATION), params)
                    .toRegisterResponse()
        }
    }

    /**
     * This is the only call that uses PUT.
     */
    override suspend fun updateVerificationCode(vCode: String?): UpdateVCodeResponse {
        return withContext(Dispatchers.IO) {
            val params = JSONObject().apply {
                // With org.json, putting a null value removes the key, so a null vCode sends the
                // body {}.
                put("verification_code", vCode)
            }
            JsonHttpClientFactory.createClient(host)
                    .suspendPut(toPathWithCrumb(PATH_VERIFICATION_CODE), params)
                    .toUpdateVCodeResponse()
        }
    }
}
