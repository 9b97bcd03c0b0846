/*
 * Shows CurrencySettingFragment full-screen in the content view, sliding in from the right.
 * getIntent builds the extras through the fragment's createArgs, onCreate hands those extras to
 * the fragment unchanged, and reading the result payload is also delegated to the fragment. With
 * no extras, the activity finishes with RESULT_CANCELED.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.currencysetting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.everyday.R

import kotlin.jvm.JvmStatic

class CurrencySettingActivity : BaseActivity() {
    /**
     * Set at construction, so the value is in place before any lifecycle callback runs.
     */
    init {
        inTransition = R.anim.common_slide_in_right
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After a recreation the fragment manager restores the existing fragment, so a new one is
        // added only when none is present; otherwise two copies would stack.
        if (supportFragmentManager.findFragmentById(android.R.id.content) == null) {
            val extras = intent?.extras
            // Without extras there are no lists to edit, so the caller gets a cancelled result and
            // no fragment is created.
            if (extras == null) {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return
            }

            supportFragmentManager
                .beginTransaction()
                .replace(android.R.id.content, CurrencySettingFragment.getInstance(extras))
                .commit()
        }
    }

    companion object {

        /**
         * Create [CurrencySettingActivity] intent.
         * The extras are built by [CurrencySettingFragment.createArgs] from the given lists and [userPayload].
         */
        @JvmStatic
        fun getIntent(context: Context, enabledList: List<String>, allList: List<String>, userPayload: Bundle) =
            Intent(context, CurrencySettingActivity::class.java).apply {
                putExtras(
                    CurrencySettingFragment.createArgs(
                        enabledList, allList, userPayload
                    )
                )
            }

        /**
         * Fetch the payload from the result intent.
         */
        fun extractPayloadFromResult(result: Intent): Bundle? {
            return CurrencySettingFragment.extractPayloadFromResult(result)
        }
    }
}
