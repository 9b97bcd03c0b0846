/*
 * Acts as a launch point for native search. onCreate reads the query, vertical, fr, noAssist and
 * inputType extras, which SearchSdkHelper.getSearchIntent fills from a custom scheme URI, into a
 * SearchSdkManager.SettingsBuilder. It then starts either the SDK search screen or the widget
 * settings screen for a result. When that result comes back, onActivityResult finishes this
 * activity, so it lives only until the launched screen returns.
 */
package com.yahoo.mobile.client.android.oldpilot.search

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.utils.PerformanceUtils
import com.yahoo.mobile.client.android.apactv.BaseActivity
import com.yahoo.mobile.client.android.oldpilot.search.SearchUtil.InputType
import com.yahoo.mobile.client.android.oldpilot.search.SearchUtil.Vertical
import com.yahoo.mobile.client.android.oldpilot.search.widget.SearchWidgetSettingActivity
import com.yahoo.search.nativesearch.SearchSdkManager
import com.yahoo.search.nativesearch.ui.fragment.SearchContainerFragment

/**
 * NativeSearchActivity
 * all parameters should be set in this SearchSdkManager.SettingsBuilder
 */
class NativeSearchActivity : BaseActivity() {

    /**
     * SearchSdkHelper.getSearchIntent writes the extras under these keys. The request codes only
     * tell launches apart, since onActivityResult finishes on every one of them.
     */
    companion object {
        private const val TAG = "NativeSearchActivity"

        const val KEY_SEARCH_QUERY = "query"
        private const val REQUEST_VOICE_SEARCH_ACTIVITY = 4
        private const val CODE_REQUEST_SEARCH_FROM_WEBPAGE = 1001
        private const val REQUEST_WIDGET_SETTING_ACTIVITY = 5

        const val KEY_SEARCH_VERTICAL = "vertical"
        const val KEY_SEARCH_FR = "fr"
        const val KEY_SEARCH_NOASSIST = "noAssist"
        const val KEY_SEARCH_INPUTTYPE = "inputType"

        /**
         * Returns a bare explicit intent with no extras; callers add them under the KEY_SEARCH_
         * constants.
         */
        @JvmStatic
        fun getIntent(context: Context): Intent {
            return Intent(context, NativeSearchActivity::class.java)
        }
    }

    /**
     * Finishes for every request code and result code, cancellation included, so returning from
     * the search or settings screen also closes this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        PerformanceUtils.firstActivityCreated()
        super.onCreate(savedInstanceState)

        val settingsBuilder: SearchSdkManager.SettingsBuilder =
            SearchSdkManager.SettingsBuilder().setGroupSearchAssistResults(false)

        // receive params from intent, and set them to settingsBuilder
        val queryFromIntent = intent.getStringExtra(KEY_SEARCH_QUERY)
        val verticalFromIntent = intent.getStringExtra(KEY_SEARCH_VERTICAL)
        val frFromIntent = intent.getStringExtra(KEY_SEARCH_FR)
        val inputTypeFromIntent = intent.getStringExtra(KEY_SEARCH_INPUTTYPE)
        // noAssist defaults to false when the extra is absent, while the string extras are null
        // when absent and go to the builder unchanged.
        val noAssitFromIntent = intent.getBooleanExtra(KEY_SEARCH_NOASSIST, false)

        // The cookie and environment come from AccountHelper and getSearchSdkEnv at launch time,
        // not from the intent.
        settingsBuilder.setQueryString(queryFromIntent)
            .setFr(frFromIntent)
            .setYTCookie(AccountHelper.getYTCookie())
            .setEnv(SearchSdkHelper.getSearchSdkEnv())
            .setNoAssist(noAssitFromIntent)

        // Set first Tab
        if (verticalFromIntent == Vertical.IMAGES.value) {
            settingsBuilder.setFirstPivot(SearchContainerFragment.Pivot.IMAGES)
        } else if (verticalFromIntent == Vertical.VIDEOS.value) {
            settingsBuilder.setFirstPivot(SearchContainerFragment.Pivot.VIDEOS)
        } else if (verticalFromIntent == Vertical.NEWS.value) {
            settingsBuilder.setFirstPivot(SearchContainerFragment.Pivot.NEWS)
        } else if (verticalFromIntent == Vertical.SHOPPING.value) {
            settingsBuilder.setFirstPivot(SearchContainerFragment.Pivot.SHOPPING)
        } else {
            // Any other vertical, including null when the extra is missing, opens on the web tab;
            // for example "music" lands here.
            settingsBuilder.setFirstPivot(SearchContainerFragment.Pivot.WEB)
        }

        // start SearchActivity
        when (inputTypeFromIntent) {
            // Voice input opens the SDK search screen with voice search shown, under request code
            // 4.
            InputType.VOICE.value -> {
                settingsBuilder.showVoiceSearch(true)

                SearchSdkHelper.startSearchActivity(
                    this,
                    settingsBuilder,
                    REQUEST_VOICE_SEARCH_ACTIVITY
                )
            }
            // The setting input type skips the SDK and the settings builder entirely and opens the
            // widget settings screen.
            InputType.SETTING.value -> {
                startActivityForResult(
                    SearchWidgetSettingActivity.getIntent(this),
                    REQUEST_WIDGET_SETTING_ACTIVITY
                )
            }
            else -> {
                // Covers both a null inputType and DEFAULT's empty string, since neither matches
                // voice or setting.
                settingsBuilder.showVoiceSearch(false)

                SearchSdkHelper.startSearchActivity(
                    this,
                    settingsBuilder,
                    CODE_REQUEST_SEARCH_FROM_WEBPAGE
                )
            }
        }
    }
}
