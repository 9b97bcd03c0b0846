/*
 * Holds the point balance, soon-expiring points and next expiry time.
 */
package com.yahoo.mobile.client.android.abu.membership.api

data class KimochiData(val kimochi: Int, val expringPoints: Int, val expringDate: String)
