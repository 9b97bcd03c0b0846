/*
 * Adapts the privacy library's GDPR status callback to the account callback, passing each failure
 * and result straight through; AuthManager.isGDPR creates one per request.
 */
package com.quatador.mobile.platform.phoenix.core;

import com.quatador.mobile.privacy.GDPRStatusCallback;

final class GdprStatusForwarder implements GDPRStatusCallback {
    private final AccountGDPRStatusCallback callback;

    public GdprStatusForwarder(AccountGDPRStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void failure(Exception e) {
        callback.failure(e);
    }

    @Override
    public void success(boolean isGDPR) {
        callback.success(isGDPR);
    }
}
