package com.yahoo.canvass.stream.ui.view.activity

import android.content.Context
import android.content.Intent
import com.yahoo.canvass.stream.cache.CanvassCache
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.ui.view.enums.ScreenName

/**
 * [DeepLinkActivity] is the wrapping activity around the chat modal opened at a deep-linked message
 */
internal class DeepLinkActivity : CanvassActivity() {

    companion object {
        fun start(context: Context, message: Message, canvassParams: CanvassParams?, canvassCache: CanvassCache) {
            // Without params there is nothing to clone into the cache, so no activity is started.
            if (canvassParams == null) {
                return
            }
            val intent = Intent(context, DeepLinkActivity::class.java)
            // A clone is edited so the caller's params stay unchanged by the deep-link fields set
            // below.
            val clonedParams = CanvassParams.clone(canvassParams)
            clonedParams.namespace = message.namespace
            clonedParams.deepLinkMessageId = message.messageId
            clonedParams.contextId = message.contextId
            clonedParams.replyToMessage = message
            // If the message has a reply id, it is a reply message
            if (message.replyId.isNullOrBlank()) {
                // The message has no parent message, it is a root message
                clonedParams.apply {
                    screenName = ScreenName.DEEPLINK
                    // A root message has no parent to reply to, so the reply target set above is
                    // cleared.
                    replyToMessage = null
                }
            } else {
                clonedParams.apply {
                    screenName = ScreenName.REPLY_DEEPLINK
                    deepLinkReplyId = message.replyId
                }
            }
            // Only the cache key travels in the intent; CanvassActivity reads it back under the
            // same extra name.
            intent.putExtra("canvass_cache_key", canvassCache.put(clonedParams))
            context.startActivity(intent)
        }
    }
}
