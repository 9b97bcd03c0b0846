/*
 * Reports which belt cards are seen in a RecyclerView. It overrides the upload(position) hook of
 * RecycleViewImpressionLogger to send one newsland_belt_view event per handled position. The event
 * carries the section, subsection and card tracking id given to the constructor. Unlike the click
 * events, it does not include basicParams.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.logger

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.getI13nCardId
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltListAdapter
import com.yahoo.mobile.client.share.logging.Log

class NewslandBeltImpressionLogger(
    rv: RecyclerView,
    private val spaceId: Long,
    private val i13N_P_SEC: String,
    private val i13N_P_SUBSEC: String,
) : RecycleViewImpressionLogger(rv) {

    /**
     * When true, upload writes a debug log line for each handled position.
     */
    private var debug: Boolean = false

    /**
     * Nothing is logged when the adapter is not a BeltListAdapter. Nothing is logged for an
     * out-of-range position either, since getOrNull returns null and the function returns early.
     */
    override fun upload(position: Int) {
        (rv.adapter as? BeltListAdapter)?.let { adapter ->
            val beltCard = adapter.currentList.getOrNull(position) ?: return
            if (debug) {
                Log.d(TAG, "handle position=$position cardKey=${adapter.currentList[position].cardKey}")
            }
            val cardId = beltCard.getI13nCardId()
            // Cards whose key is Empty are skipped and produce no impression.
            if (beltCard.cardKey != BeltCard.CardKey.Empty) {
                Yi13nUtil.logEvent(
                    "newsland_belt_view",
                    spaceId,
                    mapOf(
                        Yi13nParam.P_SEC to i13N_P_SEC,
                        Yi13nParam.P_SUBSEC to i13N_P_SUBSEC,
                        "pstcat" to cardId
                    ),
                    eventTrigger = Yi13nUtil.EventTrigger.UNCATEGORIZED
                )
            }
        }
    }

    companion object {
        /**
         * The tag used for the debug log lines in upload.
         */
        private const val TAG = "RecycleViewImpressionLogger"
    }
}
