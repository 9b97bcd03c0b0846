/*
 * Test screen for Taboola ad units: each button in the container opens a TaboolaAdsTestFragment
 * for the ad type tied to that button. Clicking swaps the fragment container's content and records
 * the change on the back stack. onCreate registers managers for the five stream units before any
 * button can be clicked, so they are set up before a fragment needs them.
 */
package com.yahoo.mobile.client.android.oldpilot.ads.taboola

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.children
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper
import com.yahoo.mobile.client.android.abu.common.edgetoedge.DefaultHandleEdgeToEdgeActivity
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.ActivityTaboolaAdsTestBinding

class TaboolaAdsTestActivity : DefaultHandleEdgeToEdgeActivity() {

    @SuppressLint("CommitTransaction")
    private fun startTaboolaAdsTestFragment(type: Int) {
        // Replacing rather than adding keeps one test fragment at a time, and addToBackStack lets
        // Back return to the previous screen.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, TaboolaAdsTestFragment.newInstance(type))
            .addToBackStack(null)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityTaboolaAdsTestBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.adsTypeContainer.children.forEach {
            // Each button's view id selects the ad type to show
            it.setOnClickListener { view ->
                startTaboolaAdsTestFragment(view.id)
            }
        }

        // The two category units take an extra argument of 0, the same value the fragment passes
        // to getWrapAdUnitName when it builds their unit names.
        TaboolaHelper.setupManager(TaboolaConfig.TABOOLA_HOMEPAGE_STREAM_UNIT)
        TaboolaHelper.setupManager(TaboolaConfig.TABOOLA_CATEGORY_STREAM_UNIT, 0)
        TaboolaHelper.setupManager(TaboolaConfig.TABOOLA_TV_VIDEO_STREAM_UNIT)
        TaboolaHelper.setupManager(TaboolaConfig.TABOOLA_TV_CATEGORY_VIDEO_STREAM_UNIT, 0)
        TaboolaHelper.setupManager(TaboolaConfig.TABOOLA_VOD_VIDEO_STREAM_UNIT)
    }
}
