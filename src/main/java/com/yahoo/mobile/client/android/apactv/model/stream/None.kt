/*
 * Info variant that carries no data of its own.
 */
package com.yahoo.mobile.client.android.apactv.model.stream

object None : Info()
