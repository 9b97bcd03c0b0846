package com.valsatec.android.podcast.core.sub_module

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.valsatec.android.podcast.core.sub_module.ui_state.PCTUiPageState

/** The UI sub-module: the podcast pages, and the state of the page on screen. */
interface PCTUi : PCTSubModule {
    /** The pages the UI can open. */
    enum class PageType {
        DISCOVER,
        AUDIO,
        PODCAST,
        SEARCH,
    }

    /** The page on screen; null when no podcast page is shown. */
    val uiPageState: LiveData<PCTUiPageState?>

    fun getDiscoverPageFragment(withHeader: Boolean): Fragment

    fun getShowDiscoveryPageIntent(context: Context): Intent

    fun getShowSearchPageIntent(context: Context): Intent

    fun getShowPodcastPageIntent(context: Context, podcastId: String, fromDeepLink: Boolean): Intent

    fun getShowAudioPageIntent(context: Context, podcastId: String, episodeId: String, showDiscoverButton: Boolean): Intent

    fun showDiscoveryPage(context: Context)

    fun showSearchPage(context: Context)

    fun showPodcastPage(context: Context, podcastId: String, showDiscoverButton: Boolean)

    fun showAudioPage(context: Context, podcastId: String, episodeId: String, showDiscoverButton: Boolean)
}
