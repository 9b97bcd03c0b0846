/*
 * Rejects the check when either the host name or the TLS session is null; otherwise it passes both
 * to the default verifier installed on HttpsURLConnection and returns that verifier's answer.
 */
package com.valsatec.android.podcast.core.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PlatformHostnameVerifier implements HostnameVerifier {
    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String str, SSLSession sSLSession) {
        JsonHttpClient.Companion companion = JsonHttpClient.Companion;
        if (str == null || sSLSession == null) {
            return false;
        }
        // Delegate to the platform's default hostname check
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sSLSession);
    }
}
