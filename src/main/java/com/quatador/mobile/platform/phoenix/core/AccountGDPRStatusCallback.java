/*
 * Callback that reports whether a GDPR flow applies, or the exception raised instead.
 */
package com.quatador.mobile.platform.phoenix.core;

public interface AccountGDPRStatusCallback {
    void success(boolean isGDPRFlow);

    void failure(Exception ex);
}
