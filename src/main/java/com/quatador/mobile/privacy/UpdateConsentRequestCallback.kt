/*
 * Extends the UpdateGucOnly consent check callback so each failure is also stored in the shared
 * object reference, letting the caller read the exception once the check ends. Success behaves as
 * in the parent.
 */
package com.quatador.mobile.privacy

import android.content.Context
import kotlin.jvm.internal.Ref

/**
 * Consent check callback that also records the failure exception.
 */
internal class UpdateConsentRequestCallback(privacyTrapsManager: PrivacyTrapsManager, account: IPrivacyAccount?,
                                          private val exceptionRef: Ref.ObjectRef<Exception>) :
    PrivacyTrapsManager.ConsentCheckCallback.UpdateGucOnly(privacyTrapsManager, account) {

    override fun failure(context: Context?, exception: Exception) {
        super.failure(context, exception)
        exceptionRef.element = exception
    }
}
