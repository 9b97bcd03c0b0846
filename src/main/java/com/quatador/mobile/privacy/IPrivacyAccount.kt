package com.quatador.mobile.privacy

import android.content.Context
import androidx.core.util.Consumer

// defines the account used by the privacy apis
interface IPrivacyAccount {
    // returns the GUID of the account, by default the value of getGUID()
    fun getGuid(): String {
        // Implementers only need getGUID(); this default keeps both spellings returning the same
        // value.
        return getGUID()
    }

    // returns the GUID of the account
    fun getGUID(): String

    // returns the map of key value pairs needed for auth api
    fun getAuthorizationHeaders(): Map<String, String>

    // passes the map of key value pairs needed for auth api to the callback
    fun getAuthorizationHeaders(context: Context, callback: Consumer<Map<String, String>>) {
        // Runs the callback synchronously on the calling thread; implementers that fetch headers
        // asynchronously should override this.
        callback.accept(getAuthorizationHeaders())
    }

    // returns the user display name of the account
    fun getUserName(): String {
        // An empty string, not null, means no display name is available.
        return ""
    }

    // returns brand of the user account
    fun getBrand(): String {
        return ""
    }
}
