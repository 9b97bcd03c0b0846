/*
 * Routes a click by its integer action: action 0 treats the host as a StreamFragment and posts the
 * composed message, and any other value passes the click to
 * PopupDialogFragment.handleNegativeClick with the host cast to that type. When sending, a
 * signed-out user is only sent to sign-in. Otherwise the composer's input state picks a GIF, link
 * or text post, an analytics map gets counts for that kind, and a send-tap event is logged. The
 * composer is reset only while the fragment is still attached. The host's type must match the
 * action, or the cast throws.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.stream.ui.view.enums.InputState
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.mobile.client.android.abu.common.popup.PopupDialogFragment

/**
 * Click listener that either sends the message composed in a [StreamFragment] (action 0)
 * or forwards the click to a [PopupDialogFragment] (any other action).
 */
class FragmentClickListener(val host: Fragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                (host as StreamFragment).run {
                    val isUserSignedIn = UserAuthUtils.isUserSignedIn()
                    // Signed-out users get no post and no analytics event; asking for sign-in is
                    // the only effect.
                    if (!isUserSignedIn) {
                        if (!UserAuthUtils.isUserSignedIn()) {
                            onUserSignInRequired()
                        }
                    } else {
                        hideTrendingAndLabels(messageBox)

                        // The common parameters seed the map, then the per-type counts and
                        // suggested_tags are added before the event is logged.
                        val data = Analytics.populateCommonParams(Analytics.Itc.STAYING,
                                getTopItemScoreAlgo(), "cmmt_post", "post")

                        // For example, a null, empty or whitespace-only parent id gives 0
                        // (top-level comment) and any other id gives 1 (reply).
                        data["reply_lv"] = if (parentMessageId.isNullOrBlank()) 0 else 1

                        when (inputState) {
                            InputState.INPUT_TYPE_GIF -> {
                                data["link_count"] = streamPresenter.detectedUrls.size
                                data["smartlink_count"] = 0
                                data["animated_gif_count"] = 1

                                val messageContent = messageBox.text!!.toString()
                                // With no selected GIF nothing is posted, but the send event below
                                // is still logged.
                                selectedGif?.let {
                                    streamPresenter.setUpAndPostGifMessage(it, messageContent, parentMessageId)
                                }
                            }
                            InputState.INPUT_TYPE_LINK -> {

                                // Counts are written only when postDetails exists; without it no
                                // post is made and the logged map has no count keys.
                                postDetails?.let {
                                    data["link_count"] = streamPresenter.detectedUrls.size
                                    data["smartlink_count"] = 1
                                    data["animated_gif_count"] = 0
                                    streamPresenter.setUpAndPostLinkMessage(it, messageBox.text!!.toString(), parentMessageId)
                                }
                            }
                            InputState.INPUT_TYPE_TEXT -> {
                                data["link_count"] = streamPresenter.detectedUrls.size
                                data["smartlink_count"] = 0
                                data["animated_gif_count"] = 0
                                postTextMessage(messageBox.text!!.toString())
                            }
                            else -> {}
                        }

                        data["suggested_tags"] = contextTags
                        Analytics.logEvent("canvass_compose_send_tap",
                                true, Config.EventTrigger.TAP, data)
                        // The posts above have already been issued, so a detached fragment skips
                        // only the view cleanup.
                        if (activity != null && isAdded) {
                            messageBox.setText("")
                            hideImagePreview()
                            clearLinkPreview()
                            // Returning to text means the next tap takes the text branch unless a
                            // GIF or link is chosen again.
                            inputState = InputState.INPUT_TYPE_TEXT
                            resetComposerState()
                        }
                    }
                }
            }
            else -> {
                // Every nonzero action lands here.
                PopupDialogFragment.handleNegativeClick(host as PopupDialogFragment, view)
            }
        }
    }

}
