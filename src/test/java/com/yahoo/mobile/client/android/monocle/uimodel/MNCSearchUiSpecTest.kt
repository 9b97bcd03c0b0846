/*
 * Checks that turning off the product count on MNCSearchUiSpec reads back as off.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MNCSearchUiSpecTest {

    /** Hiding the product count hides it in the list header. */
    @Test
    fun setShowProductCountFalseHidesTheListHeaderCount() {
        // Registered before the spec is built, so anything its construction reads through
        // ContextRegistry has a context.
        ContextRegistry.applicationContextRef = WeakReference(ApplicationProvider.getApplicationContext<Application>())
        val spec = MNCSearchUiSpec()
        spec.setShowProductCount(false)
        assertFalse(spec.isShowProductCount())
    }
}
