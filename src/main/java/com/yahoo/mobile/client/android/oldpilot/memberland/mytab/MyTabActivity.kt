/*
 * Shows the "my tab" screen as a standalone activity. onCreate sets up the toolbar and its two
 * icon buttons, then attaches a MyTabFragment built from the bundle stored under
 * KEY_NAVIGATION_ARGS. Each onResume schedules a hint bubble on the settings icon, which appears
 * only when AppFeatureCuePreferences allows it. Callers build the launch intent with getIntent and
 * can read the bundle back with extractNavigationArgs.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.OneShotPreDrawListener

import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.featurehint.FeatureHintConfig
import com.yahoo.mobile.client.android.abu.common.featurehint.FeatureHintManager
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.oldpilot.FeedbackUtils
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.preferences.AppFeatureCuePreferences
import com.yahoo.mobile.client.android.oldpilot.settings.my.MySettingActivity

class MyTabActivity : BaseActivity() {

    private lateinit var clientServiceEntry: ImageView
    private lateinit var settingsEntryView: ImageView
    private var myTabFragment: MyTabFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mytab)

        // The toolbar setup must run before onResume, because the feature cue reads the lateinit
        // settingsEntryView.
        initToolbar()
        initFragment()
    }

    override fun onResume() {
        super.onResume()
        schedulePersonalSettingFeatureEntryCue()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Sends the toolbar up arrow through the back dispatcher, so registered back
                // callbacks still run.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initFragment() {
        val existing = supportFragmentManager.findFragmentById(R.id.mytab_activity_fragment_container) as? MyTabFragment
        // After a configuration change, the fragment manager restores the fragment itself. Adding
        // one only when none exists keeps a second copy out of the container.
        if (existing == null) {
            val transaction = supportFragmentManager.beginTransaction()
            val fragment = MyTabFragment.newInstance(intent?.getBundleExtra(KEY_NAVIGATION_ARGS)).also {
                myTabFragment = it
            }
            transaction.add(R.id.mytab_activity_fragment_container, fragment)
                    .commit()
            return
        }
        myTabFragment = existing
    }

    private fun initToolbar() {
        findViewById<Toolbar>(R.id.mytab_activity_fragment_toolbar).apply {
            title = getString(R.string.memberland_main_tab_title_my_tab)
            setupCommonToolbar(this)
        }

        clientServiceEntry = findViewById<ImageView>(R.id.mytab_activity_fragment_client_service).apply {
            // The client service icon starts hidden, and its click opens client-service contact
            // through FeedbackUtils.
            visibility = View.GONE
            setOnClickListener { FeedbackUtils.contactClientService(this@MyTabActivity) }
        }

        settingsEntryView = findViewById<ImageView>(R.id.mytab_activity_fragment_main_setting).apply {
            setOnClickListener { MySettingActivity.launch(this@MyTabActivity) }
        }
    }

    /**
     * 展示个人设置页入口引导气泡。
     */
    private fun schedulePersonalSettingFeatureEntryCue() {
        // Waits for the next pre-draw of the settings icon, so the bubble anchors to a laid-out
        // view. The listener removes itself after one run, so each resume adds one new check.
        OneShotPreDrawListener.add(settingsEntryView) {
            if (AppFeatureCuePreferences.canShowMyTabPersonalSettingEntryFeatureCue()) {
                FeatureHintManager.request(
                        settingsEntryView,
                        FeatureHintConfig(
                                string(R.string.mytab_personal_setting_entry_feature_cue)
                        )
                ) {
                    // The callback's flag tells whether the hint was displayed. The hint is
                    // recorded as shown only then, so a request that did not display stays
                    // eligible on a later resume.
                    if (it) {
                        AppFeatureCuePreferences.notifyMyTabPersonalSettingEntryFeatureCueShown()
                    }
                }
            }
        }
    }

    companion object {

        private const val KEY_NAVIGATION_ARGS = "navigation_args"

        fun extractNavigationArgs(intent: Intent): Bundle? {
            return intent.getBundleExtra(KEY_NAVIGATION_ARGS)
        }

        fun getIntent(
            context: Context,
            navigationArgs: Bundle? = null
        ): Intent {
            return Intent(context, MyTabActivity::class.java).apply {
                // A null navigationArgs is still put under the key, so readers of the key get null
                // back.
                putExtra(KEY_NAVIGATION_ARGS, navigationArgs)
            }
        }
    }
}
