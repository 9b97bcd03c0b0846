/*
 * Opens the everyday setting screen for a caller that wants a result back. getIntent packs the
 * title, description, choices, current index, payload and LBS flag into extras through the
 * fragment's createArgs. onCreate then hands those extras unchanged to the fragment as its
 * arguments. After the screen closes, the two extract methods read the chosen index and the
 * payload out of the result Intent. The argument and result formats belong to
 * EverydaySettingFragment, so this activity only forwards them.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydaySettingItem

/**
 * Hosts [EverydaySettingFragment]; the fragment sets the result (chosen index and user payload).
 */
class EverydaySettingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After re-creation the restored fragment is already attached.
        if (supportFragmentManager.findFragmentById(android.R.id.content) != null) return

        // Without extras the fragment has no arguments, so the screen ends as cancelled.
        val args = intent?.extras ?: run {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        // add is enough here because the early return above has already ruled out an existing
        // fragment in the content container.
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, EverydaySettingFragment.getInstance(args)).commit()
    }

    companion object {

        @JvmStatic
        fun getIntent(
            context: Context,
            title: String,
            desc: String,
            choiceArray: Array<EverydaySettingItem>,
            choiceIndex: Int,
            userPayload: Bundle?,
            isLbsSetting: Boolean
        ): Intent {
            // choiceIndex is passed as given; no check against the size of choiceArray happens
            // here.
            return Intent(context, EverydaySettingActivity::class.java).apply {
                putExtras(EverydaySettingFragment.createArgs(
                    title, desc, choiceArray, choiceIndex, userPayload, isLbsSetting))
            }
        }

        /**
         * A null return means no chosen index could be read from the result Intent.
         */
        @JvmStatic
        fun extractChoiceIndexFromResult(result: Intent): Int? =
            EverydaySettingFragment.extractChoiceIndexFromResult(result)

        @JvmStatic
        fun extractPayloadFromResult(result: Intent): Bundle? =
            EverydaySettingFragment.extractPayloadFromResult(result)
    }
}
