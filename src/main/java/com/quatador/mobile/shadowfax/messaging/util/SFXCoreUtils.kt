package com.quatador.mobile.shadowfax.messaging.util

import androidx.annotation.VisibleForTesting
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Generic utility functions to perform various actions in the project.
 *
 * This includes for example:
 * - Converting a hashmap to a JSONObject.
 * - Retrieving the Firebase Token.
*/
object SFXCoreUtils {
    private const val TAG = "SFXCoreUtils"

    /**
     * Utility used to convert a hashmap (Map<String, String>) that is returned from Firebase messaging into a JSON object.
     * @param dataMap The instance of the map that needs to be converted to JSON object. Please note that the map needs to be <String, String>.
     * @return JSONObject instance containing the values from the map.
    */
    @Throws(JSONException::class)
    fun convertMapToJson(dataMap: Map<String, String>): JSONObject {
        // Each value is parsed first as an array, then as an object, and only then stored as a
        // plain string, so "[1,2]" becomes a JSONArray and "{\"a\":1}" becomes a JSONObject. An
        // empty map gives an empty object.
        val jsonObject = JSONObject()
        for ((key, value) in dataMap) {
            try {
                // Try to create an Array object
                jsonObject.put(key, JSONArray(value))
            } catch (e: JSONException) {
                // Reached only when the value does not parse as an array. A value that is neither
                // an array nor an object falls through to the string case.
                try {
                    // This is an object, try to create an object and put
                    jsonObject.put(key, JSONObject(value))
                } catch (jsonException: JSONException) {
                    // This is not an object nor an array, just a field; just put
                    jsonObject.put(key, value)
                }
            }
        }
        return jsonObject
    }

    /**
     * Fetches the messaging token and hands it to a TokenListener only when it is non-null and
     * non-empty. A failed task leaves token null and never calls the listener.
     */
    class FirebaseTokenAgent : OnCompleteListener<String> {
        interface TokenListener {
            fun onComplete(token: String)
        }

        @JvmField
        var token: String? = null
        private var listener: TokenListener? = null

        @get:VisibleForTesting
        internal val firebaseMessagingToken: Task<String>
            get() = FirebaseMessaging.getInstance().token

        @Suppress("deprecation")
        @get:VisibleForTesting
        val tokenFromFirebaseInstanceId: String?
            get() = FirebaseInstanceId.getInstance().token

        /**
         * The task's result is read only on success. Otherwise the stored token is cleared, so a
         * stale value is not reported.
         */
        override fun onComplete(task: Task<String>) {
            if (task.isSuccessful) {
                val firebaseToken = task.result
                token = firebaseToken
            } else {
                token = null
            }
            onComplete(token, listener)
        }

        /**
         * Returns true only when the listener was called. A null or empty token, or a missing
         * listener, is dropped silently.
         */
        internal fun onComplete(token: String?, listener: TokenListener?): Boolean {
            if (token != null && token.isNotEmpty() && listener != null) {
                listener.onComplete(token)
                return true
            }
            return false
        }

        /**
         * The listener is stored before the request starts, because onComplete(Task) later reads
         * it from the field.
         */
        fun start(listener: TokenListener) {
            this.listener = listener
            try {
                firebaseMessagingToken.addOnCompleteListener(this)
            } catch (e: Throwable) {
                // If the messaging API throws, the older instance-id API is tried. Any error from
                // either path is swallowed, so start itself never throws.
                e.toString()
                try {
                    token = tokenFromFirebaseInstanceId
                    onComplete(token, listener)
                } catch (ex: Throwable) {
                    ex.toString()
                }
            }
        }
    }
}
