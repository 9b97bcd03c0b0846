/*
 * Delegates each hostname check to the platform's default HostnameVerifier, which is captured once
 * at class load, and returns that verifier's answer unchanged.
 */
package com.yahoo.mobile.client.android.abu.common.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class JsonHostnameVerifier implements HostnameVerifier {
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
