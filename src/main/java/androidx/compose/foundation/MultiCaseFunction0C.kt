/*
 * A zero-argument function object that runs one of nine actions on a captured value, chosen by an
 * integer kind. Each branch casts captured to its expected type, so a wrong pairing fails with
 * ClassCastException. Case 3 reads two string arguments from a fragment and builds a view-model
 * factory from them. Every kind above 7, and any negative kind, takes the else branch, which
 * expects a TrainSearchResult.
 */
package androidx.compose.foundation

import android.app.Application
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.fragment.app.Fragment
import coil3.network.okhttp.asNetworkClient
import com.valsatec.android.podcast.service.media.client.PodcastServiceConnection
import com.valsatec.android.podcast.ui.audio.fragment.AudioFragment
import com.valsatec.android.podcast.ui.audio.viewmodel.AudioViewModel
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivitySetupScrollAwareEventListener1
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.RushBuyActivityProductFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.HomeViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.openHistory
import com.yahoo.mobile.client.android.oldpilot.settings.my.MySettingFragment
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult
import com.yahoo.mobile.client.android.traffic.railway.ui.result.hasOverNight
import okhttp3.Call

/**
 * Callback that runs one of several small actions on [captured]; [kind] selects the action.
 */
class MultiCaseFunction0C(
    val captured: Any?,
    val kind: Int,
): Function0<Any?> {
    override fun invoke(): Any? {
        when (this.kind){
            0 -> {
                // The value in o is converted to Float when invoke runs, so each call reflects the
                // current value.
                return (this.captured as ScrollNode).o.value.toFloat()
            }
            1 -> {
                return (this.captured as TextContextMenuDataProvider).data()
            }
            2 -> {
                return (this.captured as Call.Factory).asNetworkClient()
            }
            3 -> {
                val fragment = this.captured as AudioFragment
                // Missing arguments, or a missing key, give null. These fall back to empty strings
                // below, so the factory always receives non-null ids.
                val podcastId: String? = fragment.arguments?.getString("PODCAST_ID")
                val episodeId: String? = fragment.arguments?.getString("EPISODE_ID")
                // requireContext throws if the fragment is not attached. The application context
                // must be an Application instance, or the cast fails.
                val application = fragment.requireContext().applicationContext as Application
                val connection = PodcastServiceConnection.getInstance(fragment.requireContext())
                return AudioViewModel.Factory(application, connection, podcastId ?: "", episodeId ?: "")
            }
            4 -> {
                return MainActivitySetupScrollAwareEventListener1.scrollAwareFragmentLambda((this.captured as Fragment))
            }
            5 -> {
                return RushBuyActivityProductFragment.productFragmentLambda((this.captured as RushBuyActivityProductFragment))
            }
            6 -> {
                return openHistory((this.captured as HomeViewModel))
            }
            7 -> {
                return MySettingFragment.mySettingLambda((this.captured as MySettingFragment))
            }
            else -> {
                return hasOverNight((this.captured as TrainSearchResult))
            }
        }

    }
}
