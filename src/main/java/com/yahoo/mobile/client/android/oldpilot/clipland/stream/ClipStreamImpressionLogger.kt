/*
 * Logs a clip video impression event whenever the base RecyclerView logger reports a position,
 * sending the space id plus the section and subsection values given at construction.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.stream

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.model.ClipStreamItem
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.RecycleViewImpressionLogger

class ClipStreamImpressionLogger(
    rv: RecyclerView,
    val spaceId: Long,
    val i13nPEC: String,
    val i13nPSEC: String,
) : RecycleViewImpressionLogger(rv) {

    init {
        // Sets the inherited offset at construction, before the base logger reports any position.
        lastVisibleItemPositionOffset = -1
    }

    override fun upload(position: Int) {
        (rv.adapter as? ClipStreamAdapter)?.let { clipStreamAdapter ->
            clipStreamAdapter.currentList.getOrNull(position)?.let {
                clipStreamAdapter.currentList[position].type()

                if (it is ClipStreamItem.ClipContentItem) {
                    Yi13nUtil.logEvent(
                        name = "clips_video_impression",
                        spaceId = spaceId,
                        params = mapOf(
                            Yi13nParam.P_SEC to i13nPEC,
                            Yi13nParam.P_SUBSEC to i13nPSEC,
                        ),
                        eventTrigger = Yi13nUtil.EventTrigger.UNCATEGORIZED,
                    )
                }
            }
        }
    }

}
