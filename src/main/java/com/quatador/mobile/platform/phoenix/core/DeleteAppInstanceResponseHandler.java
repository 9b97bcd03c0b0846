/*
 * Receives the outcome of deleting an app instance. A failure reaches the listener as code 5000
 * with the exception's message, while a response only logs an analytics event.
 */
package com.quatador.mobile.platform.phoenix.core;

public final class DeleteAppInstanceResponseHandler {
    public final DeleteAppInstanceAccountResponseListener listener;

    public DeleteAppInstanceResponseHandler(AuthHelper authHelper, DeleteAppInstanceAccountResponseListener listener) {
        this.listener = listener;
    }

    public final void reportFailure(int respCode, HttpConnectionException cause) {
        listener.onFailure(5000, cause.getMessage());
    }

    public final void handleResponse(String resp) {
        // Log the successful deletion
        AnalyticsTracker.getInstance().logEvent("phnx_delete_app_instance_success", null);
    }
}
