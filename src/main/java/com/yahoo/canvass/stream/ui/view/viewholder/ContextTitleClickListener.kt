package com.yahoo.canvass.stream.ui.view.viewholder

import android.view.View
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.external.api.CommentClickDetails
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.utils.ViewUtils

/**
 * A tap on the title of the context (article) a message was posted on, shown on the screen
 * [screenName]: logged, then the host's CommentTitleClickListener gets the click; when it does
 * not handle it, the context URL opens in a Custom Tab (as StreamFragment.onCommentTitleClicked).
 */
class ContextTitleClickListener(
    val message: Message,
    val position: Int,
    val screenName: ScreenName
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val contextInfo = message.meta?.contextInfo
        val params = Analytics.populateStreamActionInfo(
            message,
            Analytics.populateCommonParams(
                Analytics.Itc.LEAVING, MessageUtils.getScoreAlgo(message), Analytics.Element.COMMENT_MESSAGE, "context title"
            ),
            position
        )
        Analytics.logEvent(Analytics.Event.CANVASS_STREAM_MESSAGE_CONTEXT_TITLE_TAP, true, Config.EventTrigger.TAP, params)
        val details = CommentClickDetails(message.contextId.orEmpty(), contextInfo?.url.orEmpty(), contextInfo?.displayText.orEmpty())
        if (CanvassParamsProvider.canvassParams?.commentTitleClickListener?.onCommentTitleClicked(details) != true) {
            ViewUtils.launchChromeCustomTabs(view?.context, details.contextUrl)
        }
    }
}
