/*
 * Appends utm_source and utm_medium to a URL string and keeps the existing parameters, so calling
 * it twice adds duplicate keys.
 */
@file:JvmName("MCSUrlUtilsKt")

package com.yahoo.mobile.client.android.mcs.util

import android.net.Uri

internal fun String.appendCampaignParams(): String {
    return Uri.parse(this).buildUpon().appendQueryParameter("utm_source", "portal")
        .appendQueryParameter("utm_medium", "superRewards").toString()
}
