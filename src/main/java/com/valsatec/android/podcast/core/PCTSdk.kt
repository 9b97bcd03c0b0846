/*
 * Acts as the single entry point of the podcast SDK: init stores the config once, sets up
 * connectivity and the JSON HTTP client, and wires the configured submodules together. Every later
 * call looks up the first submodule of the type it needs and delegates to it, or does nothing or
 * returns null/false when there is none. The user profile lives in one LiveData shared with
 * observer submodules. init must run first, because the other methods read the lateinit config.
 */
package com.valsatec.android.podcast.core

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valsatec.android.podcast.core.model.PCTUserProfile
import com.valsatec.android.podcast.core.network.JsonHttpClientFactory
import com.valsatec.android.podcast.core.sub_module.PCTDataClient
import com.valsatec.android.podcast.core.sub_module.PCTFloatingPlayer
import com.valsatec.android.podcast.core.sub_module.PCTService
import com.valsatec.android.podcast.core.sub_module.PCTSubModule
import com.valsatec.android.podcast.core.sub_module.PCTUi
import com.valsatec.android.podcast.core.sub_module.PCTUserProfileObserver
import com.valsatec.android.podcast.core.sub_module.ui_state.PCTUiPageState
import com.valsatec.android.podcast.core.utils.ConnectivityUtil

/**
 * The Podcast SDK.
 */
object PCTSdk {
    /**
     * Only the first init call assigns this; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sConfig: PCTConfig
    /**
     * Set from the first PCTService submodule during init, and stays null when there is none.
     */
    var dataApiClient: PCTDataClient? = null
    /**
     * The same instance is handed to every PCTUserProfileObserver, so values from setUser reach
     * them.
     */
    private val userProfileLiveData = MutableLiveData<PCTUserProfile>()

    // setup module
    fun init(config: PCTConfig) {
        // Later init calls are ignored entirely, even when they pass a different config.
        if (!PCTSdk::sConfig.isInitialized) {
            sConfig = config
            ConnectivityUtil.init(config.context, false)
            // Cookies go in as a lambda, so they are read from the provider each time it is
            // invoked rather than fixed at init; a null cookie value becomes an empty string.
            JsonHttpClientFactory.init(
                config.context,
                config.networkConfig.userAgent,
                { config.cookiesProvider.cookies.orEmpty() },
                null
            )

            // Only the first PCTService counts; any later ones never supply the data client.
            dataApiClient = sConfig.subModules.filterIsInstance<PCTService>().firstOrNull()?.getDataAPIClient()
            sConfig.subModules.forEach { module ->

                when (module) {
                    is PCTUserProfileObserver -> {
                        module.onUserProfileLiveDataInit(userProfileLiveData)
                    } else -> Unit
                }
            }
        }
    }

    // user
    /**
     * Sets the current user profile; the value is posted when called off the main thread.
     */
    fun setUser(user: PCTUserProfile) {
        // LiveData.setValue may only run on the main thread, while postValue delivers later. After
        // an off-main call, isUserLogin can still see the previous user for a while.
        val isOnMainThread = Looper.myLooper() == Looper.getMainLooper()
        if (isOnMainThread) {
            userProfileLiveData.value = user
        } else {
            userProfileLiveData.postValue(user)
        }
    }

    // mini player
    fun showMiniPlayer() {
        // Like the other mini player calls, this acts on the first PCTFloatingPlayer only.
        sConfig.subModules.filterIsInstance<PCTFloatingPlayer>().firstOrNull()?.show()
    }

    fun isMiniPlayerVisible(): Boolean {
        // Reports false when no floating player submodule is configured.
        return sConfig.subModules.filterIsInstance<PCTFloatingPlayer>().firstOrNull()?.isShown()
            ?: false
    }

    fun expandMiniPlayer() {
        sConfig.subModules.filterIsInstance<PCTFloatingPlayer>().firstOrNull()?.expand()
    }

    fun hideMiniPlayer() {
        sConfig.subModules.filterIsInstance<PCTFloatingPlayer>().firstOrNull()?.hide()
    }

    fun deleteAllPlayRecords() {
        sConfig.subModules.filterIsInstance<PCTService>().firstOrNull()?.deleteAllPlayRecords()
    }

    fun isUserLogin(): Boolean {
        // Before any setUser the value is null, which is treated as not logged in.
        val user = userProfileLiveData.value
        // The NONE_LOGIN_USER value also counts as not logged in.
        return user != null && user != PCTUserProfile.NONE_LOGIN_USER
    }

    // ui page
    fun getUiPageState(): LiveData<PCTUiPageState?>? {
        // Returns null when there is no PCTUi submodule, or when that submodule exposes no state.
        return sConfig.subModules.filterIsInstance<PCTUi>().firstOrNull()?.uiPageState
    }

    /**
     * Each intent getter returns null without a PCTUi submodule, so callers must check before
     * starting it.
     */
    fun getShowDiscoveryPageIntent(context: Context): Intent? {
        return sConfig.subModules.filterIsInstance<PCTUi>().firstOrNull()?.getShowDiscoveryPageIntent(context)
    }

    fun getShowSearchPageIntent(context: Context): Intent? {
        return sConfig.subModules.filterIsInstance<PCTUi>().firstOrNull()?.getShowSearchPageIntent(context)
    }

    /**
     * Returns an intent for the UI page with the podcast details and its list of episodes
     *
     * @param podcastId the podcast id
     * @param showDiscoverButton whether to show the discover button
     */
    fun getShowPodcastPageIntent(context: Context, podcastId: String, showDiscoverButton: Boolean = false): Intent? {
        return sConfig.subModules.filterIsInstance<PCTUi>().firstOrNull()?.getShowPodcastPageIntent(context, podcastId, showDiscoverButton)
    }

    fun getShowAudioPageIntent(context: Context, podcastId: String, episodeId: String, showDiscoverButton: Boolean = false): Intent? {
        return sConfig.subModules.filterIsInstance<PCTUi>().firstOrNull()?.getShowAudioPageIntent(context, podcastId, episodeId, showDiscoverButton)
    }

    /**
     * Each show method silently does nothing when no PCTUi submodule exists.
     */
    fun showDiscoveryPage(context: Context) {
        sConfig.subModules.filterIsInstance<PCTUi>().firstOrNull()?.showDiscoveryPage(context)
    }

    fun showSearchPage(context: Context) {
        sConfig.subModules.filterIsInstance<PCTUi>().firstOrNull()?.showSearchPage(context)
    }

    fun showPodcastPage(context: Context, podcastId: String, showDiscoverButton: Boolean = false) {
        sConfig.subModules.filterIsInstance<PCTUi>().firstOrNull()?.showPodcastPage(context, podcastId, showDiscoverButton)
    }

    fun showAudioPage(context: Context, podcastId: String, episodeId: String, showDiscoverButton: Boolean = false) {
        sConfig.subModules.filterIsInstance<PCTUi>().firstOrNull()?.showAudioPage(context, podcastId, episodeId, showDiscoverButton)
    }

    object PCTFragmentProvider {
        @JvmStatic
        fun getDiscoveryPageFragment(withHeader: Boolean = true): Fragment? {
            return sConfig.subModules.filterIsInstance<PCTUi>().firstOrNull()?.getDiscoverPageFragment(withHeader)
        }
    }
}
