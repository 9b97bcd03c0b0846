/*
 * Hosts EverydaySettingFragment as the whole screen content and gives callers helpers to build the
 * launching Intent and read the fragment's result back. getIntent packs its arguments with the
 * fragment's createArgs, and onCreate passes the intent extras to getInstance.
 */
package com.yahoo.mobile.client.android.abu.everyday.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.common.model.EverydaySettingItem

@StabilityInferred(parameters = 0)
class EverydaySettingActivity : BaseActivity() {

    init {
        // Assigned at construction, before any lifecycle call runs.
        inTransition = R.anim.common_slide_in_right
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment manager already restored a fragment into the content view, for example
        // after recreation, adding another would stack a duplicate.
        if (supportFragmentManager.findFragmentById(android.R.id.content) != null) return

        // Without extras the fragment has no arguments, so the activity returns RESULT_CANCELED
        // and closes.
        val args = intent?.extras ?: run {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        supportFragmentManager.beginTransaction()
                .add(android.R.id.content, EverydaySettingFragment.getInstance(args)).commit()
    }

    companion object {

        @JvmStatic
        fun getIntent(context: Context,
                      title: String,
                      desc: String? = null,
                      footer: String? = null,
                      choiceArray: Array<EverydaySettingItem>,
                      choiceIndex: Int,
                      userPayload: Bundle,
                      isLbsSetting: Boolean
        ): Intent {
            return Intent(context, EverydaySettingActivity::class.java).apply {
                putExtras(EverydaySettingFragment.createArgs(
                        title, desc, footer, choiceArray, choiceIndex, userPayload, isLbsSetting))
            }
        }

        /**
         * Both extractors delegate to the fragment, which defines how the result intent is read.
         */
        @JvmStatic
        fun extractChoiceIndexFromResult(result: Intent): Int? {
            return EverydaySettingFragment.extractChoiceIndexFromResult(result)
        }

        @JvmStatic
        fun extractPayloadFromResult(result: Intent): Bundle? {
            return EverydaySettingFragment.extractPayloadFromResult(result)
        }
    }
}
