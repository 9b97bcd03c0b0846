/*
 * Exposes a shared OkHttpClient by reading it from the SapiOkHttp instance on every access, so no
 * client is built or stored here.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.retrofit

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * @hide
 */
@Singleton
@InternalApi
object YVideoOkHttp {
    val client: OkHttpClient
        get() {
            return SapiOkHttp.getInstance().client
        }
}
