package com.yahoo.mobile.client.android.home.everydayplus.ui.currencysetting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts [CurrencySettingFragment]; the fragment sets the result (user payload).
 */
class CurrencySettingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After re-creation the restored fragment is already attached.
        if (supportFragmentManager.findFragmentById(android.R.id.content) != null) return

        // Without extras the fragment has no lists to show, so the screen ends as cancelled.
        val extras = intent?.extras ?: run {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, CurrencySettingFragment.getInstance(extras)).commit()
    }

    companion object {

        @JvmStatic
        fun getIntent(context: Context, enabledList: List<String>, allList: List<String>, userPayload: Bundle) =
            Intent(context, CurrencySettingActivity::class.java).apply {
                putExtras(CurrencySettingFragment.createArgs(enabledList, allList, userPayload))
            }

        @JvmStatic
        fun extractPayloadFromResult(result: Intent): Bundle? =
            CurrencySettingFragment.extractPayloadFromResult(result)
    }
}
