/*
 * Builds a YAPrivacyManager from the cookie provider, privacy traps manager, Firebase consent
 * factory and Firebase wrapper, then starts its privacy listener in the background as soon as the
 * object is constructed. The injected CoroutineScope owns that launched job, so if the scope is
 * cancelled before the job runs, registerPrivacyListener is never called.
 */
package com.yahoo.mobile.yanalytics.core.api

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.quatador.mobile.privacy.PrivacyTrapsManager
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.yahoo.mobile.yanalytics.core.firebase.YAFirebaseAnalytics
import com.yahoo.mobile.yanalytics.core.firebase.YAFirebaseConsentFactory
import com.yahoo.mobile.yanalytics.core.privacy.YAPrivacyManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Privacy Manager for GDPR and CCPA Compliance with Firebase
 */
public class YAFirPrivacyManager @Inject constructor(
    firebaseAnalytics: FirebaseAnalytics,
    context: Context,
    scope: CoroutineScope
) {
    private val acookieProvider = ACookieProvider.getInstance(context)
    private val privacyTrapsManager = PrivacyTrapsManager.getInstance(context)
    private val firebaseConsentFactory = YAFirebaseConsentFactory()
    private val yaFirebaseAnalytics = YAFirebaseAnalytics(firebaseAnalytics, context)
    private val privacyManager = YAPrivacyManager(
        acookieProvider,
        privacyTrapsManager,
        firebaseConsentFactory,
        yaFirebaseAnalytics
    )

    /**
     * Trigger registerPrivacyListener() when YAFirPrivacyManager was initialized through scope launch.
     */
    init {
        // Runs on the Default dispatcher, so the constructor returns without waiting. Callers
        // cannot assume the listener is registered right after construction.
        scope.launch(Dispatchers.Default) {
            privacyManager.registerPrivacyListener()
        }
    }
}
