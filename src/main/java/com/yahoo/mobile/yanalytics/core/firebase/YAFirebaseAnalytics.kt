package com.yahoo.mobile.yanalytics.core.firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType

/**
 * A wrapper class for Firebase SDK
 *
 * This class provides methods to interact with Firebase Analytics in a safe and convenient way.
 *
 * @property firebaseAnalytics An instance of Firebase Analytics used for logging events.
 */
public class YAFirebaseAnalytics(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val context: Context
) {

    public fun setUserId(userId: String?) {
        firebaseAnalytics.setUserId(userId)
    }

    public fun setDefaultEventParameters(defaultParamBundle: Bundle) {
        firebaseAnalytics.setDefaultEventParameters(defaultParamBundle)
    }

    public fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled)
    }

    public fun setConsent(consentMap: Map<ConsentType, ConsentStatus>) {
        firebaseAnalytics.setConsent(consentMap)
    }

    public fun isFirebaseConfigured(): Boolean {
        // This reports whether any FirebaseApp has been initialized for this context; an empty
        // list means Firebase calls would have no configured app.
        return FirebaseApp.getApps(context).isNotEmpty()
    }
}
