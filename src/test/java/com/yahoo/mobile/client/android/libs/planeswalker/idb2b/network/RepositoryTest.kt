/*
 * Checks that the repository's shared HTTP client still verifies host names when debug mode is on.
 * The test sets the global configuration first, reads the client from a static field by
 * reflection, and passes its hostname verifier a TLS session that has no peer certificate.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network

import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid.AppAuthManager
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid.Configuration
import java.lang.reflect.Proxy
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import okhttp3.OkHttpClient
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    /**
     * With the debug flag on, the portal client still accepts a server only when its certificate
     * names the host: a session that showed no certificate does not pass.
     */
    @Test
    fun debugClientStillVerifiesHostNames() {
        // The configuration goes into the shared AppAuthManager before the client is read, so
        // debug mode is already on when Repository is first reached.
        AppAuthManager.configuration = Configuration.Builder()
            .setClientId("merchant-app")
            .setRedirectUri("com.example.merchant:/oauth2redirect")
            .setDiscoveryUri("https://id-uat.sso.example/identity/.well-known/openid-configuration")
            .setDebugMode(true)
            .build()
        val field = Repository::class.java.getDeclaredField("httpClient").apply { isAccessible = true }
        // get(null) works only on a static field, so httpClient belongs to Repository itself and
        // not to an instance.
        val client = field.get(null) as OkHttpClient
        // The dynamic proxy implements SSLSession, and any call on it throws
        // SSLPeerUnverifiedException, including a request for the peer certificates.
        val session = Proxy.newProxyInstance(SSLSession::class.java.classLoader, arrayOf(SSLSession::class.java)) { _, _, _ ->
            throw SSLPeerUnverifiedException("no certificate")
        } as SSLSession

        // A verifier that accepted every host would return true here, so false shows the name is
        // still matched against a certificate.
        assertFalse(client.hostnameVerifier.verify("sandbox.portal.example", session))
    }
}
