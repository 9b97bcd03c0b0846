/*
 * Runs one consent check call on the calling thread and reports the parsed response or any
 * exception to the callback. The condition variable is opened on both paths, so a thread blocked
 * on it can resume.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable

/**
 * Runnable that runs a consent check request and opens [conditionVariable] when done.
 */
class ConsentCheckTask(
    val manager: PrivacyTrapsManager,
    val account: IPrivacyAccount?,
    val params: Map<String, String>?,
    val callback: PrivacyTrapsManager.ConsentCheckCallback,
    val conditionVariable: ConditionVariable
) : Runnable {
    override fun run() {
        try {
            val responseBody = manager.executeRestAPI(
                manager.getGuceServiceUrl(PrivacyTrapsManager.CONSENT_CHECK_PATH), account, params
            )
            val parsedResponse = PrivacyTrapsManager.Response.from(responseBody)
            callback.success(manager.context, parsedResponse)
            manager.refreshDPoPAccessTokenIfNeeded(account)
            // This is opened last, so a waiting thread resumes only after the callback and the
            // token refresh have run.
            conditionVariable.open()
        } catch (e: Exception) {
            callback.failure(manager.context, e)
            conditionVariable.open()
        }
    }
}
