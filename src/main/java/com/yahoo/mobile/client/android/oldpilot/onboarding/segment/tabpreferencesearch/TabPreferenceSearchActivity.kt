/*
 * Hosts the tab preference search screen by placing a TabPreferenceSearchFragment, built from tab
 * ids carried by the launching intent, into the layout container; the toolbar home button is
 * routed to the back dispatcher.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreferencesearch

import android.os.Bundle
import android.view.MenuItem
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.oldpilot.R

@StabilityInferred(parameters = 0)
class TabPreferenceSearchActivity : BaseActivity() {
    companion object {
        const val KEY_TAB_BUNDLE = "key_tab_bundle"
        const val KEY_TAB_IDS = "key_tab_ids"
    }

    override var inTransition: Int = 0

    override var outTransition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab_preference_search)

        // Callers nest the id list under KEY_TAB_IDS inside a bundle stored under KEY_TAB_BUNDLE;
        // if either is missing, the fragment gets an empty list.
        val customTabIds = intent.getBundleExtra(KEY_TAB_BUNDLE)?.getStringArrayList(KEY_TAB_IDS) ?: emptyList()
        supportFragmentManager.beginTransaction()
            .replace(R.id.tab_preference_search_activity_container, TabPreferenceSearchFragment.newInstance(customTabIds))
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
