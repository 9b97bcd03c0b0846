/*
 * Hosts a single entity page fragment inside one frame layout and picks that fragment from the
 * intent extras. Callers build the intent with one of the two companion factories, which store
 * either a uuid or an alias together with a FollowType. onCreate passes the intent to initPage,
 * which maps the type and id to an EntityFragment. If no fragment fits, the activity finishes. The
 * hosted fragment's root view also serves as the anchor for toasts.
 */
package com.yahoo.mobile.client.android.oldpilot.entity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valsatec.android.podcast.follow.model.FollowType
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastHost
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log

/**
 * Serves as entrance to the entity page.
 * see [EntityFragment]
 */
class EntityActivity : BaseActivity(), ToastHost {

    /**
     * Default edge-to-edge handling is turned off because onCreate applies the window insets to
     * the frame layout itself.
     */
    override val defaultHandleEdgeToEdge = false
    override fun getExtraBottomMargin() = 0

    companion object {
        private const val TAG = "EntityActivity"
        private const val KEY_UUID = "key_uuid"
        private const val KEY_ALIAS = "key_alias"
        private const val KEY_FOLLOW_TYPE = "key_follow_type"

        fun getLaunchIntentForAlias(context: Context, alias: String): Intent {
            return Intent(context, EntityActivity::class.java).apply {
                putExtra(KEY_ALIAS, alias)
                // Alias lookups are only handled for TV_CHANNEL.
                putExtra(KEY_FOLLOW_TYPE, FollowType.TV_CHANNEL)
            }
        }

        /**
         * Only TV_CHANNEL and CONTENT_PROVIDER produce a page. Any other type makes initPage
         * return null, and the activity finishes right away.
         */
        fun getLaunchIntentForUuid(context: Context, uuid: String, type: FollowType): Intent {
            return Intent(context, EntityActivity::class.java).apply {
                putExtra(KEY_UUID, uuid)
                putExtra(KEY_FOLLOW_TYPE, type)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_view_only_framelayout)
        // The top and bottom system insets become margins on the fragment container, so the page
        // content stays clear of the system bars.
        with(EdgeToEdgeUtils) {
            findViewById<View>(R.id.frameLayout).applyWindowInset(topInsetType = EdgeToEdgeUtils.InsetType.MARGIN, bottomInsetType = EdgeToEdgeUtils.InsetType.MARGIN)
        }
        val intent = intent
        if (intent == null) {
            Log.e(TAG, "no intent! finish")
            finish()
            return
        }

        val fragmentManager = supportFragmentManager
        // After recreation, the fragment manager restores the earlier fragment into the container.
        // Creating a fragment only when the container is empty prevents a second page from being
        // stacked on top.
        if (fragmentManager.findFragmentById(R.id.frameLayout) == null) {
            // create
            val fragment = initPage(intent)
            if (fragment != null) {
                fragmentManager.beginTransaction().add(R.id.frameLayout, fragment).commit()
            } else {
                Log.e(TAG, "invalid intent! finish")
                finish()
            }
        }
    }

    /**
     * This returns null until the fragment is added and its view exists. The cast expects the
     * fragment's root view to be a ViewGroup.
     */
    override fun getAnchorView(): ViewGroup? {
        val fragment = supportFragmentManager.findFragmentById(R.id.frameLayout)
        return fragment?.view as ViewGroup?
    }

    private fun initPage(intent: Intent): Fragment? {
        val uuid = intent.getStringExtra(KEY_UUID)
        val alias = intent.getStringExtra(KEY_ALIAS)
        val followType = intent.getSerializableExtra(KEY_FOLLOW_TYPE) as? FollowType

        // The uuid takes precedence over the alias, but this id is used only in the crash
        // breadcrumb.
        val id = uuid ?: alias
        YCrashManager.leaveBreadcrumb(TAG + ": $followType/$id")

        // Example: TV_CHANNEL with uuid "u1" and alias "a" uses the uuid page; TV_CHANNEL with
        // only the alias uses the alias page; CONTENT_PROVIDER with only an alias gets null. A
        // missing extra, or one that is not a FollowType, falls to else.
        return when (followType) {
            FollowType.TV_CHANNEL -> {
                uuid?.let { EntityFragment.newInstanceForUuid(uuid, followType) }
                    ?: alias?.let { EntityFragment.newInstanceForAlias(alias) }
            }

            FollowType.CONTENT_PROVIDER -> {
                uuid?.let { EntityFragment.newInstanceForUuid(uuid, followType) }
            }

            else -> null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up button simply closes this activity. It does not build a parent back
        // stack.
        if (id == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
