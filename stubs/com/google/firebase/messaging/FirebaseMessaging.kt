// Stand-in for Firebase Cloud Messaging's client entry point (push delivery is not rebuilt): the device's push
// service is not here, so this class issues the registration token itself, as FCM does: one token for the app's
// install, kept in the app's preferences (getToken answers it; FCM hands a new token to the messaging service's
// onNewToken only for a default FirebaseApp, which this app has not). Messages reach the app through its own push
// entry points (its FirebaseMessagingService, the comet transport; see standin.push.PushDeliveryReceiver). It takes
// the place of the served class, whose getInstance() needs the default FirebaseApp that the device's merged
// manifest starts.
package com.google.firebase.messaging

import android.app.Application
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    private var issued: String? = null

    val token: Task<String>
        get() = Tasks.forResult(issueToken())

    @Synchronized
    private fun issueToken(): String {
        issued?.let { return it }
        val context = application()
        val prefs = context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val stored = prefs?.getString(KEY_TOKEN, null)
        val token = stored ?: (UUID.randomUUID().toString().replace("-", "").take(22) + ":APA91b" +
                UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", ""))
        issued = token
        if (stored == null) prefs?.edit()?.putString(KEY_TOKEN, token)?.apply()
        return token
    }

    companion object {
        private const val PREFS = "com.google.android.gms.appid"
        private const val KEY_TOKEN = "standin|token"
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance

        // The running app (no default FirebaseApp holds it here: the app ships no Firebase options).
        private fun application(): Application? = try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
        } catch (e: ReflectiveOperationException) {
            null
        }
    }
}
