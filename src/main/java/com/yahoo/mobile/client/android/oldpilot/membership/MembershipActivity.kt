/*
 * Shows one of several membership screens inside a single activity: followed entities with a
 * follow button or a bell, watched history, or the saved-items pager. The screen is chosen by an
 * integer code in the intent extras. The companion launchers and intent builders write that code.
 * onCreate reads it back through fragmentType, uses it to pick the toolbar title, and builds the
 * matching fragment only on first creation. The save pager also reads a page-type name from the
 * same extras, and its toolbar gets zero elevation.
 */
package com.yahoo.mobile.client.android.oldpilot.membership

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.myfollow.MyFollowFragment
import com.yahoo.mobile.client.android.oldpilot.mysave.MySaveListFragment
import com.yahoo.mobile.client.android.oldpilot.mysave.MySavePagerFragment
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.WatchedHistoryFragment
import kotlin.jvm.JvmStatic

class MembershipActivity : BaseActivity() {

    companion object {
        /**
         * Screen codes stored under EXTRA_FRAGMENT; code 0 also serves as the fallback when the
         * key or the whole extras bundle is missing.
         */
        private const val FRAGMENT_FOLLOWING_ENTITIES_FOLLOW_BUTTON = 0
        private const val FRAGMENT_FOLLOWING_ENTITIES_SUBSCRIBE_BELL = 1
        private const val FRAGMENT_WATCHED_HISTORY = 20
        private const val FRAGMENT_SAVE_PAGER = 40
        private const val EXTRA_FRAGMENT = "extra_fragment"

        private fun launch(context: Context, fragment: Int) {
            context.startActivity(Intent(context, MembershipActivity::class.java).apply {
                putExtra(EXTRA_FRAGMENT, fragment)
            })
        }

        @JvmStatic
        fun launchFollowingEntitiesWithFollowButton(context: Context) {
            launch(context, FRAGMENT_FOLLOWING_ENTITIES_FOLLOW_BUTTON)
        }

        @JvmStatic
        fun launchFollowingEntitiesWithSubscribeBell(context: Context) {
            launch(context, FRAGMENT_FOLLOWING_ENTITIES_SUBSCRIBE_BELL)
        }

        @JvmStatic
        fun launchSavePager(context: Context) {
            launch(context, FRAGMENT_SAVE_PAGER)
        }

        @JvmStatic
        fun launchWatchedHistory(context: Context) {
            launch(context, FRAGMENT_WATCHED_HISTORY)
        }

        @JvmStatic
        fun getSavePagerIntent(context: Context, pageType: MySaveListFragment.PageType): Intent {
            return Intent(context, MembershipActivity::class.java).apply {
                putExtra(EXTRA_FRAGMENT, FRAGMENT_SAVE_PAGER)
                // Stores the enum constant's name, which getFragment turns back with valueOf, so
                // this key must match the one read there.
                putExtra("ARG_PAGE_TYPE", pageType.name)
            }
        }

        @JvmStatic
        fun getFollowPagerWithFollowButtonIntent(context: Context): Intent {
            return Intent(context, MembershipActivity::class.java).apply {
                putExtra(EXTRA_FRAGMENT, FRAGMENT_FOLLOWING_ENTITIES_FOLLOW_BUTTON)
            }
        }
    }

    /**
     * Assigned in onCreate; reading it before that throws, as with any lateinit property.
     */
    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_membership)

        val fragmentType: Int = fragmentType
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // Watched history and the save pager have their own titles, and every other code, unknown
        // ones included, gets the follow title.
        toolbar.setTitle(getToolbarTitle(fragmentType))
        setupCommonToolbar(toolbar)
        this.toolbar = toolbar

        // Only on a fresh start; on recreation the fragment manager restores the fragment added
        // here, so adding it again would give two.
        if (savedInstanceState == null) {
            val fragment: Fragment = getFragment(fragmentType)
            // Fragments are part of activity config change behavior:
            // Save fragment to savedInstanceState on configuration changes & restore it after that
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_content, fragment)
                .commit()
        }

        // Runs on every creation, including recreation, because the toolbar view is new each time
        // the layout is inflated.
        if (fragmentType == FRAGMENT_SAVE_PAGER) {
            this.toolbar.elevation = 0f
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow is routed through the back dispatcher, so it behaves like a back
        // press, including any callbacks registered there.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Recomputed from the launch intent on each read, so it gives the same screen across
     * recreation; for example, extras without the key give 0, the follow-button list.
     */
    private val fragmentType: Int
        get() {
            val extras = intent.extras
            return if (extras != null) {
                extras.getInt(EXTRA_FRAGMENT, FRAGMENT_FOLLOWING_ENTITIES_FOLLOW_BUTTON)
            } else {
                FRAGMENT_FOLLOWING_ENTITIES_FOLLOW_BUTTON
            }
        }

    private fun getToolbarTitle(fragmentType: Int): String {
        return when (fragmentType) {
            FRAGMENT_WATCHED_HISTORY -> getString(R.string.memberland_basic_function_my_watched_history)
            FRAGMENT_SAVE_PAGER -> getString(R.string.memberland_basic_function_my_save)
            else -> getString(R.string.memberland_basic_function_my_follow)
        }
    }

    private fun getFragment(type: Int): Fragment {
        // Unknown codes fall back to the follow-button list, the same as code 0.
        return when(type) {
            FRAGMENT_FOLLOWING_ENTITIES_FOLLOW_BUTTON -> MyFollowFragment.newInstance(MyFollowFragment.PageType.FOLLOW_BUTTON)
            FRAGMENT_FOLLOWING_ENTITIES_SUBSCRIBE_BELL -> MyFollowFragment.newInstance(MyFollowFragment.PageType.BELL_BUTTON)
            FRAGMENT_WATCHED_HISTORY -> WatchedHistoryFragment.newInstance()
            FRAGMENT_SAVE_PAGER -> {
                // A missing name falls back to MEDIA_CONTENT, but a name matching no constant
                // makes valueOf throw IllegalArgumentException.
                val pageType = intent.extras?.getString("ARG_PAGE_TYPE")
                    ?: MySaveListFragment.PageType.MEDIA_CONTENT.name
                return MySavePagerFragment.newInstance(MySaveListFragment.PageType.valueOf(pageType))
            }
            else -> MyFollowFragment.newInstance(MyFollowFragment.PageType.FOLLOW_BUTTON)
        }
    }

}
