/*
 * Checked exception type carrying an optional, possibly null, message.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.exception

class PWMerchantInvalidException(message: String?) : Exception(message)
