/*
 * Sets the device to 24-hour time and wires the SDK's Dagger component with a host-services proxy
 * that answers null. It then formats a timestamp five minutes after the epoch and checks that the
 * hour shows as 0.
 */
package com.yahoo.mobile.android.broadway.util

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.android.broadway.BroadwaySdk
import com.yahoo.mobile.android.broadway.inject.BroadwayModule
import com.yahoo.mobile.android.broadway.inject.DaggerBroadwayModuleComponent
import com.yahoo.mobile.android.broadway.interfaces.IInjectionProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateTimeUtilsTest {

    @Test
    fun aTimeJustAfterMidnightShowsHourZeroOnA24HourDevice() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The 24-hour choice is made through the system setting stored for this app's content
        // resolver.
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "24")
        // The calendar and the 24-hour setting need no host service.
        val hostServices = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(IInjectionProvider::class.java)) { _, _, _ -> null } as IInjectionProvider
        // The app context is set before the component is built and installed, so both are in place
        // when formatDateTime runs.
        BroadwaySdk.setAppContext(app)
        BroadwaySdk.sComponent = DaggerBroadwayModuleComponent.builder()
            .broadwayModule(BroadwayModule(app, hostServices))
            .build()

        // 00:05 GMT, formatted in the timestamp's own zone
        val text = DateTimeUtils.formatDateTime(300L, false, "none", "short")

        // startsWith leaves the rest of the text unchecked, and the text itself is the failure
        // message.
        assertTrue(text, text.startsWith("0:05"))
    }
}
