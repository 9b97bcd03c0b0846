/*
 * Declares the Retrofit calls for the OAuth2 token endpoints: introspect posts an Introspect body
 * and parses a PassportToken, and revoke posts a RevokeToken and returns the raw body.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network.retrofit

import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network.model.Introspect
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network.model.PassportToken
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network.model.RevokeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface MerchantPortal {

    @POST("/api/oauth2/v1/introspect")
    fun introspect(@Body introspect: Introspect): Call<PassportToken>

    /**
     * Retrofit sends bearerToken verbatim as the Authorization header value.
     */
    @POST("/api/oauth2/v1/revoke/token")
    fun revoke(
        @Header("Authorization") bearerToken: String,
        @Body revokeToken: RevokeToken
    ): Call<ResponseBody>
}
