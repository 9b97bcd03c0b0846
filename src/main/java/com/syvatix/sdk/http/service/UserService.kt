/*
 * Retrofit interface for user endpoints: tokens, login, credentials, user status and
 * notification-key updates. Each method is a POST whose argument becomes the request body through
 * the converter of the Retrofit instance. Every method returns a Call that has not run yet; the
 * caller must execute or enqueue it.
 */
package com.syvatix.sdk.http.service

import com.syvatix.sdk.http.request.LTNotificationKeyRequest
import com.syvatix.sdk.http.request.LTRequest
import com.syvatix.sdk.http.request.LTUserStatusRequest
import com.syvatix.sdk.http.request.License
import com.syvatix.sdk.http.response.Credentials
import com.syvatix.sdk.http.response.LTAccessTokenResponse
import com.syvatix.sdk.http.response.LTResponse
import com.syvatix.sdk.http.response.UserStatusResponse
import com.syvatix.sdk.http.response.Wlogin
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface UserService {

    @POST("/oauth2/getUserTokenBasic")
    fun getAccessTokenBasic(@Body request: LTRequest): Call<LTAccessTokenResponse>

    @POST("/wlogin")
    fun getUsers(@Body request: LTRequest):Call<Wlogin>

    @POST("/oauth2/getCredentialsByLic")
    fun getCredentials(@Body license: License): Call<Credentials>

    @POST("/contacts/v2/getUserStatus")
    fun getUserStatus(@Body request: LTUserStatusRequest): Call<UserStatusResponse>

    /**
     * Only the common return code and message are read from this response.
     */
    @POST("/updateKey")
    fun updateNotificationKey(@Body request: LTNotificationKeyRequest): Call<LTResponse>



}
