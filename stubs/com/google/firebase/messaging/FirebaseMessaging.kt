// Stand-in for Firebase Cloud Messaging's client entry point (push delivery is not rebuilt): there is no
// push service here, so the registration token is never issued. Messages reach the app through its own
// push entry points (its FirebaseMessagingService, the comet transport). It takes the place of the served
// class, whose getInstance() needs the default FirebaseApp that the device's merged manifest starts.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException

class FirebaseMessaging private constructor() {

    val token: Task<String>
        get() = Tasks.forException(IOException("SERVICE_NOT_AVAILABLE"))

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
