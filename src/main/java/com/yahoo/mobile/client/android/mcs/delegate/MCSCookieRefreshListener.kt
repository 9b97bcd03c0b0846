/*
 * Callback for requestRefreshCookie, told whether the cookie refresh succeeded.
 */
package com.yahoo.mobile.client.android.mcs.delegate

interface MCSCookieRefreshListener {
  fun onCookieRefreshed(isSuccess: Boolean)
}
