/*
 * Builds and sends the share of one message when its share icon is tapped. The click does nothing
 * without share content or with a blank context URL. Otherwise it logs the tap and builds a URL
 * from the context URL, the message id and two fixed parameter parts. It then offers that URL to
 * the host's customShareSheetAction, and falls back to a system chooser whose text and subject
 * come from the params or from string resources.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.view.View
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.CanvassShareDetails
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.Constants
import com.yahoo.canvass.stream.utils.IntentUtils
import com.yahoo.canvass.stream.utils.MessageUtils

/**
 * Shares a top-level comment: the context URL with the message id and the share tracking code.
 * The host's share action (customShareSheetAction) gets it first; when it does not consume it,
 * the system share chooser opens with the share content of the params.
 */
class ShareClickListener(
    val message: Message,
    val position: Int,
    val holder: MessageViewHolder,
    val canvassParams: CanvassParams
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val shareContent = canvassParams.canvassShareContent ?: return
        val contextUrl = shareContent.contextUrl
        if (contextUrl.isNullOrBlank()) return
        val params = Analytics.populateStreamActionInfo(
            message,
            Analytics.populateCommonParams(
                Analytics.Itc.LEAVING, MessageUtils.getScoreAlgo(message), Analytics.Element.COMMENT_MESSAGE, "share"
            ),
            position
        )
        Analytics.logEvent(Analytics.Event.CANVASS_STREAM_SHARE_TAP, true, Config.EventTrigger.TAP, params)

        // The parts are concatenated as they are, with no encoding: context URL, query-parameter
        // constant, message id, trailing parameter constant.
        val url = contextUrl + Constants.SHARE_COMMENT_URL_QUERY_PARAMETER + message.messageId +
            Constants.SHARE_COMMENT_URL_PARAMETER
        val authorName = message.meta?.author?.displayName.orEmpty()
        // Only a true return consumes the click. A false return or a missing action both fall
        // through to the chooser.
        if (canvassParams.customShareSheetAction?.onCommentShareClicked(CanvassShareDetails(authorName, url)) == true) {
            return
        }
        val context = holder.context
        val res = context.resources
        // A null share text from the params falls back to the string resource. The URL always
        // follows it after a single space.
        val text = (shareContent.shareContent ?: res.getString(R.string.canvass_comment_share_content)) + " " + url
        val subject = shareContent.emailSubject ?: res.getString(R.string.canvass_comment_share_email_subject)
        context.startActivity(
            IntentUtils.createShareChooserIntent(
                context, res.getString(R.string.canvass_comment_share_dialog_title), text, subject
            )
        )
    }
}
