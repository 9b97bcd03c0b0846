/*
 * Hosts a single SearchControlFragment in the container and passes it arguments taken from the
 * launching intent. Search-result launches carry a title, an engine URL template, a keyword and
 * the action itself. A hot keyword extra is passed on for any launch. Each resume logs a screen
 * view. Back presses go to the fragment first and fall back to default handling only when it does
 * not handle them.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abuwebbrowser.R

/**
 * An activity that hosts the search screen
 */
class SearchActivity : BaseActivity() {
    private val searchControlFragment: SearchControlFragment by lazy { SearchControlFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These are set before super.onCreate, so any use of them by the base class during
        // creation already sees the fade animations.
        inTransition = R.anim.fade_in
        outTransition = R.anim.fade_out

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // Only the ACTION_SEARCH_RESULT action gets the search fields. The launch helpers below
        // set no action, so their launches start from an empty bundle.
        val args = if (intent.action == ACTION_SEARCH_RESULT) {
            Bundle().apply {
                putString(
                    KEY_SEARCH_TITLE, intent.getStringExtra(KEY_SEARCH_TITLE)
                )

                putString(
                    "search_engine_url_template",
                    intent.getStringExtra(
                        "search_engine_url_template"
                    )
                )
                putString(
                    "search_keyword",
                    intent.getStringExtra(
                        "search_keyword"
                    )
                )
                putString(
                    KEY_ACTION,
                    intent.action
                )
            }
        } else {
            Bundle()
        }

        // This is copied whatever the action is; a missing or null extra leaves the key absent.
        intent.getStringExtra(KEY_HOT_KEYWORD)?.let {
            args.putString(KEY_HOT_KEYWORD, it)
        }
        searchControlFragment
            .apply { arguments = args }
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, searchControlFragment)
            .commit()

        onBackPressedDispatcher
            .addCallback(this, onBackPressedCallback)
    }

    override fun onResume() {
        super.onResume()
        Yi13nUtil.logScreenView(
            Yi13nParam.SCREEN_NAME_HOME_SEARCH,
            true,
            SpaceIdUtils.getSpaceId("spaceIdHomeSearch")
        )
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }

        @JvmStatic
        fun launch(context: Context, hotKeyword: String?) {
            context.startActivity(
                Intent(context, SearchActivity::class.java).apply {
                    putExtra(
                        KEY_HOT_KEYWORD, hotKeyword
                    )
                }
            )
        }

        const val ACTION_SEARCH_RESULT =
            "com.yahoo.mobile.client.android.abuwebbrowser.search.ACTION_SEARCH_RESULT"
        const val KEY_SEARCH_TITLE = "key_search_title"
        const val KEY_HOT_KEYWORD = "key_hot_keyword"
        const val KEY_ACTION = "key_action"
    }

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Asks the fragment that is in the container now, not the lazy field. If no such
            // fragment is there, the press counts as not handled.
            val backed =
                (supportFragmentManager.findFragmentById(R.id.container) as? SearchControlFragment)?.onBackPressed()
                    ?: false
            if (!backed) {
                // Disabling first makes the dispatcher skip this callback and run the next handler
                // or the default back behaviour instead of calling back into this one. It is
                // enabled again for later presses.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }
}
