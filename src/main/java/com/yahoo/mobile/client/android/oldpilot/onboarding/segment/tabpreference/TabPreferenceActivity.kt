/*
 * Standalone screen that hosts TabPreferenceSegmentFragment in settings mode and owns the progress
 * mask the fragment drives through TabPreferenceHost. Back presses, whether from the system or the
 * toolbar's home button, go to the fragment first, which can keep the activity open while it
 * saves.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.oldpilot.R

@StabilityInferred(parameters = 0)
class TabPreferenceActivity : BaseActivity(), TabPreferenceSegmentFragment.TabPreferenceHost {

    /**
     * When the fragment does not take the press, the callback disables itself so the dispatcher
     * falls through to its default handling, which finishes the activity. It then re-enables
     * itself so later presses come here again.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!consumeBackEvent()) {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    private lateinit var progressingMask: View

    /**
     * Returns the fragment's decision. When the container holds no such fragment, the press counts
     * as taken.
     */
    private fun consumeBackEvent(): Boolean {
        return (supportFragmentManager.findFragmentById(R.id.tab_preference_activity_container) as? TabPreferenceSegmentFragment)?.handleBackPressed() ?: true
    }

    override fun isShowingProgressingMask(): Boolean {
        return progressingMask.isVisible
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab_preference)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        progressingMask = findViewById(R.id.tab_preference_activity_progressing_mask)

        // This runs only on a fresh start; after a restore the fragment manager brings back the
        // existing fragment.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.tab_preference_activity_container, TabPreferenceSegmentFragment.newInstance(null))
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Routing the home button through the dispatcher gives it the same save-before-leaving
        // handling as the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showProgressingMask(isVisible: Boolean) {
        progressingMask.isVisible = isVisible
    }
}
