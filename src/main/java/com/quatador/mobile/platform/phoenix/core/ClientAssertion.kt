/*
 * Builds signed JWT client assertions for token requests, using the DCR key pair that
 * KeyStoreUtils supplies when the object is created. getClientAssertionJwt sets the standard
 * claims and adds an app GUID, read from encrypted shared preferences, when one is present.
 * getClientAssertionQueryParamsMap wraps that token, together with its assertion type, as request
 * parameters.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import io.jsonwebtoken.Jwts
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyPair
import java.security.PublicKey
import java.util.ArrayList
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class ClientAssertion @Throws(IOException::class, GeneralSecurityException::class) constructor(
                      private val appContext: Context,
                      private val clientId: String) {

    @RequiresApi(Build.VERSION_CODES.M)
    private val keyPair : KeyPair = KeyStoreUtils.getDcrKeyPair(appContext) ?: throw IllegalArgumentException("KeyPair data cannot be retrieved")
    @RequiresApi(Build.VERSION_CODES.M)
    val publicKey : PublicKey = KeyStoreUtils.getDcrKeyPair(appContext)!!.public

    @RequiresApi(Build.VERSION_CODES.M)
    fun getClientAssertionJwt(authTokenUri: Uri): String {
        val jwtBuilder = Jwts.builder()
            .setAudience(authTokenUri.toString())
            .setHeaderParam("typ", "JWT")
            .setIssuer(clientId)
            .setSubject(clientId)
            .setIssuedAt(Date())
            .setNotBefore(Date())
            .setId(UUID.randomUUID().toString())
            // 5 minutes max
            .setExpiration(Date(System.currentTimeMillis() + JWT_EXPIRY_IN_MS))
            .claim(APP_CLIENT_ID_CLAIM, AuthConfig(appContext).clientID)

        val claimsAdded = AtomicBoolean(false)
        val logMessages = ArrayList<String>()

        var instanceJsonObject = JSONObject()
        try {
            // instance sharedPrefs
            val instanceJsonStr = EncryptionService.decryptStringWithDCRKey(appContext, Utils.SharedPreferenceUtils.getStringFromPhoenixSharedPreference(appContext, "app_instance"))
            // With no stored instance, the token is signed at once without the app_guid claim.
            // Only JSON parsing errors are caught below, so any other exception from decryption
            // reaches the caller.
            if (instanceJsonStr.isEmpty()) return jwtBuilder.signWith(keyPair.private).compact()

            instanceJsonObject = JSONObject(instanceJsonStr)
        } catch (jsonParseException: JSONException) {
            // an unparsable instance entry leaves the token without app_guid
        }
        val guid: String? = instanceJsonObject.optString("guid", "")
        // The guid claim is added only when the instance JSON holds a non-empty guid; otherwise
        // the token is signed without it.
        if (!guid.isNullOrEmpty()) {
            jwtBuilder.claim(APP_GUID, instanceJsonObject.optString("guid", ""))
        }

        return jwtBuilder.signWith(keyPair.private).compact()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun getClientAssertionQueryParamsMap(authTokenUri: Uri): HashMap<String, String> {
        val clientAssertionJwt = getClientAssertionJwt(authTokenUri)

        // These two entries are the parameters a token request carries for JWT bearer client
        // authentication.
        return hashMapOf(
            CLIENT_ASSERTION_TYPE_KEY to CLIENT_ASSERTION_TYPE_VALUE,
            CLIENT_ASSERTION_KEY to clientAssertionJwt
        )
    }

    companion object {
        const val APP_GUID = "app_guid"
        const val CLIENT_ASSERTION_KEY = "client_assertion"
        const val CLIENT_ASSERTION_TYPE_KEY = "client_assertion_type"
        const val APP_CLIENT_ID_CLAIM = "app_client_id"
        const val CLIENT_ASSERTION_TYPE_VALUE = "urn:ietf:params:oauth:client-assertion-type:jwt-bearer"
        /**
         * 5 * 60 * 1000 = 300000 milliseconds, the lifetime added to the current time to set each
         * token's expiry.
         */
        private const val JWT_EXPIRY_IN_MS = 5 * 60 * 1000
    }
}
