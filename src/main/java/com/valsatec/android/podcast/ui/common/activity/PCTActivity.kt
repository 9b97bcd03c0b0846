/*
 * Hosts a single podcast UI page, picked by a PageType. The companion's intent builders put the
 * page type, ids and a flag into extras. On first creation, onCreate reads them and adds the
 * matching fragment. Later, openFragment swaps pages in place and adds each swap to the back
 * stack. In both paths the fragment is tagged with its class's simple name and is built by
 * createFragment.
 */
package com.valsatec.android.podcast.ui.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.valsatec.android.podcast.core.sub_module.PCTUi.PageType
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.audio.fragment.AudioFragment
import com.valsatec.android.podcast.ui.common.fragment.PCTUiFragment
import com.valsatec.android.podcast.ui.discover.fragment.DiscoverPageFragment
import com.valsatec.android.podcast.ui.podcast.fragment.PodcastFragment
import com.valsatec.android.podcast.ui.search.SearchControlFragment

class PCTActivity : AppCompatActivity() {
    private lateinit var container: CoordinatorLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pct_ui_activity_pct)
        container = findViewById(R.id.pct_ui_activity_main_container)

        // On recreation the fragment manager restores the fragments added before, so adding one
        // again here would stack a duplicate page.
        savedInstanceState?.let {
            return
        }

        // Missing ids become empty strings, since the discover and search intents never set them.
        val podcastId = intent.getStringExtra(KEY_PODCAST_ID).orEmpty()
        val episodeId = intent.getStringExtra(KEY_EPISODE_ID).orEmpty()
        // The cast is non-null, so an intent without KEY_PAGE_TYPE throws here. Intents should
        // come from the createIntentFor builders.
        val pageType = intent.getSerializableExtra(KEY_PAGE_TYPE) as PageType
        val fromDeeplink = intent.getBooleanExtra(KEY_FROM_DEEPLINK, false)
        val fragment = createFragment(pageType, episodeId, podcastId, fromDeeplink)
        val tx = supportFragmentManager.beginTransaction()
        tx.add(container.id, fragment, fragment::class.java.simpleName)
            .commit()
    }

    /**
     * The caller's showDiscoverButton is passed as createFragment's fromDeeplink argument.
     * Replacing the page and adding it to the back stack means Back returns to the previous page.
     * Every entry uses the same back stack name.
     */
    fun openFragment(
        pageType: PageType,
        episodeId: String = "",
        podcastId: String = "",
        showDiscoverButton: Boolean = false
    ) {
        val fragment = createFragment(pageType, episodeId, podcastId, showDiscoverButton)
        val tx = supportFragmentManager.beginTransaction()
        tx.replace(container.id, fragment, fragment::class.java.simpleName)
            .addToBackStack(PCT_BACKSTACK_TAG)
            .commit()
    }
    
    companion object {
        const val KEY_PAGE_TYPE = "key_page_type"

        const val KEY_PODCAST_ID = "key_podcast_id"
        const val KEY_EPISODE_ID = "key_episode_id"
        const val KEY_FROM_DEEPLINK = "key_from_deeplink"
        const val PCT_BACKSTACK_TAG = "PCT_BACKSTACK"
        
        /**
         * showDiscoverButton is stored under KEY_FROM_DEEPLINK, and onCreate later reads it back
         * as fromDeeplink.
         */
        fun createIntentForAudioPage(context: Context, episodeId: String, podcastId: String, showDiscoverButton: Boolean = false) = Intent(context, PCTActivity::class.java).apply {
            putExtra(KEY_PAGE_TYPE, PageType.AUDIO)
            putExtra(KEY_PODCAST_ID, podcastId)
            putExtra(KEY_EPISODE_ID, episodeId)
            putExtra(KEY_FROM_DEEPLINK, showDiscoverButton)

        }

        fun createIntentForPodcastPage(context: Context, podcastId: String, showDiscoverButton: Boolean = false) = Intent(context, PCTActivity::class.java).apply {
            putExtra(KEY_PAGE_TYPE, PageType.PODCAST)
            putExtra(KEY_PODCAST_ID, podcastId)
            putExtra(KEY_FROM_DEEPLINK, showDiscoverButton)
        }

        fun createIntentForDiscoverPage(context: Context, showDiscoverButton: Boolean = false) = Intent(context, PCTActivity::class.java).apply {
            putExtra(KEY_PAGE_TYPE, PageType.DISCOVER)
            putExtra(KEY_FROM_DEEPLINK, showDiscoverButton)

        }

        /**
         * No ids or flag are set, so onCreate reads empty ids and false.
         */
        fun createIntentForSearchPage(context: Context) = Intent(context, PCTActivity::class.java).apply {
            putExtra(KEY_PAGE_TYPE, PageType.SEARCH)
        }

        /**
         * Only AUDIO and PODCAST use the ids and the flag. Because this when is an expression, it
         * must cover every PageType, so adding a PageType constant requires a new branch here.
         */
        private fun createFragment(pageType: PageType, episodeId: String, podcastId: String, fromDeeplink: Boolean): PCTUiFragment {
            return when(pageType) {
                PageType.DISCOVER -> DiscoverPageFragment.newInstance()
                PageType.AUDIO -> AudioFragment.newInstance(episodeId, podcastId, fromDeeplink)
                PageType.PODCAST -> PodcastFragment.newInstance(podcastId, fromDeeplink)
                PageType.SEARCH -> SearchControlFragment.newInstance()
            }
        }
    }
}
