/*
 * Logs the outcome of the SMS verify-code request to analytics and does nothing else: a failure
 * with its code and the exception message if there is one, a success as an event with no
 * parameters.
 */
package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.Nullable;

import java.util.Map;

public final class VerifyCodeCallback implements AccountNetworkRequest.RequestCallback {
    public VerifyCodeCallback() {

    }

    @Override
    public final void onFailure(int errCode, @Nullable HttpConnectionException ex) {
        String serverMsg = ex != null ? ex.getMessage() : null;
        PhoenixAnalytics.getInstance().logErrorCode(errCode, "phnx_sms_verification_verify_code_failure", serverMsg);
    }

    @Override
    public final void onSuccess(@Nullable String response) {
        final Map<String, String> dependentProperties = null;
        // The response body is ignored, so even a null response is logged as a success.
        PhoenixAnalytics.getInstance().logEventWithParams("phnx_sms_verification_verify_code_success", dependentProperties);
    }
}
