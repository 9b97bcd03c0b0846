/*
 * Checks that a token request made through the auth provider fails with the not-initialized
 * exception when its discovery document cannot be fetched. The test builds a configuration,
 * creates the provider through its non-public constructor, and runs the suspending token call
 * inside a blocking coroutine with a time limit.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.exception.PWInitializeNotCompleteException
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid.Configuration
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PWAppAuthProviderTest {

    /** When discovery does not answer, a token request fails as not initialized once the wait is over. */
    @Test
    fun aRequestFailsAsNotInitializedWhenDiscoveryDoesNotAnswer() {
        val configuration = Configuration.Builder()
            .setClientId("merchant-app")
            .setRedirectUri("com.example.merchant:/oauth2redirect")
            .setDiscoveryUri("http://127.0.0.1:9/identity/.well-known/openid-configuration")
            .build()
        // The constructor is not public, so reflection makes it accessible and calls it with the
        // application context and the configuration.
        val provider = PWAppAuthProvider::class.java
            .getDeclaredConstructor(Context::class.java, Configuration::class.java)
            .apply { isAccessible = true }
            .newInstance(ApplicationProvider.getApplicationContext(), configuration)

        assertThrows(PWInitializeNotCompleteException::class.java) {
            // If the 20-second limit ran out first, withTimeout would throw
            // TimeoutCancellationException, and assertThrows would then fail because it expects
            // the other type.
            runBlocking { withTimeout(20_000L) { provider.getPassportToken() } }
        }
    }
}
