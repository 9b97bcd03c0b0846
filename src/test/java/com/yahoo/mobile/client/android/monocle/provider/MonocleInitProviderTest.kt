/*
 * Checks that MonocleInitProvider registers the application context with ContextRegistry when it
 * is created, and that it answers no queries.
 */
package com.yahoo.mobile.client.android.monocle.provider

import android.app.Application
import android.net.Uri

import androidx.test.core.app.ApplicationProvider

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MonocleInitProviderTest {

    @Test
    fun providerRegistersTheApplicationContextAndServesNoData() {
        // setupContentProvider creates the provider and calls its onCreate, which is where the
        // registration is checked to have happened.
        val provider = Robolectric.setupContentProvider(MonocleInitProvider::class.java)
        val context: Application = ApplicationProvider.getApplicationContext()

        // Compared through applicationContext, so the check holds whether the provider stored the
        // application itself or a context that wraps it.
        assertSame(context, ContextRegistry.applicationContextRef?.get()?.applicationContext)
        // A query throws SecurityException and returns no cursor.
        assertThrows(SecurityException::class.java) {
            provider.query(Uri.parse("content://com.yahoo.mobile.client.android.oldpilot.monocleinitprovider"), null, null, null, null)
        }
    }
}
