/*
 * Sealed, so observers of the chat sign-in state can match every case.
 */
package com.yahoo.mobile.client.android.apactv.live

sealed class State
