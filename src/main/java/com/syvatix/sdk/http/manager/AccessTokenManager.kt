/*
 * Hands a user's stored access token to a listener, or reports an error when none is stored, and
 * decodes a JWT payload to read its expiry time. getToken reports a missing token through
 * runError, which always sends UNDEFINED_ERROR with the text token error.
 */
package com.syvatix.sdk.http.manager

import android.util.Base64
import com.google.gson.Gson
import com.syvatix.sdk.http.AAHttpClientHelper
import com.syvatix.sdk.http.request.LTRequest
import com.syvatix.sdk.http.response.LTAccessTokenResponse
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.syvatix.sdk.user.LTUserManager
import com.syvatix.sdk.utils.LTLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object AccessTokenManager {
    private const val ACCESS_TIME = 600000L // 10 min
    private fun getTokenByRemote(userID: String, listener: LTCallbackResultListener<String>) {
        val user = LTUserManager.getUser(userID)
        val request = LTRequest()
        request.setUserID(user.getUserID())
        request.setUuid(user.getUuid())

        AAHttpClientHelper.getUserService().getAccessTokenBasic(request).enqueue(object :
            Callback<LTAccessTokenResponse> {
            override fun onFailure(call: Call<LTAccessTokenResponse>, t: Throwable) {
                LTLog.e("getTokenByRemote error", t.message)
                listener.onError(LTErrorInfo(LTErrorInfo.ErrorCode.UNDEFINED_ERROR, t.message))
            }

            override fun onResponse(call: Call<LTAccessTokenResponse>, response: Response<LTAccessTokenResponse>) {

                val result = response.body()
                if (result != null) {
                    val accessToken = result.getAccessToken()
                    if (accessToken == null || accessToken.isEmpty()) {
                        // token is empty
                        listener.onResult("")
                        return
                    }
                    val splitToken = accessToken.split("\\.".toRegex()).toTypedArray()
                    if (splitToken.size > 2) {
                        val tokenTime = getTokenTime(splitToken)
                        LTUserManager.updateAccessToken(
                            user.getUserID(),
                            accessToken,
                            tokenTime
                        )
                        user.setAccessToken(accessToken)
                        user.setAccessTokenTime(tokenTime)
                        listener.onResult(accessToken)
                    } else {
                        runError(listener)
                    }
                } else {
                    runError(listener)
                }
            }
        })
    }

    /**
     * Expects the token already split on dots, with the payload at index 1; fewer than two parts
     * throws. The payload is base64url, so - and _ are mapped back to + and / before standard
     * decoding. exp is in seconds and is returned in milliseconds: exp 1000 gives 1000000. A
     * payload without exp leaves the default 0, so 0 is returned.
     */
    internal fun getTokenTime(splitToken: Array<String>): Long {
        val base64EncodedBody =
            splitToken[1].replace("-", "+").replace("_", "/")
        val base64Decoded = Base64.decode(base64EncodedBody, Base64.NO_WRAP)
        val jwtString = String(base64Decoded)
        return Gson().fromJson(jwtString, JWTObject::class.java).exp * 1000
    }

    internal fun runError(listener: LTCallbackResultListener<String>) {
        listener.onError(LTErrorInfo(LTErrorInfo.ErrorCode.UNDEFINED_ERROR, "token error"))
    }

    /**
     * Reads only the token cached on the user and fetches nothing; a null or empty token goes to
     * runError, any other value is passed to onResult as it is.
     */
    fun getToken(userID: String, listener: LTCallbackResultListener<String>) {
        val user = LTUserManager.getUser(userID)
            if (user.getAccessToken().isNullOrEmpty()) {
                // token is empty
                LTLog.e("TokenManager", "token error " + user.getUserID() + " token : " + user.getAccessToken())
                runError(listener)
            } else {
                listener.onResult(user.getAccessToken())
            }
    }

    /**
     * Gson fills these fields by reflection from the payload JSON; a lateinit field whose claim is
     * absent stays unset and throws when read, while exp and iat default to 0.
     */
    class JWTObject {
        lateinit var id: String
        var exp : Long = 0
        var iat : Long = 0
        lateinit var deviceID: String
        lateinit var aud: String
        lateinit var sub: String
        lateinit var iss: String
        lateinit var jti: String
        lateinit var scope: String
        lateinit var token_type: String
    }
}
