/*
 * Retrofit interface that sends every command as a POST to /rest, with the command named in the
 * Command header and a map as the body.
 */
package com.syvatix.sdk.http.service

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface IMService {

    @POST("/rest")
    fun request(@Header("Command") command:String, @Body data:Map<String, Any>):Call<MutableMap<String, Any>>


}
