/*
 * Extends the UpdateGucOnly consent check callback so the caller can read the outcome later
 * through shared holders. Success sets the first array element to true. Failure sets it to false
 * and stores the exception in the object reference. The array must have at least one element.
 */
package com.quatador.mobile.privacy

import android.content.Context
import kotlin.jvm.internal.Ref
import org.json.JSONException

/**
 * Consent check callback that also records the success flag and the failure exception.
 */
internal class FetchCookiesConsentCheckCallback(privacyTrapsManager: PrivacyTrapsManager,
                                              privacyAccount: IPrivacyAccount,
                                              private val successFlags: BooleanArray,
                                              private val exceptionRef: Ref.ObjectRef<Exception>) :
    PrivacyTrapsManager.ConsentCheckCallback.UpdateGucOnly(privacyTrapsManager, privacyAccount) {

    @Throws(JSONException::class)
    override fun success(context: Context?, response: PrivacyTrapsManager.Response?) {
        super.success(context, response)
        // Runs only after super.success returns, so a JSONException thrown there leaves the flag
        // unchanged.
        successFlags[0] = true
    }

    override fun failure(context: Context?, exception: Exception) {
        super.failure(context, exception)
        successFlags[0] = false
        // Stored after the parent handler runs, so the reference is empty until a failure
        // completes.
        exceptionRef.element = exception
    }
}
