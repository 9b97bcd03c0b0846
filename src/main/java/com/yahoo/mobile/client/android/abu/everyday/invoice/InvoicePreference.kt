/*
 * Process-wide holder that, once init has run, tracks the signed-in account's GUID, moves a
 * carrier number from its own preference file into EverydayPreferences, and caches barcode
 * bitmaps. The AccountHelper listener registered in init clears the GUID and the bitmap cache on
 * logout and refreshes the GUID on login. In both cases it asks the configured widget class to
 * redraw through InvoiceUtil. init must come first, because prefs and application are lateinit and
 * throw if read earlier.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import com.google.zxing.WriterException
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences

@SuppressLint("StaticFieldLeak")
object InvoicePreference {

    private const val TAG = "InvoicePreference"

    private const val PREF_NAME = "home_invoice_preference"

    // Key
    private const val KEY_CARRIER_NUMBER = "carrier_number"

    private lateinit var prefs: SharedPreferences
    private var userGuid : String? = null

    private var widgetClass : Class<*>? = null
    private lateinit var application : Application

    /**
     * Both callbacks broadcast a widget update only when init was given a widgetClass.
     */
    private val accountListener = object : AccountHelper.Listener {
        override fun onLogout() {
            userGuid = null
            // Dropping the cache on logout keeps the previous user's barcodes from being returned.
            beltCarrierBarcodeBitmap.clear()
            widgetClass?.let {
                InvoiceUtil.notifyInvoiceWidgetUpdate(application, it)
            }
        }

        override fun onLogin(username: String) {
            val account = AccountHelper.getInstance().account
            userGuid = account?.getGUID()
            widgetClass?.let {
                InvoiceUtil.notifyInvoiceWidgetUpdate(application, it)
            }
        }
    }

    /**
     * The GUID is read and the migration run before the listener is added, so the migration uses
     * the account present at start-up.
     */
    internal fun init(application: Application, widgetClass : Class<*>? = null) {
        this.application = application
        prefs = application.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        this.widgetClass = widgetClass

        val accountHelper = AccountHelper.getInstance()
        val account = accountHelper.account
        this.userGuid = account?.getGUID()
        migrateCarrierNumber(userGuid)

        accountHelper.addListener(accountListener)
    }

    /**
     * For guid "abc" the key is "carrier_number_abc"; a missing or null value comes back as "".
     */
    private fun getPreviousCarrierNumber(guid: String): String {
        val key = KEY_CARRIER_NUMBER.plus("_").plus(guid)
        return prefs.getString(key, "") ?: ""
    }

    private fun migrateCarrierNumber(guid: String?) {
        // With a null guid the lookup uses key "carrier_number_", but the guid check below keeps
        // that value from being migrated.
        val carrierNumber = getPreviousCarrierNumber(guid ?: "")
        if (carrierNumber.isNotEmpty() && guid != null) {
            prefs.edit().apply {
                // clear() removes every key in this preference file, not only the migrated one,
                // and apply() writes asynchronously.
                clear()
                apply()
            }
            EverydayPreferences.setBarcodeNumber(guid, carrierNumber)
        }
    }

    /**
     * Keyed by carrier number, width and height, so one number drawn at two sizes is cached twice.
     */
    private val beltCarrierBarcodeBitmap = HashMap<String, Bitmap>()

    fun tryGetBeltCarrierBarcode(carrieNumber: String?, barcodeWidth : Int, barcodeHeight : Int): Bitmap? {
        // "/ABC1234" at 300 by 80 gives key "/ABC1234x300x80".
        val barcodeKey = (carrieNumber ?: "") + "x" + barcodeWidth + "x" + barcodeHeight
        // A null number skips generation, and an empty number yields no bitmap. A failed encode is
        // not cached, so the next call tries again; in each of these cases the lookup below
        // returns null.
        if (!beltCarrierBarcodeBitmap.containsKey(barcodeKey) && carrieNumber != null) {
            val carrierNumber = carrieNumber.takeIf { it.isNotEmpty() }
            val bitmap = carrierNumber?.let {
                try {
                    BarcodeGenerator.encodeAsBitmap(it, barcodeWidth, barcodeHeight)
                } catch (e: WriterException) {
                    e.printStackTrace()
                    null
                }
            }

            if (bitmap != null) {
                beltCarrierBarcodeBitmap.put(barcodeKey, bitmap)
            }
        }

        return beltCarrierBarcodeBitmap[barcodeKey]
    }
}
