/*
 * Implements PCTUi by handing out the discover fragment and intents for the audio, discover,
 * podcast and search screens of PCTActivity. Each show method starts the same kind of intent that
 * its get counterpart returns, using the caller's context. Page state lives in one LiveData held
 * in the companion object, so every instance and every internal caller of setUiPageState share it.
 * The interface property only exposes that state read-only.
 */
package com.valsatec.android.podcast.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valsatec.android.podcast.core.sub_module.PCTUi
import com.valsatec.android.podcast.core.sub_module.ui_state.PCTUiPageState
import com.valsatec.android.podcast.ui.common.activity.PCTActivity
import com.valsatec.android.podcast.ui.discover.fragment.DiscoverPageFragment

internal class PCTUiModule : PCTUi {
    companion object {
        /**
         * Holds null until setUiPageState is first called.
         */
        private val mutableUiPageState : MutableLiveData<PCTUiPageState?> = MutableLiveData(null)

        internal val uiPageState: LiveData<PCTUiPageState?>
            get() = mutableUiPageState

        /**
         * Assigning LiveData.value has to happen on the main thread; observers of uiPageState then
         * receive the new state, and null clears it.
         */
        internal fun setUiPageState(pageState: PCTUiPageState?) {
            mutableUiPageState.value = pageState
        }
    }

    override fun getDiscoverPageFragment(withHeader: Boolean): Fragment {
        return DiscoverPageFragment.newInstance(withHeader)
    }

    override fun getShowAudioPageIntent(
        context: Context,
        podcastId: String,
        episodeId: String,
        showDiscoverButton: Boolean
    ): Intent {
        // createIntentForAudioPage takes episodeId before podcastId, the reverse of this method's
        // parameter order, so the arguments are reordered here and must stay that way when edited.
        return PCTActivity.createIntentForAudioPage(
            context,
            episodeId,
            podcastId,
            showDiscoverButton
        )
    }

    override fun getShowDiscoveryPageIntent(context: Context): Intent =
        PCTActivity.createIntentForDiscoverPage(context)

    override fun getShowPodcastPageIntent(
        context: Context,
        podcastId: String,
        fromDeepLink: Boolean
    ): Intent = PCTActivity.createIntentForPodcastPage(
        context,
        podcastId,
        fromDeepLink
    )

    override fun getShowSearchPageIntent(context: Context): Intent =
        PCTActivity.createIntentForSearchPage(context)

    /**
     * Delegates to the companion, so all instances report the same state.
     */
    override val uiPageState: LiveData<PCTUiPageState?>
        get() = Companion.uiPageState

    override fun showAudioPage(
        context: Context,
        podcastId: String,
        episodeId: String,
        showDiscoverButton: Boolean
    ) {
        // Builds the same intent as getShowAudioPageIntent, again with episodeId placed before
        // podcastId.
        context.startActivity(
            PCTActivity.createIntentForAudioPage(
                context,
                episodeId,
                podcastId,
                showDiscoverButton
            )
        )
    }

    override fun showDiscoveryPage(context: Context) {
        context.startActivity(PCTActivity.createIntentForDiscoverPage(context))
    }

    override fun showPodcastPage(
        context: Context,
        podcastId: String,
        showDiscoverButton: Boolean
    ) {
        context.startActivity(
            PCTActivity.createIntentForPodcastPage(
                context,
                podcastId,
                showDiscoverButton
            )
        )
    }

    override fun showSearchPage(context: Context) {
        context.startActivity(PCTActivity.createIntentForSearchPage(context))
    }
}
