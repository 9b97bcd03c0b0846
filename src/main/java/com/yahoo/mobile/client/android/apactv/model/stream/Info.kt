/*
 * Closed base for info variants, such as MyInfo and None.
 */
package com.yahoo.mobile.client.android.apactv.model.stream

sealed class Info
