/*
 * Converts cached accounts to and from a JSON string of the form {"AccountList":[...]}. Each
 * account's GUID, ID token and device secret are encrypted with EncryptionService under
 * AES/GCM/NoPadding, while its two booleans are stored in plain text. serialize and deserialize
 * use the same key names, so a string written by one reads back through the other. Both log
 * key-store failures to AnalyticsTracker and fall back to an empty result rather than a partial
 * one.
 */
package com.quatador.mobile.platform.phoenix.core

import android.os.Build
import androidx.annotation.RequiresApi
import org.json.JSONArray
import org.json.JSONObject
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.UnrecoverableKeyException

/**
 * Callers on API levels below 26 (Android O) must not reach this class.
 */
@RequiresApi(Build.VERSION_CODES.O)
class CachedAccountListUtils {
    companion object {
        @JvmStatic
        fun deserialize(cacheList: String): ArrayList<CachedAccount> {
            val accounts = ArrayList<CachedAccount>()
            try {
                // An empty input yields an empty list. That is also what serialize returns on
                // failure, so a failed save reads back as no accounts.
                if (cacheList.isNotEmpty()) {
                    val rootObject = JSONObject(cacheList)
                    val accountsArray = rootObject.getJSONArray("AccountList")
                    val len = accountsArray.length()
                    for (i in 0 until len) {
                        val obj = accountsArray.getJSONObject(i)

                        val accountGuid = EncryptionService.decryptString(
                                obj.getString("AccountGUID"),
                                "AES/GCM/NoPadding")

                        val idToken = EncryptionService.decryptString(
                                obj.getString("AccountIdToken"),
                                "AES/GCM/NoPadding"
                        )

                        val deviceSecret = EncryptionService.decryptString(
                                obj.getString("AccountDeviceSecret"),
                                "AES/GCM/NoPadding"
                        )

                        // A missing session state defaults to true. The auto-login flag below is
                        // read with getBoolean, so it must be present, and a JSONException from it
                        // or from malformed input is not caught here.
                        val deviceSessionValidState = obj.optBoolean("AccountDeviceSessionState", true)
                        val autoLoggedIn = obj.getBoolean("AccountAutoLoggedIn")
                        accounts.add(CachedAccount(accountGuid, idToken, deviceSecret, deviceSessionValidState, autoLoggedIn))
                    }
                }
            } catch (e: KeyStoreException) {
                AnalyticsTracker.getInstance().logMessageEvent("phnx_authenticator_recovery_fail_deserialize", e.message)
                // Clearing drops the accounts already decrypted, so a key-store failure on any
                // entry yields an empty list, never a partial one.
                accounts.clear()
            }
            return accounts
        }

        @JvmStatic
        fun serialize(listOfAccounts: List<CachedAccount>): String {
            val rootObject = JSONObject()
            val accountArray = JSONArray()

            try {
                for (account in listOfAccounts) {
                    val obj = JSONObject()
                    obj.put("AccountGUID", EncryptionService.encryptString(account.guid, "AES/GCM/NoPadding"))
                    obj.put("AccountIdToken", EncryptionService.encryptString(account.idToken, "AES/GCM/NoPadding"))
                    obj.put("AccountDeviceSecret", EncryptionService.encryptString(account.deviceSecret, "AES/GCM/NoPadding"))
                    obj.put("AccountDeviceSessionState", account.deviceSessionValidState)
                    obj.put("AccountAutoLoggedIn", account.autoLoggedIn)
                    accountArray.put(obj)
                }
                rootObject.put("AccountList", accountArray)
            } catch (e: KeyStoreException) {
                AnalyticsTracker.getInstance().logMessageEvent("phnx_authenticator_recovery_fail_serialize", e.message)
                // Each of the three key failures returns an empty string, which deserialize turns
                // back into an empty list.
                return ""
            } catch (e: UnrecoverableKeyException) {
                AnalyticsTracker.getInstance().logMessageEvent("phnx_authenticator_recovery_fail_serialize", e.message)
                return ""
            } catch (e: InvalidKeyException) {
                AnalyticsTracker.getInstance().logMessageEvent("phnx_authenticator_recovery_fail_serialize", e.message)
                return ""
            }

            return rootObject.toString()
        }
    }
}
