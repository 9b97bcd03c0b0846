/*
 * Shows one video category's stream in a full-screen activity that has a toolbar with a back
 * arrow. The intent extras that `getIntent` writes give the toolbar title and the arguments for a
 * `VideoStreamFragment`. `onCreate` adds that fragment to the content container. Pressing the
 * toolbar's home button goes through the back dispatcher.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.category

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.navigation.BaseNavigationItemPage
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.VideoStreamFragment

class TvCategoryStreamActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.common_activity_base)

        val toolbar = findViewById<Toolbar>(R.id.toolbar).apply {
            // `requireNotNull` throws if the activity has no intent. A missing title extra leaves
            // the toolbar title empty rather than null.
            title = requireNotNull(intent).getStringExtra(KEY_TITLE) ?: ""
        }
        setupCommonToolbar(toolbar, true, true)

        // add the fragment
        val fm = supportFragmentManager
        // After a configuration change the fragment manager restores the earlier fragment, so a
        // new one is added only when the container is empty; otherwise the stream would be stacked
        // twice.
        if (fm.findFragmentById(R.id.content) == null) {
            fm.beginTransaction().add(R.id.content, createFragmentByIntent()).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Sends the up arrow through the back dispatcher so it acts the same as the system
                // back action, including any registered back callbacks.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The alias extra is required and throws if absent. A missing space id becomes -1, a missing
     * index becomes 0, and requested-from may stay null.
     */
    private fun createFragmentByIntent(): Fragment {
        return VideoStreamFragment.newInstance(
            VideoStreamFragment.createArgsForTvCategoryStream(
                requireNotNull(intent.getStringExtra(KEY_ALIAS)),
                intent.getLongExtra(KEY_SPACE_ID, -1),
                intent.getIntExtra(KEY_INDEX, 0),
                intent.getStringExtra(KEY_REQUESTED_FROM)
            ),
            BaseNavigationItemPage()
        )
    }

    companion object {
        private const val KEY_ALIAS = "alias"
        private const val KEY_TITLE = "title"
        private const val KEY_SPACE_ID = "space_id"
        private const val KEY_INDEX = "index"
        private const val KEY_REQUESTED_FROM = "requested_from"

        /**
         * Writes every extra under the same keys that `onCreate` and `createFragmentByIntent`
         * read, so a caller should launch this activity with this intent.
         */
        fun getIntent(
            context: Context,
            alias: String,
            title: String?,
            spaceId: Long,
            index: Int,
            requestedFrom: String?
        ): Intent {
            return Intent(context, TvCategoryStreamActivity::class.java).apply {
                putExtra(KEY_ALIAS, alias)
                putExtra(KEY_TITLE, title)
                putExtra(KEY_SPACE_ID, spaceId)
                putExtra(KEY_INDEX, index)
                putExtra(KEY_REQUESTED_FROM, requestedFrom)
            }
        }
    }
}
