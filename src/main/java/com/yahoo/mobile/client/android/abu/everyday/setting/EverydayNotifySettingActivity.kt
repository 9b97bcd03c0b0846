/*
 * Shows a notification settings screen for one category by hosting EverydayNotifySettingFragment
 * as the whole content view. Callers build the launch Intent through getIntent, which looks up the
 * localized title, description and switch texts for the chosen type. It packs them with the
 * choices, checked index and subscription flags through the fragment's createArgs. onCreate passes
 * those extras unchanged to the fragment, or ends the screen with RESULT_CANCELED when no extras
 * arrived.
 */
package com.yahoo.mobile.client.android.abu.everyday.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.common.model.EverydaySettingItem

class EverydayNotifySettingActivity : BaseActivity() {

    companion object {
        const val TAG = "EverydayNotifySettingActivity"

        /**
         * Only the texts are chosen per type; choices, checkedIndex and both subscription flags go
         * into the arguments unchanged for every type.
         */
        fun getIntent(context: Context, type: EverydayNotifyType, choices: Array<out EverydaySettingItem>, checkedIndex: Int, hasSubscribed: Boolean = false, hasSubscribedSecondary: Boolean = false): Intent {
            var title = ""
            var desc = ""
            var subscribeTitle = ""
            var subscribeDesc = ""
            // The secondary switch texts stay null for every type except WEATHER, which is the
            // only branch that sets them.
            var subscribeTitleSecondary: String? = null
            var subscribeDescSecondary: String? = null
            when (type) {
                EverydayNotifyType.HOROSCOPE -> {
                    title = context.getString(R.string.horoscope_notify_title)
                    desc = context.getString(R.string.horoscope_notify_description)
                    subscribeTitle = context.getString(R.string.horoscope_notify_title)
                    subscribeDesc = context.getString(R.string.horoscope_notify_subtitle)
                }

                EverydayNotifyType.AIR_QUALITY -> {
                    title = context.getString(R.string.air_quality_notify_title)
                    desc = context.getString(R.string.air_quality_notify_description)
                    subscribeTitle = context.getString(R.string.air_quality_notify_title)
                    subscribeDesc = context.getString(R.string.air_quality_notify_subtitle)
                }

                EverydayNotifyType.WEATHER -> {
                    title = context.getString(R.string.weather_notify_title)
                    desc = context.getString(R.string.weather_notify_description)
                    subscribeTitle = context.getString(R.string.weather_notify_switch_title)
                    subscribeDesc = context.getString(R.string.weather_notify_subtitle)
                    subscribeTitleSecondary = context.getString(R.string.weather_notify_switch_title_secondary)
                    subscribeDescSecondary = context.getString(R.string.weather_notify_subtitle_secondary)
                }

                // INVALID still yields a launchable Intent, with every primary text left empty and
                // both secondary texts null.
                EverydayNotifyType.INVALID -> {
                }
            }

            return Intent(context, EverydayNotifySettingActivity::class.java)
                    .putExtras(EverydayNotifySettingFragment.createArgs(type, title, desc, choices, checkedIndex, subscribeTitle, subscribeDesc, hasSubscribed, subscribeTitleSecondary, subscribeDescSecondary, hasSubscribedSecondary))

        }
    }

    enum class EverydayNotifyType {
        HOROSCOPE,
        AIR_QUALITY,
        WEATHER,
        INVALID
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a configuration change the fragment manager restores the existing fragment, so
        // adding another here would stack a duplicate over it.
        if (supportFragmentManager.findFragmentById(android.R.id.content) == null) {
            intent?.extras?.let {
                supportFragmentManager
                        .beginTransaction()
                        .add(android.R.id.content, EverydayNotifySettingFragment.getInstance(it))
                        .commit()
            } ?: let {
                // Reached only when the Intent carries no extras, so the screen closes with a
                // cancelled result.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }
}
