/*
 * The initial state, and the state after the account logs out.
 */
package com.yahoo.mobile.client.android.apactv.live

object Logout : State()
