/*
 * Builds the redirect URLs returned to the page. doneUrl adds code and state to redirectUrl;
 * errorUrl adds error, the stored state and, if given, error_description. Values are joined as
 * given after a "?".
 */
@file:JvmName("PartnerClientAuthorizationKt")

package com.yahoo.mobile.client.android.abuwebbrowser.pca

import com.yahoo.mobile.client.android.abuwebbrowser.pca.PartnerClientAuthorization.Companion.REDIRECT_PARAMETER_DONE_CODE
import com.yahoo.mobile.client.android.abuwebbrowser.pca.PartnerClientAuthorization.Companion.REDIRECT_PARAMETER_ERROR
import com.yahoo.mobile.client.android.abuwebbrowser.pca.PartnerClientAuthorization.Companion.REDIRECT_PARAMETER_ERROR_DESCRIPTION
import com.yahoo.mobile.client.android.abuwebbrowser.pca.PartnerClientAuthorization.Companion.REDIRECT_PARAMETER_STATE

/**
 * State comes from the argument, so a state from the auth result can replace the stored one.
 */
fun PartnerClientData.doneUrl(authCode: String, authState: String) =
    "$redirectUrl?${REDIRECT_PARAMETER_DONE_CODE}=${authCode}&${REDIRECT_PARAMETER_STATE}=${authState}"

/**
 * A null or empty description omits the parameter: redirect "R", state "s" and errorUrl("x") give
 * "R?error=x&state=s".
 */
fun PartnerClientData.errorUrl(errorCode: String, errorDescription: String? = null) =
    "$redirectUrl?$REDIRECT_PARAMETER_ERROR=${errorCode}&${REDIRECT_PARAMETER_STATE}=${state}" +
            if (errorDescription?.isEmpty() ?: true) "" else "&$REDIRECT_PARAMETER_ERROR_DESCRIPTION=$errorDescription"
