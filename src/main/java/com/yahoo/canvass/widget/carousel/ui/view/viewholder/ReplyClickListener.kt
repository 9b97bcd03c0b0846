/*
 * Opens a message's replies through the holder's carousel event listener and then logs a reply tap
 * with the message's reply count. The analytics event is logged even when no listener is set.
 */
package com.yahoo.canvass.widget.carousel.ui.view.viewholder

import android.view.View
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.widget.carousel.ui.enums.CarouselEventType

class ReplyClickListener(private val holder: CarouselMessageViewHolder,
                         private val message: Message) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.carouselEventListener?.onMessageClicked(CarouselEventType.REPLIES, message)
        val algo = MessageUtils.getScoreAlgo(message)
        // adapterPosition is read at click time, so it reflects the card's current slot and can be
        // RecyclerView.NO_POSITION while a layout update is pending.
        val params = Analytics.populateStreamActionInfo(message,
                Analytics.populateCommonParams(Analytics.Itc.STAYING, algo, "cmmt_reply", "open reply"),
                holder.adapterPosition)
        params["reply_count"] = message.reactionStats.replyCount

        Analytics.logEvent("canvass_carousel_reply_tap", true, Config.EventTrigger.TAP, params)
    }
}
