/*
 * Builds a YVideoConcurrentPollingDataSource on minimal process-wide configuration and a proxy
 * component, starts it from a background thread, stops it at once from the test thread, and checks
 * that the main looper holds no pending message afterwards.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.source

import android.app.Application
import android.os.Looper
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig
import com.dratemex.mobile.client.android.videoconfig.config.DefaultFeatureProvider
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.yahoo.mobile.client.android.yvideosdk.component.YVideoSdkComponent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class YVideoConcurrentPollingDataSourceTest {
    /** stop() right after a start() from a background thread leaves no query posted. */
    @Test
    fun stopBeforeTheFirstQueryLeavesNothingPosted() {
        val app = RuntimeEnvironment.getApplication()
        val features = FeatureManager(app, DefaultFeatureProvider())
        // The config singleton is initialized before SapiOkHttp.init, which is handed that same
        // instance.
        SapiMediaItemProviderConfig.getInstance().init(features, OathVideoConfig(app, 0, features))
        SapiOkHttp.init(SapiMediaItemProviderConfig.getInstance())
        // A dynamic proxy answers getFeatureManager with the test's feature manager and every
        // other method of the component with null.
        val component = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(YVideoSdkComponent::class.java)) { _, m, _ ->
            if (m.name == "getFeatureManager") features else null
        } as YVideoSdkComponent
        val source = YVideoConcurrentPollingDataSource(component, "v1")
        // Joining the thread makes start() finish off the main thread before stop() runs here.
        thread { source.start() }.join()
        source.stop()
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
    }
}
