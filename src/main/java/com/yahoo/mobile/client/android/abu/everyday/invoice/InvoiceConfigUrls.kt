@file:JvmName("InvoiceConfigUrls")

package com.yahoo.mobile.client.android.abu.everyday.invoice

import com.yahoo.android.yconfig.ConfigManager
import org.json.JSONObject

private const val KEY_FORGET_CODE_URL = "invoiceForgetCodeUrl"
private const val KEY_RESEND_CODE_URL = "invoiceResendCodeUrl"
private const val KEY_FAQ_URL = "invoiceFaqUrl"

/**
 * The page for a forgotten carrier verification code, from the app config; null when none is set.
 */
fun ConfigManager.getForgetCodeUrl(): String? =
    appConfig.getLatestString(KEY_FORGET_CODE_URL, "").takeIf { it.isNotEmpty() }

/**
 * The page that sends the carrier verification code again, from the app config; null when none is
 * set.
 */
fun ConfigManager.getResendCodeUrl(): String? =
    appConfig.getLatestString(KEY_RESEND_CODE_URL, "").takeIf { it.isNotEmpty() }

/**
 * The invoice carrier FAQ page, from the app config; null when none is set.
 */
fun ConfigManager.getFaqUrl(): String? =
    appConfig.getLatestString(KEY_FAQ_URL, "").takeIf { it.isNotEmpty() }

private const val KEY_INVOICE_CONFIGURABLE_UI = "invoiceConfigurableUi"

/**
 * The configurable special-prize area of the invoice page ("enable", "title", "description",
 * "link_text", "link_url"), from the app config; null when the config holds none.
 */
fun getInvoiceConfigurableUiObject(configManager: ConfigManager): JSONObject? =
    configManager.appConfig.getLatestJSONObject(KEY_INVOICE_CONFIGURABLE_UI)
