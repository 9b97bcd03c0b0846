package com.yahoo.mobile.client.android.abuwebbrowser

import android.content.Context
import android.os.Bundle

/**
 * Turns a link into what should be launched for it; a processor that does not handle the link
 * returns [UnsupportedData].
 */
interface LinkProcessor {
    fun getLaunchData(context: Context, uri: String, extra: Bundle?): LaunchData
}
