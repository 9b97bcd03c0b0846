/*
 * Hosts the daily check-in fragment directly in the window's content view, and its companion gives
 * callers an intent that opens this activity.
 */
package com.yahoo.mobile.client.android.oldpilot.membership

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import kotlin.jvm.JvmStatic

/**
 * Activity for the daily check-in page
 */
class DailyCheckInActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the fragment only when none is attached yet, because after recreation the fragment
        // manager restores the earlier one and adding again would stack a second copy.
        if (supportFragmentManager.findFragmentById(android.R.id.content) == null) {
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, DailyCheckInFragment.getInstance())
                    .commit()
        }
    }

    companion object {
        @JvmStatic
        fun getLaunchIntent(context: Context) = Intent(context, DailyCheckInActivity::class.java)
    }
}
