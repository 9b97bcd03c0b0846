/*
 * Stores the invoice carrier number, encrypted code and key version in a private
 * shared-preferences file. Every key is suffixed with the signed-in account's GUID, so each user
 * reads back only their own values. init must run before any other method, because it sets the
 * lateinit application and prefs that the getters and setters use, and it registers the
 * login/logout listener. Carrier barcode bitmaps are cached in memory by size, and saving a
 * carrier number, clearing credentials or logging out empties that cache.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.store

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.everyday.invoice.InvoiceCarrierFragment
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceCredential
import com.yahoo.mobile.client.android.abu.everyday.invoice.tos.InvoiceUtil

@SuppressLint("StaticFieldLeak")
object InvoicePreference {
    private const val PREF_NAME = "home_invoice_preference"

    private const val KEY_CARRIER_NUMBER = "carrier_number"
    private const val KEY_ENCRYPTED_CODE = "encrypted_code"
    private const val KEY_EN_KEY_VERSION = "encrypted_key_version"

    private const val TAG = "InvoicePreference"

    private lateinit var application: Application
    private lateinit var prefs: SharedPreferences
    private var userGuid: String? = null

    /**
     * Keeps userGuid in step with the account, drops cached barcodes on logout, and asks the
     * invoice widget to refresh in both cases.
     */
    private val accountListener = object : AccountHelper.Listener {
        override fun onLogin(username: String) {
            userGuid = AccountHelper.getInstance().account?.getGUID()
            InvoiceUtil.notifyInvoiceWidgetUpdate(application)
        }

        override fun onLogout() {
            userGuid = null
            beltCarrierBarcodeBitmap.clear()
            InvoiceUtil.notifyInvoiceWidgetUpdate(application)
        }
    }

    // Preference keys are scoped to the signed-in user's GUID.
    private fun getUserKey(key: String): String {
        // The GUID is resolved lazily while it is still unset. With no account it stays null, and
        // the key then ends in the text null, for example carrier_number_null.
        if (userGuid == null) {
            userGuid = AccountHelper.getInstance().account?.getGUID()
        }
        return "${key}_${userGuid}"
    }

    fun clearUserCredentials() {
        prefs.edit().apply {
            remove(getUserKey(KEY_CARRIER_NUMBER))
            remove(getUserKey(KEY_ENCRYPTED_CODE))
            remove(getUserKey(KEY_EN_KEY_VERSION))
            apply()
        }
        beltCarrierBarcodeBitmap.clear()
    }

    internal fun init(application: Application) {
        this.application = application
        prefs = application.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        userGuid = AccountHelper.getInstance().account?.getGUID()

        AccountHelper.getInstance().addListener(accountListener)
    }

    fun getCarrierNumber() = prefs.getString(getUserKey(KEY_CARRIER_NUMBER), "") ?: ""

    /**
     * The barcode cache is cleared even when the number is null and nothing is written.
     */
    fun saveCarrierNumber(carrierNumber: String?) {
        carrierNumber?.let { prefs.edit().putString(getUserKey(KEY_CARRIER_NUMBER), it).apply() }
        beltCarrierBarcodeBitmap.clear()
    }

    fun getEncryptedCode() = prefs.getString(getUserKey(KEY_ENCRYPTED_CODE), "") ?: ""

    fun saveEncryptedCode(code: String?) {
        code?.let { prefs.edit().putString(getUserKey(KEY_ENCRYPTED_CODE), it).apply() }
    }

    fun getKeyVersion() = prefs.getString(getUserKey(KEY_EN_KEY_VERSION), "") ?: ""

    fun saveKeyVersion(version: String?) {
        version?.let { prefs.edit().putString(getUserKey(KEY_EN_KEY_VERSION), it).apply() }
    }

    /**
     * A null field inside the credential is skipped by the matching save method, which leaves that
     * stored value unchanged.
     */
    fun saveCredentials(credentials: InvoiceCredential?) {
        if (credentials != null) {
            saveCarrierNumber(credentials.cardNumber)
            saveEncryptedCode(credentials.encryptedCode)
            saveKeyVersion(credentials.keyVersion)
        }
    }

    val beltCarrierBarcodeBitmap = HashMap<String, Bitmap>()

    /**
     * Bitmaps are cached by size alone, for example 300x80, and not by carrier number. A null or
     * empty number, or a null bitmap from the generator, caches nothing, so the call returns null
     * unless an entry for that size already exists.
     */
    fun tryGetBeltCarrierBarcode(carrieNumber: String?, barcodeWidth: Int, barcodeHeight: Int): Bitmap? {
        val lookupKey = "${barcodeWidth}x${barcodeHeight}"
        if (!beltCarrierBarcodeBitmap.contains(lookupKey)) {
            carrieNumber.takeIf { !carrieNumber.isNullOrEmpty() }?.let {
                val barcode = InvoiceCarrierFragment.getInvoiceBarcodeBitmap(it, barcodeWidth, barcodeHeight)
                if (barcode != null) {
                    beltCarrierBarcodeBitmap[lookupKey] = barcode
                }
            }
        }
        return beltCarrierBarcodeBitmap.get(lookupKey)
    }
}
