/*
 * Hosts the skin setting screen: a toolbar and a text done button around a SkinSettingFragment
 * declared in the layout. Pressing done asks the fragment to confirm its choice, logs a THEME SAVE
 * click with the selected skin, and finishes. The toolbar home item instead goes through the back
 * dispatcher, which skips the confirm and logging steps.
 */
package com.yahoo.mobile.client.android.oldpilot.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.common.edgetoedge.DefaultHandleEdgeToEdgeActivity
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingLogger
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.SkinSettingFragment

class SkinSettingActivity : DefaultHandleEdgeToEdgeActivity() {
    /**
     * Stays null when the layout's fragment slot does not hold a SkinSettingFragment, because the
     * as? cast yields null instead of throwing.
     */
    var settingFragment: SkinSettingFragment? = null
    private lateinit var logger: OnboardingLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skin_setting)
        logger = OnboardingLogger(false)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.skin_setting_page_title)
        setupCommonToolbar(toolbar)
        // The lookup must come after setContentView, since the fragment is created from the layout
        // inflated there.
        settingFragment =
            supportFragmentManager.findFragmentById(R.id.skin_setting_fragment) as? SkinSettingFragment
        // set up done button
        val doneButton: TextView = findViewById(R.id.toolbar_text_button)
        doneButton.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.common_text_link_color
            )
        )
        doneButton.setText(R.string.skin_setting_page_title_done)
        doneButton.setOnClickListener {
            // When the fragment is missing, nothing is confirmed or logged, but the screen still
            // finishes.
            settingFragment?.let { fragment ->
                fragment.confirm()
                // Runs after confirm, so selectedSkin is read once the fragment has applied the
                // choice.
                logger.logClick(
                    OnboardingStepConfig.OnboardingStep.THEME,
                    OnboardingLogger.ClickAction.SAVE,
                    fragment.selectedSkin
                )
            }
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Routes the home item through the back dispatcher so that registered back callbacks
            // see it as a normal back press.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
