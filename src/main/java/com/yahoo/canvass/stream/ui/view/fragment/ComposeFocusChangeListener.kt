/*
 * Handles focus changes for either the stream compose box or a search bar, chosen by kind: 0
 * treats the fragment as a StreamFragment, and any other value passes the event to
 * SearchControlFragment. For the stream, gaining focus sends a signed-out user to sign-in. A
 * signed-in user instead gets a logged compose tap, the keyboard and, when tags are loaded, the
 * trending tags panel. Losing focus hides that panel.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.KeyboardUtils
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.canvass.stream.utils.ViewUtils
import com.yahoo.mobile.client.android.newsearch.SearchControlFragment

/**
 * Focus change listener for the stream compose box or the search control
 */
internal class ComposeFocusChangeListener(private val fragment: Fragment, private val kind: Int) :
    View.OnFocusChangeListener {

    override fun onFocusChange(
        v: View?,
        hasFocus: Boolean
    ) {
        // The cast in each branch relies on kind matching the fragment given at construction; a
        // mismatch throws ClassCastException on the first focus change.
        when (kind) {
            // StreamFragment
            0 -> {
                val streamFragment = fragment as StreamFragment
                if (hasFocus) {
                    if (!UserAuthUtils.isUserSignedIn()) {
                        if (!UserAuthUtils.isUserSignedIn()) {
                            // A signed-out user gets no keyboard and no analytics event; the
                            // fragment decides how sign-in is requested.
                            streamFragment.onUserSignInRequired()
                        }
                    } else {
                        val commonParams = Analytics.populateCommonParams(
                            Analytics.Itc.STAYING,
                            null,
                            "cmmt_post",
                            "input"
                        )
                        Analytics.logEvent(
                            "canvass_compose_input_tap",
                            true,
                            Config.EventTrigger.TAP,
                            commonParams
                        )
                        // A pending update makes the keyboard open through the delayed call, which
                        // is given the fragment's scroll offset. The flag is then cleared, so
                        // later focus gains open the keyboard at once.
                        if (streamFragment.hasPendingUpdate) {
                            // checkNotNull throws IllegalStateException if focus arrives with a
                            // null view.
                            KeyboardUtils.showKeyboardWithDelay(
                                checkNotNull(v),
                                streamFragment.scrollOffset
                            )
                            streamFragment.hasPendingUpdate = false
                        } else {
                            KeyboardUtils.showKeyboard(checkNotNull(v))
                        }
                        // With no trending tag adapter yet, focus opens only the keyboard and no
                        // tags event is logged.
                        if (streamFragment.trendingTagAdapter != null) {
                            ViewUtils.displayViewWithAnimation(streamFragment.trendingTagsStreamContainer)
                            val eventParams =
                                Analytics.populateCommonParamsForTrendingTags(
                                    streamFragment.selectedTags,
                                    "${streamFragment.contextTags.size}"
                                )
                            // tag_cnt is stored as an Int, next to the string count passed above;
                            // for example, 3 context tags give both "3" and 3.
                            eventParams["tag_cnt"] = streamFragment.contextTags.size
                            Analytics.logEvent(
                                "canvass_side_convo_display",
                                true,
                                Config.EventTrigger.SCREEN_VIEW,
                                eventParams
                            )
                            // An adapter with exactly one item animates the empty-tags view in;
                            // any other count, 0 included, hides it.
                            if (streamFragment.trendingTagAdapter!!.itemCount == 1) {
                                ViewUtils.displayViewWithAnimation(streamFragment.emptyTagsView)
                            } else {
                                streamFragment.emptyTagsView.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    // Losing focus hides the tags container without animation, whatever the
                    // sign-in state.
                    streamFragment.trendingTagsStreamContainer.visibility = View.GONE
                }
            }
            // SearchControlFragment
            else -> {
                // Every non-zero kind hands the fragment, view and focus flag to the search
                // control's static handler.
                SearchControlFragment.onSearchBarFocusChanged(fragment as SearchControlFragment, v, hasFocus)
            }
        }
    }
}
