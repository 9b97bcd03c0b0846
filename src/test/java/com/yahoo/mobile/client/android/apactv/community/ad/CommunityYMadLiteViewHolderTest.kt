package com.yahoo.mobile.client.android.apactv.community.ad

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.flurry.android.internal.YahooNativeAdUnit
import com.yahoo.mobile.client.android.apactv.R
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunityYMadLiteViewHolderTest {

    /** An ad unit with a headline and sponsor, and an app name for an app ad; other fields empty. */
    private fun ad(appName: String?): YahooNativeAdUnit =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(YahooNativeAdUnit::class.java)) { _, method, _ ->
            when (method.name) {
                "getHeadline" -> "Ferry to Lamma"
                "getSponsor" -> "Harbour Lines"
                "getAppName" -> appName
                else -> when (method.returnType) {
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    java.lang.Long.TYPE -> 0L
                    java.lang.Double.TYPE -> 0.0
                    java.lang.Float.TYPE -> 0f
                    else -> null
                }
            }
        } as YahooNativeAdUnit

    /** A reused row that shows an app ad after a plain ad shows the sponsor once, in the app block. */
    @Test
    fun anAppAdAfterAPlainAdHidesTheFirstSponsorLabel() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val holder = CommunityYMadLiteViewHolder.create(LayoutInflater.from(context), FrameLayout(context))

        holder.bind(ad(null))
        holder.bind(ad("Harbour Lines app"))

        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.tvSponsored).visibility)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.clRanking).visibility)
    }
}
