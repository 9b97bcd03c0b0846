package com.yahoo.mobile.client.android.abuwebbrowser.pca

import android.app.Activity
import android.content.Intent

interface ClientAuthorization {
    fun setCurrentPartnerData(clientData: PartnerClientData?)

    fun getValidPartnerData(url: String): PartnerClientData?

    fun authorize(
        activity: Activity,
        requestCode: Int,
        onInvalidRequest: ((String) -> Unit)? = null
    )

    /**
     * This callback detects back from login page when user forgets to login for PCA
     */
    fun onAuthorizationLogin(
        onFailed: ((String) -> Unit)? = null
    )

    fun onAuthorizationResult(
        resultCode: Int,
        data: Intent?,
        onSuccess: ((String) -> Unit)? = null,
        onFailed: ((String) -> Unit)? = null
    )
}
