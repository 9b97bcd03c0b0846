/*
 * Hook that receives an OkHttpClient.Builder so an implementer can customize it.
 */
package com.yahoo.mobile.client.android.mbox.listener

import okhttp3.OkHttpClient

interface MboxHttpClientConfiguration {
    fun applyTo(builder: OkHttpClient.Builder)
}
