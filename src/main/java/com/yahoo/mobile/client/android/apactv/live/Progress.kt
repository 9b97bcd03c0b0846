/*
 * Set while a token request runs, so a second request is blocked.
 */
package com.yahoo.mobile.client.android.apactv.live

object Progress : State()
