/*
 * Hosts the watched-history screen in a ComposeView. onCreateView sets content that wraps
 * WatchedHistoryScreen in SuperTheme and passes it a click callback and a delete callback. A click
 * opens VodStreamActivity with an intent built from the clicked history, while onHistoryDeleted
 * shows a success toast. Each resume logs a screen view to Yi13n and to Google Analytics.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity

public class WatchedHistoryFragment : Fragment() {
  /**
   * Sends the three values as TITLE, TYPE and PSTAID params under the given event name, tagged
   * with the history space id.
   */
  private fun logContentClick(
    buttonNameValue: String,
    titleValue: String,
    typeValue: String,
    pstaidValue: String,
  ) {
    val params = HashMap<String, String>().apply {
      put(Yi13nParam.TITLE, titleValue)
      put(Yi13nParam.TYPE, typeValue)
      put(Yi13nParam.PSTAID, pstaidValue)
    }
    Yi13nUtil.logEvent(
      name = buttonNameValue,
      spaceId = WatchedHistoryFragment.spaceId,
      params = params
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // requireContext throws if the fragment is detached, but it is always attached while
    // onCreateView runs.
    return requireContext().run {
      ComposeView(context = this).apply {
        setContent {
          // The ComposeView itself is passed down so the click handler can take its context for
          // the intent.
          composeTheme(this@WatchedHistoryFragment, view = this@apply)
        }
      }
    }
  }

  @Composable
  private inline fun composeTheme(fragment: WatchedHistoryFragment, view: ComposeView) {
    SuperTheme {
      composeScreen(fragment, view)
    }
  }

  @Composable
  private inline fun composeScreen(fragment: WatchedHistoryFragment, view: ComposeView) {
    val modifier = Modifier.fillMaxSize()
    // Keying remember on fragment and view keeps one lambda across recompositions, so
    // WatchedHistoryScreen is not handed a new callback each time.
    val onItemClick: (HistoryItem)->Unit = remember(fragment, view) {
      return@remember { onHistoryClick(fragment, view, it) }
    }
    // Keyed only on fragment, because deletion never uses the view.
    val onItemDelete: (HistoryItem)->Unit = remember(fragment) {
      return@remember { onHistoryDeleted(fragment, it) }
    }
    WatchedHistoryScreen(
      modifier = modifier,
      onClick = onItemClick,
      onDelete = onItemDelete
    )
  }

  private fun onHistoryClick(
    fragment: WatchedHistoryFragment,
    view: ComposeView,
    settingCustomItem: HistoryItem,
  ) {
    val history = settingCustomItem.history
    val context = view.context
    fragment.startActivity(VodStreamActivity.getIntentForHistory(context, history))
  }

  private fun onHistoryDeleted(fragment: WatchedHistoryFragment, item: HistoryItem) {
    // requireActivity throws if the fragment has been detached by the time the delete callback
    // fires.
    FujiToastUtils.showMessage(fragment.requireActivity().getString(R.string.common_deleted),
        ToastType.SUCCESS_POSITIVE)
  }

  /**
   * This runs on every resume, not only the first, so coming back from the player logs another
   * screen view.
   */
  override fun onResume() {
    super.onResume()
    Yi13nUtil.logScreenView(name = WatchedHistoryFragment.screenName, fromUserInteraction = true,
        spaceId = WatchedHistoryFragment.spaceId)
    val utilKitPageType = GA4Params.PageType.MINIHOME
    GoogleAnalyticsLogger.logScreenView("history_video", utilKitPageType)
  }

  public companion object {
    /**
     * Initialised once with the companion and shared by screen-view logging and logContentClick.
     */
    private val spaceId: Long = SpaceIdUtils.spaceIdGroup.spaceIdVideoHistory

    private val screenName: String = Yi13nParam.SCREEN_NAME_MEMBER_CLASSIC

    public fun newInstance(): WatchedHistoryFragment = WatchedHistoryFragment()
  }
}
