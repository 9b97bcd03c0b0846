/*
 * Unchecked exception, an IllegalStateException subtype, carrying an optional message.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.exception

class PWBrowserNotFoundException(message: String?) : IllegalStateException(message)
