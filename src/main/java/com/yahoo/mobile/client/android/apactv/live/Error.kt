/*
 * State set when the token fetch or the chat sign-in fails.
 */
package com.yahoo.mobile.client.android.apactv.live

class Error : State()
