// Stand-in for Firebase Crashlytics (a crash-report service, not rebuilt): reports are kept in memory
// only, and nothing is sent. It takes the place of the served firebase-crashlytics artifact, whose
// getInstance() needs the default FirebaseApp that the device's merged manifest starts.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    var isCrashlyticsCollectionEnabled: Boolean = false
        private set

    private val customKeys = LinkedHashMap<String, String>()
    private val logLines = ArrayList<String>()
    private val recordedExceptions = ArrayList<Throwable>()
    private var userId: String = ""

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        isCrashlyticsCollectionEnabled = enabled
    }

    fun setUserId(identifier: String) {
        userId = identifier
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    fun log(message: String) {
        logLines += message
    }

    fun recordException(throwable: Throwable) {
        recordedExceptions += throwable
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
