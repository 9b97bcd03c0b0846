/*
 * Checks how a campaign's percentage discount rule becomes its discount message. A helper builds a
 * campaign whose only rule is a percentage and reads back its message, and the single test
 * compares the text for 0 and for 20 percent.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MNCCampaignTest {

    private fun percentOff(percentage: Float): String {
        // Set on every call and before the campaign is built, so any code that reaches the
        // application context through ContextRegistry finds one.
        ContextRegistry.applicationContextRef = WeakReference(ApplicationProvider.getApplicationContext<Application>())
        val rule = MNCCampaignDiscountRule(MNCCampaignDiscountRule.Type.Percentage, percentage = percentage)
        return MNCCampaign("campaign", discountRule = rule).discountMessage
    }

    /** A percentage rule of 0 gives no discount label; 20 percent off still shows its label. */
    @Test
    fun aZeroPercentRuleShowsNoDiscount() {
        assertEquals("", percentOff(0F))
        // Twenty percent off is shown as a price multiplier: 1 − 20/100 = 0.8.
        assertEquals("Price × 0.8", percentOff(20F))
    }
}
