/*
 * Sets the region from BuildConfig.REGION_DATA, keeping elements 0, 1 and 3 but forcing the region
 * to HK. This happens before super.onCreate(), so the region is in place before later readers such
 * as MembershipResourceHelper use it. The Everyday feature is registered afterwards.
 */
package com.yahoo.mobile.client.android.oldpilot

import com.yahoo.mobile.client.android.abu.core.utils.AppRegion
import com.yahoo.mobile.client.android.abu.core.utils.LocaleUtil
import com.yahoo.mobile.client.android.abu.core.utils.Region
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration

class OldPilotApplication : AbstractOldPilotApplication() {
    override fun onCreate() {
        with(BuildConfig.REGION_DATA) {
            LocaleUtil.setRegion(
                    this@OldPilotApplication,
                    Region.RegionData(this[0], this[1], AppRegion.HK, this[3]))
        }

        super.onCreate()

        HomeModuleConfiguration.setFeature(EverydayFeatureImpl(this))
    }
}
